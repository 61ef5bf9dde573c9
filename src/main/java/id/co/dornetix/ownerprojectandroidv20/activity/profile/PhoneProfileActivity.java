/*
 * Activity that reads a new phone number, normalises it, checks that it is not empty and has at
 * least ten characters, and then hands it with the incoming user id to OTPAuthActivity in phone
 * mode. It closes itself before starting that screen so that back skips it.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.OTPAuthActivity;

/**
 * Change of the owner's phone from the old profile (extra "id"). The number is cleaned and checked
 * as EditProfileV3 does, then verified and saved by OTPAuthActivity ("EditProfileNomorTelepon").
 */
public class PhoneProfileActivity extends AppCompatActivity {

    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_profile);
        CONFIG.setStatusBarGradiant(this);

        id = getIntent().getStringExtra("id");

        ImageView ivBack = findViewById(R.id.ivBackPhoneProfile);
        ivBack.setOnClickListener(v -> finish());

        final EditText etPhone = findViewById(R.id.etNomorTeleponBaruProfile);
        Button btnSimpan = findViewById(R.id.btnSimpanNomorTeleponProfile);
        btnSimpan.setOnClickListener(v -> {
            // Spaces, hyphens, underscores, commas and dots are stripped. For example, "+62
            // 812-3456-789" becomes "+628123456789".
            String phone = etPhone.getText().toString().trim().replaceAll("[\\s\\-_,.]", "");
            // Only a leading +62 is rewritten, so "+628123456789" becomes "08123456789" (11
            // characters), which passes the length check.
            if (phone.startsWith("+62")) {
                phone = phone.replaceFirst("\\+62", "0");
            }
            if (phone.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Nomor Telepon Masih Kosong", Toast.LENGTH_SHORT).show();
            } else if (phone.length() < 10) {
                Toast.makeText(getApplicationContext(), "Nomor Telepon Kurang Dari 10", Toast.LENGTH_SHORT).show();
            } else {
                Intent go = new Intent(getApplicationContext(), OTPAuthActivity.class);
                // The page constant tells OTPAuthActivity which change to verify and save.
                go.putExtra("page", OTPAuthActivity.PAGE_PHONE);
                go.putExtra("userid", id);
                go.putExtra("phoneNumber", phone);
                // Finishing first keeps this form off the back stack; the new activity still
                // starts.
                finish();
                startActivity(go);
            }
        });
    }
}
