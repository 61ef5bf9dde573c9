/*
 * Checks a user's email with a one-time code, then saves a profile change. On creation it reads
 * the email, id, name, status and credentials from the launching Intent, makes a five-digit code
 * and emails it through a shared Volley queue. The user can resend the same code or type one in. A
 * match calls one of two update endpoints chosen by status: "1" sends an old-user update with the
 * password, and any other value sends an email update. A successful old-user update also posts a
 * welcome email and opens the login screen, while a successful email update returns to the profile
 * screen.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.Login;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intent extras are kept in fields so the dialog and button callbacks and the Volley listeners can
 * still read them after onCreate has returned.
 */
public class EmailProfileOTPActivity extends AppCompatActivity {
    public EditText edtOTP;
    public TextView krmOTP;
    /**
     * chekKode is the code made once in onCreate and used both for resends and for matching, while
     * kode holds whatever the user last typed.
     */
    public String chekKode, kode, mail, id_3, name, status, password, Username, password123;
    public Button btnOTP;
    /**
     * Static, so every instance of this activity shares one queue; it is created lazily by
     * getQueue.
     */
    private static RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_profile_otp);

        CONFIG.setStatusBarGradiant(EmailProfileOTPActivity.this);

        // Any of these extras is null when the caller did not supply it; only status gets a
        // default below.
        mail = getIntent().getStringExtra("email");
        id_3 = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        status = getIntent().getStringExtra("status");
        Username = getIntent().getStringExtra("userName");
        password =  getIntent().getStringExtra("password");
        password123 =  getIntent().getStringExtra("password123");

        // Null or empty status becomes "0", so the later status.equals calls cannot throw and the
        // email-update branch is the one taken.
        if (status==null || status.equals("")){
            status = "0";
        }

        edtOTP = (EditText) findViewById(R.id.EmailOTPProfile);
        btnOTP = (Button) findViewById(R.id.EmailbtnOTPProfile);
        krmOTP = (TextView) findViewById(R.id.EmailkirimOTPProfile);

        // The code is made only once, before the first send, so a resend mails the same value and
        // a code from an earlier email still matches.
        chekKode = codeGenerator();

        // The first email goes out as soon as the screen opens, with no action from the user.
        sendEmailForgotPassword(mail, chekKode,status);

        // Tapping the resend text asks for confirmation before sending another email.
        krmOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EmailProfileOTPActivity.this);
                builder.setMessage("Apakah anda ingin mengirim ulang kode verifikasi?");
                // With cancelling turned off, back or a tap outside the dialog does not close it,
                // so the user must choose Yes or No.
                builder.setCancelable(false);

                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                Toast.makeText(getApplicationContext(),"Email sedang dikirimkan", Toast.LENGTH_SHORT).show();
                                // Resends reuse chekKode rather than making a new code, so the
                                // digits the user must type stay the same.
                                sendEmailForgotPassword(mail, chekKode, status);
                            }
                        });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        btnOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match is an exact string compare, so spaces or any extra characters fail;
                // empty input never matches because the code always has five characters.
                kode = edtOTP.getText().toString();
                if (kode.equals(chekKode)){
                    Toast.makeText(getApplicationContext(),"kode cocok", Toast.LENGTH_SHORT).show();

                    // The status from the Intent picks the endpoint: "1" sends email, id and
                    // password to the old-user update, and anything else sends only email and id
                    // to the email update.
                    if (status.equals("1")){
                        updateOldUser(mail, id_3, password);
                    }else {
                        updateEmail(mail, id_3);
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"kode tidak cocok", Toast.LENGTH_SHORT).show();
                }

            }
        });

        String a = codeGenerator();
        Log.d("test",a);
    }

    /**
     * Uses the application context, so the static queue does not hold on to this activity. The
     * null check is not synchronized; its callers here are onCreate, click handlers and Volley
     * listeners.
     */
    private RequestQueue getQueue(){
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Builds a five-character string of digits, each drawn uniformly by SecureRandom. Leading
     * zeros are kept because the result is a string, for example "04719", which gives 100000
     * possible codes.
     */
    private String codeGenerator(){
        char[] chars = "0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 5; ++i) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);

        }
        return sb.toString();
    }

    /**
     * Both branches send the same JSON shape, {"data":[{"Email":mail,"OTP":body,"type":"OTC"}]},
     * where OTP carries the whole HTML message and not just the digits. They differ only in the
     * greeting name and the label before the code.
     */
    private void sendEmailForgotPassword(String mail,String chekKode, String status){

        // Status "1" greets the user by the userName extra; every other status uses the name
        // extra.
        if (status.equals("1")){
            StringBuffer sb = new StringBuffer("Dear "+Username+",")
                    .append("<br/><br/>")
                    .append("Email verification code : "+chekKode)
                    .append("<br/><br/>Terima Kasih");

            JSONObject add = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject object = new JSONObject();

                object.put("Email", mail);
                object.put("OTP", sb.toString());
                object.put("type", "OTC");
                jsonArray.put(object);
                add.put("data",jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, "https://api-apps.vendor.example/AppB2B/V30611/verificationEMail.php",add,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                // getString throws JSONException when the reply has no status key;
                                // that is caught below, and the user sees no toast in that case.
                                if (response.getString("status").equals("OK")){
                                    Log.d("result", "email berhasil");
                                    Toast.makeText(getApplicationContext(), "Kirim otp email berhasil", Toast.LENGTH_SHORT).show();


                                }else {
                                    Log.d("result", "email gagal");
                                    Toast.makeText(getApplicationContext(), "Kirim otp email gagal", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getApplicationContext(), "Kirim otp email gagal", Toast.LENGTH_SHORT).show();
                        }
                    });
            getQueue().add(postRequest);
        }else {
            // This branch holds the same request as the one above, but with the name extra as the
            // greeting.
            StringBuffer sb2 = new StringBuffer("Dear "+name+",")
                    .append("<br/><br/>")
                    .append("Pharmanet verification code : "+chekKode)
                    .append("<br/><br/>Terima Kasih");

            JSONObject add2 = new JSONObject();
            try {
                JSONArray jsonArray2 = new JSONArray();
                JSONObject object2 = new JSONObject();


                object2.put("Email", mail);
                object2.put("OTP", sb2.toString());
                object2.put("type", "OTC");
                jsonArray2.put(object2);
                add2.put("data",jsonArray2);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest postRequest2 = new JsonObjectRequest(Request.Method.POST, "https://api-apps.vendor.example/AppB2B/V30611/verificationEMail.php",add2,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                if (response.getString("status").equals("OK")){
                                    Log.d("result", "email berhasil");
                                    Toast.makeText(getApplicationContext(), "Kirim otp email berhasil", Toast.LENGTH_SHORT).show();


                                }else {
                                    Log.d("result", "email gagal");
                                    Toast.makeText(getApplicationContext(), "Kirim otp email gagal", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getApplicationContext(), "Kirim otp email gagal", Toast.LENGTH_SHORT).show();
                        }
                    });
            getQueue().add(postRequest2);
        }


    }

    /**
     * Posts {"data":[{"email":mail,"id":id_3}]} with lowercase keys, unlike the capitalised keys
     * the other endpoints here use. On an OK status it closes this screen and opens the profile
     * screen.
     */
    private void updateEmail(String mail, String id_3){

        JSONObject add2 = new JSONObject();
        try {
            JSONArray jsonArray2 = new JSONArray();
            JSONObject object2 = new JSONObject();


            object2.put("email", mail);
            object2.put("id", id_3);
            jsonArray2.put(object2);
            add2.put("data",jsonArray2);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs the exact payload, which helps when checking how the server reads the lowercase
        // keys.
        Log.d("objaddd", add2.toString());

        JsonObjectRequest postRequest2 = new JsonObjectRequest(Request.Method.POST, "https://api-apps.vendor.example/AppB2B/V30611/updateUserEmail.php",add2,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("status").equals("OK")){
                                Log.d("result", "email berhasil");
                                Toast.makeText(getApplicationContext(), "email berhasil", Toast.LENGTH_SHORT).show();

                                Intent a = new Intent(getApplicationContext(),ProfileOwnerActivity.class);
                                // finish only schedules this activity to close, so startActivity
                                // on the next line still launches the profile screen from it.
                                finish();
                                startActivity(a);


                            }else {
                                Log.d("result", "email gagal");
                                Toast.makeText(getApplicationContext(), "Update email gagal", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Update email gagal", Toast.LENGTH_SHORT).show();
                    }
                });
        getQueue().add(postRequest2);
    }

    /**
     * The payload uses the email, id and pass parameters, but the welcome email in the success
     * branch reads the fields mail, password123 and Username instead.
     */
    public void updateOldUser(String email, String id, String pass){

            JSONObject add2 = new JSONObject();
            try {
                JSONArray jsonArray2 = new JSONArray();
                JSONObject object2 = new JSONObject();

                // The keys Email, UserID and Password are capitalised, as in the code email.
                object2.put("Email", email);
                object2.put("UserID", id);
                object2.put("Password", pass);
                jsonArray2.put(object2);
                add2.put("data",jsonArray2);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest postRequest2 = new JsonObjectRequest(Request.Method.POST, "https://api-apps.vendor.example/AppB2B/V30611/updateUserLama.php",add2,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                if (response.getString("status").equals("OK")){
                                    Log.d("result", "email berhasil");
                                    Toast.makeText(getApplicationContext(), "Update data berhasil", Toast.LENGTH_SHORT).show();
                                    // The welcome request is only queued here; it keeps running
                                    // after this activity finishes because the queue is static and
                                    // built on the application context.
                                    sendEmailWelcome(mail, password123, Username);
                                    // On success the user is sent to the login screen, not back to
                                    // the profile, and this screen is finished.
                                    Intent a = new Intent(getApplicationContext(), Login.class);
                                    finish();
                                    startActivity(a);

                                }else {
                                    Log.d("result", "email gagal");
                                    Toast.makeText(getApplicationContext(), "Update data gagal", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getApplicationContext(), "Update data gagal", Toast.LENGTH_SHORT).show();
                        }
                    });
            getQueue().add(postRequest2);
    }

    // UNTUK ADATA WELCOME
    private void sendEmailWelcome(String mail, String p, String username) {

        // Log.d requires a non-null message, so mail must be set before this call.
        Log.d("email------", mail);
        StringBuffer sb = new StringBuffer("Dear Pengguna,")
                .append("<br/><br/>")
                .append("Password anda sudah berhasil diubah.")
                .append("<br/><br/>")
                .append("Sekarang anda sudah dapat login pada aplikasi dengan password yang baru")
                .append("<br/><br/>")
                .append("<b>TOLONG JANGAN SEBARKAN EMAIL DAN PASSWORD ANDA KEPADA ORANG LAIN</b>")
                .append("<br/><br/>")
                .append("berikut adalah Username dan Password.")
                .append("<br/><br/>")
                .append("Username : "+username)
                .append("<br/>")
                .append("Password : "+p)
                .append("<br/>")
                .append("<br/>")
                .append("Terima Kasih");


        JSONObject add2 = new JSONObject();
        try {
            JSONArray jsonArray2 = new JSONArray();
            JSONObject object2 = new JSONObject();

            object2.put("Email", mail);
            object2.put("Content", sb.toString());
            jsonArray2.put(object2);
            add2.put("data", jsonArray2);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest postRequest2 = new JsonObjectRequest(Request.Method.POST, "https://api-apps.vendor.example/AppB2B/V30611/emailForgetPassword.php", add2,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A non-OK status shows its own welcome-failure toast, so the user can
                            // tell it apart from the update result.
                            if (response.getString("status").equals("OK")) {
                                Log.d("result", "email berhasil");
                                Toast.makeText(getApplicationContext(), "email berhasil", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.d("result", "email gagal");
                                Toast.makeText(getApplicationContext(), "email welcome gagal", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    // The body is empty, so a network or HTTP failure leaves no toast and no log.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // The request joins the shared static queue and runs after this method returns.
        getQueue().add(postRequest2);
    }

}
