package id.co.dornetix.ownerprojectandroidv20.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

/**
 * The online-pharmacy (running order) menu, opened from the homes' order cards with "outletId" and
 * from the maintenance popup's "Lanjut Ke Apotek Online" without extras.
 */
public class RunningOrderMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_order_menu);
        CONFIG.setStatusBarGradiant(this);

        String outletId = getIntent().getStringExtra("outletId");
        if (outletId == null) {
            outletId = new UserLocalStore(this).getLoggedInUser().outletID;
        }
        TextView tvOutlet = findViewById(R.id.tvOutletRunningOrder);
        tvOutlet.setText("Outlet : " + outletId);

        ImageView ivBack = findViewById(R.id.ivBackRunningOrder);
        ivBack.setOnClickListener(v -> finish());
    }
}
