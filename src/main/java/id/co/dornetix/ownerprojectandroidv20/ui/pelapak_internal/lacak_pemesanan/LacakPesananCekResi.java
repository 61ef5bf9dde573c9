/*
 * Shows tracking details for one shipment waybill, passed in through the intent extras NoResi and
 * KodeKurir. onCreate wires the views and fires JSONPREPPROCCESS, which sends a GET to a tracking
 * endpoint and reads a nested response. Its status code switches between the data view and an
 * empty-state view, delivery_status fills the header and recipient rows, and each manifest entry
 * becomes a ResiDetail row in the list. A parse or network failure goes to showNoData, whose
 * refresh button reloads by calling the same method again. The copy label puts the displayed
 * waybill text on the clipboard.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.lacak_pemesanan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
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
import id.co.dornetix.ownerprojectandroidv20.adapter.pelapak_internal.LacakPesananCekResiAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.PELAPAKINTERNAL.ResiDetail;
import id.co.dornetix.ownerprojectandroidv20.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LacakPesananCekResi extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    private LinearLayout llNamaPenerima,llTanggalPenerimaan,llWaktuPenerimaan;
    String noResi,kodeKurir;
    /**
     * The list, adapter and RecyclerView belong to this instance of the screen.
     */
    private RecyclerView recyclerView;
    int DateDifference,days,currentHourServer,currentHourOrder;
    String hours,date,status, description;
    TextView resi,namaKurir,statusPenerimaan,namaPenerima,tanggalPenerimaan,waktuPenerimaan,copyResi;
    private NestedScrollView nswData;
    private LinearLayout llNoResiTidakAda;
    /**
     * A single shared fade from full opacity to 0.6, replayed as press feedback each time the
     * refresh button is tapped.
     */
    private AlphaAnimation buttonClick = new AlphaAnimation(1F,0.6F);

    TextView btnRefresh;
    ProgressBar mProgressBar;

    private LacakPesananCekResiAdapter lacakPesananCekResiAdapter;
    private ArrayList<ResiDetail> resiDetails;
    /**
     * Static, so every instance of this screen shares them; the null checks in onCreate build each
     * queue once and later openings reuse it.
     */
    public static RequestQueue mQueue, mQueueStatus;
    public static User currUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lacak_pesanan_cek_resi);
        CONFIG.setStatusBarGradiant(LacakPesananCekResi.this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = findViewById(R.id.tbLacakDetail);
        toolbar.setTitle("Cek Resi");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);

        llNoResiTidakAda = findViewById(R.id.ll_noresi_tidak_ada);
        nswData = findViewById(R.id.nsw_data);
        btnRefresh = findViewById(R.id.tv_refresh);
        mProgressBar = findViewById(R.id.progress_bar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        currUser = new User();
        // Both extras are read once here and feed both the header and the query string, so one
        // instance of the screen tracks exactly one waybill.
        noResi = getIntent().getStringExtra("NoResi");
        kodeKurir = getIntent().getStringExtra("KodeKurir");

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
        copyResi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("resi", resi.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(),"Nomor resi telah di salin",Toast.LENGTH_SHORT).show();
            }
        });
        resi.setText(noResi);
        // The courier code is upper-cased only for display, so "abc" shows as "ABC" while the
        // request still sends it exactly as received.
        namaKurir.setText(kodeKurir.toUpperCase());
        if (mQueueStatus == null) {
            mQueueStatus = Volley.newRequestQueue(this);
        }
        recyclerView = findViewById(R.id.rvLacakCekResi);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        resiDetails = new ArrayList<>();
        // Turning off the list's own nested scrolling lets it scroll together with the surrounding
        // NestedScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }  showLoading(true);
        JSONPREPPROCCESS();
        // The adapter is created after the request is enqueued. This works because Volley posts
        // the response to the main thread, which cannot run the callback until onCreate returns,
        // so the adapter exists by the time the callback attaches it.
        lacakPesananCekResiAdapter = new LacakPesananCekResiAdapter(getApplicationContext(),resiDetails);

    }

    /**
     * Clears the row list first so a refresh replaces the previous rows instead of appending to
     * them. For waybill X1 and courier abc, the request goes to
     * .../LACAKPEMESANAN_PELAPAK/lacak_resi.php?Waybill=X1&Courier=abc.
     */
    public void JSONPREPPROCCESS() {
        resiDetails.clear();
        String params = "lacak_resi.php?" + "Waybill=" +noResi + "&Courier=" +kodeKurir ;


        String Url = "https://api.company.example/AppB2B/V30611//LACAKPEMESANAN_PELAPAK/" + params;

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, Url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject JObect) {
                try {
                    JSONObject result = JObect.getJSONObject("rajaongkir");
                    JSONObject status = result.getJSONObject("status");
                    int code = status.getInt("code");
                    // A non-200 code shows the empty state and arms the refresh button but does
                    // not return, so parsing continues; if the body then lacks result, the catch
                    // below shows the same empty state through showNoData.
                    if (code != 200){
                       nswData.setVisibility(View.GONE);
                       llNoResiTidakAda.setVisibility(View.VISIBLE);
                       btnRefresh.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               view.startAnimation(buttonClick);
                               refresh();
                           }
                       });
                    }else{
                        nswData.setVisibility(View.VISIBLE);
                        llNoResiTidakAda.setVisibility(View.GONE);
                    }

                    JSONObject resultAfter = result.getJSONObject("result");
                    JSONObject deliveryStatus = resultAfter.getJSONObject("delivery_status");
                    // Only an exact "DELIVERED" shows the status in green along with the receiver,
                    // date and time rows. Any other value, including different letter case, shows
                    // it in red and hides those rows.
                    if (deliveryStatus.get("status").equals("DELIVERED")){
                        statusPenerimaan.setText(deliveryStatus.get("status").toString());
                        statusPenerimaan.setTextColor(Color.parseColor("#00c853"));
                        llNamaPenerima.setVisibility(View.VISIBLE);
                        llTanggalPenerimaan.setVisibility(View.VISIBLE);
                        llWaktuPenerimaan.setVisibility(View.VISIBLE);
                        namaPenerima.setText(deliveryStatus.get("pod_receiver").toString());
                        tanggalPenerimaan.setText(deliveryStatus.get("pod_date").toString());
                        waktuPenerimaan.setText(deliveryStatus.get("pod_time").toString());
                    }else{
                        statusPenerimaan.setText(deliveryStatus.get("status").toString());
                        statusPenerimaan.setTextColor(Color.parseColor("#d50000"));
                        llNamaPenerima.setVisibility(View.GONE);
                        llTanggalPenerimaan.setVisibility(View.GONE);
                        llWaktuPenerimaan.setVisibility(View.GONE);
                    }

                    // Rows are added in array order. Each entry needs all four keys, because
                    // getString throws on a missing one and sends the whole response to
                    // showNoData.
                    JSONArray manifest = resultAfter.getJSONArray("manifest");
                    for (int i = 0 ; i < manifest.length();i++){
                        JSONObject jObect = manifest.getJSONObject(i);
                        ResiDetail resiDetail = new ResiDetail();

                        resiDetail.setStatus(jObect.getString("manifest_description"));
                        resiDetail.setTanggal(jObect.getString("manifest_date"));
                        resiDetail.setWaktu(jObect.getString("manifest_time"));
                        resiDetail.setKota(jObect.getString("city_name"));

                        resiDetails.add(resiDetail);
                    }

                    // The adapter is attached only once the list is filled, and setting it again
                    // after a refresh makes the RecyclerView rebind from the refilled list.
                    recyclerView.setAdapter(lacakPesananCekResiAdapter);
                    // The progress bar is hidden here after the whole body parses. A
                    // JSONException or a network error shows the empty-state view instead.
                    showLoading(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                    showNoData();
                }            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure gets a toast as well as the same empty state that a
                // parse failure shows.
                Toast.makeText(getApplicationContext(),"Gagal memuat data resi",Toast.LENGTH_SHORT).show();
                showNoData();
            }
        });
        mQueue.add(objectRequest);
    }

    /**
     * Only shows the spinner and re-requests; switching back from the empty state to the data view
     * happens in the response handler.
     */
    private void refresh(){
        showLoading(true);
        JSONPREPPROCCESS();
    }

    /**
     * setOnClickListener replaces any earlier listener, so repeated failures leave one refresh
     * handler on the button instead of stacking several.
     */
    private void showNoData(){
        showLoading(false);
        nswData.setVisibility(View.GONE);
        llNoResiTidakAda.setVisibility(View.VISIBLE);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                refresh();
            }
        });
    }

    /**
     * The parameter is a boxed Boolean, so passing null would throw when it is unboxed in the if.
     */
    private void showLoading(Boolean state){
        if (state) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }



}
