/*
 * Shows the logged-in outlet's unpaid orders in a pull-to-refresh list. onCreateView finds the
 * views, reads the stored user and builds an empty list with its adapter. onStart and each swipe
 * then call getDatas, which posts a JSON query to the order service through getListOrder. The
 * response handler fills the shared list and switches between the loading view, the empty-list
 * warning and the list. The views, list, adapter, user and request queue are static fields, so
 * getListOrder can run without an instance, but only after onCreateView has set them.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class FragmentBelumBayar extends Fragment {

    /**
     * Static state is shared by every instance of this fragment and outlives it; each onCreateView
     * call overwrites the views and user with the newest ones.
     */
    private static Context context;
    private static ArrayList<LacakItem> lacakItems;
    private static LacakPesananAdapter lacakPesananAdapter;
    private static RecyclerView recyclerView;
    private static UserLocalStore userLocal;
    public static RequestQueue mQueue;
    private static SwipeRefreshLayout swipeRefreshLayout;
    static String link;
    private Intent lastPage;
    private Spinner filterStatus;
    public static  User currUser;
    private static EditText Search;
    /**
     * These labels match the first entries of SPINNERLIST and SpinnerFilterList, and onStart puts
     * both back to those first entries.
     */
    public static String option="Terbaru";
    public static String optionFilter="Semua";

    private FirebaseAnalytics mFirebaseAnalytics;
    private static TextView tvwarn;

    private static View CvLoad;
    private static Spinner spinner;
    /**
     * Sent as sorttype; getDatas always passes this value, so the order stays DESC unless the
     * field is changed.
     */
    private static String Opsort = "DESC";
    /**
     * Sent as categorytype with every request, which limits the server's list to unpaid orders.
     */
    private static String statusOrder = "UNPAID";

    final String[] SPINNERLIST = {
            "Terbaru",
            "Terlama"
    };
    final String[] SpinnerFilterList = {
            "Semua",
            "Pesanan Berhasil Disimpan",
            "Pembayaran Kredivo Pending (Belum Dibayar)",
            "Pembayaran Kredivo Expired/Ditolak/Dibatalkan",
            "Pembayaran BCA Pending (Belum Dibayar)",
            "Pembayaran BCA Expired/Cancel"
    };
    private int filterType=1;

    public FragmentBelumBayar() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_belum_bayar, container, false);
        HomeActivity.setStatusBarGradiant(getActivity());
        lastPage = getActivity().getIntent();
        context=getActivity();
        userLocal=new UserLocalStore(getActivity().getApplicationContext());
        currUser =userLocal.getLoggedInUser();

        // Logs one screen-open event, with an empty parameter bundle, each time the view is
        // created.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("Open_Track_Order_Screen",bundle);

        tvwarn=view.findViewById(R.id.tv_warndipending);

        CvLoad=view.findViewById(R.id.ic_include);
        // The loading view stays up until the response or error handler hides it.
        CvLoad.setVisibility(View.VISIBLE);

        swipeRefreshLayout = view.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are emptied before reloading so old orders are not mixed with the reloaded
                // ones.
                lacakPesananAdapter.clear();
                lacakItems.clear();
                link="https://api-apps.example/AppB2B/V30611/LACAKPEMESANAN/select_lacak.php?UserID="+currUser.outletID+"&Type=3";
                // The queue may already exist from an earlier call, so one is built only when it
                // is missing.
                if(mQueue==null) mQueue=Volley.newRequestQueue(getActivity().getApplicationContext());
                lacakPesananAdapter=new LacakPesananAdapter(lacakItems);
                getDatas();
                // The spinner is stopped as soon as the request is queued, not when the answer
                // arrives; the response handler stops it again.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView=view.findViewById(R.id.rvLacak);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list stays hidden behind the loading view until a response or error arrives.
        recyclerView.setVisibility(View.GONE);

        lacakItems=new ArrayList<>();
        if(mQueue==null) mQueue= Volley.newRequestQueue(getActivity().getApplicationContext());
        // The adapter wraps this same list, so rows added by getListOrder show once the adapter is
        // attached to the RecyclerView.
        lacakPesananAdapter=new LacakPesananAdapter(lacakItems);

        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Sort and filter labels are reset every time the fragment becomes visible.
        option="Terbaru";
        optionFilter = "Semua";
        // A fresh list and adapter replace the ones from onCreateView; getListOrder then fills
        // this new list and attaches this new adapter.
        lacakItems = new ArrayList<LacakItem>();
        lacakPesananAdapter = new LacakPesananAdapter(lacakItems);
        getDatas();

    }

    private void getDatas()
    {
        // Emptied before the request so no earlier rows remain while it runs; the handler clears
        // the list again because clear is true.
        lacakItems.clear();
        getListOrder(true, Opsort);
    }

    /**
     * Posts the order query and fills lacakItems from the reply; clear decides whether earlier
     * rows are dropped first or the new rows are appended. Needs currUser, context and the static
     * views set by onCreateView, and all UI changes happen inside the Volley callbacks.
     */
    public static void getListOrder(boolean clear, String OpSort){
        link="https://api.orders.example/transaction-b2b/getorderlistb2b?appversion=30611";
        JSONObject jsonObject=new JSONObject();

        // If a put fails, the exception is only printed and the request is still sent with the
        // keys that were set before it.
        try {
            jsonObject.put("outletid",currUser.outletID);
            jsonObject.put("orderid",0);
            jsonObject.put("userid",currUser.userID);
            jsonObject.put("pharosdivisionid",currUser.dornetixDivID);
            jsonObject.put("sorttype",OpSort);
            jsonObject.put("categorytype",statusOrder);
            jsonObject.put("limit",0);
            jsonObject.put("page",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("reqOrder1", "getOrderList: "+ link+" "+jsonObject.toString());
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, link, jsonObject, response -> {
            try {
                Log.d("respBCA", "getPaymentBCA: "+response.toString());
                // A reply without a data array throws here and goes to the catch, so the list
                // keeps its current rows.
                JSONArray jsonArray = response.getJSONArray("data");
                // With clear true the list is emptied again right before the new rows are added,
                // so only this reply's orders remain.
                if(clear){
                    lacakItems.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every other field is read with a throwing getter, so one missing key ends
                    // the loop in the outer catch: rows added so far stay in the list and are
                    // shown.
                    JSONObject lacakObject = jsonArray.getJSONObject(i);
                    LacakItem item = new LacakItem();
                    item.setOrderID(lacakObject.getString("OrderID"));
                    item.setTanggal(lacakObject.getString("OrderDate"));
                    String stat = lacakObject.getString("PaymentStatus");
                    if (!stat.isEmpty()) {
                        // Only the first character is upper-cased, so "pending" becomes "Pending"
                        // and the rest keeps its case; the isEmpty check stops substring from
                        // failing on an empty status.
                        stat = stat.substring(0, 1).toUpperCase() + stat.substring(1);
                    }
                    item.setStatus(stat);
                    item.setTotal(lacakObject.getInt("TotalAmount"));
                    item.setAddress(lacakObject.getString("OutletName"));
                    item.setStatusPembayaran(lacakObject.getString("PaymentMethodName"));
                    item.setOrderDateTimestamp(lacakObject.getString("OrderDateInTimeStamp"));
                    item.setExpiredPayment(lacakObject.getString("PaymentExpiredDate"));
                    item.setPaymentCustomerID(lacakObject.getString("PaymentCustomerID"));
                    item.setDornetixDivID(lacakObject.getInt("DornetixDivisionID"));
                    item.setCheckoutURL(lacakObject.getString("CheckOutLink"));
                    item.setAdditionalFee(lacakObject.getDouble("AdditionalFee"));
                    item.setExpeditionPrice(lacakObject.getDouble("EkspedisiPrice"));
                    item.setOriginalExpeditionPrice(lacakObject.getDouble("EkspedisiPriceOriginal"));
                    item.setExtraDiscount(lacakObject.getDouble("ExtraDiscount"));
                    item.setGudangID(lacakObject.getString("SupplyFrom"));
                    // PaymentTranID is the one field read in its own try: when it is missing the
                    // item gets an empty value and the row is still added.
                    try{
                        item.setPaymentOrderID(lacakObject.getString("PaymentTranID"));
                    }catch (Exception e)
                    {
                        item.setPaymentOrderID("");
                    }
                    item.setOrderBersama("");

                    item.setSubtotalPriceBeforeExtraDiscPPN(lacakObject.getDouble("SubtotalPriceBeforeExtraDiscPPN"));
                    item.setExtraDiscountBeforePPN(lacakObject.getDouble("ExtraDiscountBeforePPN"));
                    item.setDPP(lacakObject.getDouble("DPP"));
                    item.setPPN(lacakObject.getDouble("TotalPPN"));
                    item.setDivPpn(lacakObject.getDouble("DivPPN"));
                    item.setPercentPpn(lacakObject.getDouble("PercentPPN"));
                    lacakItems.add(item);
                }
                // With zero rows the warning replaces the loading view and the list keeps its
                // earlier visibility, which is hidden on a first load.
                if (lacakItems.size() <= 0) {
                    tvwarn.setVisibility(View.VISIBLE);
                    CvLoad.setVisibility(View.GONE);
                } else {
                    tvwarn.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    CvLoad.setVisibility(View.GONE);
                }

                // The adapter is attached only after the loop; it was built over lacakItems, so it
                // shows the filled list directly.
                recyclerView.setAdapter(lacakPesananAdapter);
                swipeRefreshLayout.setRefreshing(false);

            } catch (Exception e) {
                // After a parse failure the rows already added are kept and shown, and the warning
                // appears only if none were added.
                e.printStackTrace();
                Log.d("ErrJSONBCA", "getPaymentBCA: "+e.getMessage());
                CvLoad.setVisibility(View.GONE);
                tvwarn.setVisibility(lacakItems.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(lacakPesananAdapter);
            }
        }, error -> {
            // On a network or server error the list keeps its current rows, the warning shows only
            // when it is empty, and a short toast is shown through the static context.
            Log.d("ErrRespBCA", "getPaymentBCA: "+error.getMessage());
            CvLoad.setVisibility(View.GONE);
            tvwarn.setVisibility(lacakItems.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(lacakPesananAdapter);
            Toast.makeText(context, "Gagal memuat pesanan", Toast.LENGTH_SHORT).show();
        });
        // One attempt may take up to 600000 ms, which is 10 × 60 × 1000. With zero retries a
        // timeout goes straight to the error handler, and a multiplier of 1 leaves the timeout
        // unchanged.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60 * 1000, 0, 1f));
        // Uses one shared queue, built from the static context on first use.
        if(mQueue==null){
            mQueue=Volley.newRequestQueue(context.getApplicationContext());
        }
        mQueue.add(jsonRequest);
    }

}
