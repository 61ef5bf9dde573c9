/*
 * Shows the products of one order awaiting confirmation, each row with its type, name, quantity
 * and line total, and lets the user change a quantity through a dialog or delete the product. The
 * owner calls setProductList, setCartID and setCurrOrder before the list is drawn, because binding
 * and deleting read these fields. A confirmed delete posts the product and cart IDs to the server.
 * Only an OK reply removes the product here. If that leaves the list empty, the order itself is
 * taken out of the shared ConfirmationOrderAdapter.orderList before the activity refreshes its
 * order list.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.ConfirmationQtyProductDialogShow;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.PersetujuanPemesananActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Order;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationProductAdapter extends RecyclerView.Adapter<ConfirmationProductAdapter.productViewHolder> {

    private Context context;
    private List<Product> productList;
    AlertDialog.Builder dialog;
    /**
     * These two fields are static, so every instance shares the same user and store, and each
     * constructor overwrites them with the user who is logged in at that moment.
     */
    static User currUser;
    private static UserLocalStore userLocal;
    /**
     * The cart the shown products belong to. It is sent with each delete and handed to the
     * quantity dialog, and it stays 0 until setCartID is called.
     */
    private int cartID;
    /**
     * The order whose products this adapter shows. It is removed from the shared order list when
     * its last product is deleted.
     */
    private Order currOrder;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * A static queue shared by every instance and created on the first delete.
     */
    private static com.android.volley.RequestQueue requestQueue;

    public void setCartID(int cartID){
        this.cartID = cartID;
    }

    public ConfirmationProductAdapter(Context context) {
        this.context = context;

        userLocal = new UserLocalStore(this.context);
        currUser=userLocal.getLoggedInUser();
    }

    /**
     * This does not notify the adapter, so the caller refreshes it or sets the list before the
     * adapter is attached.
     */
    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public void setCurrOrder(Order currOrder){
        this.currOrder = currOrder;
    }

    @Override
    public productViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_confirmation_product, parent,false);
        return new productViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull productViewHolder holder, final int position) {
        final Product product = productList.get(position);
        CONFIG config = new CONFIG();
        holder.type.setText(product.getProductType());
        holder.namaProduk.setText(product.getProductName());
        holder.editQty.setText(""+product.productQty);
        holder.harga.setText(CONFIG.ConvertNominalF(product.getProductPriceAfterDc()));
        // The line total is the discounted unit price times the quantity, for example 12500 × 3 =
        // 37500. It replaces the unit price written on the line above.
        double total = product.getProductPriceAfterDc()*product.productQty;
        holder.harga.setText(CONFIG.ConvertNominalF(total));


        holder.editQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets this row's product and the current cart ID. This adapter does
                // not redraw the row itself afterwards.
                ConfirmationQtyProductDialogShow confQtyShow = new ConfirmationQtyProductDialogShow(context, product, cartID);
                confQtyShow.showDialogConfirmQty();

            }
        });

        holder.deleteProduk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle("Konfirmasi Proses");
                builder1.setMessage("Apakah anda yakin?");
                // Not cancelable, so only TIDAK or YA closes the dialog.
                builder1.setCancelable(false);
                builder1.setNegativeButton(
                        "TIDAK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder1.setPositiveButton(
                        "YA",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // product is the one captured when this row was bound. The row is
                                // removed only when the server answers OK.
                                delete(product.getProductId(), product, cartID);
                                // This redraw runs at once, before the server replies, so the list
                                // is still unchanged at this point.
                                ConfirmationProductAdapter.this.notifyDataSetChanged();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // productList starts out null, so setProductList must run before the RecyclerView asks for
        // the count.
        return productList.size();
    }

    /**
     * Holds the views of one cv_confirmation_product row, looked up once for each created view.
     */
    public static class productViewHolder extends RecyclerView.ViewHolder {
        TextView namaProduk, harga, editQty,type;
        ImageButton deleteProduk;
        Button plusProduk;
        public productViewHolder(@NonNull View itemView) {
            super(itemView);
            namaProduk = itemView.findViewById(R.id.tvProductName);
            harga = itemView.findViewById(R.id.tvPrice);
            editQty = itemView.findViewById(R.id.tvQty);
            deleteProduk = itemView.findViewById(R.id.imgBtnDeleteProduk);
            plusProduk = itemView.findViewById(R.id.btnPlusProduct);
            type = itemView.findViewById(R.id.tvProductType);
        }
    }
    /**
     * Sends a delete for one product in one cart, with a body shaped as {"data":[{"ProductID":…,
     * "CartID":…}]}, and changes local state only on success. A JSONException while building the
     * body is only printed.
     */
    public void delete(String productID, final Product productPos, int cartID) {
        JSONObject obj1 = new JSONObject();
        try {
            JSONArray jsonArray1;
            jsonArray1 = new JSONArray();
                JSONObject dt1 = new JSONObject();

                dt1.put("ProductID", productID);
                dt1.put("CartID", cartID);

                jsonArray1.put(dt1);

            obj1.put("data", jsonArray1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("objDelete",""+obj1.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, "https://api-apps.shop.example/AppB2B/V30611/deletePersetujuanPemesanan.php", obj1,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            // A status other than OK, or a reply without a status field, leaves
                            // the list unchanged and shows no message.
                            if (status.equals("OK"))
                            {
                                // List.remove(Object) matches by equals, so productPos must match
                                // an element of productList. If nothing matches, nothing is
                                // removed.
                                productList.remove(productPos);
                                notifyDataSetChanged();
                                // An empty product list means the order has nothing left, so the
                                // order is dropped from the static list shared with
                                // ConfirmationOrderAdapter.
                                if (productList.size()==0){
                                    ConfirmationOrderAdapter.orderList.remove(currOrder);
                                    Log.d("orderadaptersize",""+ConfirmationOrderAdapter.orderList.size());
                                }
                                // This runs on every OK reply, whether or not the order was
                                // dropped, so the activity redraws from the shared order list
                                // either way.
                                PersetujuanPemesananActivity.refreshOrderAdapter(ConfirmationOrderAdapter.orderList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only show this toast, and the product stays in the
                // list.
                Toast.makeText(context, "Gagal menghapus produk", Toast.LENGTH_SHORT).show();
            }
        });
        // The queue is built from the application context so that the shared static queue does not
        // hold on to the activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(jsonObjectRequest);
    }
}
