/*
 * Checks the form when the button is pressed, then posts one JSON request whose body is
 * {"data":[{...}]}. The answer's "status" field decides between closing with a toast and showing
 * an inline warning. The launch extras pick the mode in onCreate: loginStatus true shows the
 * new-password fields and routes to updatePassword; otherwise the username field stays and the
 * press routes to sendResetRequest. showWarning and setBusy hold the shared UI state: the warning
 * is hidden at the start of each press, and the button stays disabled while a request is running.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.forget_password;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.OTPAuthActivity;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password help, in two forms:
 * <ul>
 * <li>From the old profile (extras "username" = the user id as an int, "email", "loginStatus" =
 * true): the owner types a new password, which is saved with the account's email through
 * updateUserLama.php.</li>
 * <li>From Login (no extras): the owner gives the user name and email and a password-reset request
 * is mailed to that address through emailForgetPassword.php.</li>
 * </ul>
 */
public class ForgetPasswordActivity extends AppCompatActivity {

    /**
     * Shared prefix of both endpoints; each request appends its own script name.
     */
    private static final String URL_BASE = "https://api-apps.example/AppB2B/V30611/";

    /**
     * Sent as the "UserID" string by updatePassword. It stays 0 when the "username" extra is
     * missing, as in the Login mode, which never sends it.
     */
    int userID;
    String email;
    boolean loginStatus;

    TextView tvJudul, tvInfo, tvWarning;
    EditText etUsername, etEmail, etPasswordBaru, etKonfirmasi;
    LinearLayout llPassword;
    Button btnKirim;
    ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        CONFIG.setStatusBarGradiant(this);

        // The user id arrives under the key "username" as an int. If the extra is absent or is not
        // an int, getIntExtra yields the default 0.
        userID = getIntent().getIntExtra("username", 0);
        email = getIntent().getStringExtra("email");
        loginStatus = getIntent().getBooleanExtra("loginStatus", false);

        ImageView ivBack = findViewById(R.id.ivBackForgetPassword);
        tvJudul = findViewById(R.id.tvJudulForgetPassword);
        tvInfo = findViewById(R.id.tvInfoForgetPassword);
        tvWarning = findViewById(R.id.tvWarningForgetPassword);
        etUsername = findViewById(R.id.etUsernameForgetPassword);
        etEmail = findViewById(R.id.etEmailForgetPassword);
        etPasswordBaru = findViewById(R.id.etPasswordBaruForgetPassword);
        etKonfirmasi = findViewById(R.id.etKonfirmasiForgetPassword);
        llPassword = findViewById(R.id.llPasswordForgetPassword);
        btnKirim = findViewById(R.id.btnKirimForgetPassword);
        pbLoading = findViewById(R.id.pbForgetPassword);

        ivBack.setOnClickListener(v -> finish());
        // The literal text "null" is treated like a missing email, so the field stays empty
        // instead of showing that word.
        if (email != null && !email.equals("null")) {
            etEmail.setText(email);
        }

        // In change mode the username field is hidden and the password block is shown. The email
        // field stays in both modes because both requests send it.
        if (loginStatus) {
            tvJudul.setText("Ubah Password");
            tvInfo.setText("Masukkan password baru untuk akun anda.");
            etUsername.setVisibility(View.GONE);
            llPassword.setVisibility(View.VISIBLE);
            btnKirim.setText("SIMPAN");
        } else {
            tvJudul.setText("Lupa Password");
            tvInfo.setText("Masukkan username dan email akun anda. Permintaan reset password akan dikirimkan ke email tersebut.");
        }

        // Each press hides the old warning first. The checks then run in order, and the first one
        // that fails shows its message and stops, so at most one warning appears.
        btnKirim.setOnClickListener(v -> {
            tvWarning.setVisibility(View.GONE);
            String mail = etEmail.getText().toString().trim();
            if (mail.isEmpty()) {
                showWarning("Email masih kosong");
            } else if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                showWarning("Format email salah");
            } else if (loginStatus) {
                // Both password fields are trimmed, so leading or trailing spaces are neither
                // checked, compared nor stored.
                String password = etPasswordBaru.getText().toString().trim();
                String konfirmasi = etKonfirmasi.getText().toString().trim();
                if (password.isEmpty()) {
                    showWarning("Password baru masih kosong");
                } else if (!Pattern.compile("[A-Za-z]").matcher(password).find() || !Pattern.compile("[0-9]").matcher(password).find()) {
                    showWarning("Password harus mengandung angka dan huruf");
                } else if (password.length() < 7) {
                    showWarning("Password minimal 7 karakter");
                } else if (!password.equals(konfirmasi)) {
                    showWarning("Konfirmasi password tidak sama dengan password baru");
                } else {
                    updatePassword(mail, password);
                }
            } else {
                String username = etUsername.getText().toString().trim();
                if (username.isEmpty()) {
                    showWarning("Username masih kosong");
                } else {
                    sendResetRequest(username, mail);
                }
            }
        });
    }

    /**
     * The warning stays visible until the next button press hides it.
     */
    private void showWarning(String text) {
        tvWarning.setText(text);
        tvWarning.setVisibility(View.VISIBLE);
    }

    /**
     * The button is disabled while busy so a second tap cannot queue a duplicate request. Each
     * response and error callback calls setBusy(false) to re-enable it.
     */
    private void setBusy(boolean busy) {
        pbLoading.setVisibility(busy ? View.VISIBLE : View.GONE);
        btnKirim.setEnabled(!busy);
    }

    private void updatePassword(String mail, String password) {
        setBusy(true);
        JSONObject body = new JSONObject();
        try {
            // The backend reads one record wrapped in a one-element "data" array.
            JSONObject obj = new JSONObject();
            obj.put("Email", mail);
            // The id is sent as a decimal string; for example, 42 becomes "42".
            obj.put("UserID", String.valueOf(userID));
            // Only the hash of the new password is put in the body. The hashing itself is done by
            // OTPAuthActivity.hashPassword.
            obj.put("Password", OTPAuthActivity.hashPassword(password));
            body.put("data", new JSONArray().put(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL_BASE + "updateUserLama.php", body,
                response -> {
                    setBusy(false);
                    // Only a status of exactly "OK" counts as success. optString returns "" when
                    // the field is missing, so an absent or different status shows the failure
                    // warning.
                    if ("OK".equals(response.optString("status"))) {
                        Toast.makeText(ForgetPasswordActivity.this, "Password berhasil diubah", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        showWarning("Ubah password gagal");
                    }
                },
                error -> {
                    setBusy(false);
                    // A network or HTTP error re-enables the button through setBusy(false), so the
                    // user can press again to retry.
                    showWarning("Terjadi kendala pada sistem");
                });
        // Each call builds a new request queue for its single request.
        Volley.newRequestQueue(this).add(request);
    }

    private void sendResetRequest(String username, String mail) {
        setBusy(true);
        // The mail body is HTML built on the device. The trimmed username is inserted twice
        // exactly as typed, and the backend receives it in "Content" together with the address.
        String content = "Dear " + username + ",<br/><br/>"
                + "Kami menerima permintaan reset password untuk akun dengan username <b>" + username + "</b>.<br/>"
                + "Silahkan hubungi customer service kami untuk mengatur ulang password anda.<br/><br/>Terima Kasih";
        JSONObject body = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Email", mail);
            obj.put("Content", content);
            body.put("data", new JSONArray().put(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL_BASE + "emailForgetPassword.php", body,
                response -> {
                    setBusy(false);
                    // Success shows a long toast and closes the screen. Any other answer keeps the
                    // form open with the warning.
                    if ("OK".equals(response.optString("status"))) {
                        Toast.makeText(ForgetPasswordActivity.this, "Permintaan reset password telah dikirim ke email anda", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        showWarning("Email gagal dikirim");
                    }
                },
                error -> {
                    setBusy(false);
                    showWarning("Terjadi kendala pada sistem");
                });
        Volley.newRequestQueue(this).add(request);
    }
}
