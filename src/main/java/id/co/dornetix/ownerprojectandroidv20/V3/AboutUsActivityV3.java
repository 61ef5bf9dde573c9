/*
 * Shows the app name from resources and the installed version name, read from the package manager,
 * on a screen the back icon closes.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * "Tentang Kami" for the Integra home layout: the app's name, version and what it is for.
 */
public class AboutUsActivityV3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_v3);

        ImageView ivBack = findViewById(R.id.ivBackAboutUs);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvAppName = findViewById(R.id.tvAboutUsAppName);
        TextView tvVersion = findViewById(R.id.tvAboutUsVersion);
        tvAppName.setText(getString(R.string.app_name));

        // Shown when the package info cannot be read or has no version name; otherwise the
        // installed version name replaces it.
        String version = "3.06.11";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Always prefixed with "Versi ", so the label reads like "Versi 3.06.11" when the fallback
        // is used.
        tvVersion.setText("Versi " + version);
    }
}
