/*
 * Shows a searchable list of order headers, each row holding a nested list of that order's detail
 * lines, and lets the user send one order to the outlet's cart. The caller supplies the full
 * header list and one shared detail list; every bound row builds its own DetailPesananAdapter from
 * the order id and that detail list. Tapping a row's button runs checkPesanan, whose empty
 * queryResult leads to insertPesanan, whose own empty queryResult opens the cart screen. Both
 * requests go through one static Volley queue, and the filter rebuilds the visible list from the
 * full list by order id or customer name.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.pesanan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.OrderPelapakInternalFragment;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart.CartPelapakInternalActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PesananAdapter extends RecyclerView.Adapter<PesananAdapter.ViewHolder> implements Filterable {
    private Context context;
    /**
     * Rows currently shown; before any filtering it is the same list object as
     * headerPesananArrayListFull, afterwards it is the list produced by the filter.
     */
    private ArrayList<HeaderPesanan> headerPesananArrayList = new ArrayList<>();
    private DetailPesananAdapter detailPesananAdapter;
    /**
     * Detail lines for every order together; each nested adapter receives the whole list along
     * with one order id.
     */
    private ArrayList<DetailPesanan> detailPesananArrayList = new ArrayList<>();
    /**
     * Unfiltered source that the filter always reads from, so narrowing the search never loses
     * rows.
     */
    private ArrayList<HeaderPesanan> headerPesananArrayListFull = new ArrayList<>();

    public PesananAdapter(Context c) {
        this.context = c;
    }

    /**
     * Both fields end up pointing at the caller's own list object, and the adapter is not notified
     * here, so rows already on screen change only when something else triggers a refresh.
     */
    public void setHeaderPesananArrayList(ArrayList<HeaderPesanan> headerPesananArrayList) {
        this.headerPesananArrayListFull = headerPesananArrayList;
        this.headerPesananArrayList = this.headerPesananArrayListFull;
    }

    public void setDetailPesananArrayList(ArrayList<DetailPesanan> detailPesananArrayList) {
        this.detailPesananArrayList = detailPesananArrayList;
    }

    @NonNull
    @Override
    public PesananAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pesanan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PesananAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A fresh nested adapter is made on every bind; the field keeps only the one from the
        // latest bind.
        detailPesananAdapter = new DetailPesananAdapter();
        detailPesananAdapter.setDetailPesananArrayList(headerPesananArrayList.get(position).getOrderIdEcommerce(),detailPesananArrayList);
        holder.rvDetailPesananList.setHasFixedSize(true);
        holder.rvDetailPesananList.setLayoutManager(new LinearLayoutManager(context));
        holder.rvDetailPesananList.setAdapter(detailPesananAdapter);
        // Removing before adding stops a recycled holder from getting the same listener twice,
        // since RecyclerView keeps item touch listeners in a list and would otherwise hold
        // duplicates.
        holder.rvDetailPesananList.removeOnItemTouchListener(this.touch);
        holder.rvDetailPesananList.addOnItemTouchListener(this.touch);

        holder.tvItemPesananOrderId.setText(headerPesananArrayList.get(position).getOrderIdEcommerce());
        holder.tvItemPesananCustomerName.setText(headerPesananArrayList.get(position).getCustomerName());
        holder.tvItemPesananTanggal.setText(headerPesananArrayList.get(position).getOrderDate());
        holder.tvItemPesananEkspedisi.setText(headerPesananArrayList.get(position).getEkspedisiName());

        holder.btnItemPesanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, looked up in whatever
                // headerPesananArrayList holds when the button is tapped.
                checkPesanan(headerPesananArrayList.get(position).getOrderIdEcommerce());
            }
        });
    }

    @Override
    public int getItemCount() {
        return headerPesananArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemPesananOrderId;
        TextView tvItemPesananTanggal;
        TextView tvItemPesananCustomerName;
        TextView tvItemPesananEkspedisi;
        RecyclerView rvDetailPesananList;
        Button btnItemPesanan;

        public ViewHolder(View itemView) {
            super(itemView);
            tvItemPesananOrderId = itemView.findViewById(R.id.tv_item_pesanan_order_id);
            tvItemPesananTanggal = itemView.findViewById(R.id.tv_item_pesanan_tanggal);
            tvItemPesananCustomerName = itemView.findViewById(R.id.tv_item_pesanan_customer_name);
            tvItemPesananEkspedisi = itemView.findViewById(R.id.tv_item_pesanan_ekspedisi);
            rvDetailPesananList = itemView.findViewById(R.id.rv_detail_pesanan_list);
            btnItemPesanan = itemView.findViewById(R.id.btn_item_pesanan);
        }
    }

    // Keeps the parent from stealing vertical drags meant for the nested detail list
    private RecyclerView.OnItemTouchListener touch = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            int action = e.getAction();
            // On a drag, the nested list asks its parent not to intercept the rest of this
            // gesture, so the inner list scrolls instead of the outer one; returning false leaves
            // the event to the nested RecyclerView's normal handling.
            if (action== MotionEvent.ACTION_MOVE){
                rv.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };

    /**
     * Asks the server whether this order is already recorded for the logged-in outlet and the
     * marketplace id held in OrderPelapakInternalFragment.EcommerceID. An empty queryResult means
     * it has not been taken yet, so insertPesanan follows; one or more rows means it is already in
     * the cart or processed. A reply without queryResult throws JSONException, which is only
     * printed, so the user sees nothing.
     */
    public void checkPesanan(final String orderIdEcommerce) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api-apps.example/AppB2B/V30611/checkPesanan.php" + "?outletId=" + new UserLocalStore(context).getLoggedInUser().outletID + "&ecommerceId="+ OrderPelapakInternalFragment.EcommerceID + "&orderIdEcommerce="+ orderIdEcommerce,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getJSONArray("queryResult").length() == 0) {
                                insertPesanan(orderIdEcommerce);
                            } else {
                                Toast.makeText(context, "Pesanan sudah dimasukkan pada cart atau sudah diproses sebelumnya!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Gagal memeriksa pesanan, silakan coba lagi!", Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue rQueue = getRequestQueue();
        rQueue.add(jsonObjectRequest);
    }

    /**
     * Records the order under the logged-in outlet with the user's id as entryId. Here an empty
     * queryResult counts as success and opens the cart; any returned rows or a network error show
     * a failure toast instead.
     */
    public void insertPesanan(String orderIdEcommerce) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api-apps.example/AppB2B/V30611/insertPesanan.php" + "?outletId=" + new UserLocalStore(context).getLoggedInUser().outletID + "&entryId=" + new UserLocalStore(context).getLoggedInUser().userID + "&orderIdEcommerce="+ orderIdEcommerce,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getJSONArray("queryResult").length() == 0) {
                                // Refreshes the rows before the cart activity is launched from the
                                // adapter's context.
                                notifyDataSetChanged();
                                Intent intent = new Intent(context, CartPelapakInternalActivity.class);
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "Gagal memasukkan pesanan, silakan coba lagi!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Gagal memasukkan pesanan, silakan coba lagi!", Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue rQueue = getRequestQueue();
        rQueue.add(jsonObjectRequest);
    }

    /**
     * Static, so every adapter instance shares one queue for the life of the process.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * Builds the queue lazily on the first request and uses the application context, so the shared
     * queue does not keep an Activity alive.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    public Filter getFilter() {
        return headerPesananArrayListFilter;
    }
    private Filter headerPesananArrayListFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<HeaderPesanan> filteredHeaderPesananArrayList = new ArrayList<>();
            FilterResults results = new FilterResults();

            // A null or empty query copies the whole full list, restoring every row.
            if (constraint == null || constraint.length() == 0) {
                filteredHeaderPesananArrayList.addAll(headerPesananArrayListFull);
            } else {
                // For example a query of " ABC " becomes "abc" and matches an order id
                // "Order-abc7" or a customer name "Abcde", since both sides are lowercased and
                // trimmed.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (HeaderPesanan item : headerPesananArrayListFull) {
                    if (item.getOrderIdEcommerce().toLowerCase().trim().contains(filterPattern) || item.getCustomerName().toLowerCase().trim().contains(filterPattern)) {
                        filteredHeaderPesananArrayList.add(item);
                    }
                }
            }

            results.values = filteredHeaderPesananArrayList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the filtered list; a query matching nothing gives an empty list, so
            // getItemCount returns 0 until the query changes.
            headerPesananArrayList = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    };
}
