/*
 * Shows the fixed terms text in a WebView under a back image that closes the screen.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;

/** The terms and conditions of the service, opened from the agreement links of Login and Register. */
public class WebViewForTermAndCondition extends AppCompatActivity {

    /**
     * Inline HTML, so the terms show without any network request; the text is changed here.
     */
    static final String TERMS_HTML = "<html><body style='font-family:sans-serif;padding:8px;'>"
            + "<h3>Syarat dan Ketentuan</h3>"
            + "<ol>"
            + "<li>Layanan ini hanya untuk apotek yang telah terdaftar dan terverifikasi.</li>"
            + "<li>Pengguna wajib memberikan data pemilik, apotek dan dokumen perizinan (SIA, SIPA, KTP, NPWP) yang benar dan masih berlaku.</li>"
            + "<li>Akun dan password bersifat pribadi; segala transaksi dengan akun pengguna menjadi tanggung jawab pengguna.</li>"
            + "<li>Akun akan keluar secara otomatis jika tidak ada aktivitas selama 3 hari berturut-turut.</li>"
            + "<li>Harga, stok dan ketersediaan produk dapat berubah sewaktu-waktu.</li>"
            + "<li>Pembayaran mengikuti metode yang dipilih pada saat transaksi.</li>"
            + "</ol>"
            + "</body></html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_for_term_and_condition);
        CONFIG.setStatusBarGradiant(this);

        ImageView ivBack = findViewById(R.id.ivBackTermAndCondition);
        // Finishing returns to whichever screen opened the terms.
        ivBack.setOnClickListener(v -> finish());

        WebView webView = findViewById(R.id.wvTermAndCondition);
        // loadDataWithBaseURL takes the HTML as plain text, whereas loadData would need characters
        // such as '#' and '%' percent-encoded or the data Base64-encoded; with a null base URL the
        // page loads as about:blank, so relative links would not resolve.
        webView.loadDataWithBaseURL(null, TERMS_HTML, "text/html", "UTF-8", null);
    }
}
