/*
 * Shows the logged-in user's tax number and ID card number. The screen sets its layout and status
 * bar, makes the back arrow finish it, and passes the two text views and the progress bar to
 * NPWPProfile.loadTaxData together with the user's ID as a string. That method fills in the views.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.profile.NPWPProfile;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

/** The owner's tax data, opened from ProfileOwnerActivity_v3 (no extras). */
public class NPWPProfileV3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npwp_profile);
        CONFIG.setStatusBarGradiant(this);

        ImageView ivBack = findViewById(R.id.ivBackNPWP);
        ivBack.setOnClickListener(v -> finish());
        TextView tvNPWP = findViewById(R.id.tvNomorNPWP);
        TextView tvKTP = findViewById(R.id.tvNomorKTPNPWP);
        ProgressBar pbLoading = findViewById(R.id.pbNPWP);

        // The user ID is converted with String.valueOf because loadTaxData takes the ID as a
        // string.
        NPWPProfile.loadTaxData(this, String.valueOf(new UserLocalStore(this).getLoggedInUser().userID), tvNPWP, tvKTP, pbLoading);
    }
}
