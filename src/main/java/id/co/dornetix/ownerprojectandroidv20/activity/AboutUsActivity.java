/*
 * Sets up a toolbar whose back arrow finishes the screen, then fills in the app name from the
 * string resources. The version comes from the package manager's record of the app's own package.
 * If that lookup fails, the version line is hidden rather than left blank.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * "Tentang Kami": the app's name and installed version. Opened from LainLainActivity.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar toolbar = findViewById(R.id.tbAboutUs);
        toolbar.setTitle("Tentang Kami");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvAppName = findViewById(R.id.tvAboutUsAppName);
        TextView tvVersion = findViewById(R.id.tvAboutUsVersion);
        tvAppName.setText(getString(R.string.app_name));
        try {
            // Flag 0 asks for the basic package record only; versionName is part of it.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvVersion.setText("Versi " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Hiding the view avoids showing a bare "Versi" label with no number.
            tvVersion.setVisibility(View.GONE);
        }
    }
}
