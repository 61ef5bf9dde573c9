/*
 * Shows a cancelled order's number and outlet code from the launching intent. The toolbar arrow
 * and the back key both go through onBackPressed. When the screen was opened from a background
 * notification, onBackPressed opens HomeActivtyV3 before closing.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.histori_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;

/**
 * Detail of a cancelled order, opened from a "Cancelled Order" notification. Extras: "orderId" and
 * "outletId" (String), "isFromBackgroundNotification" (boolean). When it was opened from a
 * notification there is no screen beneath it, so leaving it opens the home screen.
 */
public class CancelledOrderDetailActivity extends AppCompatActivity {
    private String orderId, outletId;
    private boolean isFromBackgroundNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled_order_detail);

        // A missing string extra stays null and shows as "-". The boolean defaults to false, so
        // without it leaving only finishes the screen.
        orderId = getIntent().getStringExtra("orderId");
        outletId = getIntent().getStringExtra("outletId");
        isFromBackgroundNotification = getIntent().getBooleanExtra("isFromBackgroundNotification", false);

        Toolbar toolbar = findViewById(R.id.tbCancelledOrderDetail);
        toolbar.setTitle("Pesanan Dibatalkan");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the arrow gets the same home-screen handling as
                // the back key.
                onBackPressed();
            }
        });

        TextView tvOrderId = findViewById(R.id.tvCancelledOrderId);
        TextView tvOutlet = findViewById(R.id.tvCancelledOrderOutlet);
        tvOrderId.setText("No. Pesanan : " + (orderId == null ? "-" : orderId));
        tvOutlet.setText("Kode Apotek : " + (outletId == null ? "-" : outletId));
    }

    @Override
    public void onBackPressed() {
        if (isFromBackgroundNotification) {
            Intent intent = new Intent(this, HomeActivtyV3.class);
            // FLAG_ACTIVITY_CLEAR_TOP: if a home screen is already in the task, the screens above
            // it are closed rather than a new home being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Runs in both cases. super.onBackPressed is not called, so this is what closes the
        // screen.
        finish();
    }
}
