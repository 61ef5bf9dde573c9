/*
 * Shows one version of updated terms from the Intent extras: a version label, an optional image, a
 * link opened in another app, a checkbox that gates the agree button, and a reject button shown
 * only when the extras allow it. Agreeing shows a thank-you toast and closes the screen, and
 * rejecting only closes it. Neither button sends anything from this class.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Updated terms and conditions, opened by HomeActivtyV3 when gettargetedtnc returns a terms link.
 * Extras: termupid (int), termupversion, termupimage, allowrejectyn ("Y" lets the user decline)
 * and termuplink (the full text). "Setuju" is enabled once the box is ticked.
 */
public class RegisterUpdateAgreementV3 extends AppCompatActivity {
    private int termUpId;
    /**
     * Each string extra is stored through valueOrEmpty, so the later isEmpty and equalsIgnoreCase
     * calls never run on null.
     */
    private String termUpVersion, termUpImage, allowRejectYN, termUpLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_update_agreement_v3);

        Intent intent = getIntent();
        // A missing termupid extra becomes 0.
        termUpId = intent.getIntExtra("termupid", 0);
        termUpVersion = valueOrEmpty(intent.getStringExtra("termupversion"));
        termUpImage = valueOrEmpty(intent.getStringExtra("termupimage"));
        allowRejectYN = valueOrEmpty(intent.getStringExtra("allowrejectyn"));
        termUpLink = valueOrEmpty(intent.getStringExtra("termuplink"));

        TextView tvVersion = findViewById(R.id.tvAgreementVersion);
        ImageView ivImage = findViewById(R.id.ivAgreementImage);
        TextView tvLink = findViewById(R.id.tvAgreementLink);
        final CheckBox cbAgree = findViewById(R.id.cbAgreement);
        final Button btnAgree = findViewById(R.id.btnAgreementAgree);
        Button btnReject = findViewById(R.id.btnAgreementReject);

        tvVersion.setText("Versi " + termUpVersion);

        // The text "null" is treated the same as no image, so Picasso is only given a real value
        // and the image space collapses otherwise.
        if (termUpImage.isEmpty() || termUpImage.equalsIgnoreCase("null")) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            Picasso.get().load(termUpImage).into(ivImage);
        }

        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When no installed app can handle the view intent, startActivity throws
                    // ActivityNotFoundException. It is caught here so the screen stays open and a
                    // toast explains.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(termUpLink)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(RegisterUpdateAgreementV3.this, "Tidak ada aplikasi untuk membuka tautan", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The checkbox listener only fires on a change, so the button has to start disabled to
        // match the unticked box. The btn_clicked drawable is used for the disabled look and
        // btn_unclicked for the enabled one.
        btnAgree.setEnabled(false);
        btnAgree.setBackgroundResource(R.drawable.btn_clicked);
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnAgree.setEnabled(isChecked);
                btnAgree.setBackgroundResource(isChecked ? R.drawable.btn_unclicked : R.drawable.btn_clicked);
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(RegisterUpdateAgreementV3.this, "Terima kasih, Anda telah menyetujui Syarat dan Ketentuan versi " + termUpVersion, Toast.LENGTH_SHORT).show();
                // Agreeing closes the screen without setting a result, just as rejecting does.
                finish();
            }
        });

        // Only "Y", in any letter case, shows the reject button; "N", an empty value or a missing
        // extra hides it.
        if (allowRejectYN.equalsIgnoreCase("Y")) {
            btnReject.setVisibility(View.VISIBLE);
            btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            btnReject.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a missing extra into "" so every field is non-null after onCreate.
     */
    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }
}
