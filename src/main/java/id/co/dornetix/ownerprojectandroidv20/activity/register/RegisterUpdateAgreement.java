/*
 * Activity that presents an updated terms version from Intent extras: the version label, an
 * optional image loaded with Picasso and a tappable link opened in an external app. Accepting
 * closes the screen. Rejecting and the back key are both allowed only when the extras permit
 * rejection; otherwise back shows a toast and the screen stays.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.register;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Shows an updated terms-and-conditions version, opened by HomeActivity when gettargetedtnc
 * returns a non-empty link. Extras: "termupid" (int), "termupversion", "termupimage",
 * "allowrejectyn" and "termuplink" (String). The reject button is offered only when
 * allowrejectyn is "Y".
 */
public class RegisterUpdateAgreement extends AppCompatActivity {
    private int termUpId;
    private String termUpVersion, termUpImage, allowRejectYn, termUpLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_update_agreement);

        // A missing "termupid" reads as 0.
        termUpId = getIntent().getIntExtra("termupid", 0);
        termUpVersion = getIntent().getStringExtra("termupversion");
        termUpImage = getIntent().getStringExtra("termupimage");
        allowRejectYn = getIntent().getStringExtra("allowrejectyn");
        termUpLink = getIntent().getStringExtra("termuplink");

        Toolbar toolbar = findViewById(R.id.tbRegisterUpdateAgreement);
        toolbar.setTitle("Syarat dan Ketentuan");

        TextView tvVersion = findViewById(R.id.tvTermUpVersion);
        // A missing version shows "Versi -" instead of "Versi null".
        tvVersion.setText("Versi " + (termUpVersion == null ? "-" : termUpVersion));

        ImageView ivTermUp = findViewById(R.id.ivTermUpImage);
        // Null, empty and the literal text "null" in any letter case all hide the image instead of
        // loading it.
        if (termUpImage != null && !termUpImage.isEmpty() && !termUpImage.equalsIgnoreCase("null")) {
            Picasso.get().load(termUpImage).into(ivTermUp);
        } else {
            ivTermUp.setVisibility(View.GONE);
        }

        TextView tvLink = findViewById(R.id.tvTermUpLink);
        // The raw link is shown as is, and the same value is parsed when tapped.
        tvLink.setText(termUpLink);
        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The catch covers the case where no installed app can view the link; a toast
                    // is shown instead of a crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(termUpLink)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(RegisterUpdateAgreement.this, "Tidak dapat membuka tautan", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnAgree = findViewById(R.id.btnTermUpAgree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting only closes this screen, returning to whatever started it.
                finish();
            }
        });

        Button btnReject = findViewById(R.id.btnTermUpReject);
        // The same case-insensitive "Y" test is used in onBackPressed, so back works exactly when
        // this button is visible.
        if ("Y".equalsIgnoreCase(allowRejectYn)) {
            btnReject.setVisibility(View.VISIBLE);
        } else {
            btnReject.setVisibility(View.GONE);
        }
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejecting likewise only closes the screen.
                finish();
            }
        });
    }

    /**
     * Without a reject option the user has to answer the terms; the back key does not skip them.
     */
    @Override
    public void onBackPressed() {
        // "y" counts as well as "Y", and a null extra counts as no reject option.
        if ("Y".equalsIgnoreCase(allowRejectYn)) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "Silahkan setujui syarat dan ketentuan terlebih dahulu", Toast.LENGTH_SHORT).show();
        }
    }
}
