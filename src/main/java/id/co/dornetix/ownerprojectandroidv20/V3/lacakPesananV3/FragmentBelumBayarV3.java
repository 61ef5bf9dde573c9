/*
 * Shows the current user's unpaid orders in a pull-to-refresh list. The view is set up when it is
 * created, each start resets the sort and filter labels and fetches again, and a swipe clears the
 * list and fetches again. Almost all state is held in static fields, so the static fetch method
 * reads the user, list, adapter and views stored by the last created view and can only run after
 * that setup. The fetch posts a JSON body describing the user and order category, turns each
 * returned record into a list item, then switches between the empty message, the payment notice
 * and the loading card.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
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

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN.LacakItem;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBelumBayarV3 extends Fragment {
    static String link;
    /**
     * Shared by all instances; it is built from the application context only when still null, and
     * every fetch adds its request to it.
     */
    public static RequestQueue mQueue;
    private static RecyclerView recyclerView;
    private static ArrayList<LacakItem> lacakItems;
    private static LacakPesananAdapterV3 lacakPesananAdapter;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static EditText search;
    public static User currUser;
    private static UserLocalStore userLocal;
    private static View CvLoad;
    private static Spinner spinner;
    private Spinner filterStatus;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static Context context;
    /**
     * Both labels are reset to the first entry of SPINNERLIST and SpinnerFilterList on every
     * start.
     */
    public static String option = "Terbaru";
    public static String optionFilter = "Semua";
    final String[] SPINNERLIST = {"Terbaru", "Terlama"};
    final String[] SpinnerFilterList = {
            "Semua",
            "Pesanan Berhasil Disimpan",
            "Pembayaran Kredivo Pending (Belum Dibayar)",
            "Pembayaran Kredivo Expired/Ditolak/Dibatalkan",
            "Pembayaran BCA Pending (Belum Dibayar)",
            "Pembayaran BCA Expired/Cancel"};
    private int filterType = 1;
    /**
     * Passed as the sort type on every fetch from this class.
     */
    private static String Opsort = "DESC";
    private static TextView tvWarnPending;
    private static TextView tvWarnPayment;
    private static CardView cvWarnPayment;
    private Intent lastPage;
    /**
     * Sent as categorytype in every request body.
     */
    private static String statusOrder = "UNPAID";

    public FragmentBelumBayarV3() {    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_belum_bayar_v3, container, false);
        HomeActivity.setStatusBarGradiant(getActivity());
        lastPage = getActivity().getIntent();
        // Kept statically so the static fetch and its error toast have a context without a
        // fragment instance.
        context = getActivity().getApplicationContext();
        userLocal = new UserLocalStore(getActivity().getApplicationContext());
        currUser = userLocal.getLoggedInUser();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // An empty bundle is logged each time the view is created, not on each refresh.
        Bundle params = new Bundle();//analytics
        mFirebaseAnalytics.logEvent("Open_Track_Order_Screen", params);

        tvWarnPending = v.findViewById(R.id.tv_warndipending);
        tvWarnPayment = v.findViewById(R.id.tvWarnPayment);
        cvWarnPayment = v.findViewById(R.id.cvWarnPayment);
        CvLoad = v.findViewById(R.id.ic_include);
        // The loading card stays visible until a parsed response or an error hides it.
        CvLoad.setVisibility(View.VISIBLE);
        swipeRefreshLayout = v.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes the old rows disappear while the new request is in flight.
                lacakPesananAdapter.clear();
                lacakItems.clear();
                link = "https://apps.b2b-orders.example/AppB2B/V30611/LACAKPEMESANAN/select_lacak.php?UserID=" + currUser.outletID + "&Type=3";
                if (mQueue == null) {
                    mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
                }
                lacakPesananAdapter = new LacakPesananAdapterV3(lacakItems, "belumbayar");
                getListOrder(Opsort);
                // The indicator is turned off right away, before the response arrives; both
                // response handlers also turn it off.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerView = (RecyclerView) v.findViewById(R.id.rvLacak);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Hidden until a response returns at least one item, so an empty first result never shows
        // the list.
        recyclerView.setVisibility(View.GONE);
        lacakItems = new ArrayList<>();
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // The adapter is built here but only attached to the RecyclerView inside the fetch
        // response.
        lacakPesananAdapter = new LacakPesananAdapterV3(lacakItems, "belumbayar");

        // fromHtml renders the span so that the 1x24 hours part appears bold and black inside the
        // plain notice.
        tvWarnPayment.setText(Html.fromHtml("Terkait pembayaran yang belum terverifikasi / gagal, mohon menunggu dan cek secara berkala status pembayaran serta mutasi di rekening / aplikasi pembayaran anda dalam <span style='color:#000000;'><b>1x24 jam.</b></span> Terima kasih."));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onCreateView in the fragment lifecycle, so this fetch also serves as the
        // first load, and it runs again whenever the fragment is started. The list and adapter
        // made in onCreateView are replaced here before the request.
        option = "Terbaru";
        optionFilter = "Semua";
        lacakItems = new ArrayList<>();
        lacakPesananAdapter = new LacakPesananAdapterV3(lacakItems, "belumbayar");
        getListOrder(Opsort);
    }


    /**
     * Needs currUser, lacakItems, the views and context to be set by onCreateView first, or these
     * static reads hit null.
     */
    public static void getListOrder(String sortType) {
        link = "https://api.orders-gateway.example/b2b-app/v1/transaction/getorderlistb2b?appversion=30611";
        JSONObject jsonBody = new JSONObject();//POST
        // If a put fails, the stack trace is printed and the request is still sent with only the
        // keys added before the failure.
        try {
            jsonBody.put("outletid", currUser.outletID);
            jsonBody.put("orderid", 0);
            jsonBody.put("userid", currUser.userID);
            jsonBody.put("pharosdivisionid",  currUser.dornetixDivID);
            jsonBody.put("sorttype", sortType);
            jsonBody.put("categorytype", statusOrder);
            jsonBody.put("limit", 0);
            jsonBody.put("page", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The list is emptied both now and when the response arrives, so items from an earlier
        // response are not kept or doubled.
        lacakItems.clear();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, link, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    lacakItems.clear();
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        LacakItem lacakItem = new LacakItem();
                        lacakItem.setOrderID(object.getString("orderid"));
                        lacakItem.setTanggal(object.getString("orderdate"));
                        String status = object.getString("paymentstatus");
                        // Only the first letter is raised, for example "pending" becomes
                        // "Pending"; an empty status is left empty because substring(0,1) would
                        // throw on it.
                        if (!status.isEmpty()) {
                            status = status.substring(0,1).toUpperCase() + status.substring(1);
                        }
                        lacakItem.setStatus(status);
                        lacakItem.setTotal(object.getDouble("totalamount"));
                        lacakItem.setAddress(object.getString("outletname"));
                        lacakItem.setStatusPembayaran(object.getString("paymentmethodname"));
                        lacakItem.setPaymentMethod(object.getInt("paymentmethod"));
                        lacakItem.setOrderDateTimestamp(object.getString("orderdatetimestamp"));
                        lacakItem.setExpiredPayment(object.getString("paymentexpireddate"));
                        lacakItem.setPaymentCustomerID(object.getString("paymentcustomerid"));
                        lacakItem.setDornetixDivID(object.getInt("pharosdivisionid"));
                        lacakItem.setCheckoutURL(object.getString("checkouturl"));
                        lacakItem.setAdditionalFee(object.getDouble("additionalfee"));
                        lacakItem.setExpeditionPrice(object.getDouble("shippingprice"));
                        lacakItem.setOriginalExpeditionPrice(object.getDouble("originalshippingprice"));
                        lacakItem.setExtraDiscount(object.getDouble("extradisc"));
                        lacakItem.setGudangID(object.getString("supplyfrom"));
                        // paymenttranid alone has a fallback: if it is absent, the item gets an
                        // empty string. Any other missing key throws, and the outer catch then
                        // skips the visibility changes and the adapter attachment below.
                        try {
                            lacakItem.setPaymentOrderID(object.getString("paymenttranid"));
                        } catch (Exception e){
                            lacakItem.setPaymentOrderID("");
                        }
                        lacakItem.setOrderBersama("");
                        lacakItem.setSubtotalPriceBeforeExtraDiscPPN(object.getDouble("subtotalpricebeforeextradiscppn"));
                        lacakItem.setExtraDiscountBeforePPN(object.getDouble("extradiscountbeforeppn"));
                        lacakItem.setDPP(object.getDouble("totaldpp"));
                        lacakItem.setPPN(object.getDouble("totalppn"));
                        lacakItem.setDivPpn(object.getDouble("divppn"));
                        lacakItem.setPercentPpn(object.getDouble("percentppn"));

                        lacakItems.add(lacakItem);
                    }

                    // With no items, the pending message is shown and the payment notice is
                    // hidden, while the list keeps its current visibility. With items, the list
                    // and payment notice are shown. Both branches hide the loading card.
                    if(lacakItems.size() <= 0){
                        tvWarnPending.setVisibility(View.VISIBLE);
                        cvWarnPayment.setVisibility(View.GONE);
                        CvLoad.setVisibility(View.GONE);
                    } else {
                        tvWarnPending.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        cvWarnPayment.setVisibility(View.VISIBLE);
                        CvLoad.setVisibility(View.GONE);
                    }
                    // Attaching the adapter after the list is filled gives the RecyclerView the
                    // rows from this response.
                    recyclerView.setAdapter(lacakPesananAdapter);
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // the loader and refresh spinner are hidden and a message is shown
                CvLoad.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // Uses the statically stored application context because this anonymous listener
                // has no fragment reference.
                Toast.makeText(context, "Gagal memuat data. Silakan coba lagi.", Toast.LENGTH_SHORT).show();
            }
        });

        // Volley takes the timeout in milliseconds, so 600000 gives 10 minutes per attempt, and 0
        // retries means a timeout goes straight to the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call reuses mQueue, building it from the stored context only if it is not set yet.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context);
        }
        mQueue.add(request);
    }


}
