/*
 * Shows the shipping detail of one marketplace order and lets the user open, download or copy its
 * shipping document and tracking number. onCreate calls init, which binds the views and reads the
 * order, FS, shop and outlet ids from the launching Intent, then getData sends a Volley GET whose
 * JSON response fills the buyer, carrier and fee views and the product list. The tracking number
 * from that response is kept in tNomorResi, which names the saved PDF, and the response handler
 * disables both document buttons when it is empty. The document URL is pdfUrl plus the outlet,
 * order and shop ids; on API 29 and later it is streamed into the MediaStore Downloads collection
 * on a worker thread, and below that it is handed to DownloadManager once WRITE_EXTERNAL_STORAGE
 * is granted.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.rajat.pdfviewer.PdfViewerActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.adapter.ShopeeDetailOrderAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopeeDetailOrderActivity extends AppCompatActivity {

    /**
     * Value views filled by getData; each tvText* label is shown or hidden together with the value
     * view it heads.
     */
    TextView tvNomorOrder, tvNomorResi, tvNamaDetail, tvNomorTeleponDetail, tvAlamatDetail,
            tvNamaEkspedisi, tvJenisEkspedisi, tvHargaEkspedisi, tvEstimasiHargaEkspedisi, tvTidakAdaData,
            tvTextEstimasiHargaEkspedisi, tvTextHargaEkspedisi, tvWarnResi;
    /**
     * Both buttons are enabled by getData and then disabled again when the response carries an
     * empty tracking number.
     */
    Button btnCekResi, btnDownloadResi;
    RecyclerView rvProduk;
    SwipeRefreshLayout swipeRefreshLayout;
    ShopeeDetailOrderAdapter adapter;
    ProgressBar pgBar;
    LinearLayout llData;
    ImageView ivCopy;

    Toolbar toolbar;
    Context context;
    /**
     * Reused across loads: getData clears it and refills it on each successful response before
     * handing it to a new adapter.
     */
    ArrayList<Product> arrayList;
    User currUser;
    RequestQueue requestQueue;

    /**
     * The four ids come from Intent extras in init; tNomorResi is assigned only inside getData's
     * response handler, so it is null until the first successful load.
     */
    String tOrderId, tFsId, tNomorResi, tOutletID, tShopId;

    /**
     * Request code shared by init and the download click, and matched in
     * onRequestPermissionsResult.
     */
    final int REQUEST_WRITE_STORAGE = 112;

    /**
     * Ends in "outletid=", so the outlet id must be appended first; with outlet 7, order A1 and
     * shop 9 the full URL ends
     * "outletid=7&ecommerceid=2&isintegra=Y&orderid=A1&packagenumber=&doctype=&shopid=9".
     */
    String pdfUrl = "https://api.shop-backend.example/shopee-api-client/apiv2/downloadshippingdocument?ptidespartner=0&outletid=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopee_detail_order);

        // init must run first because getData reads the ids and views that init assigns.
        init();
        getData();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-sends the request; the swipe indicator is cleared at once, and pgBar shows
                // loading until a callback hides it.
                getData();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        btnCekResi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create intent to view PDF
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW typed as application/pdf asks another installed app to open the
                // remote document URL directly.
                intent.setDataAndType(Uri.parse(pdfUrl+tOutletID+ "&ecommerceid=2&isintegra=Y&orderid=" +
                        tOrderId + "&packagenumber=&doctype=&shopid=" + tShopId), "application/pdf");

                // Keep the viewer out of the activity history
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                // Check if any app can handle this intent
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // Open PDF with default PDF viewer app
                    startActivity(intent);
                } else {
                    // Used only when no app resolves the view intent: the library viewer loads the
                    // same URL itself and saves it as tNomorResi plus ".PDF" under "assets".
                    Intent intent1 = PdfViewerActivity.Companion.launchPdfFromUrl(
                            context,
                            pdfUrl + tOutletID  + "&ecommerceid=2&isintegra=Y&orderid=" + tOrderId
                                    + "&packagenumber=&doctype=&shopid=" + tShopId,
                            tNomorResi + ".PDF",
                            "assets", // Directory to save the downloaded PDF
                            true       // Enable downloading
                    );
                    startActivity(intent1);
                }


            }
        });

        btnDownloadResi.setOnClickListener(v -> {
            // On API 29 and later a MediaStore insert into Downloads needs no storage permission,
            // so the download starts straight away.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Melakukan unduh PDF langsung tanpa izin
                downloadPDF(pdfUrl + tOutletID  + "&ecommerceid=2&isintegra=Y&orderid=" +
                        tOrderId + "&packagenumber=&doctype=&shopid=" + tShopId, tNomorResi + ".pdf");

            } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q){
                // Jika menggunakan API < 29
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When the permission is missing this click only shows the system prompt;
                    // onRequestPermissionsResult does not start the download, so the user taps
                    // again after granting.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                } else {
                    // Permission is already held, so the file goes to the system DownloadManager.
                    downloadFileLegacy(context, pdfUrl + tOutletID  + "&ecommerceid=2&isintegra=Y&orderid=" +
                            tOrderId + "&packagenumber=&doctype=&shopid=" + tShopId, tNomorResi + ".pdf");
                }
            }
        });

        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever tvNomorResi currently shows, which is empty text before the
                // first successful load.
                copyToClipboard();
            }
        });

    }

    /**
     * Binds every view, sets up the toolbar, loads the logged-in user and the Intent ids, and on
     * pre-29 devices asks for storage permission in advance.
     */
    private void init(){
        tvNomorOrder = findViewById(R.id.tvNomorOrder);
        tvNomorResi = findViewById(R.id.tvNomorResi);
        tvNamaDetail = findViewById(R.id.tvNamaDetail);
        tvNomorTeleponDetail = findViewById(R.id.tvNomorTeleponDetail);
        tvAlamatDetail = findViewById(R.id.tvAlamatDetail);
        tvNamaEkspedisi = findViewById(R.id.tvNamaEkspedisi);
        tvJenisEkspedisi = findViewById(R.id.tvJenisEkspedisi);
        tvHargaEkspedisi = findViewById(R.id.tvHargaEkspedisi);
        tvTidakAdaData = findViewById(R.id.tvTidakAdaData);
        tvEstimasiHargaEkspedisi = findViewById(R.id.tvEstimasiEkspedisi);
        tvTextEstimasiHargaEkspedisi = findViewById(R.id.tvTextEstimasiHargaEkspedisi);
        tvTextHargaEkspedisi = findViewById(R.id.tvTextHargaEkspedisi);
        tvWarnResi = findViewById(R.id.tvWarningResi);

        btnCekResi = findViewById(R.id.btnCekResi);
        btnDownloadResi = findViewById(R.id.btnDownloadResi);

        rvProduk = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        pgBar = findViewById(R.id.pgbar);
        llData = findViewById(R.id.llData);
        ivCopy = findViewById(R.id.ivCopyNomorResi);

        toolbar = findViewById(com.overthecounter.R.id.toolbar);
        toolbar.setTitle("Detail Pengiriman");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        // The toolbar's back arrow simply finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        CONFIG.setStatusBarGradiant(ShopeeDetailOrderActivity.this);

        context = this;
        arrayList = new ArrayList<>();
        currUser = new UserLocalStore(context).getLoggedInUser();

        // Each extra is null when the launching Intent does not supply it.
        tOrderId = getIntent().getStringExtra("OrderID");
        tFsId = getIntent().getStringExtra("FSID");
        tShopId = getIntent().getStringExtra("ShopID");
        tOutletID = getIntent().getStringExtra("OutletID");

        // Asking here, at screen start, means a pre-29 user has usually already answered the
        // prompt by the time they tap download.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }
        }
    }

    /**
     * Builds the shipping-detail URL from the outlet, order and shop ids, shows pgBar, and queues
     * an asynchronous GET; Volley delivers both callbacks on the main thread, so they update views
     * directly.
     */
    private void getData() {
        String url = "https://api.shop-backend.example/shopee-api-client/getshippingdetail?ptidespartner=0&outletid="+tOutletID+"&isintegra=Y&orderid="+tOrderId+"&shopid="+tShopId;

        pgBar.setVisibility(View.VISIBLE);

        JsonObjectRequest dataReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                             // Every getJSONObject, getString and getInt below throws on a missing
                             // key, which skips the remaining steps and lands in the catch,
                             // showing the no-data state.
                             JSONObject data = response.getJSONObject("data");
                             JSONObject reciptBuyer = data.getJSONObject("recipient_address");
                             JSONArray itemList = data.getJSONArray("item_list");
                             String buyerNama, buyerAlamat, buyerNoHp, namaEkspedisi, jenisEkspedisi, nomorOrder;
                             int hargaEkspedisi, estimasiHargaEkspedisi;

                             nomorOrder = data.getString("order_sn");
                             // Stored in the field rather than a local so the clipboard, download
                             // and viewer paths can use it later as the file name.
                             tNomorResi = data.getString("tracking_number");
                             buyerNama = reciptBuyer.getString("name");
                             buyerNoHp = reciptBuyer.getString("phone");
                             buyerAlamat = reciptBuyer.getString("full_address");
                             namaEkspedisi = data.getString("shipping_carrier");
                             jenisEkspedisi = data.getString("checkout_shipping_carrier");
                             hargaEkspedisi = data.getInt("actual_shipping_fee");
                             estimasiHargaEkspedisi = data.getInt("estimated_shipping_fee");

                             tvNomorOrder.setText(nomorOrder);
                             tvNomorResi.setText(tNomorResi);
                             tvNamaDetail.setText(buyerNama);
                             tvNomorTeleponDetail.setText(buyerNoHp);
                             tvAlamatDetail.setText(buyerAlamat);
                             tvNamaEkspedisi.setText(namaEkspedisi);
                             tvJenisEkspedisi.setText(jenisEkspedisi);
                             tvHargaEkspedisi.setText(CONFIG.ConvertNominalF(hargaEkspedisi));
                             tvEstimasiHargaEkspedisi.setText(CONFIG.ConvertNominalF(estimasiHargaEkspedisi));

                             // Enabled state is restored first so that a refresh which now returns
                             // a tracking number re-enables buttons an earlier empty response
                             // disabled.
                             tvWarnResi.setVisibility(View.GONE);
                             btnCekResi.setEnabled(true);
                             btnCekResi.setBackground(context.getDrawable(R.drawable.gradient_round));
                             btnDownloadResi.setEnabled(true);
                             btnDownloadResi.setBackground(context.getDrawable(R.drawable.theme2_round));
                             // Empty tracking number: show the warning, disable both document
                             // buttons and give them the gray background.
                             if(tNomorResi.equalsIgnoreCase("") || tNomorResi.isEmpty()){
                                 tvWarnResi.setVisibility(View.VISIBLE);
                                 btnCekResi.setEnabled(false);
                                 btnCekResi.setBackground(context.getDrawable(R.drawable.gray_round));
                                 btnDownloadResi.setEnabled(false);
                                 btnDownloadResi.setBackground(context.getDrawable(R.drawable.gray_round));
                             }

                             // Cleared so a refresh replaces the list instead of appending
                             // duplicates.
                             arrayList.clear();

                             // Each item becomes a Product with its name, model_original_price and
                             // image_info.image_url; one item lacking image_info aborts the whole
                             // parse.
                             for(int i = 0; i < itemList.length(); i++){
                                 JSONObject tmpObject = itemList.getJSONObject(i);
                                 JSONObject tmpIMG = tmpObject.getJSONObject("image_info");

                                 Product products = new Product();
                                 products.setProductName(tmpObject.getString("item_name"));
                                 products.setProductPrice(tmpObject.getInt("model_original_price"));
                                 products.setProductImageUrl(tmpIMG.getString("image_url"));
                                 arrayList.add(products);
                             }

                             // A new adapter and layout manager are attached on every successful
                             // load rather than notifying the old adapter.
                             adapter = new ShopeeDetailOrderAdapter(context, arrayList);

                             LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                             rvProduk.setLayoutManager(llm);
                             rvProduk.setAdapter(adapter);

                             // INVISIBLE keeps llData's layout space while the no-data text shows;
                             // both branches hide pgBar.
                             if(arrayList.size() != 0){
                                 tvTidakAdaData.setVisibility(View.GONE);
                                 llData.setVisibility(View.VISIBLE);
                                 pgBar.setVisibility(View.GONE);
                             }else{
                                 tvTidakAdaData.setVisibility(View.VISIBLE);
                                 llData.setVisibility(View.INVISIBLE);
                                 pgBar.setVisibility(View.GONE);
                             }

                             // The estimate row is shown only when it differs from the actual fee:
                             // 15000 and 15000 hide it, 15000 and 12000 show it.
                             if(estimasiHargaEkspedisi == hargaEkspedisi) {
                                 tvTextEstimasiHargaEkspedisi.setVisibility(View.GONE);
                                 tvEstimasiHargaEkspedisi.setVisibility(View.GONE);
                             }else{
                                 tvTextEstimasiHargaEkspedisi.setVisibility(View.VISIBLE);
                                 tvEstimasiHargaEkspedisi.setVisibility(View.VISIBLE);
                             }

                        }catch (Exception e){
                            // A parse failure ends in the same no-data state as a network error.
                            e.printStackTrace();
                            tvTidakAdaData.setVisibility(View.VISIBLE);
                            llData.setVisibility(View.INVISIBLE);
                            pgBar.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure: show the no-data text and stop the progress
                        // bar.
                        tvTidakAdaData.setVisibility(View.VISIBLE);
                        llData.setVisibility(View.INVISIBLE);
                        pgBar.setVisibility(View.GONE);

                    }
                });
        // The Volley queue is created on the first call to getData and reused afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(dataReq);
   }

    /**
     * Puts the shown tracking number on the system clipboard as plain text with the label "va" and
     * confirms it with a toast.
     */
    private void copyToClipboard(){
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Membuat ClipData (data yang disalin)
        ClipData clip = ClipData.newPlainText("va", tvNomorResi.getText());
        // Menyalin ke clipboard
        clipboard.setPrimaryClip(clip);

        // The toast repeats the copied text so the user can see what was taken.
        Toast.makeText(getApplicationContext(), "Nomor Resi (" + tvNomorResi.getText() + ") telah di salin",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Only reports the outcome with a toast; a granted permission does not resume any pending
     * download.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // grantResults is empty when the request is interrupted, so the length check comes
            // before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Izin diberikan. Anda dapat melanjutkan unduhan.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Izin ditolak. Tidak dapat mengunduh file PDF.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates an entry in the public Downloads collection, then streams the remote PDF into it on
     * a worker thread and reports the result with toasts.
     */
    private void downloadPDF(String fileUrl, String fileName) {
        // Set up ContentValues for media store
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
        // RELATIVE_PATH places the file in the shared Downloads folder, where the user can find it
        // with a file manager.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

        // Insert the contentValues into MediaStore
        Uri fileUri = null;
        // The insert runs only on API 29 and later; otherwise fileUri stays null and the method
        // ends with the failure toast.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            fileUri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
        }

        // Check if the URI is null before proceeding
        if (fileUri != null) {
            // The lambda needs an effectively final copy of the reassigned local.
            Uri finalFileUri = fileUri;
            // Android forbids network I/O on the main thread, so the copy runs on a new thread.
            new Thread(() -> {
                // Open the download stream and an output stream using the Uri
                try (InputStream in = new URL(fileUrl).openStream();
                     OutputStream out = getContentResolver().openOutputStream(finalFileUri)) {
                    // Copies in 1024-byte chunks until read returns -1 at end of stream; each
                    // write uses bytesRead so a short final chunk is not padded.
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = in.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }
                    // Toasts must be shown from the UI thread, so results are posted back with
                    // runOnUiThread.
                    runOnUiThread(() -> Toast.makeText(ShopeeDetailOrderActivity.this, "PDF downloaded successfully", Toast.LENGTH_SHORT).show());
                    runOnUiThread(() -> Toast.makeText(context,"Silahkan Cek PDF\ndi File Manager -> Download",
                            Toast.LENGTH_LONG).show());
                } catch (IOException e) {
                    // On any I/O failure the MediaStore entry is deleted so no partial PDF is left
                    // in Downloads.
                    getContentResolver().delete(finalFileUri, null, null);
                    runOnUiThread(() -> Toast.makeText(ShopeeDetailOrderActivity.this,
                            "Error downloading PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                }
            }).start();
        } else {
            Toast.makeText(this, "Failed to create file in Downloads", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * function untuk download pdf di android dibawah SDK 29
     */
    private static void downloadFileLegacy(Context context, String fileUrl, String fileName) {
        // The system DownloadManager fetches the URL itself in the background and shows progress
        // in the notification shade.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        request.setTitle("Mengunduh File PDF");
        request.setDescription("Sedang mengunduh " + fileName);
        // Writing to the public Downloads directory this way needs WRITE_EXTERNAL_STORAGE on these
        // older versions, which the click handler checks before calling.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.allowScanningByMediaScanner();
        // The notification stays visible after the download completes so the user can open the
        // file from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Mendapatkan DownloadManager untuk memulai unduhan
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // getSystemService can return null, so the enqueue is guarded and a failure toast is shown
        // instead.
        if (downloadManager != null) {
            downloadManager.enqueue(request);
            // enqueue returns as soon as the request is queued, so this toast reports that the
            // download has started, not that it finished.
            Toast.makeText(context, "File PDF sedang diunduh...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Gagal mengakses DownloadManager", Toast.LENGTH_SHORT).show();
        }
    }

}
