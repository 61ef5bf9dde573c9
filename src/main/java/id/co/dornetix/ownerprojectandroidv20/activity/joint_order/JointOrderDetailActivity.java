/*
 * Shows one joint order to the logged-in outlet and lets it submit order quantities for it.
 * onCreate binds the views, sets up five RecyclerViews and queues three independent Volley GET
 * requests: header, discount and form rows, and participants. Their responses fill fields, lists
 * and adapters on the main thread in whatever order they arrive. The form adapter built from the
 * details response is read twice: by the agreement checkbox, which enables the join button only
 * when a quantity changed, and by the confirmation dialog, which posts its rows and then reloads
 * all three requests. One lazily created request queue serves every call and is stopped in
 * onDestroy.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.joint_order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.adapter.joint_order.DiscountJointOrderAdapter;
import id.co.dornetix.ownerprojectandroidv20.adapter.joint_order.FormParticipantsJointOrderAdapter;
import id.co.dornetix.ownerprojectandroidv20.adapter.joint_order.ParticipantsVerticalJointOrderAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.JointOrder;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JointOrderDetailActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this activity. It is reassigned in each
     * onCreate and read again when the order is posted.
     */
    static User currUser;
    /**
     * Intent extra key under which the caller passes the joint order id; onCreate reads it into
     * jointOrderID.
     */
    public static String JOINT_ORDER_ID = "Joint_order_ID";

    Toolbar toolbar;
    SwipeRefreshLayout srlRefresh;
    TextView tvProductName, tvTotalParticipants, tvTerm1, tvTerm2, tvTerm3, tvTerm4,
            tvToday, tvOutletName, tvOutletCode, tvProductPack;
    LinearLayout llContent, llContentParticipants, llContentForm;
    LinearLayout llWarnDisc, llWarnParticipants, llWarnForm;
    RecyclerView rvDiscountDetail, rvParticipantsTitle, rvParticipants,
            rvParticipantsTotal, rvParticipation;
    CheckBox cbAgree;
    Button btnJoin;
    ImageView ivDownForm, ivUpForm, ivDownParticipants, ivUpParticipants;
    Context context;
    /**
     * jointOrderID starts as the intent extra and is overwritten by the header response.
     * productID, productName, packID, packName, startDate, endDate and outletName are set only by
     * that header response.
     */
    String outletID, jointOrderID,
            productID, productName, packID, packName, startDate, endDate, outletName;
    /**
     * Filled only by the header response; productPrice is also sent as ProductPrice in the order
     * post.
     */
    int minDisc, maxDisc, productPrice, totalOutlets;
    DiscountJointOrderAdapter djoAdapter;
    FormParticipantsJointOrderAdapter fpjoAdapter;
    /**
     * Three instances of one adapter class: one for the participant rows, one for the single
     * header row (built with setHeader(true)) and one for the single total row.
     */
    ParticipantsVerticalJointOrderAdapter pvjoAdapter, phjoTitleAdapter, phjoTotalAdapter;
    /**
     * The lists are created once in onCreate and then cleared and refilled in place. The
     * participant, header and total adapters hold these same lists, so notifyDataSetChanged is
     * enough to show new data. The discount and form lists instead get new adapters after each
     * details response.
     */
    List<JointOrder> discountList, participantList, formParticipationList,
            totalParticipantList, headerParticipantList;
    /**
     * Flipped by the checkbox listener rather than copied from isChecked. While it is true the
     * join button is enabled.
     */
    Boolean isAgree = false;
    View line1, line2;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joint_order_detail);

        CONFIG.setStatusBarGradiant(this);
        context = JointOrderDetailActivity.this;

        toolbar = findViewById(com.overthecounter.R.id.toolbar);
        srlRefresh = findViewById(R.id.srlRefresh);
        tvProductName = findViewById(R.id.tvProductName);
        tvTotalParticipants = findViewById(R.id.tvTotalParticipants);
        tvTerm1 = findViewById(R.id.tvTerm1);
        tvTerm2 = findViewById(R.id.tvTerm2);
        tvTerm3 = findViewById(R.id.tvTerm3);
        tvTerm4 = findViewById(R.id.tvTerm4);
        tvToday = findViewById(R.id.tvToday);
        tvOutletName = findViewById(R.id.tvOutletName);
        tvOutletCode = findViewById(R.id.tvOutletCode);
        tvProductPack = findViewById(R.id.tvProductPack);

        llContent = findViewById(R.id.llContent3);
        llContentParticipants = findViewById(R.id.llContent4);
        llContentForm = findViewById(R.id.llContent5);
        llWarnDisc = findViewById(R.id.llWarningDiscount);
        llWarnParticipants = findViewById(R.id.llWarningParticipants);
        llWarnForm = findViewById(R.id.llWarningParticipation);

        rvDiscountDetail = findViewById(R.id.rvDiscountDetail);
        rvParticipantsTitle = findViewById(R.id.rvParticipantsTitle);
        rvParticipants = findViewById(R.id.rvParticipants);
        rvParticipantsTotal = findViewById(R.id.rvParticipantsTotal);
        tvTotalParticipants = findViewById(R.id.tvTotalParticipants);
        rvParticipation = findViewById(R.id.rvParticipation);
        cbAgree = findViewById(R.id.cbAgree);
        btnJoin = findViewById(R.id.btnJoin);
        ivDownParticipants = findViewById(R.id.ivDownParticipants);
        ivUpParticipants = findViewById(R.id.ivUpParticipants);
        ivDownForm = findViewById(R.id.ivDownForm);
        ivUpForm = findViewById(R.id.ivUpForm);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);

        discountList = new ArrayList<>();
        participantList = new ArrayList<>();
        formParticipationList = new ArrayList<>();
        totalParticipantList = new ArrayList<>();
        headerParticipantList = new ArrayList<>();

        toolbar.setTitle("Order Bersama");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        currUser = new UserLocalStore(this).getLoggedInUser();
        outletID = currUser.outletID;

        // getStringExtra returns null when the extra is absent, and that null is then concatenated
        // into each request URL.
        jointOrderID = getIntent().getStringExtra(JOINT_ORDER_ID);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvDiscountDetail.setLayoutManager(layoutManager1);
        // djoAdapter and, below, fpjoAdapter are still null at this point. These two lists get
        // their adapters only when the details response arrives.
        rvDiscountDetail.setAdapter(djoAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvParticipation.setLayoutManager(layoutManager2);
        rvParticipation.setAdapter(fpjoAdapter);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(context);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        rvParticipants.setLayoutManager(layoutManager3);
        // The adapter keeps a reference to participantList itself, so the participants response
        // can clear and refill it and then call notifyDataSetChanged instead of building a new
        // adapter.
        pvjoAdapter = new ParticipantsVerticalJointOrderAdapter(context, participantList);
        rvParticipants.setAdapter(pvjoAdapter);

        LinearLayoutManager layoutManager4 = new LinearLayoutManager(context);
        layoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
        rvParticipantsTitle.setLayoutManager(layoutManager4);
        phjoTitleAdapter = new ParticipantsVerticalJointOrderAdapter(context, headerParticipantList);
        phjoTitleAdapter.setHeader(true);
        rvParticipantsTitle.setAdapter(phjoTitleAdapter);

        LinearLayoutManager layoutManager6 = new LinearLayoutManager(context);
        layoutManager6.setOrientation(LinearLayoutManager.VERTICAL);
        rvParticipantsTotal.setLayoutManager(layoutManager6);
        phjoTotalAdapter = new ParticipantsVerticalJointOrderAdapter(context, totalParticipantList);
        rvParticipantsTotal.setAdapter(phjoTotalAdapter);

        // Every list is still empty here, so each warning is shown and each list hidden until a
        // response refills it. The three participant views share a single warning layout.
        validateDataEmpty(discountList, llWarnDisc, rvDiscountDetail);
        validateDataEmpty(participantList, llWarnParticipants, rvParticipants);
        validateDataEmpty(participantList, llWarnParticipants, rvParticipantsTitle);
        validateDataEmpty(participantList, llWarnParticipants, rvParticipantsTotal);
        validateDataEmpty(formParticipationList, llWarnForm, rvParticipation);

        // Disables the join button and wires the listeners before any data arrives.
        clicked();

        tvToday.setText(getDate());

        // The three requests are only queued here. Nothing orders their responses, so each handler
        // must cope with the fields the others have or have not set yet.
        getJointOrderTitle();
        getJointOrderDetails();
        getJointOrderParticipants();

        // Keeps the title and total lists scrolled in step with the participant list
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Applies the same dx/dy offsets to the title and total lists, so they move in
                // step with the participant list.
                scroll(rvParticipantsTitle, dx, dy);
                scroll(rvParticipantsTotal, dx, dy);
            }

            private void scrollAllRecyclerView(RecyclerView current, int dx, int dy) {
                for (int i = 0; i < rvParticipants.getChildCount(); i++) {
                    try {
                        RecyclerView childRecyclerView = (RecyclerView) rvParticipants.getChildAt(i);
                        if (childRecyclerView != current) {
                            scroll(childRecyclerView, dx, dy);
                        }
                    } catch (Exception e) {
                        Log.d("error_scroll", "" + e);
                    }
                }
            }

            // Removing the listener first stops the target's own scrollBy from calling back into
            // this listener. Re-adding it afterwards leaves the listener attached to the target,
            // so after the first scroll it is registered on all three lists.
            private void scroll(RecyclerView recyclerView, int dx, int dy) {
                recyclerView.removeOnScrollListener(this);
                recyclerView.scrollBy(dx, dy);
                recyclerView.addOnScrollListener(this);
            }
        };

        // Because remove runs before add, this listener instance is attached to rvParticipants
        // once, not twice.
        rvParticipants.removeOnScrollListener(listener);
        rvParticipants.addOnScrollListener(listener);
    }

    /**
     * Every request uses this one queue, which lets onDestroy stop all of them in one call.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatchers so requests still queued are not sent after the
            // activity is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void clicked() {

        // The join button starts disabled. btn_clicked is always paired with the disabled state
        // and btn_unclicked with the enabled state.
        btnJoin.setEnabled(false);
        btnJoin.setBackgroundResource(R.drawable.btn_clicked);

        ivDownParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding shows the up arrow, hides the down arrow and shows the content; the
                // collapse handler below reverses all three.
                changeState(ivUpParticipants, ivDownParticipants, llContentParticipants,
                        View.VISIBLE, View.GONE, View.VISIBLE);
            }
        });

        ivUpParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(ivUpParticipants, ivDownParticipants, llContentParticipants,
                        View.GONE, View.VISIBLE, View.GONE);
                // Collapsing the participant section also hides both separator lines. The expand
                // handler does not show them again.
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
        });

        ivDownForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(ivUpForm, ivDownForm, llContentForm,
                        View.VISIBLE, View.GONE, View.VISIBLE);
            }
        });

        ivUpForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(ivUpForm, ivDownForm, llContentForm,
                        View.GONE, View.VISIBLE, View.GONE);
            }
        });

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared here, and refreshActivity sets and clears it again
                // itself.
                srlRefresh.setRefreshing(false);
                refreshActivity();
            }
        });

        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Boolean isTrue = false;

                // Whatever view holds focus, such as a field inside the form list, loses it before
                // the adapter's change flags are read below.
                View view = getCurrentFocus();
                if(view != null) {
                    view.clearFocus();
                }

                // isTrue becomes true if any flag is true. Before the details response has built
                // fpjoAdapter the loop does not run, so the else branch below fires and the box is
                // unchecked again.
                for(int i=0; fpjoAdapter != null && i<fpjoAdapter.getIsQtyChanged().size(); i++) {
                    Log.d("oncheck"+i, ""+ String.valueOf(fpjoAdapter.getIsQtyChanged().get(i)));
                    if(fpjoAdapter.getIsQtyChanged().get(i)) {
                        isTrue = true;
                    }
                }

                if (isTrue) {
                    // Flips the stored state instead of reading isChecked. For example, with one
                    // changed row, a first check takes isAgree from false to true and enables the
                    // join button; unchecking flips it back and disables the button.
                    isAgree = !isAgree;
                    if(isAgree) {
                        btnJoin.setEnabled(true);
                        btnJoin.setBackgroundResource(R.drawable.btn_unclicked);
                        cbAgree.setChecked(true);
                    } else {
                        btnJoin.setEnabled(false);
                        btnJoin.setBackgroundResource(R.drawable.btn_clicked);
                        cbAgree.setChecked(false);
                    }
                } else {
                    // When no quantity changed, agreement is forced off, the button stays disabled
                    // and a message is shown.
                    isAgree = false;
                    btnJoin.setEnabled(false);
                    btnJoin.setBackgroundResource(R.drawable.btn_clicked);
                    Toast.makeText(context, "Tidak ada perubahan pada order sebelumnya", Toast.LENGTH_SHORT).show();
                    cbAgree.setChecked(false);
                }
            }
        });

        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join button only opens the confirmation dialog; the post is sent from its
                // positive button.
                builder_success();
            }
        });
    }

    /**
     * Queues the three loads again and resets the agreement state, so a new form adapter starts
     * with the checkbox unchecked and the join button disabled.
     */
    public void refreshActivity() {
        srlRefresh.setRefreshing(true);

        getJointOrderTitle();
        getJointOrderParticipants();
        getJointOrderDetails();

        cbAgree.setChecked(false);
        btnJoin.setEnabled(false);
        btnJoin.setBackgroundResource(R.drawable.btn_clicked);

        // The requests above are only queued, so the spinner is cleared before any response
        // arrives.
        srlRefresh.setRefreshing(false);
    }

    /**
     * Builds a confirmation dialog whose positive button posts the current form rows together with
     * the order and user ids. A result of "OK" reloads the screen; anything else shows a failure
     * toast.
     */
    public void builder_success() {

        String title = "Konfirmasi Order";
        String msg = "Pesanan akan dimasukan dalam list.";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        // Back presses and outside taps do not dismiss the dialog; only its two buttons do.
        builder.setCancelable(false);
        builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                JSONObject params = new JSONObject();
                // The rows come from the form adapter built by the most recent details response.
                List<JointOrder> tempOrder = fpjoAdapter.getTempOrderList();

                try {
                    JSONArray data = new JSONArray();
                    // Each row becomes one object with its discount, point and quantity. For
                    // example, two form rows give a data array of two objects.
                    for(int i=0; i<tempOrder.size(); i++) {
                        JSONObject jObj = new JSONObject();
                        jObj.put("JointOrderDiscount", tempOrder.get(i).getDiscount());
                        jObj.put("JointOrderPoint", tempOrder.get(i).getPoint());
                        jObj.put("ProductQty", tempOrder.get(i).getOrderQty());
                        data.put(jObj);
                    }

                    params.put("ProductPrice", productPrice);
                    params.put("JointOrderID", jointOrderID);
                    params.put("UserID", currUser.userID);
                    params.put("OutletID", currUser.outletID);
                    params.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d("objadd_jointOrder", ""+params);

                // Volley's JsonObjectRequest without an explicit method uses POST when the body is
                // non-null, so this sends params as a JSON POST body.
                JsonObjectRequest request = new JsonObjectRequest("https://api-apps.example/AppB2B/V30611/addJointOrderOwner.php", params,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // The list is refreshed only when result is "OK"; any other
                                    // result, and any network error, leaves the screen as it was
                                    // and shows a failure message.
                                    if(response.getString("result").equals("OK")) {
                                        Toast.makeText(context,
                                                "Pesanan anda sudah dimasukan ke dalam antrian list",
                                                Toast.LENGTH_SHORT).show();

                                        refreshActivity();
                                    } else {
                                        Toast.makeText(context,
                                                "Pesanan gagal dikirim, silakan coba lagi",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // A response with no "result" key ends here, with no toast and
                                    // no refresh.
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context,
                                "Pesanan gagal dikirim, silakan coba lagi",
                                Toast.LENGTH_SHORT).show();
                    }
                });

                // Queued on the shared queue, so onDestroy stops it along with the other requests.
                getRequestQueue().add(request);
            }
        });
        builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog success = builder.create();
        success.show();
    }


    /**
     * Shows the warning and hides the list when listData is empty; otherwise it does the reverse.
     */
    public void validateDataEmpty(List<JointOrder> listData, LinearLayout llWarning, RecyclerView rv) {
        if (listData.size() <= 0 ) {
            llWarning.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        } else {
            rv.setVisibility(View.VISIBLE);
            llWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the visibility of the two arrows and the content layout in that order, using the three
     * View constants it is given.
     */
    public void changeState(ImageView imageView1, ImageView imageView2, LinearLayout layout,
                            int status1, int status2, int status3) {
        imageView1.setVisibility(status1);
        imageView2.setVisibility(status2);
        layout.setVisibility(status3);
    }

    /**
     * Formats the current date in the device's default locale with the LONG DateFormat style.
     */
    public String getDate() {
        String today = null;
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        today = dateFormat.format(date);
        return today;
    }

    /**
     * Fetches the header for this joint order and outlet and stores the first element of "result"
     * into the fields. An empty array makes getJSONObject(0) throw, which is caught and logged, so
     * no view changes.
     */
    public void getJointOrderTitle() {

        String url = "https://api-apps.example/AppB2B/V30611/getJointOrderHeaderDetail.php"+"?jo="+jointOrderID+"&out="+outletID;
        Log.d("urlnya", url);
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            JSONObject mainObject = jsonArray.getJSONObject(0);

                            // Overwrites jointOrderID, so requests queued after this point use the
                            // id returned by the server.
                            jointOrderID = mainObject.getString("JointOrderID");
                            productID = mainObject.getString("ProductID");
                            productName = mainObject.getString("ProductName");
                            packID = mainObject.getString("MedPack");
                            packName = mainObject.getString("PackName");
                            startDate = mainObject.getString("StartDate");
                            productPrice = mainObject.getInt("ProductPrice");
                            endDate = mainObject.getString("EndDate");
                            minDisc = mainObject.getInt("minDisc");
                            maxDisc = mainObject.getInt("maxDisc");
                            totalOutlets = mainObject.getInt("TotalOutlets");
                            outletName = mainObject.getString("OutletName");
                            // All getters above run before the first setText. A missing key
                            // therefore leaves every view unchanged, while the fields read before
                            // that key keep their new values.
                            tvOutletName.setText(outletName);

                            tvProductName.setText(productName);
                            // For example, a TotalOutlets of 12 shows as "12 Apotek".
                            tvTotalParticipants.setText(totalOutlets+" Apotek");
                            tvTerm1.setText(" " + startDate + " - " + endDate);
                            tvTerm3.setText(" " + minDisc + "% - " + maxDisc + "%");
                            tvTerm4.setText(" "+CONFIG.ConvertNominalF(productPrice));

                        } catch (JSONException e) {
                            e.printStackTrace();

                            Log.d("testing", ""+e);
                        }
                    }
                }, new Response.ErrorListener() {
            // A network error is ignored, and the header views keep their previous text.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        getRequestQueue().add(request);
    }

    /**
     * Fetches the discount tiers for this order and outlet and builds two lists from the same
     * rows: one for the discount table and one for the participation form. A new adapter is then
     * installed for each.
     */
    public void getJointOrderDetails() {

        String url = "https://api-apps.example/AppB2B/V30611/getJointOrderDetails.php"+"?jo="+jointOrderID+"&outletID="+outletID;
        Log.d("urlnya", url);
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // If "result" is missing, discountList has already been cleared, but
                        // formParticipationList keeps its old rows because its clear comes after
                        // the call that throws.
                        JSONArray jsonArray = new JSONArray();
                        try {

                            discountList.clear();
                            jsonArray = response.getJSONArray("result");

                            formParticipationList.clear();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // When "result" is missing, this loop runs over an empty array.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // productID and jointOrderID come from fields the header response
                                // sets. On the first load productID is still null if this response
                                // arrives before the header.
                                discountList.add(new JointOrder(productID,
                                        jsonObject.getString("PackID"),
                                        jsonObject.getString("PackName"),
                                        jointOrderID,
                                        jsonObject.getInt("JointOrderMinOrder"),
                                        jsonObject.getInt("JointOrderMaxOrder"),
                                        jsonObject.getInt("PointQty"),
                                        jsonObject.getString("JointOrderPharmanetDiscount"),
                                        jsonObject.getInt("JointOrderProductQty"),
                                        jsonObject.getInt("ProductQty")));

                                // Built from the same values as the discount row but as a separate
                                // object, so form edits do not change the discount table. Both
                                // adds are in one try block, so a row missing a key is skipped
                                // from both lists.
                                formParticipationList.add(new JointOrder(productID,
                                        jsonObject.getString("PackID"),
                                        jsonObject.getString("PackName"),
                                        jointOrderID,
                                        jsonObject.getInt("JointOrderMinOrder"),
                                        jsonObject.getInt("JointOrderMaxOrder"),
                                        jsonObject.getInt("PointQty"),
                                        jsonObject.getString("JointOrderPharmanetDiscount"),
                                        jsonObject.getInt("JointOrderProductQty"),
                                        jsonObject.getInt("ProductQty")));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        validateDataEmpty(discountList, llWarnDisc, rvDiscountDetail);
                        validateDataEmpty(formParticipationList, llWarnForm, rvParticipation);

                        tvOutletName.setText(outletName);
                        tvOutletCode.setText(outletID);
                        // New adapters replace the old ones on every response, which drops the
                        // previous form adapter's change flags and temporary order list.
                        djoAdapter = new DiscountJointOrderAdapter(context, discountList);
                        rvDiscountDetail.setAdapter(djoAdapter);

                        fpjoAdapter = new FormParticipantsJointOrderAdapter(context, formParticipationList);
                        rvParticipation.setAdapter(fpjoAdapter);
                    }
                }, new Response.ErrorListener() {
            // A network error is ignored, and both lists and their adapters stay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        getRequestQueue().add(request);
    }

    /**
     * Fetches the participants together with header and total rows from three arrays in one
     * response, refilling the participant, header and total lists in place and notifying their
     * adapters.
     */
    public void getJointOrderParticipants() {

        String url = "https://api-apps.example/AppB2B/V30611/getJointOrderParticipant.php"+"?JointOrderID="+jointOrderID;
        Log.d("urlnya", url);
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        JSONArray jsonArray = new JSONArray();

                        try {
                            participantList.clear();
                            // A missing "resultParticipant" jumps to the catch below with
                            // participantList already cleared but its adapter not notified.
                            jsonArray = response.getJSONArray("resultParticipant");
                            if(jsonArray.length() > 0) {
                                llWarnParticipants.setVisibility(View.GONE);
                                rvParticipants.setVisibility(View.VISIBLE);
                                rvParticipantsTitle.setVisibility(View.VISIBLE);
                                rvParticipantsTotal.setVisibility(View.VISIBLE);
                            } else {
                                llWarnParticipants.setVisibility(View.VISIBLE);
                                rvParticipants.setVisibility(View.GONE);
                                rvParticipantsTitle.setVisibility(View.GONE);
                                rvParticipantsTotal.setVisibility(View.GONE);
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each participant carries its own Discounts array. Each entry
                                // becomes a sub-row that takes the participant's PackName and
                                // PackID.
                                JSONArray discounts = jsonObject.getJSONArray("Discounts");
                                // This local list shadows the discountList field, so the discount
                                // table is not touched here.
                                ArrayList<JointOrder> discountList = new ArrayList<>();
                                for (int j = 0; j < discounts.length(); j++) {
                                    JSONObject objDiscounts = discounts.getJSONObject(j);

                                    discountList.add(new JointOrder(
                                            objDiscounts.getString("Discount"),
                                            objDiscounts.getInt("OrderQty"),
                                            jsonObject.getString("PackName"),
                                            jsonObject.getString("PackID")
                                    ));
                                }

                                Log.d("discounts.length()", ""+discountList.size());
                                participantList.add(new JointOrder(
                                        jsonObject.getString("JointOrderID"),
                                        jsonObject.getString("ProductID"),
                                        jsonObject.getString("PackID"),
                                        jsonObject.getString("PackName"),
                                        jsonObject.getString("OutletName"),
                                        jsonObject.getString("OutletID"),
                                        discountList
                                ));
                            }

                            // Caps the participant list at 180dp when it has more than five rows
                            final float scale = context.getResources().getDisplayMetrics().density;
                            // Converts 180dp to pixels and rounds. For example, a density of 2.0
                            // gives 360.5, which truncates to 360px, and 1.5 gives 270px.
                            int maxHeight = (int) (180 * scale + 0.5f);
                            // The cap is applied only above five rows; with five or fewer the
                            // height set in the layout stays in force.
                            if (participantList.size() > 5) {
                                rvParticipants.getLayoutParams().height = maxHeight;
                            }
                            pvjoAdapter.notifyDataSetChanged();


                            headerParticipantList.clear();
                            jsonArray = response.getJSONArray("resultHeaderParticipant");

                            ArrayList<JointOrder> discountList2 = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject objHeader = jsonArray.getJSONObject(j);
                                discountList2.add(new JointOrder(
                                        objHeader.getString("Discount"),
                                        objHeader.getInt("OrderQty"),
                                        objHeader.getString("PackName"),
                                        objHeader.getString("PackID")
                                ));
                            }

                            Log.d("list_jo", ""+discountList2.size());
                            // Adds a single header row whose label is the first-column caption,
                            // carrying every column from "resultHeaderParticipant".
                            headerParticipantList.add(new JointOrder("Kode Outlet",
                                    discountList2));
                            phjoTitleAdapter.notifyDataSetChanged();


                            totalParticipantList.clear();
                            jsonArray = response.getJSONArray("resultTotalParticipant");
                            // Stays "BOX" when "resultTotalParticipant" is empty; otherwise it is
                            // set from the rows below.
                            String packName = "BOX";

                            ArrayList<JointOrder> discountList3 = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject objTotal = jsonArray.getJSONObject(j);

                                discountList3.add(new JointOrder(
                                        objTotal.getString("Discount"),
                                        objTotal.getInt("OrderQty"),
                                        objTotal.getString("PackName"),
                                        objTotal.getString("PackID")
                                ));
                                // Overwritten on every row, so the caption uses the PackName of
                                // the last total row.
                                packName = objTotal.getString("PackName");
                            }

                            totalParticipantList.add(new JointOrder(
                                    "Total",
                                    discountList3
                            ));
                            phjoTotalAdapter.notifyDataSetChanged();

                            tvProductPack.setText("Jumlah produk di atas dalam satuan "+packName);

                        } catch (JSONException e) {
                            // Any missing key skips the rest of the handler. For example, a
                            // missing "resultHeaderParticipant" leaves the header list cleared but
                            // its adapter not notified, and the total list unchanged.
                            Log.d("error_jointorder", ""+e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });

        getRequestQueue().add(request);
    }
}
