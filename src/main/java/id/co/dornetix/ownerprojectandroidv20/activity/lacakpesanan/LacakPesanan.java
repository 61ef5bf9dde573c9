/*
 * Shows the logged-in outlet's orders in a list that can be sorted by date, narrowed by status and
 * searched by order ID. Views, the item list, the adapter and the Volley queue live in static
 * fields, so the static loaders JSON and getPaymentBCA can reach them from network callbacks. A
 * load starts in onStart, on swipe, or when a status is picked. getDatas and the status listener
 * map the status label either to a JSON call with a numeric filter type or to a getPaymentBCA
 * call. Each reply fills lacakItems, and then sortResult and reapplySearch refresh the adapter,
 * while the shared loadGeneration counter lets only the newest load change the list.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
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
import id.co.dornetix.ownerprojectandroidv20.adapter.lacak_pesanan.LacakPesananAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN.LacakItem;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LacakPesanan extends AppCompatActivity {

    /**
     * Sort labels. The first entry is the initial value of option, and sortResult compares against
     * these exact strings, so a label it does not match is never sorted.
     */
    final String[] SPINNERLIST = {"Terbaru", "Terlama"};

    /**
     * Current sort label, kept static so the static sortResult can read it. It is written by the
     * sort spinner listener and by onStart.
     */
    public static String option = "Terbaru";
    /**
     * Current status label read by getDatas. Any value not matched there, including "Semua", falls
     * to filter type 1.
     */
    public static String optionFilter = "Semua";
    private static RecyclerView recyclerView;
    /**
     * Backing list shared by both loaders. The type 1 path of JSON and getPaymentBCA(false, ...)
     * both add to it, so it can hold both kinds of rows at once.
     */
    private static ArrayList<LacakItem> lacakItems;
    private static LacakPesananAdapter lacakPesananAdapter;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static EditText search;
    private static Spinner spinner;
    private Spinner filterStatus;

    /**
     * Overwritten by each loader before it builds its request, so it only holds the most recent
     * address.
     */
    static String link;
    public static RequestQueue mQueue;
    /**
     * Load counter. Each new load increments it and captures the result, and a callback whose
     * captured value no longer matches returns early. Example: a status is picked (generation 4),
     * then a refresh starts (5), so a late reply for 4 is ignored.
     */
    private static int loadGeneration;
    private static UserLocalStore userLocal;
    public static User currUser;

    private Intent lastPage;
    /**
     * Points to the newest instance. It is used for toasts and tells onDestroy whether this
     * instance owns the shared state.
     */
    private static Context context;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Status labels matched by exact string in both the status listener and getDatas. A label
     * missing from those switches loads filter type 1.
     */
    final String[] SpinnerFilterList = {
            "Semua",
            "Pesanan Berhasil Disimpan",
            "Pembayaran Kredivo Pending (Belum Dibayar)",
            "Pembayaran Kredivo Expired/Ditolak/Dibatalkan",
            "Pembayaran BCA Pending (Belum Dibayar)",
            "Pembayaran BCA Expired/Cancel"
    };

    /**
     * Starts at 1 and is set before each JSON call. The two payment branches leave it unchanged.
     */
    private int filterType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lacak_pesanan);
        HomeActivity.setStatusBarGradiant(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Kept so both back handlers can read the PREV_PAGE extra passed by the caller.
        lastPage = getIntent();
        LacakPesanan.context = this;

        userLocal = new UserLocalStore(getApplicationContext());
        // The loaders read outletID, userID and the division ID from this user for every request.
        currUser = userLocal.getLoggedInUser();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params1 = new Bundle();
        mFirebaseAnalytics.logEvent("Open_Track_Order_Screen", params1);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.tbLacak);
        mToolbar.setTitle("Lacak Pemesanan");
        mToolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK to the caller, with this screen's name under PREV_PAGE, before
                // closing.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("PREV_PAGE", "Lacak Pesanan Activity");
                setResult(Activity.RESULT_OK, returnIntent);
                // Both branches send the same analytics event; only the first also logs the
                // previous page name.
                if (lastPage.getStringExtra("PREV_PAGE") != null) {
                    CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Back-Toolbar", "Lacak Pesanan Activity", String.valueOf(currUser.userID), "Intent Activity", "Home Activity", lastPage.getStringExtra("PREV_PAGE"), "Lacak Pesanan Activity", "Home Activity");
                    Log.d("last_page", lastPage.getStringExtra("PREV_PAGE"));
                } else {
                    CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Back-Toolbar", "Lacak Pesanan Activity", String.valueOf(currUser.userID), "Intent Activity", "Home Activity", lastPage.getStringExtra("PREV_PAGE"), "Lacak Pesanan Activity", "Home Activity");

                }
                finish();
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the adapter and the backing list first, so old rows are not shown while
                // the new reply is pending.
                lacakPesananAdapter.clear();
                lacakItems.clear();
                link = "https://api-apps.example/AppB2B/V30611/LACAKPEMESANAN/select_lacak.php?UserID=" + currUser.outletID + "&Type=3";
                // Stopping the old queue halts its dispatchers, so requests still waiting on it
                // are not processed. Later loads go through the new queue.
                mQueue.stop();
                mQueue = Volley.newRequestQueue(getApplicationContext());
                // A new adapter over the same list. The loaders attach whatever
                // lacakPesananAdapter holds when their reply arrives.
                lacakPesananAdapter = new LacakPesananAdapter(lacakItems);
                getDatas();
                // Resets the sort spinner to its first entry, "Terbaru".
                spinner.setSelection(0);
                // Hides the swipe indicator at once; the loaders also clear it when their replies
                // arrive.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rvLacak);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, SPINNERLIST);
        spinner = (Spinner) findViewById(R.id.filter_spinner);
        spinner.setAdapter(adapter);
        int position = spinner.getSelectedItemPosition();
        spinner.setSelection(position, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the chosen label and re-sorts the rows already loaded, without making a
                // request.
                option = adapterView.getItemAtPosition(i).toString();
                sortResult();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> adapterFilterType = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, SpinnerFilterList);
        filterStatus = (Spinner) findViewById(R.id.filter_status_spinner);
        filterStatus.setAdapter(adapterFilterType);
        int positionFilter = spinner.getSelectedItemPosition();
        filterStatus.setSelection(positionFilter, false);
        filterStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a status starts a new load. This switch mirrors the one in getDatas, so
                // the two must stay in step.
                optionFilter = adapterView.getItemAtPosition(i).toString();

                switch (optionFilter) {
                    case "Pesanan Berhasil Disimpan":
                        filterType = 3;
                        JSON(filterType);
                        break;
                    case "Pembayaran Kredivo Pending (Belum Dibayar)":
                        filterType = 2;
                        JSON(filterType);
                        break;
                    case "Pembayaran Kredivo Expired/Ditolak/Dibatalkan":
                        filterType = 4;
                        JSON(filterType);
                        break;
                    case "Pembayaran BCA Pending (Belum Dibayar)":
                        // getPaymentBCA(true, ...) clears the list and starts a new generation
                        // itself. "pending" or "notpending" is sent as the status field.
                        getPaymentBCA(true, "pending");
                        break;
                    case "Pembayaran BCA Expired/Cancel":
                        getPaymentBCA(true, "notpending");
                        break;
                    default:
                        filterType = 1;
                        JSON(filterType);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ImageView imageButton = (ImageView) findViewById(R.id.filter);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter icon opens the sort spinner's dropdown, not the status spinner's.
                spinner.performClick();
            }
        });

        search = findViewById(R.id.searchLacakPesanan);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each keystroke and filters only the rows already loaded, so no request
                // is made.
                filter(search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The list, queue and adapter must exist before onStart calls getDatas.
        lacakItems = new ArrayList<>();
        mQueue = Volley.newRequestQueue(this.getApplicationContext());
        lacakPesananAdapter = new LacakPesananAdapter(lacakItems);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every start, so getDatas reloads with the choices the spinners show.
        option = spinner.getSelectedItem().toString();
        optionFilter = filterStatus.getSelectedItem().toString();

        // Reloads each time the screen becomes visible, not only after creation.
        getDatas();

    }

    @Override
    protected void onRestart() {

        // Registers a fresh sort listener with the same behaviour before the restart continues on
        // to onStart.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                option = adapterView.getItemAtPosition(i).toString();
                sortResult();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("PREV_PAGE", "Lacak Pesanan Activity");
        setResult(Activity.RESULT_OK, returnIntent);

        if (lastPage.getStringExtra("PREV_PAGE") != null) {
            CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Back", "Lacak Pesanan Activity", String.valueOf(currUser.userID), "Intent Activity", "Home Activity", lastPage.getStringExtra("PREV_PAGE"), "Lacak Pesanan Activity", "Home Activity");
            Log.d("last_page", lastPage.getStringExtra("PREV_PAGE"));
        } else {
            // Without a PREV_PAGE extra, this screen's own name is sent in that slot.
            CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Back", "Lacak Pesanan Activity", String.valueOf(currUser.userID), "Intent Activity", "Home Activity", "Lacak Pesanan Activity", "Lacak Pesanan Activity", "Home Activity");

        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Only the latest screen releases the shared state, so a newer instance keeps its views.
        if (context == this) {
            // Cancelling with an always-true filter drops every pending request, so no reply
            // callback runs after the fields below become null.
            mQueue.cancelAll(request -> true);
            mQueue.stop();
            context = null;
            recyclerView = null;
            lacakPesananAdapter = null;
            swipeRefreshLayout = null;
            search = null;
            spinner = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the full list when the search box is empty. Otherwise it shows a new list of rows
     * whose order ID contains the text, matched case-sensitively. It is called after each load so
     * an active search stays applied to new data.
     */
    private static void reapplySearch() {
        String text = search.getText().toString();
        if (text.isEmpty()) {
            lacakPesananAdapter.updateList(lacakItems);
            return;
        }
        ArrayList<LacakItem> items = new ArrayList<>();
        for (LacakItem item : lacakItems) {
            if (item.getOrderID().contains(text)) {
                items.add(item);
            }
        }
        lacakPesananAdapter.updateList(items);
    }

    private void getDatas() {
        // Emptied here as well as in the loaders, so the branch taken starts from an empty list.
        lacakItems.clear();
        // The first three named labels use filter types 3, 2 and 4. The two payment labels call
        // getPaymentBCA with "pending" or "notpending", and anything else uses type 1.
        switch (optionFilter) {
            case "Pesanan Berhasil Disimpan":
                filterType = 3;
                JSON(filterType);
                break;
            case "Pembayaran Kredivo Pending (Belum Dibayar)":
                filterType = 2;
                JSON(filterType);
                break;
            case "Pembayaran Kredivo Expired/Ditolak/Dibatalkan":
                filterType = 4;
                JSON(filterType);
                break;
            case "Pembayaran BCA Pending (Belum Dibayar)":
                getPaymentBCA(true, "pending");
                break;
            case "Pembayaran BCA Expired/Cancel":
                getPaymentBCA(true, "notpending");
                break;
            default:
                filterType = 1;
                JSON(filterType);
                break;
        }
    }

    /**
     * Sorts lacakItems in place by OrderDateTimestamp parsed as an int, so each timestamp must be
     * a numeric string in int range. Example: for stamps "100" and "200", "Terbaru" puts 200 first
     * and "Terlama" puts 100 first. Any other label leaves the order as it is but still notifies
     * the adapter.
     */
    private static void sortResult() {
        switch (option) {
            case "Terbaru":
                Collections.sort(lacakItems, new Comparator<LacakItem>() {
                    @Override
                    public int compare(LacakItem o1, LacakItem o2) {
                        return Integer.parseInt(o1.getOrderDateTimestamp()) > Integer.parseInt(o2.getOrderDateTimestamp()) ? -1 : (Integer.parseInt(o1.getOrderDateTimestamp()) < Integer.parseInt(o2.getOrderDateTimestamp()) ? 1 : 0);
                    }
                });
                break;
            case "Terlama":
                Collections.sort(lacakItems, new Comparator<LacakItem>() {
                    @Override
                    public int compare(LacakItem o1, LacakItem o2) {
                        return Integer.parseInt(o1.getOrderDateTimestamp()) < Integer.parseInt(o2.getOrderDateTimestamp()) ? -1 : (Integer.parseInt(o1.getOrderDateTimestamp()) > Integer.parseInt(o2.getOrderDateTimestamp()) ? 1 : 0);

                    }
                });
                break;
        }
        lacakPesananAdapter.notifyDataSetChanged();
    }

    // Loads orders for the given filter type; type 1 also appends the BCA payments
    public static void JSON(int filterType) {


        // The parameter, not the field, decides the query and, later, whether payment rows are
        // appended.
        link = "https://api-apps.example/AppB2B/V30611/LACAKPEMESANAN/select_lacak.php?UserID=" + currUser.outletID + "&Type=3&FilterType=" + filterType;
        Log.d("lnk", "JSON: " + link);
        // Cleared before the request is sent, so the list stays empty until a response arrives;
        // after a failed request lacakItems stays empty and the error listener shows a message.
        lacakItems.clear();
        // Pre-incrementing makes this the newest load, so replies captured with an older value are
        // dropped.
        final int generation = ++loadGeneration;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, link, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (generation != loadGeneration) return;
                try {
                    Log.d("lacak", "onResponse: JSON: " + response.toString());
                    // A missing key in any row throws JSONException, which ends the loop. Rows
                    // added before that stay in lacakItems, but the list is not re-attached or
                    // sorted.
                    JSONArray result = response.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject object = result.getJSONObject(i);
                        LacakItem item = new LacakItem();
                        item.setOrderID(object.getString("OrderID"));
                        item.setTanggal(object.getString("OrderDate"));
                        item.setStatus(object.getString("StatusOrderName"));
                        item.setTotal(object.getInt("subPrice"));
                        item.setAddress(object.getString("OutletName"));
                        item.setOrderBersama(object.getString("JointPreOrderID"));
                        item.setStatusPembayaran(object.getString("StatusPembayaran"));
                        item.setOrderDateTimestamp(object.getString("OrderDateTimestamp"));
                        item.setExpiredPayment(object.getString("PaymentExpiredDate"));
                        item.setCheckoutURL(object.getString("CheckoutURL"));
                        item.setAdditionalFee(object.getDouble("AdditionalFee"));
                        item.setExtraDiscount(object.getDouble("ExtraDiscount"));
                        // Here the division ID comes from the logged-in user, while getPaymentBCA
                        // reads it from each row.
                        item.setDornetixDivID(currUser.dornetixDivID);
                        // SupplyFrom and PaymentOrderID are optional in this reply and default to
                        // empty strings.
                        try {
                            item.setGudangID(object.getString("SupplyFrom"));
                        } catch (Exception ignored) {
                            item.setGudangID("");
                        }
                        try {
                            item.setPaymentOrderID(object.getString("PaymentOrderID"));
                        } catch (Exception ignored) {
                            item.setPaymentOrderID("");
                        }
                        lacakItems.add(item);
                    }
                    // Re-attached on every reply because onRefresh may have replaced the adapter
                    // object.
                    recyclerView.setAdapter(lacakPesananAdapter);
                    sortResult();
                    reapplySearch();
                    swipeRefreshLayout.setRefreshing(false);
                    // Only type 1 also shows payment rows. getPaymentBCA(false, "") keeps the
                    // current generation and does not clear the list, so its rows join these.
                    // Example: the reply for load 7 adds its rows, then payment rows are appended
                    // under 7. If the user picks another status first, the counter becomes 8 and
                    // the payment reply is ignored.
                    if (filterType == 1) {
                        getPaymentBCA(false, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stale errors are dropped too, so an old failure does not show a toast over a
                // newer load.
                if (generation != loadGeneration) return;
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(context, "Gagal mengambil data pesanan", Toast.LENGTH_SHORT).show();
                Log.d("ErrRespLacak", "JSON: " + error.getMessage());
            }
        });

        mQueue.add(request);
    }

    public static void getPaymentBCA(boolean fromSpinner, String status) {
        link = "https://payments.example/payment/bca/gettemppayments";
        JSONObject param = new JSONObject();

        // The body carries outlet, user, status and division. The status is empty when this is
        // chained from JSON.
        try {
            param.put("outletid", currUser.outletID);
            param.put("userid", currUser.userID);
            param.put("status", status);
            param.put("pharosdivisionid", currUser.dornetixDivID);
        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with whatever keys were
            // set.
            e.printStackTrace();
        }

        // Only a load started from the status choice clears the list. When chained from JSON, the
        // payment rows are appended instead.
        if (fromSpinner) {
            lacakItems.clear();
        }
        // From the status choice this starts a new generation. Chained from JSON it joins the
        // current one, so a newer load started in between makes it stale.
        final int generation = fromSpinner ? ++loadGeneration : loadGeneration;

        Log.d("reqBCA", "getPaymentBCA: " + link + " " + param.toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, link, param, response -> {
            if (generation != loadGeneration) return;
            try {
                Log.d("respBCA", "getPaymentBCA: " + response.toString());
                // An error.status of false means success. True shows a toast and leaves the list
                // as it was.
                JSONObject errObj = response.getJSONObject("error");
                if (!errObj.getBoolean("status")) {
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject o = data.getJSONObject(i);
                        // Each entry carries a Header object with the order fields and an
                        // Ecommerce object with the shipping prices.
                        JSONObject obj = o.getJSONObject("Header");
                        JSONObject ec = o.getJSONObject("Ecommerce");
                        LacakItem item = new LacakItem();
                        item.setOrderID(obj.getString("OrderID"));
                        item.setTanggal(obj.getString("OrderDate"));

                        String payStatus = obj.getString("PaymentStatus");
                        // Capitalises only the first letter, so "pending" becomes "Pending". The
                        // empty check is needed because substring(0,1) throws on an empty string.
                        if (!payStatus.isEmpty()) {
                            payStatus = payStatus.substring(0,1).toUpperCase() + payStatus.substring(1);
                        }

                        item.setStatus(payStatus);
                        item.setTotal(obj.getInt("TotalAmount"));
                        item.setAddress(obj.getString("OutletName"));
                        item.setStatusPembayaran(obj.getString("PaymentMethodName"));
                        item.setOrderDateTimestamp(obj.getString("OrderDateInTimestamp"));
                        item.setExpiredPayment(obj.getString("PaymentExpiredDate"));
                        item.setPaymentCustomerID(obj.getString("PaymentCustomerID"));
                        item.setDornetixDivID(obj.getInt("DornetixDivisionID"));
                        item.setCheckoutURL("");
                        item.setAdditionalFee(obj.getDouble("AdditionalFee"));
                        item.setExpeditionPrice(ec.getDouble("EkspedisiPrice"));
                        item.setOriginalExpeditionPrice(ec.getDouble("EkspedisiPriceOriginal"));
                        item.setExtraDiscount(obj.getDouble("ExtraDiscount"));

                        // Unlike in JSON, SupplyFrom is required here. A missing key throws, and
                        // the catch below shows the toast.
                        item.setGudangID(obj.getString("SupplyFrom"));


                        try {
                            item.setPaymentOrderID(obj.getString("PaymentTranID"));
                        } catch (Exception ignored) {
                            item.setPaymentOrderID("");
                        }

                        // Payment rows have no joint-order ID or checkout URL, so both are set to
                        // empty strings.
                        item.setOrderBersama("");
                        lacakItems.add(item);
                    }

                    recyclerView.setAdapter(lacakPesananAdapter);
                    sortResult();
                    reapplySearch();
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    Toast.makeText(context, "Gagal mengambil data pembayaran BCA", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Gagal mengambil data pembayaran BCA", Toast.LENGTH_SHORT).show();
                Log.d("ErrJSONBCA", "getPaymentBCA: " + e.getMessage());
            }
        }, error -> {
            if (generation != loadGeneration) return;
            Toast.makeText(context, "Gagal mengambil data pembayaran BCA", Toast.LENGTH_SHORT).show();
            Log.d("ErrRespBCA", "getPaymentBCA: " + error.getMessage());
        });
        // Sets a timeout of 600000 ms (ten minutes) with no retries. With zero retries, the
        // backoff multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(600000, 0, 1.0F));
        // Each call uses the shared mQueue.
        mQueue.add(request);
    }

    /**
     * Uses the same order-ID substring match as reapplySearch. Empty text matches every row,
     * because every string contains the empty string, so a full copy of the list is shown.
     */
    void filter(String text) {
        ArrayList<LacakItem> items = new ArrayList<>();
        for (LacakItem item : lacakItems) {
            if (item.getOrderID().contains(text)) {
                items.add(item);
            }
        }
        lacakPesananAdapter.updateList(items);
    }

}
