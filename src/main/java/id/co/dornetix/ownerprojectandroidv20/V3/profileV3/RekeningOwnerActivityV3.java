/*
 * Shows the owner's bank account layout, with the logged-in user's full name labelled as the
 * account holder. A back arrow finishes the screen; nothing is fetched from the network.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

/** The owner's bank account page of the V3 profile (extra "PREV_PAGE") and the V3 cart (none). */
public class RekeningOwnerActivityV3 extends AppCompatActivity {

    String prevPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rekening_owner);
        CONFIG.setStatusBarGradiant(this);

        prevPage = getIntent().getStringExtra("PREV_PAGE");
        ImageView ivBack = findViewById(R.id.ivBackRekening);
        ivBack.setOnClickListener(v -> finish());
        TextView tvNama = findViewById(R.id.tvNamaRekening);
        // The name comes from the locally stored login, prefixed with the "Pemilik : " label.
        tvNama.setText("Pemilik : " + new UserLocalStore(this).getLoggedInUser().fullName);
    }
}
