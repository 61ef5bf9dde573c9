/*
 * Screen where the logged-in user types or scans a PL number, checks it against a remote endpoint,
 * and opens the detail screen when the check passes. onCreate wires three controls. The scan
 * button starts the ZXing scanner, and its result comes back through onActivityResult. That method
 * fills the text field and calls PLNumber, as the Next button also does. PLNumber posts the code
 * and the cached outlet ID through a lazily built Volley queue and branches on the returned
 * status. Both back paths set RESULT_OK with a PREV_PAGE extra and log an analytics event before
 * finishing.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.konfirmasi_penerimaan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KonfirmasiPenerimaanActivity extends AppCompatActivity {

    Button btnNext,scan_btn;
    EditText etCode;
    /**
     * Static, so every instance shares it; each onCreate overwrites it with the user read from
     * UserLocalStore.
     */
    static User currUser;
    /**
     * Copied from the logged-in user once in onCreate and sent with every validation request.
     */
    String OutletID;
    /**
     * Endpoint that receives the validation POST built in PLNumber.
     */
    String PLNumberurl = "https://api-apps.example/AppB2B/V30611/KONFIRMASIPENERIMAAN/validasiPLNumber.php";
    private UserLocalStore userLocal;
    /**
     * The launching intent; its PREV_PAGE extra, when present, is passed as the previous-page
     * argument to every analytics call here.
     */
    private Intent lastPage;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Built on the first PLNumber call and reused; onDestroy stops it and sets it back to null.
     */
    private RequestQueue requestQueue;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi_penerimaan);
        HomeActivity.setStatusBarGradiant(KonfirmasiPenerimaanActivity.this);

        lastPage = this.getIntent();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(KonfirmasiPenerimaanActivity.this);
        Bundle bundle = new Bundle();
        // Logs the screen-open event with an empty parameter bundle.
        mFirebaseAnalytics.logEvent("Open_Receive_Confirmation_Screen",bundle);


        btnNext = (Button) findViewById(R.id.buttonNext);
        etCode = (EditText) findViewById(R.id.etCode);
        scan_btn = (Button) findViewById(R.id.scan_btn);

        lastPage = this.getIntent();
        userLocal = new UserLocalStore(getApplicationContext());
        currUser = userLocal.getLoggedInUser();
        OutletID = currUser.outletID;

        // Captured as a final local so the anonymous click listener can hand the Activity to
        // IntentIntegrator.
        final KonfirmasiPenerimaanActivity activity = this;
        context = this;

        scan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentIntegrator integrator = new IntentIntegrator(activity);
                // Each setDesiredBarcodeFormats call replaces the format list, so after these
                // three calls the scanner accepts all code types.
                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.PRODUCT_CODE_TYPES);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                integrator.setPrompt("Scan Barcode Here");
                integrator.setCameraId(0);
                integrator.setBeepEnabled(false);
                integrator.setBarcodeImageEnabled(false);
                // Launches the scanner activity; the scanned text or a cancel comes back through
                // onActivityResult.
                integrator.initiateScan();
            }
        });

        final Toolbar toolbar = findViewById(R.id.tbConfirmation);
        toolbar.setTitle("Konfirmasi Penerimaan");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result intent tells the caller which screen it is returning from.
                Intent intent = new Intent();
                intent.putExtra("PREV_PAGE","Konfirmasi Penerimaan Activity");
                setResult(RESULT_OK,intent);
                // Uses the caller's PREV_PAGE as the previous-page argument when it exists,
                // otherwise this screen's own name.
                if(lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Home","Click-Button-Back-Toolbar","Konfirmasi Penerimaan Activity",
                            String.valueOf(currUser.userID),"Intent Activity","Home Activity",lastPage.getStringExtra("PREV_PAGE"),"Konfirmasi Penerimaan Activity","Home Activity");
                    Log.d("last_page",lastPage.getStringExtra("PREV_PAGE"));
                }else{
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Home","Click-Button-Back-Toolbar","Konfirmasi Penerimaan Activity",
                            String.valueOf(currUser.userID),"Intent Activity","Home Activity","Konfirmasi Penerimaan Activity","Konfirmasi Penerimaan Activity","Home Activity");
                }
                finish();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field is rejected, so a field holding just spaces still
                // reaches the server.
                if (etCode.getText().toString().equals("")) {
                    Toast.makeText(KonfirmasiPenerimaanActivity.this,"PL Number harus diisi",Toast.LENGTH_LONG).show();
                } else {
                    PLNumber(etCode.getText().toString(),OutletID);
                }
            }
        });

    }

    @Override
    public void onBackPressed(){
        // Same result and analytics as the toolbar back button, but logged with the action label
        // "Click-Button-Back".
        Intent intent = new Intent();
        intent.putExtra("PREV_PAGE","Konfirmasi Penerimaan Activity");
        setResult(RESULT_OK,intent);
        if(lastPage.getStringExtra("PREV_PAGE")!=null){
            CONFIG.Analytical(getApplicationContext(),"Open-Screen Home","Click-Button-Back","Konfirmasi Penerimaan Activity",
                    String.valueOf(currUser.userID),"Intent Activity","Home Activity",lastPage.getStringExtra("PREV_PAGE"),"Konfirmasi Penerimaan Activity","Home Activity");
            Log.d("last_page",lastPage.getStringExtra("PREV_PAGE"));
        }else{
            CONFIG.Analytical(getApplicationContext(),"Open-Screen Home","Click-Button-Back","Konfirmasi Penerimaan Activity",
                    String.valueOf(currUser.userID),"Intent Activity","Home Activity","Konfirmasi Penerimaan Activity","Konfirmasi Penerimaan Activity","Home Activity");
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when the result is not from the scanner, and that case
        // falls through to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the user left the scanner without reading a code.
            if (result.getContents() == null) {
                Toast.makeText(this, "Anda membatalkan scan barcode", Toast.LENGTH_LONG).show();
            } else {
                // The marker is itself 8 characters long, so contents holding it have at least 8
                // characters and the substring end never goes negative. For example, 20-character
                // contents keep their first 12.
                if (result.getContents().contains("MW6 Demo")) {
                    etCode.setText(result.getContents().substring(0,result.getContents().length()-8));
                } else {
                    etCode.setText(result.getContents());
                }
                // A scanned code is validated at once, without the user pressing Next.
                PLNumber(etCode.getText().toString(), OutletID);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The etCode parameter shadows the EditText field, which is why the success handler reaches
     * the field through KonfirmasiPenerimaanActivity.this. The method builds the request body,
     * queues a POST, and acts on the response asynchronously on the main thread.
     */
    public void PLNumber(final String etCode, String OutletID) {
        JSONObject parameters = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            // The body has the shape {"data":[{"PLNumber":code,"OutletID":outlet}]}, a one-element
            // array.
            jsonObject.put("PLNumber", etCode);
            jsonObject.put("OutletID", OutletID);
            jsonArray.put(jsonObject);
            parameters.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("response_json",""+parameters.toString());
        Log.d("URLNYAAPA", PLNumberurl);
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, PLNumberurl, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A response without a status field throws JSONException, which is printed
                    // below. A status other than OK, FALSE or FINISHED gives the user no feedback.
                    if (response.getString("status").equals("OK")) {
                        Intent nextPage = new Intent(KonfirmasiPenerimaanActivity.this ,KonfirmasiPenerimaanDetail.class);
                        nextPage.putExtra("PREV_PAGE","Konfirmasi Penerimaan Activity");
                        // Passes the field's current text rather than the etCode argument; the two
                        // differ only if the field was edited while the request was in flight.
                        nextPage.putExtra("numbernya", KonfirmasiPenerimaanActivity.this.etCode.getText().toString());
                        if(lastPage.getStringExtra("PREV_PAGE")!=null){
                            CONFIG.Analytical(getApplicationContext(),"Open-Screen Konfirmasi Penerimaan Detail","Click-Button-Lanjutkan","Konfirmasi Penerimaan",
                                    String.valueOf(currUser.userID),"Intent Activity","Konfirmasi Penerimaan Detail Activity",lastPage.getStringExtra("PREV_PAGE"),
                                    "Konfirmasi Penerimaan","Konfirmasi Penerimaan Detail Activity");
                            Log.d("last_page",""+lastPage.getStringExtra("PREV_PAGE"));
                        }else{
                            CONFIG.Analytical(getApplicationContext(),"Open-Screen Konfirmasi Penerimaan Detail","Click-Button-Lanjutkan","Konfirmasi Penerimaan Activity",
                                    String.valueOf(currUser.userID),"Intent Activity","Konfirmasi Penerimaan Detail Activity","Konfirmasi Penerimaan",
                                    "Konfirmasi Penerimaan","Konfirmasi Penerimaan Detail Activity");
                        }
                        startActivity(nextPage);
                    } else if (response.getString("status").equals("FALSE")) {
                        // FALSE means the server found no match for this code and outlet.
                        Toast.makeText(KonfirmasiPenerimaanActivity.this, "PL Number Tidak Cocok", Toast.LENGTH_LONG).show();
                    } else if (response.getString("status").equals("FINISHED")) {
                        // FINISHED means this code was already confirmed, so the detail screen is
                        // not opened.
                        Toast.makeText(KonfirmasiPenerimaanActivity.this, "PL Number Telah Diterima Sebelumnya", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Builds the request queue once and reuses it for later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts dispatch of pending requests, and clearing the field makes any
        // later PLNumber call build a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

}
