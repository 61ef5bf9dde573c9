/*
 * Loads an external checkout page, whose address arrives in the REDIRECT_URL extra, in a WebView
 * with JavaScript and DOM storage on, under a header with the order number and the amount to pay.
 * A progress bar follows each page load through the WebViewClient. Back first steps through the
 * WebView's history. After that, and on the back image, closeActivity uses FROM_ACTIVITY to decide
 * where to return.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;

/**
 * Kredivo checkout page of an order: loads REDIRECT_URL, the checkout page Kredivo returned for
 * TEMP_ORDERID, in a WebView. Other extras: OUTLET_ID, AMOUNT (text), ENTRY_ID, PERCENTAGE_DISCOUNT,
 * EXTRA_DISCOUNT, and FROM_ACTIVITY ("LACAK" when reopened from order tracking, which is where
 * closing returns; otherwise closing goes to the home screen).
 */
public class WebviewForKredivoActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * Kept as a field because closeActivity reads it long after onCreate has returned.
     */
    private String fromActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_for_kredivo);
        CONFIG.setStatusBarGradiant(this);

        Intent intent = getIntent();
        String outletID = intent.getStringExtra("OUTLET_ID");
        String amount = intent.getStringExtra("AMOUNT");
        int entryID = intent.getIntExtra("ENTRY_ID", 0);
        double percentageDiscount = intent.getDoubleExtra("PERCENTAGE_DISCOUNT", 0);
        double extraDiscount = intent.getDoubleExtra("EXTRA_DISCOUNT", 0);
        String orderID = intent.getStringExtra("TEMP_ORDERID");
        String redirectUrl = intent.getStringExtra("REDIRECT_URL");
        fromActivity = intent.getStringExtra("FROM_ACTIVITY");

        ImageView ivBack = findViewById(R.id.ivBackKredivo);
        TextView tvOrderID = findViewById(R.id.tvOrderIDKredivo);
        TextView tvAmount = findViewById(R.id.tvAmountKredivo);
        final ProgressBar pbKredivo = findViewById(R.id.pbKredivo);
        webView = findViewById(R.id.wvKredivo);

        tvOrderID.setText("No. Pesanan : " + (orderID == null ? "-" : orderID));
        String totalText;
        try {
            // A null or non-numeric AMOUNT makes parseDouble throw, and the total then shows "-".
            totalText = CONFIG.ConvertNominal(Double.parseDouble(amount));
        } catch (Exception e) {
            totalText = "-";
        }
        // Only the percentage is appended, printed as a double, e.g. AMOUNT "150000" with 5.0
        // gives the formatted 150000 followed by " (Extra Disc 5.0%)"; a zero percentage adds
        // nothing.
        if (percentageDiscount > 0) {
            totalText += " (Extra Disc " + percentageDiscount + "%)";
        }
        tvAmount.setText("Total Pembayaran : " + totalText);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a client keeps pages the checkout site opens inside this WebView; the bar is
        // shown at each page start and hidden at each finish.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbKredivo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbKredivo.setVisibility(View.GONE);
            }
        });
        // Without a redirect URL the WebView stays blank, and the bar is hidden so it does not
        // spin forever.
        if (redirectUrl != null && !redirectUrl.isEmpty()) {
            webView.loadUrl(redirectUrl);
        } else {
            pbKredivo.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(v -> closeActivity());
    }

    private void closeActivity() {
        // equalsIgnoreCase also accepts "lacak", and a null FROM_ACTIVITY falls to the home
        // branch; finishing alone returns to the order-tracking screen beneath.
        if ("LACAK".equalsIgnoreCase(fromActivity)) {
            finish();
        } else {
            Intent home = new Intent(this, HomeActivtyV3.class);
            // CLEAR_TOP finishes the screens above an existing home screen, so back from home does
            // not return to the cart.
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            closeActivity();
        }
    }
}
