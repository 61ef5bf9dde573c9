/*
 * Shows one order's letter page in a WebView and lets the user save it as an A4 PDF or download a
 * file the page serves. onCreate reads the order number from the intent and wires the WebView's
 * client and download listener. It then loads the page with the order and the logged-in outlet as
 * query parameters, or shows a toast and loads nothing when the order number is missing. The
 * client keeps pageLoaded in step with each load so printPage only prints a finished page, while
 * downloads go through downloadFile to the system DownloadManager.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

/**
 * The order letter (SP, "Surat Pesanan") of one order, opened from LacakPesananDetailV3's
 * "Download SP" button with extra "orderid". The letter page for the order and the logged-in
 * outlet is shown in a WebView; "Simpan PDF" prints it to an A4 PDF, and a file the page offers
 * for download is handed to the DownloadManager (Downloads folder).
 */
public class WebViewForDownloadSP extends AppCompatActivity {

    private static final String SP_PAGE_URL = "https://api-apps.example/AppB2B/V30611/LACAKPEMESANAN/downloadSP.php";
    /**
     * Item id given to the one menu entry added in onCreateOptionsMenu and matched again in
     * onOptionsItemSelected.
     */
    private static final int MENU_SAVE_PDF = 1;

    private WebView webView;
    private String orderID;
    /**
     * False from each page start until that page finishes; printPage refuses to print while it is
     * false, so a half-loaded page is not sent to the printer.
     */
    private boolean pageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_for_download_sp);
        CONFIG.setStatusBarGradiant(this);

        // May be null or empty; the label then shows "-" and the page load below is skipped.
        orderID = getIntent().getStringExtra("orderid");
        User currUser = new UserLocalStore(getApplicationContext()).getLoggedInUser();

        Toolbar toolbar = findViewById(R.id.tbDownloadSP);
        toolbar.setTitle("Download SP");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvOrderID = findViewById(R.id.tvDownloadSPOrderID);
        tvOrderID.setText("No. Pesanan : " + (orderID == null ? "-" : orderID));

        final ProgressBar progressBar = findViewById(R.id.pbDownloadSP);
        webView = findViewById(R.id.wvDownloadSP);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset here as well as set in onPageFinished, because a link followed inside the
                // letter starts a new load and the earlier finished state must not allow printing.
                pageLoaded = false;
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // guessFileName takes the name from the Content-Disposition header when present,
                // otherwise from the URL, using the MIME type for the extension.
                downloadFile(url, URLUtil.guessFileName(url, contentDisposition, mimetype), mimetype);
            }
        });

        if (orderID == null || orderID.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Nomor pesanan tidak ditemukan", Toast.LENGTH_SHORT).show();
        } else {
            // A null outlet id is sent as an empty OutletID value rather than the text "null" that
            // string concatenation would produce.
            String outletID = currUser.outletID == null ? "" : currUser.outletID;
            // Both values are percent-encoded, so an order number such as "SP/01 A" goes out as
            // OrderID=SP%2F01%20A and cannot break the query string.
            webView.loadUrl(SP_PAGE_URL + "?OrderID=" + Uri.encode(orderID) + "&OutletID=" + Uri.encode(outletID));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SAVE_PDF, Menu.NONE, "Simpan PDF");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE_PDF) {
            printPage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Prints the loaded letter on A4; the system print dialog offers saving it as PDF.
     */
    private void printPage() {
        if (!pageLoaded) {
            Toast.makeText(this, "Dokumen SP belum selesai dimuat", Toast.LENGTH_SHORT).show();
            return;
        }
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        if (printManager == null) {
            Toast.makeText(this, "Gagal menyimpan dokumen SP", Toast.LENGTH_SHORT).show();
            return;
        }
        // Used both as the print job name and as the document name given to the WebView's print
        // adapter, e.g. the app name followed by " SP 1234" for order 1234.
        String jobName = getString(R.string.app_name) + " SP " + orderID;
        PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(jobName);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        // Only the paper size is preset; the other print attributes are left for the print dialog
        // to fill in.
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        printManager.print(jobName, adapter, builder.build());
    }

    /**
     * Queues the file with the system DownloadManager, which fetches it in the background, shows a
     * notification that stays after completion, and stores it under fileName in the public
     * Downloads folder.
     */
    private void downloadFile(String url, String fileName, String mimeType) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            Toast.makeText(this, "Gagal mengakses DownloadManager", Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.setTitle(fileName);
        request.setDescription("Mengunduh SP " + orderID);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);
        Toast.makeText(this, "Dokumen SP sedang diunduh...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // History inside the WebView is walked back first; the screen closes only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
