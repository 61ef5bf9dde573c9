/*
 * Screen where the user types a one-time code to confirm an order against a loan; the loan and
 * order ids come from the launching intent and are shown on screen. The submit card posts the
 * typed code with the logged-in user's ids to a validation endpoint, and an OK status opens the
 * home screen with the task cleared. The resend link starts a two-minute countdown and requests a
 * new code, and the countdown keeps the link disabled until it reaches zero. All network calls
 * share one lazily built request queue, which onDestroy cancels and discards along with the timer.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPKoinworksCartV3 extends AppCompatActivity {



    /**
     * Length of one resend countdown in milliseconds: 120000, or two minutes. onFinish copies it
     * back into mTimeLeftInMillis, so each new countdown runs the full length.
     */
    private static long START_TIME_IN_MILLIS = 120000;

    TextView tvResendOTP,tvLoanId,tvOrderId;
    private boolean  mTimerRunning;
    private CountDownTimer mCountDownTimer;
    private RequestQueue mRequestQueue;

    /**
     * Starts full, so the first resend click labels the link 02:00. Every tick then overwrites it.
     */
    private long mTimeLeftInMillis = START_TIME_IN_MILLIS;
    Context context;
    EditText  etOTP;
    CardView btnKirimOTP;
    ProgressBar pbKoinworks;
    LinearLayout llLoanId, llOrderId;
    /**
     * Read from the launching intent in onCreate and sent with both the resend and validation
     * requests; a missing extra stays null.
     */
    String loanId,orderId;
    // logged-in user
    private static User currUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpkoinworks_cart_v3);
        CONFIG.setStatusBarGradiant(this);
        context = this;
        // Loaded before the listeners are wired, because both network methods read its ids.
        currUser = new UserLocalStore(getApplicationContext()).getLoggedInUser();
        etOTP = findViewById(R.id.etOtp);
        btnKirimOTP = findViewById(R.id.cvSimpan);
        pbKoinworks = findViewById(R.id.pbOTPKoinworks);
        tvLoanId = findViewById(R.id.tvLoanId);
        tvOrderId = findViewById(R.id.tvOrderId);
        tvResendOTP = findViewById(R.id.tvKirimOTP);
        llLoanId = findViewById(R.id.llLoanId);
        llOrderId = findViewById(R.id.llOrderId);


        Intent intent = getIntent();
        loanId = intent.getStringExtra("loanId");
        orderId =  intent.getStringExtra("orderId");
        tvOrderId.setText(orderId);
        tvLoanId.setText(loanId);

        // Resend draws the full countdown label first, which also disables the link so it ignores
        // further taps until the timer ends. It then starts the timer and requests a new code.
        tvResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCountDownText();
                startTimer();
                KirimOTP();
            }
        });

        btnKirimOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar is hidden again in both the success and the error callback of the
                // validation request.
                pbKoinworks.setVisibility(View.VISIBLE);
                prosesKoinworks();

            }
        });



    }

    @Override
    public void onBackPressed() {
        // Back does not simply close this screen; only the dialog's OK button leaves, and the
        // dialog cannot be dismissed without choosing a button.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Peringatan !!!");
        alertDialogBuilder.setMessage("Anda tidak di perkenankan keluar dari halaman OTP.");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> {

            // OK reopens the cart, clearing any activities above an existing cart instance, then
            // runs the default back handling so this screen finishes.
            Intent intent = new Intent(getApplicationContext(), CartActivityV3NEW.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            super.onBackPressed();


        });

        alertDialogBuilder.setNegativeButton("BATAL", (dialog, which) -> dialog.cancel() );
        AlertDialog alert = alertDialogBuilder.create();
        // If showing the dialog throws, the exception is reported to Crashlytics instead of
        // crashing the app.
        try {
            alert.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Posts the typed code with the user's ids, loanId and orderId, then shows the server's
     * message in a dialog. Its OK button opens the home screen only when the returned status is
     * OK; any other status just closes the dialog so the user can try again.
     */
    private void prosesKoinworks() {
        String url = "https://api.backend.example/koinworks-payment/v2/koinworks/otpvalidation?apptype=OTC&appversion=3.06.11";
        String otp = etOTP.getText().toString();


        JSONObject body = new JSONObject();
        // A failure in put is only logged, and the request still goes out with whatever fields
        // were added.
        try {
            body.put("outletid",currUser.outletID);
            body.put("userid",currUser.userID);
            body.put("divisionid",currUser.dornetixDivID);
            body.put("loanid",loanId);
            body.put("otp",otp);
            body.put("orderid",orderId);
            body.put("ptid",currUser.ptID);
            body.put("projectid",currUser.projectID);


        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{

                    // Hidden before parsing, so the bar disappears even when the response cannot
                    // be read.
                    pbKoinworks.setVisibility(View.GONE);
                    JSONObject obj = response.getJSONObject("data");
                    String status  = obj.getString("status");
                    String message = obj.getString("message");
                    // These three values are not kept, but getString throws when a key is absent.
                    // A response missing any of them therefore jumps to the catch, and no dialog
                    // appears.
                    obj.getString("redirect_url");
                    obj.getString("order_id");
                    obj.getString("loan_id");

                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(OTPKoinworksCartV3.this);
                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> {
                        if (status.equalsIgnoreCase("OK")){
                            Intent intent = new Intent(OTPKoinworksCartV3.this, HomeActivtyV3.class);
                            // NEW_TASK with CLEAR_TASK drops every activity in the current task,
                            // including this screen, leaving home as the only one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }



                    });
                    android.app.AlertDialog alert = alertDialogBuilder.create();
                    alert.show();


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
                Toast.makeText(context, "Validasi OTP gagal, silakan coba lagi", Toast.LENGTH_SHORT).show();

            }
        });
        // 600000 ms (ten minutes) per attempt with zero retries, so a slow validation is sent once
        // and never repeated.
        req.setRetryPolicy(new DefaultRetryPolicy(600000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    /**
     * Counts down from whatever mTimeLeftInMillis holds, ticking once a second; each tick stores
     * the remaining time and redraws the label. onFinish forces 0 so the label reads 00:00 and the
     * link turns back on, then restores the full length for the next resend.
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
                mTimeLeftInMillis = START_TIME_IN_MILLIS;
            }
        }.start();

        mTimerRunning = true;
    }

    /**
     * minutes holds whole minutes and seconds holds the leftover seconds. For example, 125000 ms is
     * 125 s, which gives 2 and 5 and the label "02:05". The resend text is enabled only when this
     * reads "00:00", that is, with under one second left.
     */
    private void updateCountDownText() {
        int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);

        if (timeLeftFormatted.equalsIgnoreCase("00:00")){
            tvResendOTP.setText("Kirim Ulang Kode");
            tvResendOTP.setTextColor(getResources().getColor(R.color.biru));
            tvResendOTP.setEnabled(true);
        }
        else
        {
            tvResendOTP.setTextColor(getResources().getColor(R.color.grey));
            tvResendOTP.setText("Kirim Ulang Kode ("+timeLeftFormatted+")");
            tvResendOTP.setEnabled(false);

        }

    }

    public void KirimOTP(){


        // Sent as a GET with the user's ids and loanId in the query string; it has no body.
        String url = "https://api.backend.example/koinworks-payment/v2/koinworks/requestloanotp?apptype=OTC&appversion=3.06.11&userid="+currUser.userID+"&outletid="+currUser.outletID+"&loanid="+loanId+"&ptid="+ currUser.ptID;
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject obj = response.getJSONObject("data");
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    // A non-OK status is shown in a dialog whose only button dismisses it; an OK
                    // status shows the message as a short toast.
                    if (!status.equalsIgnoreCase("OK")) {
                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(OTPKoinworksCartV3.this);
                        alertDialogBuilder.setMessage(message);
                        alertDialogBuilder.setPositiveButton("OK", (dialog, which) ->
                                dialog.dismiss());
                        android.app.AlertDialog alert = alertDialogBuilder.create();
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
                // Network failures are only logged; the countdown keeps running, so the user must
                // wait for it to end before asking again.
                error.printStackTrace();


            }
        });
        // Two minutes per attempt, no retries.
        req.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    /**
     * Created on first use from the application context, one per activity instance, and rebuilt if
     * onDestroy has cleared it.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer keeps onTick from redrawing views of a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mRequestQueue != null) {
            // Cancelling every pending request before stopping the queue keeps their callbacks
            // from showing dialogs or toasts after the screen is gone. Nulling the field lets
            // getRequestQueue start fresh.
            mRequestQueue.cancelAll(request -> true);
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }


}
