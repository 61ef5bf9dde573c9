/*
 * Shows the logged-in user's outlet id on the picture upload screen and closes on the back arrow.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

/**
 * Upload of the signed Koinworks contract as pictures, the "GAMBAR" choice of the Koinworks page's
 * contract upload.
 */
public class KoinworksUploadImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koinworks_upload_image);
        CONFIG.setStatusBarGradiant(this);

        // The user is read from the local store only once, at creation, so later changes to the
        // stored user do not reach this label.
        User currUser = new UserLocalStore(getApplicationContext()).getLoggedInUser();

        TextView tvOutlet = findViewById(R.id.tvOutletUploadImageKW);
        ImageView ivBack = findViewById(R.id.ivBackUploadImageKW);
        // The label uses the same "Outlet : " prefix and raw outletID as the top-up screen.
        tvOutlet.setText("Outlet : " + currUser.outletID);

        ivBack.setOnClickListener(v -> finish());
    }
}
