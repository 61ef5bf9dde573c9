/*
 * Tells the owner that an order's receipt has been confirmed, naming the order id. The toolbar
 * arrow, the done button and the back key all end in onBackPressed, which returns RESULT_OK with a
 * fixed PREV_PAGE and closes the screen.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.konfirmasi_penerimaan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Shown after a receipt has been confirmed in KonfirmasiPenerimaanDetail. Extras: "OrderID" (the
 * confirmed order) and "PREV_PAGE". Leaving returns RESULT_OK with this screen's PREV_PAGE.
 */
public class FeedbackUlasan extends AppCompatActivity {
    private String orderID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_ulasan);

        // Only "OrderID" is read. The incoming "PREV_PAGE" extra is not used here, and a missing
        // order id shows as "-".
        orderID = getIntent().getStringExtra("OrderID");

        Toolbar toolbar = findViewById(R.id.tbFeedbackUlasan);
        toolbar.setTitle("Ulasan Pesanan");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView tvOrder = findViewById(R.id.tvFeedbackOrderId);
        // For example, an OrderID of "A123" shows "Penerimaan pesanan A123 telah dikonfirmasi."
        tvOrder.setText("Penerimaan pesanan " + (orderID == null ? "-" : orderID) + " telah dikonfirmasi.");

        Button btnDone = findViewById(R.id.btnFeedbackSelesai);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The done button behaves exactly like back, so the caller gets the same result
                // either way.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. finish() closes the screen after the result is set,
        // so every exit returns RESULT_OK with this PREV_PAGE.
        Intent intent = new Intent();
        intent.putExtra("PREV_PAGE", "Feedback Ulasan Activity");
        setResult(RESULT_OK, intent);
        finish();
    }
}
