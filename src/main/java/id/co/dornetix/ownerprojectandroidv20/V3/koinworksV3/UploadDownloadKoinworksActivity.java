package id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Shown after the contract OTP of a Koinworks limit was verified. The way on is the Koinworks
 * page, which shows the new state of the limit.
 */
public class UploadDownloadKoinworksActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_download_koinworks);
        CONFIG.setStatusBarGradiant(this);

        ImageView ivBack = findViewById(R.id.ivBackUploadDownloadKW);
        Button btnKembali = findViewById(R.id.btnKembaliKoinworksHome);

        btnKembali.setOnClickListener(v -> openKoinworksHome());
        ivBack.setOnClickListener(v -> openKoinworksHome());
    }

    private void openKoinworksHome() {
        Intent intent = new Intent(this, KoinworksHomeV3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        openKoinworksHome();
    }
}
