/*
 * Shows the detail screen for one order: onCreate fills the header from intent extras, then loads
 * the order's lines over HTTP with Volley. JSONPREPPROCCESS asks for the order's lines first, and
 * only if it returns no rows or fails does the code fall back to two further requests. JSON()
 * lists the order's SP numbers, and for each one JSONProduct appends that SP's products. cancel()
 * fills a second list, which has its own section. All requests share the static mQueue, and the
 * callbacks write into this instance's lists and views, so the three lists must exist before
 * JSONPREPPROCCESS is called.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.lacak_pemesanan;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.adapter.pelapak_internal.lacak_pemesanan.LacakPesananDetailOutsidePelapakAdapter;
import id.co.dornetix.ownerprojectandroidv20.adapter.pelapak_internal.lacak_pemesanan.LacakPesananDetailPelapakAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN.LacakDetailItem;
import id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN.LacakDetailItemNew;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LacakPesananDetailPelapakActivity extends AppCompatActivity {
    TextView tidakDapatDilayani, sedangDilayani, namaApotek, dropShipperName, dropShipperPhone;
    TextView purchaseOrder, tanggalPesanan, emptydata , totalSedangDilayani,totalSedangDilayaniView,tvLacakTotalPelapakDetail,lacakPesananDetailPelapak_noResi,lacakPesananDetailPelapak_cusName;
    View tidakDapatDilayaniView, sedangDilayaniView;
    /**
     * Copies of the intent extras read in onCreate; date must match the yyyy-MM-dd HH:mm:ss
     * pattern that onCreate parses.
     */
    String date,noResi, Status, apoName,CustomerName,dshipName,dshipPhone;
    private LacakPesananDetailPelapakAdapter lacakPesananDetailPelapakAdapter;
    private LacakPesananDetailOutsidePelapakAdapter lacakPesananDetailOutsidePelapakAdapter;
    /**
     * Static, so the last activity instance to run onCreate sets the logged-in user for all code
     * that reads it.
     */
    public static User currUser;
    private LinearLayout llTotalPelapak,no_resi,nama_pelanggan;
    LinearLayout llNoResi;
    private LinearLayout llDropshipperName, llDropshipperPhone;
    TextView statusTransaksi;
    private LinearLayout apo_name;
    /**
     * Holds the rows of the first request; when that request comes back empty, JSONProduct appends
     * to this same list, and the adapter built in JSON() is given it too.
     */
    private ArrayList<LacakDetailItem> lacakDetailItems;
    /**
     * Holds one entry per SP row returned by JSON(); the adapter on recyclerView uses it when the
     * fallback path is taken.
     */
    private ArrayList<LacakDetailItemNew> lacakDetailItemNews;
    /**
     * Holds the rows returned by cancel(); recyclerViewCancel shows them in their own section,
     * apart from the main list.
     */
    private ArrayList<LacakDetailItem> lacakDetailItemCancels;
    private static ArrayList<String> show = new ArrayList<>();
    static String ID;
    /**
     * The instance copy of the order ID; JSON, JSONProduct and the fallback call to cancel read
     * this field, not the static ID.
     */
    private String orderId;
    String OB,isActiveDropshipper;
    private RecyclerView recyclerView,recyclerViewCancel;
    private UserLocalStore userLocal;
    private FirebaseAnalytics mFirebaseAnalytics;
    public ImageView cancelOrder;
    public static RequestQueue mQueue, mQueueStatus;
    TextView orderBersama;
    /**
     * Total and TotalPrice both come from the same "Total" extra. currentHourOrder and
     * DateDifference are derived from the order date in onCreate.
     */
    int currentHourServer, currentHourOrder, Total,TotalPrice, DateDifference, days;
    String hours;

    /**
     * Builds the header from the intent extras, fixes which sections are visible, works out the
     * order hour and age, prepares both RecyclerViews and the shared queue, and then starts the
     * first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lacak_pesanan_detail);

//        GET FIREBASE ANALYTICS INSTANCE
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

//        LOCK ORIENTATION
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

//        SET GRADIENT STATUS BAR
        HomeActivity.setStatusBarGradiant(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbLacakDetail);
        toolbar.setTitle("Lacak Pemesanan");

        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        // The back arrow only finishes this activity; it starts no other screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Reads the logged-in user from local storage into the static currUser before any request
        // is made.
        userLocal = new UserLocalStore(this.getApplicationContext());
        currUser = userLocal.getLoggedInUser();

        // ID is static, so opening another order replaces it for every instance. The later request
        // callbacks read orderId, which belongs to this instance.
        ID = getIntent().getStringExtra("OrderID");
        orderId = ID;
        // The extras are read without null checks. The string extras used later in equals() calls
        // (Status, NoResi and DropshipperActive) must be present, and the int extras default to 0
        // when they are missing.
        date = getIntent().getStringExtra("Date");
        CustomerName = getIntent().getStringExtra("CustomerName");
        noResi = getIntent().getStringExtra("NoResi");
        TotalPrice = getIntent().getIntExtra("Total", 0);
        Status = getIntent().getStringExtra("Status");
        Total = getIntent().getIntExtra("Total", 0);


        //Inisialisasi
        purchaseOrder = (TextView) findViewById(R.id.lacakPesananDetail_OrderID);
        tanggalPesanan = (TextView) findViewById(R.id.lacakPesananDetail_Date);
        namaApotek = (TextView) findViewById(R.id.lacakPesananDetail_apoName);
        statusTransaksi = (TextView) findViewById(R.id.lacakPesananDetail_Status);
        // The status text still gets its text and colour below, but it stays hidden on this
        // screen.
        statusTransaksi.setVisibility(View.GONE);
        apo_name = (LinearLayout) findViewById(R.id.nama_apotek);
        llTotalPelapak = (LinearLayout)findViewById(R.id.ll_total_pelapak);
        tvLacakTotalPelapakDetail = (TextView)findViewById(R.id.tv_lacak_total_pelapak_detail);
        lacakPesananDetailPelapak_noResi = (TextView)findViewById(R.id.lacakPesananDetailPelapak_noResi);
        lacakPesananDetailPelapak_cusName = (TextView)findViewById(R.id.lacakPesananDetailPelapak_cusName);


        emptydata = (TextView) findViewById(R.id.empty_view);
        tidakDapatDilayani = (TextView) findViewById(R.id.tidakDapatDilayani);
        tidakDapatDilayaniView = findViewById(R.id.tidakDapatDilayaniView);
        sedangDilayani = (TextView) findViewById(R.id.sedangDilayani);
        sedangDilayaniView = findViewById(R.id.sedangDilayaniView);
        totalSedangDilayani = (TextView) findViewById(R.id.TotalOnProgress);
        totalSedangDilayaniView = (TextView) findViewById(R.id.TotalOnProgressView);
        orderBersama = (TextView) findViewById(R.id.TVOrderBersama);
        nama_pelanggan = (LinearLayout) findViewById(R.id.nama_pelanggan);
        // no_resi and llNoResi are found with the same ID, so both refer to the same layout; the
        // resi branch below toggles it through llNoResi.
        no_resi = (LinearLayout) findViewById(R.id.no_resi);
        llNoResi = (LinearLayout) findViewById(R.id.no_resi);

        llDropshipperName = findViewById(R.id.dropshipper_name);
        llDropshipperPhone = findViewById(R.id.dropshipper_phone);
        dropShipperName = findViewById(R.id.lacakPesananDetailPelapak_dshipname);
        dropShipperPhone = findViewById(R.id.lacakPesananDetailPelapak_dshipno_telp);
        isActiveDropshipper = getIntent().getStringExtra("DropshipperActive");
        dshipName = getIntent().getStringExtra("DropshipperName");
        dshipPhone = getIntent().getStringExtra("DropshipperPhone");

        // First visibility pass for the header. Part of it is overridden again after the queue
        // set-up, and the later calls decide what the user sees.
        namaApotek.setVisibility(View.GONE);
        tidakDapatDilayani.setVisibility(View.GONE);
        tidakDapatDilayaniView.setVisibility(View.GONE);
        sedangDilayani.setVisibility(View.VISIBLE);
        sedangDilayaniView.setVisibility(View.VISIBLE);
        totalSedangDilayani.setVisibility(View.VISIBLE);
        totalSedangDilayaniView.setVisibility(View.VISIBLE);
        orderBersama.setVisibility(View.GONE);
        llTotalPelapak.setVisibility(View.VISIBLE);
        apo_name.setVisibility(View.GONE);
        nama_pelanggan.setVisibility(View.VISIBLE);
        no_resi.setVisibility(View.VISIBLE);

        // "Y" shows the dropshipper name and phone rows with their extras, and "N" hides them. Any
        // other value leaves both rows as the layout defines them.
        if (isActiveDropshipper.equals("Y")) {
            llDropshipperName.setVisibility(View.VISIBLE);
            llDropshipperPhone.setVisibility(View.VISIBLE);
            dropShipperName.setText(dshipName);
            dropShipperPhone.setText(dshipPhone);
        } else if (isActiveDropshipper.equals("N")) {
            llDropshipperName.setVisibility(View.GONE);
            llDropshipperPhone.setVisibility(View.GONE);
        }

        purchaseOrder.setText(ID);
        tanggalPesanan.setText(date);
        statusTransaksi.setText(Status);

        // The price line shows TotalPrice passed through CONFIG.ConvertNominalF, not a value
        // computed from the item rows.
        tvLacakTotalPelapakDetail.setText(CONFIG.ConvertNominalF(TotalPrice));
        lacakPesananDetailPelapak_cusName.setText(CustomerName);

            // The check is against the four-letter text "null" sent as the extra, not a Java null.
            // Both branches set the text; only the row's visibility differs.
            if (!noResi.equals("null")) {
//                kl resi tidak null maka tampilkan resi
                lacakPesananDetailPelapak_noResi.setText(noResi);
                llNoResi.setVisibility(View.VISIBLE);
            } else {
//                kl resi null maka sembunyikan resi
                lacakPesananDetailPelapak_noResi.setText(noResi);
                llNoResi.setVisibility(View.GONE);
            }

        if (mQueueStatus == null) {
            mQueueStatus = Volley.newRequestQueue(getApplicationContext());
        }


        // These calls come after the earlier VISIBLE calls and win over them. The sedangDilayani
        // group and its totals end up hidden, and the tidakDapatDilayani pair is made visible
        // again only by cancel() when it returns at least one row.
        tidakDapatDilayani.setVisibility(View.GONE);
        tidakDapatDilayaniView.setVisibility(View.GONE);
        sedangDilayani.setVisibility(View.GONE);
        sedangDilayaniView.setVisibility(View.GONE);
        totalSedangDilayani.setVisibility(View.GONE);
        totalSedangDilayaniView.setVisibility(View.GONE);

        // The pattern uses HH, so the hour is on a 24-hour clock; a text in another format is
        // caught, logged by printStackTrace, and leaves DateOrder null.
        SimpleDateFormat simpleDateFormatOrder = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date DateOrder = null;

        try {
            DateOrder = simpleDateFormatOrder.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(DateOrder);

        // HOUR_OF_DAY gives 0 to 23 in the device's default time zone, the same zone the parser
        // used.
        currentHourOrder = c.get(Calendar.HOUR_OF_DAY);

//        SELISIH HARI SEJAK PESANAN DIBUAT
        Date DateServer = new Date();
        long DateTotal = DateServer.getTime() - DateOrder.getTime();
        DateDifference = (int) (DateTotal / (1000 * 60 * 60 * 24));

        namaApotek.setTypeface(null, Typeface.BOLD);
        // Only these two status texts get a colour; any other status keeps the view's default
        // colour.
        if (Status.equals("Sedang diproses")) {
            statusTransaksi.setTextColor(Color.parseColor("#d50000"));
        }else if (Status.equals("Sudah dikirim")) {
            statusTransaksi.setTextColor(Color.parseColor("#00c853"));
        }

        // recyclerView shows the main item list, filled either by the first request or by the SP
        // fallback, and recyclerViewCancel shows the rows from cancel().
        recyclerView = (RecyclerView) findViewById(R.id.rvLacakDetail);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerViewCancel = (RecyclerView) findViewById(R.id.rvLacakDetailCancel);
        recyclerViewCancel.setHasFixedSize(true);
        recyclerViewCancel.setLayoutManager(new LinearLayoutManager(this));

        // These lists belong to this instance, so a response still pending for an earlier
        // instance adds its rows to that instance's lists only.
        lacakDetailItems = new ArrayList<>();
        lacakDetailItemCancels = new ArrayList<>();
        lacakDetailItemNews = new ArrayList<>();

        // Nested scrolling is turned off on both lists so that they do not run their own nested
        // scrolling inside the screen.
        recyclerViewCancel.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);


        // mQueue is static and created only once, so all instances share it. mQueueStatus is
        // likewise created only once.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }

        // Called last, once the lists, layout managers and mQueue exist, because the callbacks use
        // all of them.
        JSONPREPPROCCESS(ID);

    }

    /**
     * The order ID is appended to the query string as given, without URL encoding.
     */
    public void JSONPREPPROCCESS(String order) {
        final String url = "https://api-apps.example/AppB2B/V30611/LACAKPEMESANAN_PELAPAK/getLacakDetailPelapak.php?" +
                "OrderID="+order;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A response without a "result" array throws JSONException. That is
                            // only logged, and in that case no fallback request is made.
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject employee = jsonArray.getJSONObject(i);

                                LacakDetailItem lacakDetailItem = new LacakDetailItem();
                                lacakDetailItem.setProductName(employee.getString("ProductName"));

                                // org.json returns the text "null" from getString for a JSON null,
                                // so each nullable field maps null to 0, or to "0" for the weight.
                                // A value that is present but not numeric makes getInt throw,
                                // which stops the loop and keeps only the rows added before it.
                                if (employee.getString("OrderProductPriceAfterDiscount").equals("null")) {
                                    lacakDetailItem.setProductPrice(0);
                                } else {
                                    lacakDetailItem.setProductPrice(employee.getInt("OrderProductPriceAfterDiscount"));
                                }

                                if (employee.getString("OrderProductQty").equals("null")) {
                                    lacakDetailItem.setProductQuantity(0);
                                } else {
                                    lacakDetailItem.setProductQuantity(employee.getInt("OrderProductQty"));
                                }

                                if (employee.getString("subTotal").equals("null")) {
                                    lacakDetailItem.setProductTotal(0);
                                } else {
                                    lacakDetailItem.setProductTotal(employee.getInt("subTotal"));
                                }

                                if (employee.getString("ProductWeight").equals("null")) {
                                    lacakDetailItem.setProductWeight("0");
                                }else{
                                    lacakDetailItem.setProductWeight(employee.getString("ProductWeight"));
                                }

                                lacakDetailItems.add(lacakDetailItem);

                                // A new adapter in mode 3 is installed after every row. Each one
                                // wraps the same lacakDetailItems list, so the last one shows all
                                // the rows.
                                lacakPesananDetailPelapakAdapter = new LacakPesananDetailPelapakAdapter(lacakDetailItems,3);
                                recyclerView.setAdapter(lacakPesananDetailPelapakAdapter);
                            }
                            // The fallback runs only on an empty result. When rows are found,
                            // neither the SP lookup nor cancel() runs, so recyclerViewCancel stays
                            // empty and its section stays hidden.
                            if(lacakDetailItems.size() == 0){
                                JSON();
                                cancel(orderId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed request falls back to the SP lookup and the non-SP list.
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast is shown before the two fallback requests are queued; those requests
                // run whatever the cause of the error.
                Toast.makeText(getApplicationContext(), "Gagal mengambil data pesanan", Toast.LENGTH_SHORT).show();
                JSON();
                cancel(orderId);
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Reads orderId from the field instead of taking a parameter, so it must be called after
     * onCreate has set that field.
     */
    public void JSON() {
        final String url = "https://api-apps.example/AppB2B/V30611/LACAKPEMESANAN_PELAPAK/select_lacak_SPNumber.php?" +
                "OrderID="+orderId;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject employee = jsonArray.getJSONObject(i);

                                LacakDetailItemNew lacakDetailItem = new LacakDetailItemNew();
                                lacakDetailItem.setPLNumber(employee.getString("NoSP"));
                                lacakDetailItem.setOrder_status(employee.getString("Order_Status"));
                                // Each SP entry carries the order ID, so the outside adapter can
                                // relate it to the order without another lookup.
                                lacakDetailItem.setOrderID(orderId);

                                lacakDetailItemNews.add(lacakDetailItem);

                                // The adapter replaces the one on recyclerView and is given this
                                // activity and lacakDetailItems, the list that JSONProduct fills
                                // for each SP.
                                lacakPesananDetailOutsidePelapakAdapter = new LacakPesananDetailOutsidePelapakAdapter(lacakDetailItemNews, LacakPesananDetailPelapakActivity.this, lacakDetailItems);
                                recyclerView.setAdapter(lacakPesananDetailOutsidePelapakAdapter);
                                // JSONProduct is called only after the adapter above is set,
                                // because its callback calls notifyDataSetChanged on
                                // lacakPesananDetailOutsidePelapakAdapter. One product request is
                                // sent per SP row.
                                JSONProduct(employee.getString("NoSP"), employee.getString("Order_Status"));
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed SP lookup is ignored: the main list stays empty and no message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(jsonObjectRequest);
    }

    /**
     * POLNumber is trimmed both in the query and in the stored PLNumber, so a product row carries
     * the same trimmed SP number that it was requested with.
     */
    public void JSONProduct(final String POLNumber, final String Order_Status) {
        final String url = "https://api-apps.example/AppB2B/V30611/LACAKPEMESANAN_PELAPAK/select_lacak_detail_internal.php?" +
                "SPNumber="+POLNumber.trim()+"&OrderID="+orderId;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            // Responses for different SP numbers can arrive in any order, so their
                            // products enter lacakDetailItems in the order the responses arrive,
                            // not in SP order.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject employee = jsonArray.getJSONObject(i);

                                LacakDetailItem lacakDetailItem = new LacakDetailItem();
                                lacakDetailItem.setProductID(employee.getString("ProductID"));
                                lacakDetailItem.setProductName(employee.getString("ProductName"));

                                if (employee.getString("OrderPrice").equals("null")) {
                                    lacakDetailItem.setProductPrice(0);
                                } else {
                                    lacakDetailItem.setProductPrice(employee.getInt("OrderPrice"));
                                }

                                if (employee.getString("Qty").equals("null")) {
                                    lacakDetailItem.setProductQuantity(0);
                                } else {
                                    lacakDetailItem.setProductQuantity(employee.getInt("Qty"));
                                }

                                if (employee.getString("TotalPrice").equals("null")) {
                                    lacakDetailItem.setProductTotal(0);
                                } else {
                                    lacakDetailItem.setProductTotal(employee.getInt("TotalPrice"));
                                }

                                // setOS keeps the status of the parent SP row from JSON(), and
                                // setOrder_Status keeps the status of this product row, so the two
                                // can differ.
                                lacakDetailItem.setOS(Order_Status);
                                lacakDetailItem.setOrder_Status(employee.getString("Order_Status"));
                                lacakDetailItem.setPLNumber(POLNumber.trim());

                                lacakDetailItems.add(lacakDetailItem);

                                // Notifies the adapter that JSON() installed last; it wraps this
                                // same lacakDetailItems list, so the new row appears without
                                // building a new adapter.
                                lacakPesananDetailOutsidePelapakAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed product request is ignored, so that SP entry simply gets no products and no
            // message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Unlike JSON(), the order ID comes in as a parameter; the code in this activity calls it only
     * with orderId.
     */
    public void cancel(String order) {
        final String url = "https://api-apps.example/AppB2B/V30611/LACAKPEMESANAN_PELAPAK/select_lacak_detail_non_sp.php?" +
        "OrderID=" + order ;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject employee = jsonArray.getJSONObject(i);

                                LacakDetailItem lacakDetailItem = new LacakDetailItem();
                                lacakDetailItem.setProductName(employee.getString("ProductName"));

                                // The nullable fields are handled as in the first request: the
                                // text "null" becomes 0, and a value that is not numeric ends the
                                // loop with a logged JSONException.
                                if (employee.getString("OrderPrice").equals("null")) {
                                    lacakDetailItem.setProductPrice(0);
                                } else {
                                    lacakDetailItem.setProductPrice(employee.getInt("OrderPrice"));
                                }

                                if (employee.getString("Qty").equals("null")) {
                                    lacakDetailItem.setProductQuantity(0);
                                } else {
                                    lacakDetailItem.setProductQuantity(employee.getInt("Qty"));
                                }

                                if (employee.getString("TotalPrice").equals("null")) {
                                    lacakDetailItem.setProductTotal(0);
                                } else {
                                    lacakDetailItem.setProductTotal(employee.getInt("TotalPrice"));
                                }

                                lacakDetailItemCancels.add(lacakDetailItem);

                                // Mode 1 is used for this list, and a new adapter on the shared
                                // lacakDetailItemCancels list is installed after each row.
                                lacakPesananDetailPelapakAdapter = new LacakPesananDetailPelapakAdapter(lacakDetailItemCancels,1);
                                recyclerViewCancel.setAdapter(lacakPesananDetailPelapakAdapter);
                              }

                            // The section header pair hidden in onCreate is shown only when at
                            // least one row came back; an empty result leaves it hidden.
                            if (lacakDetailItemCancels.size() != 0) {
                                tidakDapatDilayani.setVisibility(View.VISIBLE);
                                tidakDapatDilayaniView.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed request is ignored and leaves this section hidden.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Queued on the shared static mQueue, like every other request in this activity.
        mQueue.add(jsonObjectRequest);
    }
}
