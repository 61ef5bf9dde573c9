/*
 * Result screen after a payment: it reads the merchant transaction ID from the TRANID intent
 * extra, posts it to look up the stored payment response and shows success or failure. A
 * response_code of "0" shows success and immediately posts the paid order through prosesSekarang,
 * whose outcome is reported by a toast. A progress bar is shown until the status lookup finishes,
 * and then the response layout replaces it. The two buttons open order tracking or the home
 * screen, and both requests go through one static, lazily created Volley queue.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan.LacakPesanan;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePaymentCIMBActivity extends AppCompatActivity {

    //WIDGET
    private LinearLayout llResponse;
    private TextView tvResponse;
    private Button btnCekPesanan;
    private ProgressBar progressBarResponse;

    //VARIABLE
    private Context context;
    private int entryID, roleID;
    private String outletID, orderMessage, merchant_tranid;
    private boolean isBroadcastedOrderService = false;
    private boolean isOrderSuccess = false;
    private boolean isActivityActive = true;
    /**
     * Static, so a single queue is shared by every instance of this activity; access it only
     * through getRequestQueue so it is created before use.
     */
    private static RequestQueue requestQueue;

    /**
     * Creates the queue on first call from the application context, which does not hold a
     * reference to this activity, and returns the same queue after that.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    private static final String urlGetResponseCIMBFromDatabase = "https://api-apps.b2b-owner.example/AppB2B/V30611/CIMB/getResponseCIMBFromDatabase.php";

    private static final String urlAddTransactionPaymentSuccess = "https://api-apps.b2b-owner.example/AppB2B/V30611/CIMB/addTransactionPaymentSuccess.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response_payment_cimb);

        HomeActivity.setStatusBarGradiant(ResponsePaymentCIMBActivity.this);

        UserLocalStore userLocalStore = new UserLocalStore(this);
        User currUser = userLocalStore.getLoggedInUser();

        entryID = currUser.userID;
        roleID = currUser.roleID;
        outletID = currUser.outletID;
        context = ResponsePaymentCIMBActivity.this;
        tvResponse = (TextView) findViewById(R.id.tvResponse);
        btnCekPesanan = (Button) findViewById(R.id.btnCekPesanan);
        Button btnKembali = findViewById (R.id.btnKembaliKeHalaman);
        llResponse = (LinearLayout) findViewById(R.id.llResponse);
        progressBarResponse = (ProgressBar) findViewById(R.id.progressBarResponse);

        //Sembunyikan Layout Response sebelum respond diterima
        llResponse.setVisibility(View.GONE);
        // Only the progress bar is visible until getResponse's callbacks swap it for the response
        // layout.
        progressBarResponse.setVisibility(View.VISIBLE);

        //Dapatkan merchant txID yang dilempar dari activity sebelumnya untuk digunakan sebagai request fungsi getResponse
        merchant_tranid = getIntent().getStringExtra ("TRANID");

        // The lookup starts as soon as the views are bound; a missing TRANID extra gives null,
        // which org.json's put treats as removing the key, so the lookup is posted with an empty
        // object.
        getResponse(urlGetResponseCIMBFromDatabase, merchant_tranid);
        btnCekPesanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent a = new Intent(context, LacakPesanan.class);
                // NEW_TASK with CLEAR_TOP clears the activities above the target if it is already
                // in the task, and this screen then finishes itself.
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();
            }
        });

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent a = new Intent(context, HomeActivtyV3.class);
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();
            }
        });
    }

    //GET Response dari webservice
    public void getResponse(String url, String merchant_tranid) {
        //PARAM getResponseCIMBFromDatabase.php:
        //merchant_tranid

        JSONObject objaddnya = new JSONObject();

        // Wraps the ID as {"data":[{"merchant_tranid": id}]}; the payment request in
        // prosesSekarang uses the same {"data":[...]} shape.
        try {
            JSONArray detailarr = new JSONArray();

            JSONObject obj = new JSONObject();

            obj.put("merchant_tranid",merchant_tranid);

            detailarr.put(obj);

            objaddnya.put("data", detailarr);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        Log.d("objadd",objaddnya.toString());

        JsonObjectRequest getObject = new JsonObjectRequest(Request.Method.POST, url, objaddnya, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only the first element of "result" is read; an empty array throws, and the
                    // catch block shows the load-failure message.
                    JSONArray resultArr = response.getJSONArray("result");

                    //cek status pembayaran response code
                    JSONObject resultObj = resultArr.getJSONObject(0);
                    // getString returns numbers as text, so a numeric 0 also matches "0", while
                    // any other code, "00" for example, is treated as a failed payment.
                    String response_code = resultObj.getString("response_code");

                    //response_code 0 = transaksi sukses
                    if(response_code.equals("0")){
                        //SUCCESS MESSAGE
                        progressBarResponse.setVisibility(View.GONE);
                        llResponse.setVisibility(View.VISIBLE);
                        tvResponse.setText("Pembayaran Berhasil");
                        // Each successful status lookup posts the order once, directly from this
                        // handler.
                        btnCekPesanan.setVisibility(View.VISIBLE);

                        //Lakukan Proses Order Barang
                        prosesSekarang();

                    }else{
                        //FAILED MESSAGE
                        progressBarResponse.setVisibility(View.GONE);
                        llResponse.setVisibility(View.VISIBLE);
                        tvResponse.setText("Pembayaran Gagal Atau Dibatalkan");
                        btnCekPesanan.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("url123","catch ");
                    btnCekPesanan.setVisibility(View.GONE);
                    // Unlike the two branches above, this path and the error listener go through
                    // returnedResponsePayment, which hides the progress bar and shows the given
                    // text.
                    returnedResponsePayment("Gagal Memuat Status Pembayaran");
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("urlvolleyerror","onErrorResponse: ");
                btnCekPesanan.setVisibility(View.GONE);
                returnedResponsePayment("Gagal Memuat Status Pembayaran");
            }
        });


        getRequestQueue().add(getObject);

    }

    /**
     * Shared by both failure paths so the progress bar is never left spinning after an error.
     */
    public void returnedResponsePayment(String tvtext){
        progressBarResponse.setVisibility(View.GONE);
        llResponse.setVisibility(View.VISIBLE);
        tvResponse.setText(tvtext);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Kept in step with the lifecycle: false while paused and true again on resume.
        isActivityActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityActive = true;
    }

    //Response OKE Process Order
    public void prosesSekarang() {

        //PESAN PARAMETER UNTUK KE WEBSERVICE
        JSONObject objaddnya = new JSONObject();

        try {
            JSONArray detailarr = new JSONArray();

            JSONObject obj = new JSONObject();

            // -1 marks a missing extra, so DiscountPayment is sent only when a value was passed:
            // an extra of 5 sends "DiscountPayment":5, and no extra leaves the key out.
            // ExtraDiscount, in contrast, is always sent with a default of 0.
            int tempAdditionalDiscount = getIntent().getIntExtra("PERCENTAGE_DISCOUNT", -1);
            if (tempAdditionalDiscount != -1) {
                obj.put("DiscountPayment", tempAdditionalDiscount);
            }

            obj.put("ExtraDiscount", getIntent().getIntExtra("EXTRA_DISCOUNT",0));

            // The logged-in user's ID is sent as both EntryID and UpdatedBy.
            obj.put("EntryID",entryID);
            obj.put("UpdatedBy",entryID);
            obj.put("OutletID",outletID);
            obj.put("RoleID", roleID);

            // PaidYN and PaymentMethod are fixed strings, and PaymentTranID reuses the transaction
            // ID from the status lookup so the order is linked to that payment.
            obj.put("PaidYN", "Y");
            obj.put("PaymentMethod", "57");
            obj.put("PaymentTranID", merchant_tranid);

            detailarr.put(obj);

            objaddnya.put("data", detailarr);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("objaddpayment",objaddnya.toString());
        Log.d("objaddpayment",urlAddTransactionPaymentSuccess);

        //POST PARAMETER KE WEBSERVICE
        JsonObjectRequest addObjectRequest = new JsonObjectRequest(Request.Method.POST,urlAddTransactionPaymentSuccess , objaddnya, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //Menerima respon dari webservice
                try {
                    //Cek apakah order berhasil lalu tampilkan pesan
                    String status = response.getString("status");
                    // Only an exact "OK" counts as success; any other status, a missing key
                    // (through the catch block) or a Volley error shows "Pesanan Gagal".
                    if(status.equals("OK")){
                        Toast.makeText(context, "Pesanan Berhasil", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, "Pesanan Gagal", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Pesanan Gagal", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("objaddpayment", "onErrorResponse: " + error);
                Toast.makeText(context, "Pesanan Gagal", Toast.LENGTH_SHORT).show();
            }
        });
        // Uses the same shared queue as the status lookup.
        getRequestQueue().add(addObjectRequest);

    }
}
