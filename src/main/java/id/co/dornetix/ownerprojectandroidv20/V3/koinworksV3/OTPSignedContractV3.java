/*
 * Screen for entering a one-time code. Its launching extras choose the countdown length, whether a
 * code is requested at once, and where the user goes after success. onCreate records this page in
 * shared preferences and starts the countdown straight away; for the signed type it also requests
 * a code immediately. The resend link restarts the countdown and requests again. The submit card
 * checks that the code is not empty, then posts it with the user's ids. An OK status leads to the
 * upload screen when the page extra is uploadcontract, and otherwise to the feature home with the
 * task cleared. Back presses only show a reminder dialog and never leave.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPSignedContractV3 extends AppCompatActivity {



    /**
     * Countdown length in milliseconds: 300000 (five minutes) by default, or 180000 when the
     * intent asks for three minutes.
     */
    private static long START_TIME_IN_MILLIS = 300000;

    /**
     * Resend link; the countdown drives its text, colour and enabled state.
     */
    TextView tvOTP;
    private boolean  mTimerRunning;
    private CountDownTimer mCountDownTimer;
    private RequestQueue requestQueue;

    /**
     * Overwritten on each tick and set to 0 when the timer finishes; only the resend click puts it
     * back to the full length.
     */
    private long mTimeLeftInMillis = START_TIME_IN_MILLIS;
    Context context;
    EditText  etOTP;
    CardView btnKirimOTP;
    int iLimit;
    ProgressBar pbKoinworks;
    // logged-in user
    private static User currUser;
    ProgressDialog dialog;

    String message,status,err;
    List<String> strDoc;
    String urlLink = "https://api.backend.example/koinworks-payment/v2/koinworks/signedcontract?apptype=OTC&appversion=3.06.11";

    /**
     * Preference file and key under which this screen records itself as the current page, written
     * in onCreate and again in onRestart.
     */
    final String PREFS_NAME = "AppPrefs";
    String time;
    /**
     * Endpoints for requesting a new code and for verifying it. The request endpoint takes the
     * user's ids as query parameters, while the verify endpoint takes them in a JSON body.
     */
    String urlKoinworks = "https://api.backend.example/koinworks-payment/v2/koinworks/requestlimitotp?apptype=OTC&appversion=3.06.11";
    String urlsValidate = "https://api.backend.example/koinworks-payment/v2/koinworks/verifylimitotp?apptype=OTC&appversion=3.06.11";

    /**
     * Read from the page extra; the value uploadcontract sends a successful validation to the
     * upload screen, and any other value sends it to the feature home.
     */
    String sPage;
    final String KEY_CURRENT_PAGE = "currentPage";
    /**
     * Only the value signed makes onCreate request a code without waiting for a tap.
     */
    String typePage;
    String myUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpsigned_contract_v3);
        CONFIG.setStatusBarGradiant(this);
        context = this;
        currUser = new UserLocalStore(getApplicationContext()).getLoggedInUser();
        btnKirimOTP = findViewById(R.id.cvSimpan);
        tvOTP = findViewById(R.id.tvKirimOTP);
        etOTP = findViewById(R.id.etOTP);
        pbKoinworks = findViewById(R.id.pbKw);

        // apply writes the marker asynchronously, so onCreate does not wait on disk.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_CURRENT_PAGE, "otpkw");
        editor.apply();

        // Reset here because the field is static and may still hold 180000 from an earlier launch.
        START_TIME_IN_MILLIS = 300000;
        Intent intent = getIntent();
        typePage = intent.getStringExtra("type");
        myUrl = intent.getStringExtra("url");
        iLimit = intent.getIntExtra("limit",0);
        try {
            // When the 3minute extra equals 3minute, the countdown becomes 180000 ms, labelled
            // 03:00. If the extra is absent, time is null and equalsIgnoreCase throws; the catch
            // logs it and the five-minute length stays.
            time = intent.getStringExtra("3minute");
            if(time.equalsIgnoreCase("3minute")) {
                START_TIME_IN_MILLIS = 180000;
                time = "";
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            sPage = intent.getStringExtra("page");
        } catch (Exception e){
            e.printStackTrace();
        }

        // Copies the chosen length before starting, because the instance field was initialised
        // from the static value before the intent was checked.
        mTimeLeftInMillis = START_TIME_IN_MILLIS;
        startTimer();

        try {
            // A null type extra throws here and is caught, so no code is requested at start.
            if(typePage.equalsIgnoreCase("signed")) {
                KirimOTP();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        tvOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the full length first because onFinish leaves mTimeLeftInMillis at 0,
                // and a timer started from 0 would finish at once.
                mTimeLeftInMillis = START_TIME_IN_MILLIS;
                updateCountDownText();
                startTimer();
                KirimOTP();
            }
        });

        btnKirimOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pbKoinworks.setVisibility(View.VISIBLE);
                // An empty code is stopped before any request: the progress bar shown above is
                // hidden again, and a dialog that back and outside touches cannot cancel asks for
                // the code.
                if (etOTP.getText().toString().equals("")){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OTPSignedContractV3.this);
                    alertDialogBuilder.setMessage("OTP masih kosong");
                    alertDialogBuilder.setPositiveButton("OK", (dialog, which) ->
                            dialog.dismiss());
                    AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                    alert.setCancelable(false);
                    alert.setCanceledOnTouchOutside(false);
                    pbKoinworks.setVisibility(View.GONE);
                }
                else {
                    validateKoinworks(myUrl);
                }



            }
        });



    }

    @Override
    public void onBackPressed() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Peringatan ");
        alertDialogBuilder.setMessage("Mohon mengisi OTP terlebih dahulu");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());

        androidx.appcompat.app.AlertDialog alert = alertDialogBuilder.create();
        try {
            alert.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Posts the typed code with the user's ids to the endpoint held in urlsValidate, then shows
     * the server's message in a dialog that back and outside touches cannot close.
     */
    private void validateKoinworks(String url) {
        String otp = etOTP.getText().toString();


        JSONObject body = new JSONObject();
        try{
            body.put("userid",currUser.userID);
            body.put("outletid",currUser.outletID);
            body.put("otp",otp);
            body.put("ptid",currUser.ptID);
            body.put("projectid",currUser.projectID);

        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, urlsValidate, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    // Hidden before parsing, so the bar goes away even if reading the data object
                    // fails.
                    pbKoinworks.setVisibility(View.GONE);
                    JSONObject obj  = response.getJSONObject("data");
                    String status = obj.getString("status");
                    String message = obj.getString("message");

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OTPSignedContractV3.this);
                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> {
                        // On OK the destination depends on sPage: uploadcontract opens the upload
                        // screen on top of this one, and any other value opens the feature home in
                        // a fresh task. A non-OK status only closes the dialog so the code can be
                        // retyped.
                        if (status.equalsIgnoreCase("OK")){
                            if (!sPage.equalsIgnoreCase("uploadcontract")){
                                Intent i = new Intent(OTPSignedContractV3.this, KoinworksHomeV3.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            } else {
                                try{
                                    Intent i = new Intent(OTPSignedContractV3.this, UploadDownloadKoinworksActivity.class);
                                    startActivity(i);

                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                        } else{
                            dialog.dismiss();
                        }



                    });
                    AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                    alert.setCancelable(false);
                    alert.setCanceledOnTouchOutside(false);

                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pbKoinworks.setVisibility(View.GONE);
                Toast.makeText(context, "Gagal terhubung ke server", Toast.LENGTH_SHORT).show();

            }
        });
        // Ten minutes per attempt and no retries, so each tap verifies the code at most once.
        req.setRetryPolicy(new DefaultRetryPolicy(600000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    public void KirimOTP(){


        // The user's ids are appended to urlKoinworks, which already carries a query string, so
        // each parameter starts with &.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, urlKoinworks+"&userid="+currUser.userID+"&outletid="+currUser.outletID+"&ptid="+currUser.ptID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject obj = response.getJSONObject("data");
                    // Stored in the activity's status and message fields. A non-OK status shows
                    // the message in a dialog, and OK shows it as a toast.
                    status = obj.getString("status");
                    message = obj.getString("message");
                    if (!status.equalsIgnoreCase("OK")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OTPSignedContractV3.this);
                        alertDialogBuilder.setMessage(message);
                        alertDialogBuilder.setPositiveButton("OK", (dialog, which) ->
                                dialog.dismiss());
                        AlertDialog alert = alertDialogBuilder.create();
                        alert.show();

                    } else {
                       Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the user sees nothing and must wait for the countdown
                // to re-enable the link.
                error.printStackTrace();


            }
        });
        // Two minutes per attempt, no retries.
        req.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    private void UploadPdf(String url) {
        dialog = new ProgressDialog(this);
        dialog.setMessage("Uploading");

        dialog.show();

        JSONObject body = new JSONObject();
        strDoc = new ArrayList<>();
        strDoc.add(url);
        JSONArray DocJson = new JSONArray(strDoc);

        try {
            body.put("divisionid",currUser.dornetixDivID);
            body.put("outletid",currUser.outletID);
            body.put("ptid",currUser.ptID);
            body.put("projectid",currUser.projectID);
            body.put("userid",currUser.userID);
            body.put("contractURL",DocJson);





        } catch (Exception e) {
            e.printStackTrace();
        }





        com.android.volley.toolbox.JsonObjectRequest req = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, urlLink, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(OTPSignedContractV3.this);

                try {

                    JSONObject obj = response.getJSONObject("data");
                    status = obj.getString("status");
                    message = obj.getString("message");
                    err = obj.getString("errors");


                    alertDialogBuilder.setTitle(message);
                    alertDialogBuilder.setMessage(err);
                    alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> {

                        Intent i = new Intent(OTPSignedContractV3.this, KoinworksHomeV3.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    });
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    alertDialogBuilder.setMessage(e.getMessage());
                    alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> {

                        Intent i = new Intent(OTPSignedContractV3.this, HomeActivtyV3.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    });

                }

                dialog.dismiss();
                androidx.appcompat.app.AlertDialog alert = alertDialogBuilder.create();
                alert.show();




            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();


            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(180000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(context).add(req);
    }

    /**
     * Starts a one-second countdown from mTimeLeftInMillis. Each tick stores the remainder and
     * redraws the label, and onFinish forces 0 so the label reads 00:00 and the link is enabled.
     * The full length is not restored here; the resend click does that.
     */
    private void startTimer() {
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long l) {
                mTimeLeftInMillis = l;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                mTimerRunning = false;
                mTimeLeftInMillis = 0;
                updateCountDownText();
            }
        }.start();

        mTimerRunning = true;
    }

    /**
     * Splits the remaining time into whole minutes and leftover seconds. For example, 300000 ms
     * gives 05:00, and 179400 ms is 179 s, giving 2 and 59, shown as 02:59. Only 00:00, meaning
     * under a second left, enables the resend link in blue; any other value shows the time in the
     * link text and disables the link in grey.
     */
    private void updateCountDownText() {
        int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);

        if (timeLeftFormatted.equalsIgnoreCase("00:00")){
            tvOTP.setText("Kirim Ulang Kode");
            tvOTP.setTextColor(getResources().getColor(R.color.biru));
            tvOTP.setEnabled(true);
        }
        else
        {
            tvOTP.setTextColor(getResources().getColor(R.color.grey));
            tvOTP.setText("Kirim Ulang Kode ("+timeLeftFormatted+")");
            tvOTP.setEnabled(false);

        }

    }

    /**
     * Runs when the stopped activity comes back, rewriting the page marker so the preferences
     * again name this screen as current.
     */
    @Override
    protected void onRestart() {

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_CURRENT_PAGE, "otpkw");
        editor.apply();
        super.onRestart();
    }

    /**
     * Built once from the application context on first use and shared by the code request and the
     * verification request.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from updating views after the activity is destroyed,
        // and stopping the queue halts its dispatchers.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
