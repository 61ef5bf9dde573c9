/*
 * Verifies an email address during registration with a six-digit code. onCreate reads the Regis
 * passed under "regis" and generates the code once into chekKode. The first onResume emails that
 * code, and the send link emails the same code again. The confirm button compares the typed text
 * with chekKode; on a match it starts OTPAuthActivity with the same Regis and "page" set to
 * "RegisterEmail", and closes this screen. The request queue is created by the first send and
 * stopped in onDestroy.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.OTPAuthActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Regis;

import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterEmail extends AppCompatActivity {
    public EditText edtOTP;
    public Button btnOTP;
    public TextView krmOTP;
    /**
     * Text typed by the user, trimmed and lowercased again on each confirm tap.
     */
    public String kode;
    /**
     * Code sent by email; it is set once in onCreate, so every resend carries the same value.
     */
    public String chekKode;
    private FirebaseAnalytics mFirebaseAnalytics;
    Regis otp;
    /**
     * Makes the automatic send in onResume happen once per activity instance, because onResume
     * also runs on each return to this screen.
     */
    private boolean emailSent = false;
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_email);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        CONFIG.setStatusBarGradiant(RegisterEmail.this);
        // The extra must carry email and namaPemilik, because both are read when the email is
        // built.
        otp = getIntent().getParcelableExtra("regis");
        edtOTP = findViewById(R.id.EmailOTP);
        btnOTP = findViewById(R.id.EmailbtnOTP);
        krmOTP = findViewById(R.id.EmailkirimOTP);
        chekKode = codeGenerator();

        krmOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(RegisterEmail.this,"Email sedang dikirimkan",Toast.LENGTH_SHORT).show();
                sendEmailForgotPassword(otp.email,chekKode);
            }
        });

        btnOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming lets surrounding spaces pass: " 042913 " matches a code of 042913.
                kode = edtOTP.getText().toString().toLowerCase().trim();

                if(kode.equals(chekKode.toLowerCase())){
                    Toast.makeText(RegisterEmail.this,"kode cocok",Toast.LENGTH_SHORT).show();
                    Intent otp = new Intent(getApplicationContext(), OTPAuthActivity.class);
                    otp.putExtra("page","RegisterEmail");
                    otp.putExtra("regis",RegisterEmail.this.otp);
                    // Finishing before starting the next screen removes this one from the back
                    // stack, so back from there does not return here.
                    finish();
                    startActivity(otp);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ButtonClick");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
                            "DaftarRegisterEmailOTP");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                }else{
                    Toast.makeText(RegisterEmail.this,"kode tidak cocok",Toast.LENGTH_SHORT).show();
                }

            }
        });
        Log.d("test",codeGenerator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!emailSent) {
            // The flag is set before the send, so a later onResume does not send again whatever
            // the request's outcome.
            emailSent = true;
            sendEmailForgotPassword(otp.email,chekKode);
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Draws six characters, each uniform over the ten digits via SecureRandom, so leading zeros
     * are kept (for example "004817") and there are 10^6 possible codes.
     */
    public String codeGenerator() {
        char[] chars = "0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    private void sendEmailForgotPassword(final String emailTujuan,String kodeEmail) {

        // Builds an HTML body: "Dear" plus the owner name, two breaks, the line carrying the code,
        // two breaks and a closing.
        StringBuffer isiEmail = new StringBuffer("Dear "+otp.namaPemilik+",")
                .append("<br/><br/>").append("Email verification code : "+kodeEmail+"").append("<br/><br/>Terima Kasih")
                ;
        // Sends {"data":[{"Email": emailTujuan, "type":"OTC", "OTP": body}]}; the "OTP" field
        // holds the whole HTML body, not only the code.
        JSONObject jsonObject = new JSONObject();
            try {
                JSONArray arr = new JSONArray();
                JSONObject dataObj = new JSONObject();
                dataObj.put("Email", emailTujuan);
                dataObj.put("type","OTC");
                dataObj.put("OTP", isiEmail.toString());
                dataObj.put("type","OTC");
                arr.put(dataObj);
                jsonObject.put("data", arr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api-apps.example/AppB2B/V30611/REGISTER/verificationEMail.php",
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Only a status of "OK" counts as sent; a missing status key throws, which
                        // only prints the trace and shows no toast.
                        if (response.getString("status").equals("OK")) {
                            Log.d("result","email berhasil");
                            Toast.makeText(RegisterEmail.this, "email berhasil", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("result","email gagal");
                            Toast.makeText(RegisterEmail.this, "email gagal", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error, Volley's error message is shown as the toast
                    // text.
                    Toast.makeText(RegisterEmail.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

            // The first send creates the queue on the application context, and later sends reuse
            // it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            requestQueue.add(jsonObjectRequest);
        }

    }
