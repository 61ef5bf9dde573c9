/*
 * Downloads a PDF from a URL on a background thread into the app's cache, then renders its pages
 * on the main thread. After the download, work is posted back through a main-looper Handler.
 * showPages opens the file with PdfRenderer, draws each page into a screen-wide bitmap and stacks
 * them in a vertical LinearLayout. Every failure, whether a missing URL, a failed download or a
 * render error, ends in showMessage, which hides the progress bar and shows a text. The open
 * button hands the same URL to another app independently of the download.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a PDF document from a URL (e.g. a Koinworks contract opened from a notification).
 * Extras: url, title (screen title), titleFile (name of the downloaded copy, without ".pdf") and
 * pagekw (the page that asked for it). The file is downloaded into the app's cache and its pages
 * are drawn one under the other; "Buka di Aplikasi Lain" hands the URL to another app.
 */
public class PDFViewsActivity extends AppCompatActivity {
    private String url, title, titleFile, pagekw;
    private ProgressBar pgPdf;
    private TextView tvMessage;
    private LinearLayout llPages;
    /**
     * Bound to the main looper so the download thread can post UI work back to it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_views);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        titleFile = getIntent().getStringExtra("titleFile");
        pagekw = getIntent().getStringExtra("pagekw");
        // Without a name the copy is cached as "document.pdf". Any two documents with the same
        // name share one cache file, and the later download overwrites the earlier one.
        if (titleFile == null || titleFile.isEmpty()) {
            titleFile = "document";
        }

        ImageView ivBack = findViewById(R.id.ivBackPdf);
        TextView tvTitle = findViewById(R.id.tvPdfTitle);
        pgPdf = findViewById(R.id.pgPdf);
        tvMessage = findViewById(R.id.tvPdfMessage);
        llPages = findViewById(R.id.llPdfPages);
        Button btnOpen = findViewById(R.id.btnPdfOpen);

        tvTitle.setText(title == null ? "Dokumen" : title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception here, such as no app being able to handle the URL, ends in a
                    // toast instead of a crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(PDFViewsActivity.this, "Tidak ada aplikasi untuk membuka dokumen", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // showMessage also hides the progress bar, and the return skips the download.
        if (url == null || url.isEmpty()) {
            showMessage("Dokumen tidak tersedia");
            return;
        }
        downloadAndShow();
    }

    private void downloadAndShow() {
        pgPdf.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.GONE);
        final File file = new File(getCacheDir(), titleFile + ".pdf");
        // The download runs on its own thread because Android forbids network I/O on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, file);
                    // Rendering and view changes must happen on the main thread, so the result is
                    // posted to the handler.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showPages(file);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showMessage("Dokumen gagal diunduh, silakan coba lagi");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Static, so it holds no reference to the activity while it runs.
     */
    private static void download(String address, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // The connection may take up to 30 s to open, and each read may wait up to 60 s for data.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        try {
            // Integer division keeps any 2xx status. For example, 204 / 100 = 2 passes, while 404
            // / 100 = 4 throws an IOException, which ends in the download-failed message.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // The stream is copied in 8 KB chunks. Try-with-resources closes both streams even
            // when the copy throws.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            // In finally, so the connection is released on both success and failure.
            connection.disconnect();
        }
    }

    /**
     * Draws every page of the file at the width of the screen.
     */
    private void showPages(File file) {
        // The download finishes asynchronously, so the user may already have left the screen.
        // Nothing is drawn in that case.
        if (isFinishing()) return;
        pgPdf.setVisibility(View.GONE);
        llPages.removeAllViews();
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio at screen width. For example, width
                    // 1080 and a 612×792 page give 1080·792/612 = 1397.6, truncated to 1397. The
                    // max with 1 keeps a very wide page from producing a zero-height bitmap.
                    int height = Math.max(1, (int) ((float) width * page.getHeight() / page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // A new bitmap is transparent, so the page is painted over white rather than
                    // over nothing.
                    bitmap.eraseColor(Color.WHITE);
                    // With a null clip and transform, the page is scaled to fill the whole bitmap.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView pageView = new ImageView(this);
                    pageView.setAdjustViewBounds(true);
                    pageView.setImageBitmap(bitmap);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The 16 is pixels, not dp, so the gap between pages changes with screen
                    // density.
                    params.setMargins(0, 0, 0, 16);
                    llPages.addView(pageView, params);
                }
            }
            // The loop drew nothing in this case, so a text replaces the blank area.
            if (renderer.getPageCount() == 0) {
                showMessage("Dokumen kosong");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors in opening or rendering, such as a file that is not a valid PDF, point the
            // user to the external-app button.
            showMessage("Dokumen tidak dapat ditampilkan. Gunakan \"Buka di Aplikasi Lain\".");
        }
    }

    private void showMessage(String message) {
        pgPdf.setVisibility(View.GONE);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
    }
}
