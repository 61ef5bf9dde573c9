/*
 * Lets the logged-in owner view their profile and start changing email, phone number or password.
 * onCreate loads the user from UserLocalStore, binds views in init, then calls getOwner, whose
 * Volley response fills the name, phone and email fields and text views. Each Ubah button opens
 * one edit panel and disables all three Ubah buttons until a Batal or Simpan click restores them.
 * Simpan for phone or email validates input and hands off to an OTP activity, while Simpan for
 * password first calls checkPhoneNumber with the fetched ownerPhone. Both requests share one
 * lazily created requestQueue.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import id.co.dornetix.ownerprojectandroidv20.V3.OTPAuthActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.profile.EmailProfileOTPActivity;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity screen; all edit state lives in the instance fields below and is changed only from
 * click handlers and Volley callbacks on the main thread.
 */
public class EditProfileV3 extends AppCompatActivity {
    /**
     * phone, email and password hold the last submitted inputs; ownerName, ownerPhone and
     * ownerEmail stay null until getOwner's response sets them.
     */
    String email, phone, password,ownerId, ownerName, ownerEmail, ownerPhone;
    ImageView ivBack;
    Button btnUbahEmail, btnSimpanEmail, btnBatalEmail,
            btnUbahNomorTelepon, btnSImpanNomorTelepon, btnBatalNomorTelepon,
            btnUbahPassword, btnBatalPassword, btnSimpanPassword;
    EditText etUbahNomorTelepon, etUbahPassword, etUbahEmail;
    LinearLayout llNomorTelepon, llEmail, llPassword;
    TextView tvNama, tvNomorTelepon, tvEmail;
    RequestQueue requestQueue;
    /**
     * Static, so every instance of this screen shares the store and user read by the most recent
     * onCreate.
     */
    private static UserLocalStore userLocal;
    static User currUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        userLocal = new UserLocalStore(getApplicationContext());
        // The user ID from this object becomes ownerId, which every request and hand-off extra
        // below depends on.
        currUser = userLocal.getLoggedInUser();
        HomeActivity.setStatusBarGradiant(EditProfileV3.this);
        ownerId = String.valueOf(currUser.userID);

        // init must run before any listener is attached, because every view field is null until
        // findViewById assigns it.
        init();
        // Asynchronous: the owner fields are filled only when the response arrives, so ownerPhone
        // may still be null if the password is saved very quickly.
        getOwner(ownerId);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditProfileV3.this.finish();
            }
        });

        //Email
        btnUbahEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling and graying all three Ubah buttons keeps a single edit panel open at a
                // time; only a Batal or Simpan path re-enables them.
                llEmail.setVisibility(View.VISIBLE);
                btnUbahNomorTelepon.setBackgroundResource(R.drawable.gray_round);
                btnUbahNomorTelepon.setEnabled(false);
                btnUbahEmail.setBackgroundResource(R.drawable.gray_round);
                btnUbahEmail.setEnabled(false);
                btnUbahPassword.setBackgroundResource(R.drawable.gray_round);
                btnUbahPassword.setEnabled(false);
            }
        });

        //Nomor Telepon
        btnUbahNomorTelepon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llNomorTelepon.setVisibility(View.VISIBLE);
                btnUbahNomorTelepon.setBackgroundResource(R.drawable.gray_round);
                btnUbahNomorTelepon.setEnabled(false);
                btnUbahEmail.setBackgroundResource(R.drawable.gray_round);
                btnUbahEmail.setEnabled(false);
                btnUbahPassword.setBackgroundResource(R.drawable.gray_round);
                btnUbahPassword.setEnabled(false);
            }
        });

        //Password
        btnUbahPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPassword.setVisibility(View.VISIBLE);
                btnUbahNomorTelepon.setBackgroundResource(R.drawable.gray_round);
                btnUbahNomorTelepon.setEnabled(false);
                btnUbahEmail.setBackgroundResource(R.drawable.gray_round);
                btnUbahEmail.setEnabled(false);
                btnUbahPassword.setBackgroundResource(R.drawable.gray_round);
                btnUbahPassword.setEnabled(false);
            }
        });

        //Batal Ubah Nomor Telepon
        btnBatalNomorTelepon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the theme2_round background and enabled state for all three Ubah
                // buttons, then clears and hides only this panel.
                btnUbahNomorTelepon.setBackgroundResource(R.drawable.theme2_round);
                btnUbahNomorTelepon.setEnabled(true);
                btnUbahEmail.setBackgroundResource(R.drawable.theme2_round);
                btnUbahEmail.setEnabled(true);
                btnUbahPassword.setBackgroundResource(R.drawable.theme2_round);
                btnUbahPassword.setEnabled(true);
                etUbahNomorTelepon.setText("");
                llNomorTelepon.setVisibility(View.GONE);
            }
        });

        //Batal Ubah Email
        btnBatalEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnUbahNomorTelepon.setBackgroundResource(R.drawable.theme2_round);
                btnUbahNomorTelepon.setEnabled(true);
                btnUbahEmail.setBackgroundResource(R.drawable.theme2_round);
                btnUbahEmail.setEnabled(true);
                btnUbahPassword.setBackgroundResource(R.drawable.theme2_round);
                btnUbahPassword.setEnabled(true);
                etUbahEmail.setText("");
                llEmail.setVisibility(View.GONE);
            }
        });

        //Batal Ubah Password
        btnBatalPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnUbahNomorTelepon.setBackgroundResource(R.drawable.theme2_round);
                btnUbahNomorTelepon.setEnabled(true);
                btnUbahEmail.setBackgroundResource(R.drawable.theme2_round);
                btnUbahEmail.setEnabled(true);
                btnUbahPassword.setBackgroundResource(R.drawable.theme2_round);
                btnUbahPassword.setEnabled(true);
                etUbahPassword.setText("");
                llPassword.setVisibility(View.GONE);
            }
        });

        //Simpan Nomor Telepon
        btnSImpanNomorTelepon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normalises the number before checking it: trims, removes whitespace, hyphens,
                // underscores, commas and periods, then replaces a leading +62 with 0.
                phone = etUbahNomorTelepon.getText().toString().trim();
                phone = phone.replaceAll("[\\s\\-_,.]", "");
                // Example: "+62 812-3456-789" becomes "+628123456789" after stripping and then
                // "08123456789", 11 characters, which passes the 10-character minimum.
                if (phone.startsWith("+62")) {
                    phone = phone.replaceFirst("\\+62", "0");
                }

                if (phone.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Nomor Telepon Masih Kosong", Toast.LENGTH_SHORT).show();
                } else if (phone.length() < 10) {
                    Toast.makeText(getApplicationContext(), "Nomor Telepon Kurang Dari 10", Toast.LENGTH_SHORT).show();
                } else {
                    // The OTP screen tells this flow apart by the page value
                    // "EditProfileNomorTelepon" and receives the cleaned number, not the raw text.
                    Intent go = new Intent(getApplicationContext(), OTPAuthActivity.class);
                    go.putExtra("page", "EditProfileNomorTelepon");
                    go.putExtra("userid", ownerId);
                    go.putExtra("phoneNumber", phone);
                    // finish only marks the activity for closing, so the startActivity call and
                    // the resets after it still run.
                    EditProfileV3.this.finish();
                    startActivity(go);
                    btnUbahNomorTelepon.setBackgroundResource(R.drawable.theme2_round);
                    btnUbahNomorTelepon.setEnabled(true);
                    btnUbahEmail.setBackgroundResource(R.drawable.theme2_round);
                    btnUbahEmail.setEnabled(true);
                    btnUbahPassword.setBackgroundResource(R.drawable.theme2_round);
                    btnUbahPassword.setEnabled(true);
                    llEmail.setVisibility(View.GONE);
                    etUbahEmail.setText("");
                }
            }
        });

        //Simpan Email
        btnSimpanEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is not trimmed, so a trailing space makes the pattern check fail and
                // shows the format toast.
                email = etUbahEmail.getText().toString();
                if (email.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Email Masih Kosong", Toast.LENGTH_SHORT).show();
                } else if (!isEmailValid(email)) {
                    Toast.makeText(getApplicationContext(), "Format Email Salah", Toast.LENGTH_SHORT).show();
                } else {
                    Intent go = new Intent(getApplicationContext(), EmailProfileOTPActivity.class);
                    go.putExtra("email", email);
                    go.putExtra("id", ownerId);
                    // ownerName comes from getOwner's response and is null if that request has not
                    // finished or failed.
                    go.putExtra("name", ownerName);
                    EditProfileV3.this.finish();
                    startActivity(go);
                    btnUbahNomorTelepon.setBackgroundResource(R.drawable.theme2_round);
                    btnUbahNomorTelepon.setEnabled(true);
                    btnUbahEmail.setBackgroundResource(R.drawable.theme2_round);
                    btnUbahEmail.setEnabled(true);
                    btnUbahPassword.setBackgroundResource(R.drawable.theme2_round);
                    btnUbahPassword.setEnabled(true);
                    llEmail.setVisibility(View.GONE);
                    etUbahEmail.setText("");
                }
            }
        });

        //Simpan PassWord
        btnSimpanPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = etUbahPassword.getText().toString();
                // Any password of 6 or more characters reaches the next branch, where it triggers
                // the phone lookup before OTP verification.
                if (password.length() < 6) {
                    Toast.makeText(EditProfileV3.this, "minimal Password 6 digit", Toast.LENGTH_SHORT).show();
                } else if (!password.isEmpty()) {
                    // The password field, not the EditText, is what checkPhoneNumber's callback
                    // sends on, so clearing etUbahPassword below does not lose the value.
                    checkPhoneNumber(ownerPhone);
                    btnUbahNomorTelepon.setBackgroundResource(R.drawable.theme2_round);
                    btnUbahNomorTelepon.setEnabled(true);
                    btnUbahEmail.setBackgroundResource(R.drawable.theme2_round);
                    btnUbahEmail.setEnabled(true);
                    btnUbahPassword.setBackgroundResource(R.drawable.theme2_round);
                    btnUbahPassword.setEnabled(true);
                    llPassword.setVisibility(View.GONE);
                    etUbahPassword.setText("");
                }
            }
        });



    }

    /**
     * Binds every view field from activity_edit_profile; a missing ID would leave its field null
     * and the matching setOnClickListener in onCreate would throw.
     */
    private void init(){
        ivBack = findViewById(R.id.ivEditProfile);
        btnUbahEmail = findViewById(R.id.btnUbahEmail);
        btnSimpanEmail = findViewById(R.id.btnSimpanEmail);
        btnBatalEmail = findViewById(R.id.btnBatalEmail);
        btnUbahNomorTelepon = findViewById(R.id.btnUbahNomorTelepon);
        btnSImpanNomorTelepon = findViewById(R.id.btnSimpanNomorTelepon);
        btnBatalNomorTelepon = findViewById(R.id.btnBatalNomorTelepon);
        btnUbahPassword = findViewById(R.id.btnUbahPassword);
        btnBatalPassword = findViewById(R.id.btnBatalPassword);
        btnSimpanPassword = findViewById(R.id.btnSimpanPassword);
        etUbahNomorTelepon = findViewById(R.id.etUbahNomorTelepon);
        etUbahPassword = findViewById(R.id.etUbahPassword);
        etUbahEmail = findViewById(R.id.etUbahEmail);
        tvNama = findViewById(R.id.tvNama);
        tvEmail = findViewById(R.id.tvEmailEditProfile);
        tvNomorTelepon = findViewById(R.id.tvNomorTelepomEditProfile);
        llNomorTelepon = findViewById(R.id.llNomorTelepon);
        llEmail = findViewById(R.id.llEmail);
        llPassword = findViewById(R.id.llUbahPassword);
    }

    /**
     * Posts {"data":[{"UserID": id}]} and copies UserFullName, UserPhone and UserEmail from each
     * element of the response's result array into the owner fields and text views.
     */
    private void getOwner(String id){
        JSONObject raw_request_body = new JSONObject();
        try {
            // Create JSONArray
            JSONArray jsonArray = new JSONArray();

            // Create JSONObject holding the user ID
            JSONObject orderObject = new JSONObject();
            // The ID is sent as the string built from currUser.userID in onCreate.
            orderObject.put("UserID", id);

            // Add the object to the JSONArray
            jsonArray.put(orderObject);

            // Create the final JSONObject
            raw_request_body.put("data", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api-apps.backend.example/AppB2B/V30611/PROFILE_PELAPAK/getOwnerProfile.php",
                raw_request_body,
                response -> {
                    // Without a result array the response is ignored after logging, leaving the
                    // text views unchanged.
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = response.getJSONArray("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Each element overwrites the owner fields, so with several rows the last one
                    // is what the screen shows and later requests use.
                    for (int i = 0; i <jsonArray.length();i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ownerName = jsonObject.getString("UserFullName");
                            ownerPhone = jsonObject.getString("UserPhone");
                            ownerEmail = jsonObject.getString("UserEmail");
                        } catch (JSONException e) {
                            // A failed getString leaves the earlier fields set by this row, and
                            // values from a previous row or null stay in place; the text views are
                            // still updated below.
                            e.printStackTrace();
                        }

                        tvNama.setText(ownerName);
                        tvNomorTelepon.setText(ownerPhone);
                        tvEmail.setText(ownerEmail);
                    }
                },
                error -> {
                    // Network and server errors only show a toast; the owner fields stay as they
                    // were, possibly null.
                    Toast.makeText(this, "Maaf sedang terjadi kendala..", Toast.LENGTH_SHORT).show();
                }
        );

        // Created once and reused; checkPhoneNumber applies the same check, so whichever call runs
        // first creates the queue.
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(objectRequest);
    }

    /**
     * Posts {"data":[{"phoneNumber": ..., "type": "OTC"}]}; on status "OK" it opens
     * OTPAuthActivity with page "EditProfilePassword" plus the phone number and the pending
     * password.
     */
    public void checkPhoneNumber(String phoneNumber){
        JSONObject data = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject test = new JSONObject();
            test.put("phoneNumber", phoneNumber);
            test.put("type", "OTC");
            jsonArray.put(test);
            data.put("data", jsonArray);
        }catch (JSONException e){
            e.printStackTrace();
        }

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://api-apps.backend.example/AppB2B/V30611/checkPhoneNumber.php"
                , data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any other status value shows the not-registered toast; a response without
                    // status throws here and only logs, so the user sees nothing.
                    if (response.getString("status").equals("OK")){
                        Intent go = new Intent(EditProfileV3.this, OTPAuthActivity.class);
                        go.putExtra("page","EditProfilePassword");
                        go.putExtra("phoneNumber", phoneNumber);
                        // Reads the password field at response time, which holds the value saved
                        // by the most recent Simpan click.
                        go.putExtra("password", password);
                        // Unlike the phone and email flows, this screen is not finished, so
                        // returning from the OTP screen lands back here.
                        startActivity(go);
                    }
                    else {
                        Toast.makeText(EditProfileV3.this, "Nomor Handphone anda tidak terdaftar!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers both connection failures and error HTTP responses reported by Volley.
                Toast.makeText(EditProfileV3.this, "Terjadi kendala pada sistem", Toast.LENGTH_LONG).show();
            }
        });
        // The shared requestQueue is reused, and created here if getOwner has not created it yet.
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(EditProfileV3.this);
        }
        requestQueue.add(objectRequest);
    }

    /**
     * Static and free of instance state, so any caller can use it; null and empty both return
     * false before the pattern is applied.
     */
    public static boolean isEmailValid(String email)
    {
        return (email != null && !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }
}
