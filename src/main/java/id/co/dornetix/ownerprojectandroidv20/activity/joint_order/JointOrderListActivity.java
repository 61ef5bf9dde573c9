/*
 * Loads the outlet's joint orders with one GET request and parses the "result" array into
 * JointOrderRow objects. Those objects go into the jointOrders list, and JointOrderListAdapter
 * renders that same list instance. onCreate and the pull-to-refresh gesture both call
 * getJointOrderList, which clears and refills the list in place and then notifies the adapter. The
 * empty-state label follows the list's size after each answer or error. One request queue is
 * created on first use, reused by every refresh, and stopped in onDestroy.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.joint_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joint orders ("Order Bersama"), started by HomeActivity for result with "PREV_PAGE": the joint
 * orders open to the user's outlet, each opening JointOrderDetailActivity with its id under
 * JointOrderDetailActivity.JOINT_ORDER_ID. Leaving returns RESULT_OK with this screen's PREV_PAGE,
 * as the other home menu screens do.
 */
public class JointOrderListActivity extends AppCompatActivity {

    private SwipeRefreshLayout srlJointOrderList;
    private TextView tvJointOrderKosong;
    /**
     * Owned by the activity and handed to the adapter by reference. It must be changed in place
     * with clear and add, not reassigned, or the adapter keeps showing the old list.
     */
    private final List<JointOrderRow> jointOrders = new ArrayList<>();
    private JointOrderListAdapter adapter;
    private User currUser;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joint_order_list);

        Toolbar toolbar = findViewById(R.id.tbJointOrderList);
        toolbar.setTitle("Order Bersama");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The logged-in user is read once; its outletID goes into the request URL of every load.
        currUser = new UserLocalStore(this).getLoggedInUser();
        srlJointOrderList = findViewById(R.id.srlJointOrderList);
        tvJointOrderKosong = findViewById(R.id.tvJointOrderKosong);
        RecyclerView rvJointOrderList = findViewById(R.id.rvJointOrderList);
        rvJointOrderList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JointOrderListAdapter(this, jointOrders);
        rvJointOrderList.setAdapter(adapter);

        srlJointOrderList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getJointOrderList();
            }
        });
        // The first load starts right away, without waiting for a pull gesture.
        getJointOrderList();
    }

    /** The joint orders of the user's outlet. */
    public void getJointOrderList() {
        // Set explicitly so the spinner also shows for the first load, which no gesture started.
        srlJointOrderList.setRefreshing(true);
        String url = "https://api-apps.example/AppB2B/V30611/getJointOrderList.php?outletID=" + currUser.outletID;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                srlJointOrderList.setRefreshing(false);
                // Cleared before parsing. If an object in the middle lacks a required field, the
                // rows read before it stay and the rest are dropped. For example, a missing
                // "EndDate" in the third object leaves two rows.
                jointOrders.clear();
                try {
                    JSONArray result = response.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject object = result.getJSONObject(i);
                        JointOrderRow row = new JointOrderRow();
                        // getString needs these four fields to be present. optInt gives 0 when a
                        // discount or outlet count is missing or not numeric.
                        row.jointOrderID = object.getString("JointOrderID");
                        row.productName = object.getString("ProductName");
                        row.startDate = object.getString("StartDate");
                        row.endDate = object.getString("EndDate");
                        row.minDisc = object.optInt("minDisc");
                        row.maxDisc = object.optInt("maxDisc");
                        row.totalOutlets = object.optInt("TotalOutlets");
                        jointOrders.add(row);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so the list and the empty label show whatever
                // was parsed.
                adapter.notifyDataSetChanged();
                tvJointOrderKosong.setVisibility(jointOrders.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                srlJointOrderList.setRefreshing(false);
                // On a request error the previous rows stay on screen, and the empty label appears
                // only if there were none.
                tvJointOrderKosong.setVisibility(jointOrders.isEmpty() ? View.VISIBLE : View.GONE);
                Toast.makeText(JointOrderListActivity.this, "Gagal memuat order bersama", Toast.LENGTH_SHORT).show();
            }
        });
        // Each attempt has a 30 000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Created on first use and reused by every refresh, so pulls do not create extra queues.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the dispatcher threads of the queue this screen created, once the screen is
            // destroyed.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key and the toolbar arrow both end here. The caller gets RESULT_OK with this
        // PREV_PAGE text, and super.onBackPressed is not called.
        Intent intent = new Intent();
        intent.putExtra("PREV_PAGE", "Joint Order List Activity");
        setResult(RESULT_OK, intent);
        finish();
    }

    /** One joint order of the list. */
    static class JointOrderRow {
        /**
         * Filled in onResponse. jointOrderID is passed on unchanged as the detail screen's String
         * extra.
         */
        String jointOrderID, productName, startDate, endDate;
        int minDisc, maxDisc, totalOutlets;
    }

    /**
     * Renders the activity's own list without copying it, so it shows whatever getJointOrderList
     * last left there once notifyDataSetChanged runs.
     */
    static class JointOrderListAdapter extends RecyclerView.Adapter<JointOrderListAdapter.ViewHolder> {
        private final Context context;
        private final List<JointOrderRow> rows;

        JointOrderListAdapter(Context context, List<JointOrderRow> rows) {
            this.context = context;
            this.rows = rows;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_joint_order_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final JointOrderRow row = rows.get(position);
            holder.tvProductName.setText(row.productName);
            // Dates are shown exactly as the server sent them. For example, minDisc 5 and maxDisc
            // 15 show "Diskon 5% - 15%", and totalOutlets 3 shows "3 Apotek".
            holder.tvPeriod.setText("Periode " + row.startDate + " - " + row.endDate);
            holder.tvDiscount.setText("Diskon " + row.minDisc + "% - " + row.maxDisc + "%");
            holder.tvParticipants.setText(row.totalOutlets + " Apotek");
            // A new listener is set on every bind and captures that position's row, so a recycled
            // view always opens the row it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen is started with startActivity, not for a result, so this
                    // list receives nothing back from it.
                    Intent intent = new Intent(context, JointOrderDetailActivity.class);
                    intent.putExtra(JointOrderDetailActivity.JOINT_ORDER_ID, row.jointOrderID);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvProductName, tvPeriod, tvDiscount, tvParticipants;

            ViewHolder(View itemView) {
                super(itemView);
                tvProductName = itemView.findViewById(R.id.tvJointOrderProductName);
                tvPeriod = itemView.findViewById(R.id.tvJointOrderPeriod);
                tvDiscount = itemView.findViewById(R.id.tvJointOrderDiscount);
                tvParticipants = itemView.findViewById(R.id.tvJointOrderParticipants);
            }
        }
    }
}
