/*
 * Shows the tracking state of one shipment for an order. onCreate reads the order ID, courier,
 * status and courier code from the intent, shows the passed courier and status, then shows the
 * loading bar and starts JSONPREPPROCCESS. That method sends one GET request; its listener fills
 * the waybill, courier and delivery-status views, appends each manifest entry to resiDetails and
 * attaches the adapter that shares that list. Any parse or network failure goes to showRetry,
 * whose button calls refresh, which reloads through the same request.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.adapter.lacak_pesanan.LacakPesananResiMonitoringAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.PELAPAKINTERNAL.ResiDetail;
import id.co.dornetix.ownerprojectandroidv20.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LacakPesananResiMonitoring extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    TextView resi, tanggalPenerimaan, waktuPenerimaan, namaPenerima, copyResi, btnRefresh;
    TextView namaKurir, statusPenerimaan;
    private RecyclerView recyclerView;
    /**
     * Static, so the adapter and the list it holds are shared across instances; onCreate replaces
     * both each time it runs.
     */
    private static LacakPesananResiMonitoringAdapter lacakPesananCekResiAdapter;
    private static ArrayList<ResiDetail> resiDetails;
    /**
     * Created only when still null, so one queue is kept across instances of this screen and
     * carries every tracking request.
     */
    public static RequestQueue mQueue;
    /**
     * Created anew on each onCreate and stopped in onDestroy; requests in this class are added to
     * mQueue.
     */
    public static RequestQueue mQueueStatus;
    public static User currUser;
    private LinearLayout llNamaPenerima, llTanggalPenerimaan, llWaktuPenerimaan;

     String rajaOngkirExpedisiCode, OrderID, status,  kurir, hours;
     int days, DateDifference, currentHourOrder, currentHourServer;
     ProgressBar mProgressBar;
     NestedScrollView nswData;
     LinearLayout llNoResiTidakDitemukan;

    /**
     * Fades a tapped view from full to 0.6 alpha; it is started on the refresh button when that
     * button is tapped.
     */
    private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.6F);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lacak_pesanan_resi_monitoring);
        CONFIG.setStatusBarGradiant(this);
        //GA
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = findViewById(R.id.tbLacakResi);
        toolbar.setTitle("Cek Resi");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);

        toolbar.setNavigationOnClickListener(view -> finish());

        currUser = new User();

        // RajaOngkirExpedisiCode must be present, since JSONPREPPROCCESS lowercases it and a
        // missing value throws there.
        OrderID = getIntent().getStringExtra("OrderID");
        kurir = getIntent().getStringExtra("Kurir");
        status = getIntent().getStringExtra("Status");
        rajaOngkirExpedisiCode = getIntent().getStringExtra("RajaOngkirExpedisiCode");

        resi = findViewById(R.id.lacakPesananCekResi_NoResi);
        namaKurir = findViewById(R.id.lacakPesananCekResi_nama_kurir);
        statusPenerimaan = findViewById(R.id.lacakPesananDetail_Status);
        namaPenerima = findViewById(R.id.lacakPesananCekResi_nama_penerima);
        tanggalPenerimaan = findViewById(R.id.lacakPesananCekResi_date);
        waktuPenerimaan = findViewById(R.id.lacakPesananCekResi_time);
        llNamaPenerima = findViewById(R.id.ll_nama_penerima);
        llTanggalPenerimaan = findViewById(R.id.ll_tanggal_penerima);
        llWaktuPenerimaan = findViewById(R.id.ll_waktu_penerima);
        copyResi = findViewById(R.id.lacakPesananDetailPelapak_noResi_copy);

        //no resi
        mProgressBar = findViewById(R.id.progress_bar);
        nswData = findViewById(R.id.nsw_data);
        llNoResiTidakDitemukan = findViewById(R.id.ll_noresi_tidak_ada);
        btnRefresh = findViewById(R.id.tv_refresh);

        //copy resi
        copyResi.setOnClickListener(v -> {
            ClipboardManager mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClip = ClipData.newPlainText("resi", resi.getText());
            mClipboard.setPrimaryClip(mClip);
            Toast.makeText(getApplicationContext(), "Nomor resi telah di salin", Toast.LENGTH_SHORT).show();
        });


        //initial values from the intent
        namaKurir.setText(kurir);
        // These intent values stay on screen until the response arrives and overwrites them.
        statusPenerimaan.setText(status);

        mQueueStatus = Volley.newRequestQueue(this);
        recyclerView = findViewById(R.id.rvLacakCekResi);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        resiDetails = new ArrayList<>();

        recyclerView.setNestedScrollingEnabled(false);
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }


        //untuk loading
        showLoading(true);

        // The request is only queued here; Volley delivers its response on the main thread after
        // onCreate returns, so the adapter created on the next line exists before the listener
        // attaches it.
        JSONPREPPROCCESS();

        lacakPesananCekResiAdapter = new LacakPesananResiMonitoringAdapter(getApplicationContext(), resiDetails);
    }

    /**
     * Sends one GET for the tracking data; success fills the views and the list, and any failure
     * ends in showRetry.
     */
    public void JSONPREPPROCCESS() {
        // Builds the query from the order ID and the lowercased courier code, e.g. OrderID 123
        // with code JNE gives OrderID=123&Courier=jne.
        String tempParam = "lacak_resi_jnt.php?OrderID=" + OrderID + "&Courier=" + rajaOngkirExpedisiCode.toLowerCase();
        String url = "https://api-apps.example/AppB2B/V30611/LACAKPEMESANAN/" + tempParam;

        Log.d("Hasil1", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
            (Response.Listener<JSONObject>) response -> {
                try {
                    Log.d("Hasil2", response.toString());

                    JSONObject rajaongkirTemp = response.getJSONObject("rajaongkir");
                    JSONObject query = rajaongkirTemp.getJSONObject("query");

                    // The server sends the text null for a missing waybill; it is shown as a dash.
                    if (query.getString("waybill").equals("null")) {
                        resi.setText("-");
                    } else {
                        resi.setText(query.getString("waybill"));
                    }
                    namaKurir.setText(query.getString("courier"));

                    //tracking
                    if (response.getJSONObject("rajaongkir").getJSONObject("status").getInt("code") != 200){
                        // A status code other than 200 swaps the data view for the not-found view
                        // and wires the refresh button, but parsing goes on; if result is then
                        // missing, the JSONException path calls showRetry, which does the same.
                        nswData.setVisibility(View.GONE);
                        llNoResiTidakDitemukan.setVisibility(View.VISIBLE);
                        btnRefresh.setOnClickListener(v -> {
                            v.startAnimation(buttonClick);
                            refresh();
                        });
                    } else {
                        nswData.setVisibility(View.VISIBLE);
                        llNoResiTidakDitemukan.setVisibility(View.GONE);
                    }

                    JSONObject result = response.getJSONObject("rajaongkir").getJSONObject("result");
                    JSONObject delivery_status = result.getJSONObject("delivery_status");
                    // Only the exact string DELIVERED shows the receiver name, date and time rows;
                    // any other status hides them and uses the second colour.
                    if (delivery_status.get("status").equals("DELIVERED")) {
                        statusPenerimaan.setText(delivery_status.get("status").toString());
                        statusPenerimaan.setTextColor(Color.parseColor("#00c853"));
                        llNamaPenerima.setVisibility(View.VISIBLE);
                        llTanggalPenerimaan.setVisibility(View.VISIBLE);
                        llWaktuPenerimaan.setVisibility(View.VISIBLE);
                        namaPenerima.setText(delivery_status.get("pod_receiver").toString());
                        tanggalPenerimaan.setText(delivery_status.get("pod_date").toString());
                        waktuPenerimaan.setText(delivery_status.get("pod_time").toString());
                    } else {
                        statusPenerimaan.setText(delivery_status.get("status").toString());
                        statusPenerimaan.setTextColor(Color.parseColor("#d50000"));
                        llNamaPenerima.setVisibility(View.GONE);
                        llTanggalPenerimaan.setVisibility(View.GONE);
                        llWaktuPenerimaan.setVisibility(View.GONE);
                    }

                    JSONArray manifest = result.getJSONArray("manifest");

                    // Each manifest entry becomes one row, in the order the server sends it; rows
                    // are appended to resiDetails, the list the adapter was built on.
                    for (int i = 0; i < manifest.length(); i++) {
                        JSONObject manifestObj = manifest.getJSONObject(i);
                        ResiDetail resiDetail = new ResiDetail();

                        resiDetail.setStatus(manifestObj.getString("manifest_description"));
                        resiDetail.setTanggal(manifestObj.getString("manifest_date"));
                        resiDetail.setWaktu(manifestObj.getString("manifest_time"));
                        resiDetail.setKota(manifestObj.getString("city_name"));
                        Log.d("Pengiriman", manifestObj.getString("manifest_description"));

                        resiDetails.add(resiDetail);
                    }

                    // The adapter is attached only after the manifest rows are added, then the
                    // loading bar is hidden.
                    recyclerView.setAdapter(lacakPesananCekResiAdapter);
                    showLoading(false);

                } catch (JSONException e) {
                    // A missing key ends parsing here. Views set before it keep their values, and
                    // the retry view is shown in place of the loading bar.
                    e.printStackTrace();
                    showRetry();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors are logged, and the retry view is shown.
                    Log.d("Hasil3", error.toString());
                    Toast.makeText(getApplicationContext(), "Gagal memuat data, silakan coba lagi", Toast.LENGTH_SHORT).show();
                    showRetry();
                }
            });
            mQueue.add(jsonObjectRequest);
    }

    /**
     * Shows the loading bar and sends the same request again; the views keep their current content
     * until the new response sets them.
     */
    private void refresh(){
        showLoading(true);
        JSONPREPPROCCESS();
    }

    /**
     * Ends loading and shows the not-found view with a working refresh button; reached from a
     * parse failure or a network error.
     */
    private void showRetry() {
        showLoading(false);
        nswData.setVisibility(View.GONE);
        llNoResiTidakDitemukan.setVisibility(View.VISIBLE);
        btnRefresh.setOnClickListener(v -> {
            v.startAnimation(buttonClick);
            refresh();
        });
    }

    @Override
    protected void onDestroy() {
        // Stops mQueueStatus if it was created; mQueue is static and is left running.
        if (mQueueStatus != null) {
            mQueueStatus.stop();
        }
        super.onDestroy();
    }

    /**
     * Toggles only the progress bar; the data and not-found views are switched by the response
     * handlers.
     */
    public void showLoading(boolean loading) {
        if (loading) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
