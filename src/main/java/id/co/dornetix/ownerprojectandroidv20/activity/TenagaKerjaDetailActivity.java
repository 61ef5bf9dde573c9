/*
 * Shows the profile of one job applicant, chosen by the ID passed in the starting Intent, with
 * previous positions listed below it. onCreate binds the header views and calls
 * initiateTenagaKerjaAdapter, which sets up the RecyclerView and posts the ID to the detail
 * endpoint. Each row of the "result" array fills the same header views and adds one previous
 * position to the list, so the header shows the last row that parsed. Tapping the phone number
 * places a call only if CALL_PHONE is already granted.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.adapter.TenagaKerjaDetailAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.TenagaKerja;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenagaKerjaDetailActivity extends AppCompatActivity {

    private static final String TAG = "TKDetailActivity";

    ArrayList<TenagaKerja> tenagaKerjas = new ArrayList<>();
    private RecyclerView recyclerViewDetailTenagaKerja;
    /**
     * Shared by every instance of this screen and built only once, with the application context.
     */
    static RequestQueue queue;

    private static TenagaKerjaDetailAdapter tenagaKerjaDetailAdapter;

    private static String urlTenagaKerjaDetailActivity = "https://api-apps.example/AppB2B/V30611/getDetailTenagaKerja.php?jobApplicantID=";

    /**
     * Application context, used for the adapter, the error toast and for starting the call.
     */
    private static Context context;

    ImageView jobAppPhoto;
    TextView jobAppName, jobAppDOB, jobAppDescription, jobAppPlaceDOB, jobAppLastEdu, jobAppReligion, jobAppPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_tenaga_kerja);

        CONFIG.setStatusBarGradiant(this);

        jobAppPhoto = findViewById(R.id.ivPhotoProfile);
        jobAppName = findViewById(R.id.tvNameProfile);
        jobAppDOB = findViewById(R.id.tvAgeProfile);
        jobAppDescription = findViewById(R.id.tvDescriptionProfile);
        jobAppPlaceDOB = findViewById(R.id.tvTTLProfile2);
        jobAppLastEdu = findViewById(R.id.tvEduProfile2);
        jobAppReligion = findViewById(R.id.tvAgamaProfile2);
        jobAppPhone = findViewById(R.id.appPhoneNumber);


        context = getApplicationContext();
        if (queue == null) queue = Volley.newRequestQueue(getApplicationContext());

        Toolbar toolbarHome = findViewById(R.id.tbDetailTenagaKerja);
        toolbarHome.setTitle("Cari Tenaga Kerja");
        toolbarHome.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbarHome.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TenagaKerjaDetailActivity.this.finish();
            }
        });

        Intent getPos = getIntent();
        // The extra key must match what the caller puts in the Intent. If the extra is absent,
        // string concatenation appends the text null to the URL.
        String AppID = getPos.getStringExtra("JobApplicationID");

        initiateTenagaKerjaAdapter(AppID);

    }

    /**
     * Needs setContentView to have run, because it looks up the list view; it then starts the only
     * request this screen makes.
     */
    private void initiateTenagaKerjaAdapter(String myAppID){
        recyclerViewDetailTenagaKerja = findViewById(R.id.recyclerViewPengalamanKerja);
        recyclerViewDetailTenagaKerja.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewDetailTenagaKerja.setLayoutManager(layoutManager);

        showRVDetailActivityTK(myAppID, tenagaKerjas, urlTenagaKerjaDetailActivity);
    }

    private void showRVDetailActivityTK(String myAppID, final ArrayList<TenagaKerja> tenagaKerjas, String myurlDetailTK){
        // The ID travels in the query string and the body is null, so this POST carries no JSON
        // payload.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, myurlDetailTK+myAppID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    // The list is cleared only after "result" has been read, so a reply without
                    // that key leaves any earlier rows.
                    tenagaKerjas.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            recyclerViewDetailTenagaKerja.setVisibility(View.VISIBLE);
                            JSONObject obj = jsonArray.getJSONObject(i);


                            String photo = obj.getString("JobApplicantPhoto");
                            // Skips loading when the server sends an empty string or the literal
                            // text null, so the view keeps whatever image it already has.
                            if (!photo.isEmpty() && !photo.equalsIgnoreCase("null")) {
                                Picasso.get().load(photo).into(jobAppPhoto);
                            }

                            jobAppName.setText(obj.getString("JobApplicantName"));

                            // The value is followed by " Tahun" (years), matching the age view it
                            // fills; the date line below uses JobApplicantDOB2.
                            jobAppDOB.setText(obj.getString("JobApplicantDOB")+" Tahun");

                            jobAppDescription.setText("Mencari Pekerjaan Sebagai "+obj.getString("JobApplicantPosition")+" Daerah "+obj.getString("JobApplicantWorkRegion"));

                            jobAppPlaceDOB.setText(" "+obj.getString("JobApplicantPlaceOB")+", "+obj.getString("JobApplicantDOB2"));

                            jobAppReligion.setText(" "+obj.getString("JobApplicantReligion"));

                            jobAppLastEdu.setText(" "+obj.getString("JobApplicantLastEdu"));


                            // Each row replaces this listener, so the number dialled comes from
                            // the last row that got this far.
                            jobAppPhone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent call = new Intent(Intent.ACTION_CALL);
                                    // Required because the call is started from the application
                                    // context rather than from an activity.
                                    call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        // If the phone field is missing, the exception is printed
                                        // and the Intent gets no number, but the permission check
                                        // and start still follow.
                                        call.setData(Uri.parse("tel:" + obj.getString("JobApplicantPhone")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Without a granted CALL_PHONE permission the tap returns
                                    // silently; this screen never requests the permission.
                                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    context.startActivity(call);
                                }
                            });

                    // Each row adds only its ApplicantPreviousPosition to the list. If that field
                    // is missing, the header views set above keep their new values while the row
                    // adds no list item.
                    tenagaKerjas.add(
                                    new TenagaKerja(
                                            obj.getString("ApplicantPreviousPosition")
                                    ));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    tenagaKerjaDetailAdapter = new TenagaKerjaDetailAdapter(tenagaKerjas, context);
                    recyclerViewDetailTenagaKerja.setAdapter(tenagaKerjaDetailAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other screens' error handlers, this one reports failure with a short
                // toast saying the data could not be loaded.
                Toast.makeText(context, "Gagal memuat data, silakan coba lagi", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(jsonObjectRequest);
    }
}
