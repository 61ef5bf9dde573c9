/*
 * Activity that looks up the logged-in owner's tax numbers over HTTP and shows them, with a
 * spinner during the request. The static loader does the whole round trip: it builds the JSON
 * body, POSTs it with Volley and writes the first result into the two given TextViews. On failure
 * it shows a toast. orDash turns blank or "null" values into "-".
 */
package id.co.dornetix.ownerprojectandroidv20.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The owner's tax data (NPWP and KTP numbers) as getOwnerProfile.php has them; "null" shows "-". */
public class NPWPProfile extends AppCompatActivity {

    TextView tvNPWP, tvKTP;
    ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npwp_profile);
        CONFIG.setStatusBarGradiant(this);

        ImageView ivBack = findViewById(R.id.ivBackNPWP);
        ivBack.setOnClickListener(v -> finish());
        tvNPWP = findViewById(R.id.tvNomorNPWP);
        tvKTP = findViewById(R.id.tvNomorKTPNPWP);
        pbLoading = findViewById(R.id.pbNPWP);

        // The ID comes from the locally stored logged-in user and is turned into text before
        // sending.
        loadTaxData(this, String.valueOf(new UserLocalStore(this).getLoggedInUser().userID), tvNPWP, tvKTP, pbLoading);
    }

    /** Shared with NPWPProfileV3: POSTs {"data":[{"UserID":id}]} and shows UserNPWP and UserKTP. */
    public static void loadTaxData(final AppCompatActivity activity, String userID, final TextView tvNPWP,
                                   final TextView tvKTP, final ProgressBar pbLoading) {
        // The spinner is hidden again in both the success and the error callback.
        pbLoading.setVisibility(View.VISIBLE);
        JSONObject body = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", userID);
            // UserID goes out as a JSON string, because it arrives as a String.
            body.put("data", new JSONArray().put(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api-apps.example/AppB2B/V30611/PROFILE_PELAPAK/getOwnerProfile.php", body,
                response -> {
                    pbLoading.setVisibility(View.GONE);
                    // Only the first element of "result" is read. A missing or empty array leaves
                    // both texts as they were and only hides the spinner.
                    JSONArray result = response.optJSONArray("result");
                    if (result != null && result.length() > 0) {
                        JSONObject owner = result.optJSONObject(0);
                        tvNPWP.setText(orDash(owner.optString("UserNPWP")));
                        tvKTP.setText(orDash(owner.optString("UserKTP")));
                    }
                },
                error -> {
                    // Any Volley failure, including a non-2xx reply or unparsable JSON, ends up
                    // here.
                    pbLoading.setVisibility(View.GONE);
                    Toast.makeText(activity, "Maaf sedang terjadi kendala..", Toast.LENGTH_SHORT).show();
                });
        // A new request queue is created on every call.
        Volley.newRequestQueue(activity).add(request);
    }

    private static String orDash(String value) {
        // For example, "" and "null" both become "-", and "3171..." is returned unchanged.
        return value == null || value.isEmpty() || value.equals("null") ? "-" : value;
    }
}
