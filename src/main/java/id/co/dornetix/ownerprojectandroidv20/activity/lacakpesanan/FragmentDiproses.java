/*
 * Shows the logged-in user's orders as a paged, sortable list in a RecyclerView, loaded with
 * Volley POST requests. Every reload path (onStart, pull-to-refresh, the sort and status spinners,
 * and the search field) resets the page counter, installs a fresh LacakPesananAdapter over the
 * shared lacakItems list and calls getListOrder with clear set. The scroll listener calls
 * getListOrder without clear to append the next page. The static fields hold the views, list,
 * queue, user and paging state that getListOrder reads, so onCreateView must run before any load.
 * Each successful response moves page to the one after the page it fetched.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.adapter.lacak_pesanan.LacakPesananAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN.LacakItem;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in static fields, so every instance and the static getListOrder share one list,
 * adapter, view set and page counter; creating a new view replaces the references that pending
 * callbacks will use.
 */
public class FragmentDiproses extends Fragment {

    /**
     * Created lazily and then reused for every load, so repeated refreshes do not build new
     * queues.
     */
    public static RequestQueue mQueue;
    static LinearLayoutManager layoutManager;
    private static RecyclerView recyclerView;
    /**
     * Set when the user starts dragging and cleared as soon as a page load fires, so
     * layout-triggered onScrolled calls cannot start a load on their own.
     */
    private static boolean isScrolling;
    private static ProgressBar pgBar;
    /**
     * The one backing list handed to every adapter created here; getListOrder clears it or appends
     * to it.
     */
    private static ArrayList<LacakItem> lacakItems;
    private static Context context;
    private static LacakPesananAdapter lacakPesananAdapter;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static View CvLoading;
    private static TextView tvWarnDiproses;
    private static EditText search;
    public static User currUser;
    /**
     * Labels matched by the switch in sortResult: "Terbaru" selects DESC and "Terlama" selects
     * ASC.
     */
    final String[] SPINNERLIST = new String[]{"Terbaru", "Terlama"};

    /**
     * The selected label is stored in optionFilter, and the selection triggers a reload from page
     * 1.
     */
    final String[] SpinnerFilterList = new String[]{"Semua", "Pesanan Berhasil Disimpan", "Pembayaran Kredivo Pending (Belum Dibayar)", "Pembayaran Kredivo Expired/Ditolak/Dibatalkan", "Pembayaran BCA Pending (Belum Dibayar)", "Pembayaran BCA Expired/Cancel"};

    /**
     * Next page number to request; starts at 1 and is set to the fetched page plus one after each
     * successful response.
     */
    private static int page = 1;
    public static String option = "Terbaru";
    public static String optionFilter = "Semua";
    /**
     * Sent as sorttype; it survives refresh, search and onStart, so those reloads keep the current
     * order.
     */
    private static String Opsort = "DESC";
    /**
     * Sent as orderid: "0" at start and after a pull-to-refresh, otherwise the current search
     * text, which is empty once the field is cleared.
     */
    private static String tempSearch = "0";
    /**
     * Sent as categorytype and not reassigned in this class.
     */
    private static String statusOrder = "ORDER";
    static String link;
    private Intent lastPage;
    private static UserLocalStore userLocal;
    private Spinner filterStatus;
    private static Spinner spinner;
    private FirebaseAnalytics mFirebaseAnalytics;
    private int filterType = 1;

    public FragmentDiproses()
    {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_diproses, container, false);

        HomeActivity.setStatusBarGradiant(getActivity());

        lastPage = getActivity().getIntent();
        context = getActivity().getApplicationContext();
        userLocal = new UserLocalStore(getActivity().getApplicationContext());
        currUser = userLocal.getLoggedInUser();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle params = new Bundle();
        // Logged with an empty parameter bundle each time the view is created.
        mFirebaseAnalytics.logEvent("Open_Track_Order_Screen", params);



        tvWarnDiproses = view.findViewById(R.id.tv_warndiproses);
        pgBar = view.findViewById(R.id.pgBot2);

        CvLoading = view.findViewById(R.id.ic_include_2);
        // Stays visible until the first response, success or error, hides it.
        CvLoading.setVisibility(View.VISIBLE);

        swipeRefreshLayout = view.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        lacakPesananAdapter.clear();
                        lacakItems.clear();
                        CvLoading.setVisibility(View.VISIBLE);
                        // Clearing a non-empty field fires the text watcher at once, and it starts
                        // its own reload with an empty search before tempSearch is set back to "0"
                        // below.
                        search.getText().clear();
                        link = "https://api-apps.vendor.example/AppB2B/V30611/LACAKPEMESANAN/select_lacak.php?UserID=" + currUser.outletID + "&Type=3";
                        if (mQueue == null) {
                            mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
                        }
                        page = 1;
                        tempSearch = String.valueOf(0);
                        lacakPesananAdapter = new LacakPesananAdapter(lacakItems);
                        recyclerView.setAdapter(lacakPesananAdapter);
                        tvWarnDiproses.setVisibility(View.GONE);
                        getListOrder( true, Opsort, tempSearch, page);
                        // Fires onItemSelected only when another entry was selected. That switches
                        // Opsort to DESC and reloads; the load just started used the sort that was
                        // in force before.
                        spinner.setSelection(0);
                        swipeRefreshLayout.setRefreshing(false);

                    }

                }
        );

        // Kept in a field because the scroll listener reads item counts and the first visible
        // position from it.
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        recyclerView = view.findViewById(R.id.rvLacak);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // AbsListView's touch-scroll constant has the same value, 1, as RecyclerView's
                // dragging state, so this matches a user drag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 10 items loaded, first visible position 6 and 4 attached children gives
                // 6 + 4 = 10, so the next page is requested.
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached, unless a search is active
                if (isScrolling && (visibleItemCount + firstVisibleItemPosition == totalItemCount) && search.getText().toString().equals("")) {
                    // Cleared before loading so the same drag cannot start several requests;
                    // another page needs a new drag.
                    isScrolling = false;
                    getListOrder(false, Opsort, tempSearch, page);
                }

            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this.getActivity(), android.R.layout.simple_dropdown_item_1line, SPINNERLIST
        );
        spinner = view.findViewById(R.id.filter_spinner);
        spinner.setAdapter(adapter);
        int temp = spinner.getSelectedItemPosition();
        spinner.setSelection(temp, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view,
                                       int position, long id) {
                // The label is kept in option for the switch in sortResult.
                option = parent.getItemAtPosition(position).toString();

                sortResult();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
                this.getActivity(), android.R.layout.simple_dropdown_item_1line, SpinnerFilterList
        );
        filterStatus = view.findViewById(R.id.filter_status_spinner);
        filterStatus.setAdapter(adapter1);
        int filter = filterStatus.getSelectedItemPosition();
        filterStatus.setSelection(filter, false);
        filterStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view,
                                       int position, long id) {
                // Unlike the sort spinner, this path does not clear the adapter first;
                // getListOrder clears the list because clear is true.
                optionFilter = parent.getItemAtPosition(position).toString();

                page = 1;

                lacakPesananAdapter = new LacakPesananAdapter(lacakItems);
                recyclerView.setAdapter(lacakPesananAdapter);

                getListOrder(true, Opsort, tempSearch, page);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });




        ImageView filterOption = view.findViewById(R.id.filter);
        filterOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter icon only opens the sort spinner's dropdown.
                spinner.performClick();
            }
        });

        search = view.findViewById(R.id.searchLacakPesanan);
        // Tapping the field submits its current text as the search and reloads from page 1.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                search.getText();
                tempSearch = search.getText().toString();

                lacakPesananAdapter = new LacakPesananAdapter(lacakItems);
                recyclerView.setAdapter(lacakPesananAdapter);


                getListOrder(true, Opsort, tempSearch, page);

            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                tempSearch = search.getText().toString();

                // Only an emptied field reloads at once; typed text is sent only on tap. While any
                // text is present, the scroll listener does not page.
                if(tempSearch.equals(""))
                {
                    page = 1;

                    lacakPesananAdapter = new LacakPesananAdapter(lacakItems);
                    recyclerView.setAdapter(lacakPesananAdapter);

                    getListOrder(true, Opsort, tempSearch, page);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
    });





        // Built before the view is returned so onStart and the listeners find a list; a new view
        // replaces the list of an earlier one.
        lacakItems = new ArrayList<>();
        if (mQueue == null) mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());

        lacakPesananAdapter = new LacakPesananAdapter(lacakItems);
        recyclerView.setAdapter(lacakPesananAdapter);

        return view;
    }

    /**
     * Resets page and the stored spinner labels but not Opsort or tempSearch, so the reload keeps
     * the previous sort and search value.
     */
    @Override
    public void onStart() {
        super.onStart();
        page = 1;
        option = "Terbaru";
        optionFilter = "Semua";
        lacakPesananAdapter = new LacakPesananAdapter(lacakItems);
        recyclerView.setAdapter(lacakPesananAdapter);
        getListOrder(true, Opsort, tempSearch, page);
    }

    /**
     * Maps the chosen label to Opsort and reloads from page 1; a label matching neither case still
     * resets page and the adapter but sends no request.
     */
    private static void sortResult() {
        page = 1;
        lacakPesananAdapter = new LacakPesananAdapter(lacakItems);
        recyclerView.setAdapter(lacakPesananAdapter);
        switch (option) {
            case "Terbaru":
                Opsort = "DESC";
                getListOrder(true, Opsort, tempSearch, page);
                break;

            case "Terlama":
                Opsort = "ASC";
                getListOrder(true, Opsort, tempSearch, page);
                break;

        }

        // getListOrder has already cleared the list, so this redraws an empty list until the
        // response arrives.
        lacakPesananAdapter.notifyDataSetChanged();
    }

    /**
     * With clear set the list is replaced by the fetched page, otherwise the page is appended;
     * pageNum is sent as the page and becomes page + 1 on success.
     */
    public static void getListOrder(boolean clear, String sort, String search, int pageNum) {

        pgBar.setVisibility(View.VISIBLE);


        // Clearing here empties the screen while waiting, and clearing again in the response drops
        // any page appended by another load that finished in between.
        if (clear) {
            lacakItems.clear();
        }

        link = "https://api.backend.example/transaction-b2b/getorderlistb2b?appversion=30611";

        JSONObject jsonBody = new JSONObject();

        // If a put throws, the keys after it are missing but the request is still sent.
        try {
            jsonBody.put("outletid", currUser.outletID);
            jsonBody.put("orderid", search);
            jsonBody.put("userid", currUser.userID);
            jsonBody.put("pharosdivisionid", currUser.dornetixDivID);
            jsonBody.put("sorttype", sort);
            jsonBody.put("categorytype", statusOrder);
            // Each request asks for 10 rows.
            jsonBody.put("limit", 10);
            jsonBody.put("page", pageNum);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("getget", "getListOrder: " + e);
        }

        Log.d("urllinklink", "getListOrder: " + jsonBody + link);

        // Volley delivers this callback on the main thread, so it can update the views directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, link, jsonBody, response -> {

            try {

            // A missing "data" array, or any required field missing below, throws to the outer
            // catch, which only logs; the progress views then keep their current state and page
            // does not advance.
            JSONArray array = response.getJSONArray("data");

            if (clear) {
                lacakItems.clear();
            }

            for (int i = 0; i < array.length(); i++) {

                JSONObject item = array.getJSONObject(i);

                LacakItem lacakItem = new LacakItem();
                lacakItem.setOrderID(item.getString("OrderID"));
                lacakItem.setTanggal(item.getString("OrderDateInString"));
                String statusName = item.getString("StatusOrderName");
                // Upper-cases only the first character, e.g. "abc" becomes "Abc"; the empty check
                // keeps substring from throwing.
                if (!statusName.isEmpty()) {
                    statusName = statusName.substring(0, 1).toUpperCase() + statusName.substring(1);
                }
                lacakItem.setStatus(statusName);
                lacakItem.setTotal(item.getInt("SubtotalPrice"));
                lacakItem.setAddress(item.getString("OutletName"));
                lacakItem.setStatusPembayaran(item.getString("StatusPembayaran"));
                lacakItem.setOrderDateTimestamp(item.getString("OrderDateTimestamp"));
                lacakItem.setExpiredPayment(item.getString("PaymentExpiredDate"));
                // optString yields an empty string when the key is absent, unlike the getString
                // calls, which throw.
                lacakItem.setCheckoutURL(item.optString("CheckoutURL"));
                lacakItem.setAdditionalFee(item.getDouble("AdditionalFee"));
                lacakItem.setExtraDiscount(item.getDouble("ExtraDiscount"));
                lacakItem.setGudangID(item.getString("SupplyFrom"));


                // PaymentOrderID is optional; when it is absent or unreadable the item gets an
                // empty value.
                try {
                    lacakItem.setPaymentOrderID(item.getString("PaymentOrderID"));
                }
                catch (Exception e)
                {
                    lacakItem.setPaymentOrderID("");
                }

                lacakItem.setOrderBersama("");


                    // The tax fields are optional as a group: at the first missing one the
                    // remaining setters are skipped and the item is still added.
                    try {
                        lacakItem.setSubtotalPriceBeforeExtraDiscPPN(item.getDouble("SubtotalPriceBeforeExtraDiscPPN"));
                        lacakItem.setExtraDiscountBeforePPN( item.getDouble("ExtraDiscountBeforePPN"));

                        lacakItem.setDPP(item.getDouble("DPP"));
                        lacakItem.setPPN(item.getDouble("TotalPPN"));
                        lacakItem.setDivPpn( item.getDouble("DivPPN"));
                        lacakItem.setPercentPpn(item.getDouble("PercentPPN"));
                    }
                    catch (Exception e)
                    {
                        Log.d("catch2", "getListOrder: " + e);

                    }

                lacakItems.add(lacakItem);

            }

            // Checks the whole list, not just this page, so an empty appended page after earlier
            // results keeps the list shown.
            if (lacakItems.size() <= 0) {
                tvWarnDiproses.setVisibility(View.VISIBLE);
                pgBar.setVisibility(View.GONE);
                CvLoading.setVisibility(View.GONE);

            } else {
                recyclerView.setVisibility(View.VISIBLE);
                tvWarnDiproses.setVisibility(View.GONE);
                CvLoading.setVisibility(View.GONE);
                pgBar.setVisibility(View.GONE);
            }


                lacakPesananAdapter.updateList(lacakItems);
                // Example: a response for page 1 sets page to 2 for the next scroll. Page advances
                // even when the response held no rows.
                page = pageNum + 1;
                swipeRefreshLayout.setRefreshing(false);

        } catch (Exception e) {
                e.printStackTrace();
            Log.d("getget2", "getListOrder: " + e);

            }


        },
                error -> {
                    // Hides the loading views and shows a toast; page is unchanged, so the next
                    // scroll asks for the same page again.
                    Log.d("getget3", "getListOrder: " + error);
                    pgBar.setVisibility(View.GONE);
                    CvLoading.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, "Gagal memuat pesanan", Toast.LENGTH_SHORT).show();
                });

        // Timeout is 60000 × 10 = 600000 ms (ten minutes) and the retry count is 0, so a failed
        // request is not resent.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000 * 10,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        mQueue.add(request);



}




}
