/*
 * Shows the three identifiers from the launching intent as labelled lines under a toolbar whose
 * back arrow leaves the screen, with "-" in place of any missing value.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.integra;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.Serializable;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * The prescription of an online (Integra) order, opened from an order's "Lihat Resep" button. Extras: "OrderID"
 * (String), "FsID" (Serializable Integer, may be null) and "ShopID" (String).
 */
public class ViewPrescription extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_prescription);

        String orderId = getIntent().getStringExtra("OrderID");
        // FsID is read as a Serializable, so an absent extra stays null and is shown as "-"
        // instead of falling back to a default number.
        Serializable fsId = getIntent().getSerializableExtra("FsID");
        String shopId = getIntent().getStringExtra("ShopID");

        Toolbar toolbar = findViewById(R.id.tbViewPrescription);
        toolbar.setTitle("Resep");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow takes the same path as the system back button.
                onBackPressed();
            }
        });

        TextView tvOrderId = findViewById(R.id.tvViewPrescriptionOrderId);
        TextView tvFsId = findViewById(R.id.tvViewPrescriptionFsId);
        TextView tvShopId = findViewById(R.id.tvViewPrescriptionShopId);
        tvOrderId.setText("No. Pesanan : " + (orderId == null ? "-" : orderId));
        tvFsId.setText("FS ID : " + (fsId == null ? "-" : fsId.toString()));
        // Besides a missing extra, the exact text "null" is also treated as no shop and shown as
        // "-".
        tvShopId.setText("Shop ID : " + (shopId == null || shopId.equals("null") ? "-" : shopId));
    }
}
