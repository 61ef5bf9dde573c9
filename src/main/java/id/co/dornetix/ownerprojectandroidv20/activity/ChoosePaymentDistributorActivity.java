/*
 * Reads the launch bundle "EXTRAS" and shows the stored payment method while a request fetches the
 * methods the owner may use. Each returned method becomes a tappable row. Tapping a row stores
 * that method, updates the label and leaves. Every exit, whether a row, the LANJUTKAN button, the
 * back arrow or the system back key, runs through openHome. openHome starts the home screen and
 * finishes this one.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.model.PaymentMethod;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

/**
 * The payment route (distributor) chooser in front of the home screen. LoadingActivity and Login
 * come here for every role but 6 and 7, and the homes and product lists (payment-method strip)
 * finish themselves before opening it, so going on always opens the home the app returns to,
 * HomeActivtyV3, with the launch "EXTRAS" passed along. The methods the owner may use are
 * fetched from selectPaymentMethod.php; tapping one stores it (UserLocalStore.storePaymentMethod)
 * and goes on. LANJUTKAN and back go on with the method stored now.
 */
public class ChoosePaymentDistributorActivity extends AppCompatActivity {

    /**
     * Called with GET; the user ID and outlet ID are appended as query parameters in
     * getPaymentMethods.
     */
    static final String URL_PAYMENT_METHOD = "https://api-apps.b2b-host.example/AppB2B/V30611/selectPaymentMethod.php";

    Bundle extras;
    String prevPage;
    TextView tvMetode;
    LinearLayout llDaftarMetode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_payment_distributor);
        CONFIG.setStatusBarGradiant(this);

        // Null when the launching intent carried no bundle; openHome then leaves the extra out.
        extras = getIntent().getBundleExtra("EXTRAS");
        prevPage = getIntent().getStringExtra("PREV_PAGE");

        final User currUser = new UserLocalStore(this).getLoggedInUser();
        tvMetode = findViewById(R.id.tvMetodePembayaranChoose);
        // Shows the stored choice at once, before the list arrives; only tvMetode needs to exist
        // at this point.
        showMethod(currUser.paymentMethod);
        llDaftarMetode = findViewById(R.id.llDaftarMetodeChoose);

        ImageView ivBack = findViewById(R.id.ivBackChoose);
        ivBack.setOnClickListener(v -> openHome());
        Button btnLanjutkan = findViewById(R.id.btnLanjutkanChoose);
        btnLanjutkan.setOnClickListener(v -> openHome());

        getPaymentMethods(currUser);
    }

    private void showMethod(PaymentMethod paymentMethod) {
        // A missing method or one with ID -1 counts as not chosen and shows the default label.
        if (paymentMethod == null || paymentMethod.getId() == -1) {
            tvMetode.setText("Belum dipilih (default)");
        } else {
            tvMetode.setText(paymentMethod.getName());
        }
    }

    /** GET ?UserID&OutletID → {"result":[{PaymentMethodID, PaymentMethodName, EPaymentYN, PTID, Discount, DornetixDivisionID}]}. */
    private void getPaymentMethods(final User currUser) {
        String url = URL_PAYMENT_METHOD + "?UserID=" + currUser.userID + "&OutletID=" + currUser.outletID;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            // A response that arrives while the screen is closing is dropped without touching the
            // views.
            if (isFinishing()) {
                return;
            }
            try {
                JSONArray result = response.getJSONArray("result");
                // The rows are rebuilt from scratch so the list matches this response only.
                llDaftarMetode.removeAllViews();
                // One try wraps the whole loop, so a malformed entry stops it: earlier rows stay,
                // later ones are not added, and the failure toast appears. The ID and name are
                // required, while the other fields fall back to "N", 0, 0 and 0.
                for (int i = 0; i < result.length(); i++) {
                    JSONObject obj = result.getJSONObject(i);
                    addMethodRow(new PaymentMethod(
                            obj.getInt("PaymentMethodID"),
                            obj.getString("PaymentMethodName"),
                            obj.optString("EPaymentYN", "N"),
                            obj.optInt("PTID", 0),
                            (float) obj.optDouble("Discount", 0),
                            obj.optInt("DornetixDivisionID", 0)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Gagal memuat metode pembayaran", Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(this, "Gagal memuat metode pembayaran", Toast.LENGTH_SHORT).show());
        // A new queue is built on the application context for this single request.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    private void addMethodRow(final PaymentMethod paymentMethod) {
        TextView row = new TextView(this);
        row.setText(paymentMethod.getName());
        row.setTextSize(16);
        row.setTextColor(getResources().getColor(R.color.black));
        // 14 dp converted to pixels; for example, a density of 2.0 gives 28 px of padding on each
        // side.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setClickable(true);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is persisted before leaving, so it survives after this screen is
                // finished.
                new UserLocalStore(ChoosePaymentDistributorActivity.this).storePaymentMethod(paymentMethod);
                showMethod(paymentMethod);
                openHome();
            }
        });
        llDaftarMetode.addView(row);
    }

    private void openHome() {
        Intent intent = new Intent(this, HomeActivtyV3.class);
        // With CLEAR_TOP, if the home screen is already in the task, the screens above it are
        // removed and it is brought back instead of being stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtra("EXTRAS", extras);
        }
        // A fixed tag that tells the home screen where it was opened from.
        intent.putExtra("PREV_PAGE", "Choose Payment Distributor Activity");
        startActivity(intent);
        // Finishing means back from the home screen does not return to this chooser.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes on to the home screen with the current choice instead of just
        // closing the chooser.
        openHome();
    }
}
