/*
 * Activity that collects a new email address, rejects empty or badly formed input with a toast,
 * and forwards the address together with the incoming "id" and "name" extras to the OTP screen. It
 * then closes itself so the user does not come back to it.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Change of the owner's email from the old profile (extras "id" and "name"). The new address is
 * checked here and then verified and saved by EmailProfileOTPActivity, as EditProfileV3 does.
 */
public class EmailProfileActivity extends AppCompatActivity {

    /**
     * Both values come straight from the Intent and may be null; they are only passed on.
     */
    String id, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_profile);
        CONFIG.setStatusBarGradiant(this);

        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");

        ImageView ivBack = findViewById(R.id.ivBackEmailProfile);
        ivBack.setOnClickListener(v -> finish());
        TextView tvInfo = findViewById(R.id.tvEmailLamaProfile);
        // When name is null, the " untuk ..." part is left out and only the fixed instruction is
        // shown.
        tvInfo.setText("Masukkan email baru" + (name == null ? "" : " untuk " + name) + ". Kode verifikasi akan dikirim ke email tersebut.");

        final EditText etEmail = findViewById(R.id.etEmailBaruProfile);
        Button btnSimpan = findViewById(R.id.btnSimpanEmailProfile);
        btnSimpan.setOnClickListener(v -> {
            // Trimming keeps stray leading or trailing spaces from failing the pattern check or
            // being sent on.
            String email = etEmail.getText().toString().trim();
            if (email.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Email Masih Kosong", Toast.LENGTH_SHORT).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(getApplicationContext(), "Format Email Salah", Toast.LENGTH_SHORT).show();
            } else {
                Intent go = new Intent(getApplicationContext(), EmailProfileOTPActivity.class);
                go.putExtra("email", email);
                go.putExtra("id", id);
                go.putExtra("name", name);
                // Finishing first removes this screen from the back stack, so backing out of the
                // OTP screen skips it. startActivity still runs because finish only schedules the
                // close.
                finish();
                startActivity(go);
            }
        });
    }
}
