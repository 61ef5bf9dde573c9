/*
 * Loads a paged list of orders for the logged-in user's outlet and shows a one-line spending
 * summary above it. onCreateView wires the views and several triggers: swipe-refresh, scrolling to
 * the end, the sort spinner and the search box. Each trigger, and onStart, resets the page
 * counter, attaches a fresh adapter over the shared lacakItems list and calls getListOrder.
 * getListOrder posts the outlet, user, sort, search text and page, turns each returned entry into
 * a LacakItem, then replaces or extends the list and advances the page counter. Most state sits in
 * static fields so the static methods can reach the views and the user, which means onCreateView
 * must run before any load.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN.LacakItem;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDiprosesV3  extends Fragment {

//    Business Logic
    private Intent lastPage;
    /**
     * Used once, to log the screen-open event with an empty parameter bundle.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

//    OUTLET PROPERTY
    private UserLocalStore userLocal;
    /**
     * Set from UserLocalStore in onCreateView; getListOrder reads its outlet, user and division
     * IDs when it builds each request body.
     */
    public static User currUser;
    private TextView tvRingkasan2;

//    LIST VIEW
    private static RecyclerView recyclerView;
    /**
     * Each reload replaces this with a new instance, and every instance wraps the same lacakItems
     * list.
     */
    private static LacakPesananAdapterV3 lacakPesananAdapter;
    /**
     * getListOrder clears this list when loading a first page and appends to it when loading any
     * later page.
     */
    private static ArrayList<LacakItem> lacakItems;

//    SPINNER PROPERTY
    private static Spinner spinner;
    /**
     * Position 0, "Terbaru", maps to DESC and "Terlama" maps to ASC; swipe-refresh resets the
     * spinner to position 0.
     */
    final String[] SPINNERLIST = {"Terbaru", "Terlama"};
    public static String option = "Terbaru";
    final String[] SpinnerFilterList = { "Semua","Pesanan Berhasil Disimpan", "Pembayaran Kredivo Pending (Belum Dibayar)", "Pembayaran Kredivo Expired/Ditolak/Dibatalkan", "Pembayaran BCA Pending (Belum Dibayar)", "Pembayaran BCA Expired/Cancel"  };
    private int filterType = 1;

//    Search Variable
    private static EditText search;
    public static String optionFilter = "Semua";

//    PAGINATION PROPERTY
    private static int page = 1;
    /**
     * Sent as sorttype and kept in step with the spinner, so scroll paging continues in the
     * direction the first page used.
     */
    private static String Opsort = "DESC";
    /**
     * Sent unchanged as categorytype in every list request.
     */
    private static String statusOrder = "ORDER";
    /**
     * Set when the user starts a touch scroll and cleared as soon as a next-page request is sent,
     * so one drag to the end sends one request.
     */
    private static boolean isScrolling = false;
    static LinearLayoutManager layoutManager;

//    VOLLEY PROPERTY
    public static RequestQueue mQueue;
    static String link;

//    SUPPORT VARIABLE
    private static Context context;
    /**
     * Shown when getListOrder starts and hidden again in every response and error branch.
     */
    private static ProgressBar pgBar;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static TextView tvWarnDiproses;
    /**
     * Sent as orderid. It starts as "0", swipe-refresh restores "0", and the search box overwrites
     * it with its text.
     */
    private static String tempSearch = "0";
    /**
     * Loading overlay, visible from view creation until the first response or error arrives.
     */
    private static View CvLoading;


    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diproses_v3, container, false);
        HomeActivity.setStatusBarGradiant(getActivity());

//        INISIASI Bussines Logic
        lastPage = getActivity().getIntent();
        // Kept static because the static getListOrder needs it for the error toast and for
        // creating the queue.
        context = getActivity();
        userLocal = new UserLocalStore(getActivity().getApplicationContext());
        currUser = userLocal.getLoggedInUser();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent("Open_Track_Order_Screen", params);


//      INISIASI VIEW
        tvWarnDiproses = (TextView)view.findViewById(R.id.tv_warndiproses);
        pgBar = (ProgressBar)view.findViewById(R.id.pgBot2);
        CvLoading = view.findViewById(R.id.ic_include_2);
        CvLoading.setVisibility(View.VISIBLE);
        tvRingkasan2 = view.findViewById(R.id.tvRingkasan2);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe);

//        REFRESH LAYOUT
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lacakPesananAdapter.clear();
                lacakItems.clear();
                CvLoading.setVisibility(View.VISIBLE);
                search.getText().clear();

                // The request queue is created on first need from the application context and then
                // shared by all the requests.
                if (mQueue == null) mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
                page = 1;
                tempSearch = String.valueOf(0);
                lacakPesananAdapter = new LacakPesananAdapterV3(lacakItems, "diproses");
                recyclerView.setAdapter(lacakPesananAdapter);
                tvWarnDiproses.setVisibility(View.GONE);
                getListOrder(true, Opsort,  tempSearch, page);
                ShowRingkasanPembelanjaan(currUser.outletID);
                spinner.setSelection(0);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

//      SHOWING PEMBELANJAAN
        ShowRingkasanPembelanjaan(currUser.outletID);



//        SETUP RECYCLER VIEW
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvLacak);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The AbsListView constant SCROLL_STATE_TOUCH_SCROLL has the value 1, the same as
                // RecyclerView's dragging state, so this check sees finger-driven scrolls only.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The end of the list is reached when the visible children plus the first visible
                // position equal the item count. For example, with 10 items loaded, the first
                // visible at 6 and 4 children shown, 6 + 4 = 10 and the next page is requested.
                int currentItem = recyclerView.getChildCount();
                int totalItems = layoutManager.getItemCount();
                int scrollOutItem =  layoutManager.findFirstVisibleItemPosition();

                // Paging stays off while the search box holds text, so a search result is never
                // extended with unfiltered pages.
                if(isScrolling && (currentItem + scrollOutItem == totalItems && search.getText().toString().equals(""))){
                    isScrolling = false;
                    // Uses the page that the last successful response set, not always page 2.
                    getListOrder(false, Opsort, tempSearch, page);
                }
            }
        });



//        INISIATE SPINNER ADAPTER
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, SPINNERLIST);
        spinner = (Spinner) view.findViewById(R.id.filter_spinner);
        spinner.setAdapter(adapter);
        int x = spinner.getSelectedItemPosition();
        spinner.setSelection(x, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The option is read from the selected item's text, and sortResult switches on
                // exactly these strings.
                option = arg0.getItemAtPosition(arg2).toString();
                sortResult();
            }

            @Override

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        ImageView imvFIlter = view.findViewById(R.id.filter);
        imvFIlter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter icon only opens the sort spinner's dropdown.
                spinner.performClick();
            }
        });




//        SET SEARCH ORDER
        search = (EditText)view.findViewById(R.id.searchLacakPesanan);
        // Tapping the search box is what sends a non-empty search: the current text becomes
        // tempSearch and page 1 reloads with it.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                search.getText();
                tempSearch = search.getText().toString();
                lacakPesananAdapter = new LacakPesananAdapterV3(lacakItems, "diproses");
                recyclerView.setAdapter(lacakPesananAdapter);
                getListOrder(true, Opsort, tempSearch, page);
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher acts only when the box becomes empty, reloading page 1 so the
                // unfiltered list returns; typing alone sends nothing.
                tempSearch = search.getText().toString();
                if(tempSearch.equals("")){
                    page = 1;
                    lacakPesananAdapter = new LacakPesananAdapterV3(lacakItems, "diproses");
                    recyclerView.setAdapter(lacakPesananAdapter);
                    getListOrder(true, Opsort, tempSearch, page);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

//        INISIATE LIST PESANAN
        lacakItems = new ArrayList<>();

//      INISIATE ADAPTER
        if (mQueue == null) mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        lacakPesananAdapter = new LacakPesananAdapterV3(lacakItems, "diproses");
        recyclerView.setAdapter(lacakPesananAdapter);




        return  view;
    }



    /**
     * Every start reloads page 1 in the order the sort spinner shows, and keeps the last search
     * value.
     */
    @Override
    public void onStart() {
        super.onStart();
        page = 1;
        option = spinner.getSelectedItem().toString();
        // Any spinner text other than "Terlama" gives DESC.
        Opsort = option.equals("Terlama") ? "ASC" : "DESC";
        optionFilter = "Semua";
        lacakPesananAdapter = new LacakPesananAdapterV3(lacakItems, "diproses");
        recyclerView.setAdapter(lacakPesananAdapter);
        getListOrder(true, Opsort,  tempSearch, page);
    }

    /**
     * Resets paging and attaches a fresh adapter, then stores the chosen direction in Opsort and
     * requests page 1. If option matches neither case, nothing is requested and Opsort keeps its
     * old value.
     */
    private static void sortResult(){
        page = 1;

        lacakPesananAdapter = new LacakPesananAdapterV3(lacakItems, "diproses");
        recyclerView.setAdapter(lacakPesananAdapter);
            switch (option){
                case "Terbaru":
                    Opsort = "DESC";
                    getListOrder(true, "DESC",  tempSearch, page);
                    break;
                case "Terlama":
                    Opsort = "ASC";
                    getListOrder(true, "ASC",  tempSearch, page);
                    break;
            }
        // This notifies the new adapter before the response arrives; the loaded rows reach it
        // later through updateList.
        lacakPesananAdapter.notifyDataSetChanged();
    }

    /**
     * When isfirstime is true, the response replaces the list; otherwise it is appended. orderID
     * is the search text and limitPage is the page number sent. Only a parsed response advances
     * the static page counter.
     */
    public static void getListOrder(boolean isfirstime, String opSort, String orderID, int limitPage){
        pgBar.setVisibility(View.VISIBLE);

        link = "https://api.b2b-shop.example/b2b-app/v1/transaction/getorderlistb2b?appversion=30611";


        JSONObject params = new JSONObject();
        try {
            params.put("outletid", currUser.outletID);
            params.put("orderid", orderID);
            params.put("userid", currUser.userID);
            params.put("pharosdivisionid", currUser.dornetixDivID);
            params.put("sorttype", opSort);
            params.put("categorytype", statusOrder);
            // The page size is fixed at 10 rows, so page n covers rows 10(n−1)+1 to 10n in the
            // chosen order.
            params.put("limit", 10);
            params.put("page", limitPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley delivers this callback on the main thread, so it can touch the views directly.
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, link, params, response -> {
            try {
                JSONArray results = response.getJSONArray("data");
                // The clear happens when the response arrives, not when the request is sent, so
                // the old rows stay visible while page 1 loads.
                if (isfirstime) {
                    lacakItems.clear();
                }

                for (int i = 0; i < results.length(); i++) {
                    JSONObject objectResp = results.getJSONObject(i);
                    LacakItem lacakItem = new LacakItem();
                    lacakItem.setOrderID(objectResp.getString("orderid"));
                    lacakItem.setTanggal(objectResp.getString("orderdate"));

                    String status = objectResp.getString("statusordername");
                    if (!status.isEmpty()) {
                        // Only the first character is upper-cased, so "diproses" becomes
                        // "Diproses"; the empty check avoids a substring failure.
                        status = status.substring(0, 1).toUpperCase() + status.substring(1);
                    }
                    lacakItem.setStatus(status);

                    lacakItem.setTotal(objectResp.getDouble("totalamount"));
                    lacakItem.setAddress(objectResp.getString("outletname"));
                    lacakItem.setStatusPembayaran(objectResp.getString("paymentmethodname"));
                    lacakItem.setOrderDateTimestamp(objectResp.getString("orderdatetimestamp"));
                    lacakItem.setExpiredPayment(objectResp.getString("paymentexpireddate"));
                    lacakItem.setPaymentCustomerID(objectResp.getString("paymentcustomerid"));
                    lacakItem.setDornetixDivID(objectResp.getInt("pharosdivisionid"));
                    // optString gives "" when checkouturl is absent. The surrounding getString and
                    // getDouble calls throw instead, which sends control to the outer catch.
                    lacakItem.setCheckoutURL(objectResp.optString("checkouturl"));
                    lacakItem.setAdditionalFee(objectResp.getDouble("additionalfee"));
                    lacakItem.setExpeditionPrice(objectResp.getDouble("shippingprice"));
                    lacakItem.setOriginalExpeditionPrice(objectResp.getDouble("originalshippingprice"));
                    lacakItem.setExtraDiscount(objectResp.getDouble("extradisc"));
                    lacakItem.setPercentExtraDisc(objectResp.getDouble("percentextradisc"));
                    lacakItem.setGudangID(objectResp.getString("supplyfrom"));
                    lacakItem.setPaymentType(objectResp.getString("paymenttype"));
                    lacakItem.setPaymentMethod(objectResp.getInt("paymentmethod"));
                    try{
                        // A missing paymenttranid leaves the payment order ID empty instead of
                        // dropping the entry.
                        lacakItem.setPaymentOrderID(objectResp.getString("paymenttranid"));
                    }catch (Exception e){
                        lacakItem.setPaymentOrderID("");
                    }

                    lacakItem.setOrderBersama("");
                    lacakItem.setNoRef(objectResp.getString("paymentrefno"));
                    lacakItem.setTempOrderID(objectResp.getString("temporderid"));

                    try{
                        // These tax fields are optional as a group: the first missing one leaves
                        // it and the later ones unset, and the item is still added.
                        lacakItem.setSubtotalPriceBeforeExtraDiscPPN(objectResp.getDouble("subtotalpricebeforeextradiscppn"));
                        lacakItem.setExtraDiscountBeforePPN(objectResp.getDouble("extradiscountbeforeppn"));
                        lacakItem.setDPP(objectResp.getDouble("totaldpp"));
                        lacakItem.setPPN(objectResp.getDouble("totalppn"));
                        lacakItem.setDivPpn(objectResp.getDouble("divppn"));
                        lacakItem.setPercentPpn(objectResp.getDouble("percentppn"));
                    }catch (Exception e){}
                    lacakItems.add(lacakItem);
                }

                // An empty result after a first-page load shows the "no orders" warning instead of
                // the list.
                if (lacakItems.size() <= 0){
                    tvWarnDiproses.setVisibility(View.VISIBLE);
                    pgBar.setVisibility(View.GONE);
                    CvLoading.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    tvWarnDiproses.setVisibility(View.GONE);
                    CvLoading.setVisibility(View.GONE);
                    pgBar.setVisibility(View.GONE);
                }
                lacakPesananAdapter.updateList(lacakItems, "diproses");
                // For example, requesting page 3 leaves page at 4 for the next scroll load.
                page = limitPage + 1;
                swipeRefreshLayout.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
                pgBar.setVisibility(View.GONE);
                CvLoading.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, error -> {
            // A network failure hides the loaders and shows a toast; the list and the page counter
            // stay as they were.
            pgBar.setVisibility(View.GONE);
            CvLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(context, "Gagal memuat pesanan", Toast.LENGTH_SHORT).show();
        });
        // The timeout is 600000 ms (ten minutes) with zero retries, so a slow response is waited
        // for and not sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(600000, 0, 1.0f));
        if (mQueue == null) mQueue = Volley.newRequestQueue(context.getApplicationContext());
        mQueue.add(request);
    }
    /**
     * Sends the outlet ID and type OTC in the query string with no body, then sums each entry's
     * Price by its flag. Y goes to the P.I total, N to B2B, and NS, OTC, NJA and ETC to OTC; other
     * flags are ignored. For example, prices 1000 Y, 500 N and 200 NS give P.I 1000, B2B 500 and
     * OTC 200.
     */
    private void ShowRingkasanPembelanjaan(String OutletID){
        JsonObjectRequest rquest = new JsonObjectRequest(Request.Method.POST, "https://apps.b2b-shop.example/AppB2B/V30611/RingkasanPembelanjaanPesanUlang.php?OutletID=" + OutletID + "&type=" + "OTC", null, response -> {

            try {
                int amountB2B = 0, amountPI = 0, amountOTC = 0;

                JSONArray items = response.getJSONArray("result");

                for (int i = 0; i < items.length(); i++) {
                    // The per-entry catch skips a malformed entry while the other entries are
                    // still summed.
                    try {
                        JSONObject object = items.getJSONObject(i);

                        Product product = new Product(object.getInt("Price"), object.getString("flag"));
                        if (object.getString("flag").equals("Y")) {
                            amountPI += object.getInt("Price");
                        } else if (object.getString("flag").equals("N")) {
                            amountB2B += object.getInt("Price");
                        } else if (object.getString("flag").equals("NS")) {
                            amountOTC += object.getInt("Price");
                        } else if (object.getString("flag").equals("OTC")) {
                            amountOTC += object.getInt("Price");
                        } else if (object.getString("flag").equals("NJA")) {
                            amountOTC += object.getInt("Price");
                        } else if (object.getString("flag").equals("ETC")) {
                            amountOTC += object.getInt("Price");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The B2B total is formatted with CONFIG.ConvertNominal, while the OTC and P.I
                // totals use CONFIG.ConvertNominalF.
                tvRingkasan2.setText("PEMBELIAN B2B " + CONFIG.ConvertNominal(amountB2B) + ", PEMBELIAN OTC " + CONFIG.ConvertNominalF(amountOTC) +", PEMBELIAN P.I " + CONFIG.ConvertNominalF(amountPI));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        int socketTimeout = 10000;
        // A 10-second timeout with one retry, so a failed summary request is sent at most twice.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        rquest.setRetryPolicy(retryPolicy);
        if (mQueue == null) mQueue = Volley.newRequestQueue(context.getApplicationContext());
        mQueue.add(rquest);
    }

}
