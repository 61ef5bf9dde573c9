/*
 * Binds each cart Product to a row and turns taps on plus, minus, the quantity box and the delete
 * icon into POST requests carrying the product, user, cart and payment method ids. A row shows a
 * new quantity at once, but the Product only takes it when the server answers "OK"; any rebind
 * before that puts the stored quantity back. Deletes go through a confirmation dialog first. A
 * name filter swaps cartList for a filtered copy while cartListFull keeps the constructor's list,
 * so a deletion can reach both. All adapter instances share one lazily built Volley queue.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.Cartcart;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of the V3 cart. Each row shows the product, its pack and price, and lets the owner change
 * the quantity or remove the product. Every change is sent to the server; once it answers "OK"
 * the agreement checkbox of the cart screen is reset and the cart totals are reloaded through
 * CartActivityV3NEW.refreshCartQty with the payment method and type this adapter was built for.
 */
public class CartAdapterFinalV3NEW extends RecyclerView.Adapter<CartAdapterFinalV3NEW.ProductViewHolder> implements Filterable {

    /**
     * Both endpoints take a body of the form {"data":[item]} with a single item, but the items use
     * different keys: the update sends Id_Product and UserID, the delete sends ProductID and
     * EntryID, each carrying the same values.
     */
    private static final String URL_UPDATE_CART = "https://api-apps.example/AppB2B/V30611/updateCartOwner.php";
    private static final String URL_DELETE_CART = "https://api-apps.example/AppB2B/V30611/deleteCartOwner.php";

    private final Context context;
    /** The rows shown; the filtered list while a search is active. */
    private List<Product> cartList;
    /** The list given to the constructor, which the filter searches. */
    private final List<Product> cartListFull;
    /**
     * Set from outside to give the filter another list to search; while it is null the filter
     * searches cartListFull.
     */
    private List<Product> cartListWithoutFilter;
    /**
     * userID, cartID and paymentMethodId go into every request body; paymentMethodId and
     * paymentType are also handed to refreshCartQty after each successful change.
     */
    private final int userID;
    private final int cartID;
    private final int paymentMethodId;
    private final String paymentType;
    /**
     * Static, so every adapter instance and every screen that creates one share a single queue.
     */
    private static RequestQueue requestQueue;

    /**
     * cartList and cartListFull start as the same list object, so until a filter runs, a removal
     * from cartList is also a removal from cartListFull.
     */
    public CartAdapterFinalV3NEW(Context context, List<Product> cartList, int userID, int cartID,
                                 int paymentMethodId, String paymentType) {
        this.context = context;
        this.cartList = cartList;
        this.cartListFull = cartList;
        this.userID = userID;
        this.cartID = cartID;
        this.paymentMethodId = paymentMethodId;
        this.paymentType = paymentType;
    }

    public void setCartListWithoutFilter(List<Product> cartListWithoutFilter) {
        this.cartListWithoutFilter = cartListWithoutFilter;
    }

    /**
     * Builds the queue on the application context the first time it is needed and reuses it
     * afterwards, so the queue does not hold on to the activity that created the adapter.
     */
    private static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPack, tvPrice, tvWarningStock, btnIncrease, btnDecrease;
        EditText edtQty;
        ImageView ivDelete;

        public ProductViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tvCartProductName);
            tvPack = v.findViewById(R.id.tvCartProductPack);
            tvPrice = v.findViewById(R.id.tvCartProductPrice);
            tvWarningStock = v.findViewById(R.id.tvCartWarningStock);
            btnIncrease = v.findViewById(R.id.btnIncreaseCart);
            btnDecrease = v.findViewById(R.id.btnDecreaseCart);
            edtQty = v.findViewById(R.id.edtQtyCart);
            ivDelete = v.findViewById(R.id.ivDeleteCart);
        }
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_cart_v3, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductViewHolder holder, int position) {
        // Each bind installs new listeners that capture this row's Product, replacing those of the
        // product the recycled row showed before.
        final Product product = cartList.get(position);

        holder.tvName.setText("Kel " + product.getProductType() + " " + product.getProductName());
        holder.tvPack.setText(product.getPackName() + " (isi " + product.getPackUnit() + " "
                + product.getPackUnitName() + ")");
        // finalprice is the price of one pack after every discount; the row total multiplies it
        // by the quantity.
        holder.tvPrice.setText(CONFIG.ConvertNominalD(product.getFinalPrice()) + " / " + product.getPackName()
                + "   Total : " + CONFIG.ConvertNominalD(product.getFinalPrice() * product.getProductQty()));
        // Shows the confirmed quantity, so notifyDataSetChanged after a failed update restores the
        // number that was shown before the tap or edit.
        holder.edtQty.setText(String.valueOf(product.getProductQty()));
        showStockWarning(holder, product, product.getProductQty());

        // Counts from the stored quantity, not from the box: with 3 stored the box shows 4 and Qty
        // 4 is sent, while the Product keeps 3 until the server answers "OK".
        holder.btnIncrease.setOnClickListener(v -> {
            int qty = product.getProductQty() + 1;
            holder.edtQty.setText(String.valueOf(qty));
            showStockWarning(holder, product, qty);
            updateQty(product, qty);
        });

        holder.btnDecrease.setOnClickListener(v -> {
            // At quantity 1 a decrease asks to remove the product instead of going to 0.
            if (product.getProductQty() <= 1) {
                confirmDelete(product);
            } else {
                // For example, 5 stored shows 4 and sends Qty 4; the stored value changes only on
                // success.
                int qty = product.getProductQty() - 1;
                holder.edtQty.setText(String.valueOf(qty));
                showStockWarning(holder, product, qty);
                updateQty(product, qty);
            }
        });

        // Only the Done action is handled; any other action returns false so the system treats it
        // as usual.
        holder.edtQty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                int qty;
                try {
                    // " 12 " parses to 12; an empty box or text such as "abc" throws, becomes 0
                    // and is then raised to 1 below.
                    qty = Integer.parseInt(holder.edtQty.getText().toString().trim());
                } catch (NumberFormatException e) {
                    qty = 0;
                }
                // An empty box or 0 becomes 1; removing goes through the delete button.
                if (qty <= 0) {
                    qty = 1;
                }
                holder.edtQty.setText(String.valueOf(qty));
                showStockWarning(holder, product, qty);
                // No request when the number equals the stored quantity, such as 5 typed over 5;
                // the keyboard is hidden in both cases.
                if (qty != product.getProductQty()) {
                    updateQty(product, qty);
                }
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Returning true consumes the Done action.
                return true;
            }
        });

        holder.ivDelete.setOnClickListener(v -> confirmDelete(product));
    }

    /**
     * Zero or negative stock is checked first, so such a product shows "Stok Produk Habis" even at
     * quantity 1. Otherwise qty 12 with stock 10 shows the over-stock text, and qty 10 with stock
     * 10 hides the warning.
     */
    private void showStockWarning(ProductViewHolder holder, Product product, int qty) {
        if (product.getProductStock() <= 0) {
            holder.tvWarningStock.setText("Stok Produk Habis");
            holder.tvWarningStock.setVisibility(View.VISIBLE);
        } else if (qty > product.getProductStock()) {
            holder.tvWarningStock.setText("Jumlah Product Melebihi Stock");
            holder.tvWarningStock.setVisibility(View.VISIBLE);
        } else {
            holder.tvWarningStock.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the owner must pick TIDAK, which
     * only closes it, or YA, which sends the delete. Any exception while creating or showing it is
     * only logged and nothing is deleted.
     */
    private void confirmDelete(final Product product) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Konfirmasi Hapus Product " + product.getProductName() + " dari keranjang");
        alert.setMessage("Apakah anda yakin?");
        alert.setCancelable(false);
        alert.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteProduct(product);
            }
        });
        try {
            alert.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new quantity of one product. On "OK" the local row takes the quantity, the
     * agreement is reset and the totals are reloaded; otherwise the row shows the old quantity
     * again.
     */
    private void updateQty(final Product product, final int qty) {
        // A JSONException while building the body is only logged; the request is still sent with
        // whatever was built.
        JSONObject body = new JSONObject();
        try {
            JSONArray data = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("Id_Product", product.getProductId());
            item.put("Qty", qty);
            item.put("UserID", userID);
            item.put("CartID", cartID);
            item.put("MethodID", paymentMethodId);
            data.put(item);
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL_UPDATE_CART, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString gives "" when status is missing, so a reply without status
                        // counts as a failure.
                        String status = response.optString("status");
                        if (status.equals("OK")) {
                            // The Product takes the quantity before the totals are reloaded, and
                            // the notifyDataSetChanged below rebinds the rows in both branches:
                            // success shows the new row total, failure shows the old quantity
                            // again.
                            product.setProductQty(qty);
                            CartActivityV3NEW.Uncheck();
                            CartActivityV3NEW.refreshCartQty(CartActivityV3NEW.urlGetCart, paymentMethodId, paymentType);
                        } else {
                            String message = response.optString("message");
                            // Shows the server's message when it sent one, otherwise a fixed text.
                            Toast.makeText(context, message.isEmpty() ? "Gagal mengubah jumlah produk" : message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Gagal mengubah jumlah produk", Toast.LENGTH_SHORT).show();
                // A network error also rebinds, which brings the stored quantity back into the
                // box.
                notifyDataSetChanged();
            }
        });
        // 60-second timeout with zero retries, so each change is posted only once and never resent
        // after a slow answer.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(context).add(request);
    }

    /**
     * Removes one product from the server cart. On "OK" it leaves the shown list (and the full
     * list when a search is active), the agreement is reset and the totals are reloaded.
     */
    private void deleteProduct(final Product product) {
        JSONObject body = new JSONObject();
        try {
            JSONArray data = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("ProductID", product.getProductId());
            item.put("EntryID", userID);
            item.put("MethodID", paymentMethodId);
            item.put("CartID", cartID);
            data.put(item);
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL_DELETE_CART, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String status = response.optString("status");
                        if (status.equals("OK")) {
                            // List.remove(Object) matches by equals; if the product is not in the
                            // list, nothing is removed.
                            cartList.remove(product);
                            // After any filter run cartList is a separate list, so the product
                            // must also leave cartListFull or it would return when the search is
                            // cleared; without a filter both names point to one list and a single
                            // remove is enough.
                            if (cartListFull != cartList) {
                                cartListFull.remove(product);
                            }
                            // Rows are updated before the cart screen reloads its totals.
                            notifyDataSetChanged();
                            CartActivityV3NEW.Uncheck();
                            CartActivityV3NEW.refreshCartQty(CartActivityV3NEW.urlGetCart, paymentMethodId, paymentType);
                            Toast.makeText(context, product.getProductName() + " dihapus dari keranjang",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            String message = response.optString("message");
                            Toast.makeText(context, message.isEmpty() ? "Gagal menghapus produk" : message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Gagal menghapus produk", Toast.LENGTH_SHORT).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(context).add(request);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return cartList == null ? 0 : cartList.size();
    }

    @Override
    public Filter getFilter() {
        return productFilter;
    }

    /**
     * Case-insensitive substring match on the product name; an empty query shows every product.
     */
    private final Filter productFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Searches the list set through setCartListWithoutFilter when there is one, otherwise
            // the constructor's list.
            List<Product> source = cartListWithoutFilter != null ? cartListWithoutFilter : cartListFull;
            List<Product> filtered = new ArrayList<>();
            // A null or whitespace-only query copies the whole source into a new list, so even a
            // cleared search leaves cartList a separate object from cartListFull.
            if (charSequence == null || charSequence.toString().trim().isEmpty()) {
                filtered.addAll(source);
            } else {
                // Lower-cased and trimmed: "  TEH" becomes "teh" and matches "Teh Botol" and "Es
                // Teh"; products with a null name never match.
                String pattern = charSequence.toString().toLowerCase().trim();
                for (Product product : source) {
                    if (product.getProductName() != null
                            && product.getProductName().toLowerCase().contains(pattern)) {
                        filtered.add(product);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filtered;
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Android runs publishResults on the main thread, so swapping the list and rebinding
            // happen there, apart from the background thread that ran performFiltering.
            cartList = (List<Product>) filterResults.values;
            notifyDataSetChanged();
        }
    };
}
