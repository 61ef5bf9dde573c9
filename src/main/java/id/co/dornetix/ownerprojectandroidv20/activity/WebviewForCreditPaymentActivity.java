/*
 * Shows a read-only payment summary built from the intent extras: the outlet, the amount formatted
 * as money, and a discount line only when a discount exists. Every way out, the toolbar arrow, the
 * button and system back, goes through closeActivity, which goes to the home screen instead of the
 * screen that opened this one.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;

/**
 * Credit-card (CIMB) payment step of the old cart: opened by CartActivity once
 * addTransactionOwnerWithPayment has taken the order. Extras: OUTLET_ID (String), AMOUNT (String,
 * the amount to pay after the card discount), ENTRY_ID (int), PERCENTAGE_DISCOUNT (int, the card
 * discount in percent) and EXTRA_DISCOUNT (int, that discount in rupiah). It shows the payment
 * summary; closing goes back to the home screen.
 */
public class WebviewForCreditPaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_for_credit_payment);
        CONFIG.setStatusBarGradiant(this);

        Intent intent = getIntent();
        String outletID = intent.getStringExtra("OUTLET_ID");
        String amount = intent.getStringExtra("AMOUNT");
        int percentageDiscount = intent.getIntExtra("PERCENTAGE_DISCOUNT", 0);
        int extraDiscount = intent.getIntExtra("EXTRA_DISCOUNT", 0);

        Toolbar toolbar = findViewById(R.id.tbCreditPayment);
        toolbar.setTitle("Pembayaran Kartu Kredit");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        TextView tvOutlet = findViewById(R.id.tvOutletCreditPayment);
        TextView tvAmount = findViewById(R.id.tvAmountCreditPayment);
        TextView tvDiscount = findViewById(R.id.tvDiscountCreditPayment);
        Button btnKembali = findViewById(R.id.btnKembaliCreditPayment);

        tvOutlet.setText("Outlet : " + (outletID == null ? "-" : outletID));
        String totalText;
        // AMOUNT arrives as text; a null or non-numeric value makes parseDouble throw, and the
        // catch shows "-" instead of crashing the screen.
        try {
            totalText = CONFIG.ConvertNominalF(Double.parseDouble(amount));
        } catch (Exception e) {
            totalText = "-";
        }
        tvAmount.setText("Total Pembayaran : " + totalText);
        // Either discount alone shows the line, e.g. 5 and 25000 give "Extra Disc 5% (" followed
        // by the formatted 25000 and ")"; with both at 0 the row is hidden.
        if (percentageDiscount > 0 || extraDiscount > 0) {
            tvDiscount.setText("Extra Disc " + percentageDiscount + "% (" + CONFIG.ConvertNominalF(extraDiscount) + ")");
            tvDiscount.setVisibility(View.VISIBLE);
        } else {
            tvDiscount.setVisibility(View.GONE);
        }

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    private void closeActivity() {
        Intent home = new Intent(this, HomeActivtyV3.class);
        // If a home screen is already in the task, CLEAR_TOP finishes everything above it, so back
        // from home does not return to the cart or this summary.
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }
}
