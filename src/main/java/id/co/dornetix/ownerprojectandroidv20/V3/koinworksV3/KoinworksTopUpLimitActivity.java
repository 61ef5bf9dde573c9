/*
 * Shows the outlet id of the logged-in user under the top-up heading and closes on the back arrow.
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
 * Request for a higher Koinworks Paylater limit, opened from the Koinworks page when Koinworks
 * allows a top-up for the logged-in outlet.
 */
public class KoinworksTopUpLimitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koinworks_top_up_limit);
        CONFIG.setStatusBarGradiant(this);

        // The user is read once from the local store when the screen is created, so the label
        // keeps the outlet that was stored at that moment.
        User currUser = new UserLocalStore(getApplicationContext()).getLoggedInUser();

        TextView tvOutlet = findViewById(R.id.tvNamaTopUpKW);
        ImageView ivBack = findViewById(R.id.ivBackTopUpKW);
        // The raw outletID value is joined after the "Outlet : " prefix with no formatting.
        tvOutlet.setText("Outlet : " + currUser.outletID);

        ivBack.setOnClickListener(v -> finish());
    }
}
