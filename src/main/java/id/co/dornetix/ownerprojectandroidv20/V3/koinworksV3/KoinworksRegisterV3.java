/*
 * Shows the three credit limits handed in by the caller as labelled rupiah amounts and closes on
 * the back arrow, with no other actions on the screen.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Koinworks Paylater registration, opened from the Koinworks page with the limits Koinworks
 * offers this outlet: extras "defaultLimit", "minLimit" and "maxLimit" (rupiah).
 */
public class KoinworksRegisterV3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koinworks_register_v3);
        CONFIG.setStatusBarGradiant(this);

        // getIntExtra returns 0 for any extra the caller did not put, so a missing limit is shown
        // as a zero amount rather than stopping the screen.
        int defaultLimit = getIntent().getIntExtra("defaultLimit", 0);
        int maxLimit = getIntent().getIntExtra("maxLimit", 0);
        int minLimit = getIntent().getIntExtra("minLimit", 0);

        TextView tvDefault = findViewById(R.id.tvDefaultLimitKW);
        TextView tvMin = findViewById(R.id.tvMinLimitKW);
        TextView tvMax = findViewById(R.id.tvMaxLimitKW);
        ImageView ivBack = findViewById(R.id.ivBackRegisterKW);

        // Each limit goes through CONFIG.ConvertNominal before it is shown, so all three labels
        // use the same currency formatting.
        tvDefault.setText("Limit yang diajukan : " + CONFIG.ConvertNominal(defaultLimit));
        tvMin.setText("Limit minimum : " + CONFIG.ConvertNominal(minLimit));
        tvMax.setText("Limit maksimum : " + CONFIG.ConvertNominal(maxLimit));

        // Back only finishes this activity, which returns to whichever screen started it.
        ivBack.setOnClickListener(v -> finish());
    }
}
