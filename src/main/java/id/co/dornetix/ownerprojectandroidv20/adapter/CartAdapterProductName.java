/*
 * Keeps one row per product of cartList and lets the user change a product's quantity by typing or
 * with the plus and minus buttons, or remove the product. A quantity change is applied to the
 * Product and redrawn at once, then posted by ubah; a rejected or failed post puts the old
 * quantity back through revertQty. A removal is asked for in a dialog and posted by delete, and
 * the row leaves the list only after the server agrees. onQtyChanged and onRemoved are the hooks a
 * subclass overrides for its own host screen, and all instances share one static Volley request
 * queue.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.ListProductNameActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart rows in the bottom sheet of ListProductNameActivity. Each row shows one cart Product with
 * quantity controls; every change is written to the server cart, and on status OK the host's
 * totals (and, after a removal, its product list) are refreshed.
 */
public class CartAdapterProductName extends RecyclerView.Adapter<CartAdapterProductName.CartProductNameViewHolder> {
    /**
     * Upper bound on one product's quantity, used by both the typed input and the plus button.
     */
    private static final int MAX_QTY = 100;
    /**
     * Endpoints for quantity updates and removals. Both take a JSON body and are answered with a
     * status field.
     */
    private static final String URL_UBAH_PRODUCT = "https://api.cartapp.example/AppB2B/V30611/updateCartOwner.php";
    private static final String DELETE_URL = "https://api.cartapp.example/AppB2B/V30611/deleteCartOwner.php";
    /**
     * Static, so every adapter instance posts through the same queue. It is created on first use.
     */
    private static RequestQueue requestQueue;

    /**
     * Package-private, so subclasses can use the context and replace cartList.
     */
    Context context;
    List<Product> cartList;
    /**
     * Sent as UserID in quantity updates and, through confirmDelete, as EntryID in removals.
     */
    int userID;

    public CartAdapterProductName(Context context, List<Product> cartList, int userID) {
        this.context = context;
        this.cartList = cartList;
        this.userID = userID;
    }

    @NonNull
    @Override
    public CartProductNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_cart_product_name, parent, false);
        return new CartProductNameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartProductNameViewHolder holder, int position) {
        // The controls below change this Product object itself, so any holder of the same list
        // sees new quantities at once.
        final Product product = cartList.get(position);

        holder.tvCartProductName.setText("Kel " + product.getProductType() + " " + product.getProductName());
        // The base price is shown before PPN, while the lines below use productPriceAfterDc.
        holder.tvCartProductPrice.setText(ListProductNameActivity.ConvertNominal(product.getProductPriceBeforePPN()));
        holder.edtQty.setText(product.productQty + "");

        // Recycled rows may still carry the strike-through of a discounted product.
        holder.tvCartProductPrice.setPaintFlags(holder.tvCartProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // A product whose price differs from productPriceAfterDc shows the base price struck
        // through and the discounted price before PPN beside it.
        if (product.getProductPrice() != product.productPriceAfterDc) {
            holder.tvCartProductPrice.setPaintFlags(holder.tvCartProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvCartProductPriceAfterDiscount.setVisibility(View.VISIBLE);
            holder.tvCartProductPriceAfterDiscount.setText(ListProductNameActivity.ConvertNominal(product.getProductPriceAfterDiscountBeforePPN()));
        } else {
            holder.tvCartProductPriceAfterDiscount.setVisibility(View.GONE);
        }

        // A stock of exactly zero shows the warning.
        if (product.productStock != 0) {
            holder.containerWarning.setVisibility(View.GONE);
        } else {
            holder.containerWarning.setVisibility(View.VISIBLE);
        }

        holder.tvCartProductPriceAfterPPN.setText("Harga + PPn " + ListProductNameActivity.ConvertNominal(product.productPriceAfterDc));
        // The line total is productPriceAfterDc times the quantity. For example, 11000 per pack ×
        // 3 packs gives 33000 before ConvertNominal formats it.
        holder.tvCartTotalProductPriceAfterPPN.setText("Total : " + ListProductNameActivity.ConvertNominal(product.productPriceAfterDc * product.productQty));

        // A typed quantity is applied on Done: above 100 it is clamped to 100, empty or zero
        // becomes 1.
        holder.edtQty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so the keyboard's default handling goes on.
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                String typed = holder.edtQty.getText().toString().trim();
                int qty;
                try {
                    qty = typed.isEmpty() ? 0 : Integer.parseInt(typed);
                } catch (NumberFormatException e) {
                    // Text that does not parse, such as a number too large for an int, is treated
                    // as over the limit and clamped to 100 with the toast. Examples: "150" becomes
                    // 100 with the toast, "" or "0" becomes 1, and "-5" becomes 1.
                    qty = MAX_QTY + 1;
                }
                if (qty <= 0) {
                    qty = 1;
                } else if (qty > MAX_QTY) {
                    qty = MAX_QTY;
                    Toast.makeText(context, "Maximum pembelian 100 pack", Toast.LENGTH_SHORT).show();
                }
                // The previous quantity is kept so that a rejected update can restore it.
                int oldQty = product.productQty;
                product.productQty = qty;
                // The field is rewritten with the clamped value, so "150" reads "100".
                holder.edtQty.setText(qty + "");
                holder.tvCartTotalProductPriceAfterPPN.setText("Total : " + ListProductNameActivity.ConvertNominal(product.productPriceAfterDc * product.productQty));
                ubah(product.getProductId(), product.productQty, userID, product, oldQty);

                // The keyboard is hidden after the update is sent, and returning true marks the
                // action as handled.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });

        holder.btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At 100 the plus button shows the limit message and sends nothing.
                if (product.productQty >= MAX_QTY) {
                    Toast.makeText(context, "Maximum pembelian 100 pack", Toast.LENGTH_SHORT).show();
                } else {
                    product.productQty++;
                    // The old quantity passed on is one below the new one, for revertQty.
                    ubah(product.getProductId(), product.productQty, userID, product, product.productQty - 1);
                    // All rows are redrawn before the server answers, so the new quantity and
                    // total show at once.
                    notifyDataSetChanged();
                }
            }
        });

        holder.btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At quantity 1 a decrease offers removal instead of going to zero.
                if (product.productQty == 1) {
                    confirmDelete(product);
                } else {
                    product.productQty--;
                    // The old quantity passed on is one above the new one, so a rejection restores
                    // it.
                    ubah(product.getProductId(), product.productQty, userID, product, product.productQty + 1);
                    notifyDataSetChanged();
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartList == null ? 0 : cartList.size();
    }

    private void confirmDelete(final Product product) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Konfirmasi Hapus Product " + product.getProductName() + " dari keranjang");
        builder.setMessage("Apakah anda yakin?");
        // With setCancelable(false), the back key and touches outside do not close the dialog;
        // only its buttons do.
        builder.setCancelable(false);
        builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // userID is passed as the entry id, and the quantity is not changed here.
                delete(product.getProductId(), product, userID);
            }
        });
        builder.create().show();
    }

    /**
     * Sends one product's new quantity as {"data":[{"Id_Product","Qty","UserID"}]}. On status OK
     * the host recomputes its total and badge from the local list.
     */
    public void ubah(String productId, int qty, int userID) {
        // This public form passes no Product and an oldQty equal to qty, so a rejection restores
        // nothing. Only the host hook runs, on OK.
        ubah(productId, qty, userID, null, qty);
    }

    /** As ubah(productId, qty, userID); when the change is not accepted, product goes back to oldQty. */
    private void ubah(String productId, final int qty, int userID, final Product product, final int oldQty) {
        JSONObject object = new JSONObject();
        try {
            JSONArray data = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id_Product", productId);
            jsonObject.put("Qty", qty);
            jsonObject.put("UserID", userID);
            data.put(jsonObject);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL_UBAH_PRODUCT, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any status other than "OK" reverts. A response without "status" throws
                    // JSONException, which is printed, and then nothing is reverted or refreshed.
                    if (response.getString("status").equals("OK")) {
                        onQtyChanged();
                    } else {
                        revertQty(product, qty, oldQty);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors show a toast and revert as well.
                Toast.makeText(context, "Gagal mengubah jumlah produk", Toast.LENGTH_SHORT).show();
                revertQty(product, qty, oldQty);
            }
        });

        getRequestQueue().add(jsonObjectRequest);
    }

    private void revertQty(Product product, int qty, int oldQty) {
        // Reverts only if the product still holds the quantity that was sent. Example: 3→4 is
        // sent, then 4→5. If the first post fails, productQty is 5, not 4, so the newer value
        // stays.
        if (product != null && product.productQty == qty) {
            product.productQty = oldQty;
            notifyDataSetChanged();
            // The host hook also runs after a revert, so the host's totals match the restored
            // quantity.
            onQtyChanged();
        }
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built on the application context, so the shared static queue holds no reference to
            // an Activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Removes one product from the server cart as {"data":[{"ProductID","EntryID","MethodID"}]}.
     * The row leaves the local list only after status OK; the host then rebuilds its product list
     * (so the product can be added again) and its cart totals.
     */
    public void delete(String productId, final Product product, int entryID) {
        JSONObject object = new JSONObject();
        try {
            JSONArray data = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ProductID", productId);
            jsonObject.put("EntryID", entryID);
            // MethodID is the logged-in user's payment method id from UserLocalStore.
            jsonObject.put("MethodID", new UserLocalStore(context).getLoggedInUser().paymentMethod.getId());
            data.put(jsonObject);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, DELETE_URL, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("OK")) {
                        // List.remove(Object) drops the first element equal to product. The list
                        // is the one passed in or set, so every other holder of it sees the
                        // removal.
                        cartList.remove(product);
                        notifyDataSetChanged();
                        // Any status other than "OK" leaves the list and the screen unchanged,
                        // with no message.
                        onRemoved();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the row stays in place.
                Toast.makeText(context, "Gagal menghapus produk", Toast.LENGTH_SHORT).show();
            }
        });

        getRequestQueue().add(jsonObjectRequest);
    }

    /** The host's refresh after a quantity change the server accepted. */
    protected void onQtyChanged() {
        ListProductNameActivity.refresh_total_cart(cartList);
    }

    /** The host's refresh after a removal the server accepted. */
    protected void onRemoved() {
        // show_view rebuilds the product list from URL_PRODUCT against the current cart before the
        // cart view is refreshed.
        ListProductNameActivity.show_view(cartList, ListProductNameActivity.URL_PRODUCT);
        ListProductNameActivity.refresh_cart(cartList);
    }

    /**
     * Inner class holding the row views. Each view is looked up once when the row is created and
     * reused on recycling.
     */
    public class CartProductNameViewHolder extends RecyclerView.ViewHolder {
        LinearLayout containerWarning;
        ImageButton btnIncrease, btnDecrease;
        TextView tvCartProductName, tvCartProductPrice, tvCartProductPriceAfterDiscount, tvCartProductPriceAfterPPN, tvCartTotalProductPriceAfterPPN;
        EditText edtQty;
        ImageView delete;

        public CartProductNameViewHolder(@NonNull View itemView) {
            super(itemView);
            containerWarning = itemView.findViewById(R.id.containerWarning);
            btnIncrease = itemView.findViewById(R.id.btnIncrease);
            btnDecrease = itemView.findViewById(R.id.btnDecrease);
            tvCartProductName = itemView.findViewById(R.id.tvCartProductName);
            tvCartProductPrice = itemView.findViewById(R.id.tvCartProductPrice);
            tvCartProductPriceAfterDiscount = itemView.findViewById(R.id.tvCartProductPriceAfterDiscount);
            tvCartProductPriceAfterPPN = itemView.findViewById(R.id.tvCartProductPriceAfterPPN);
            tvCartTotalProductPriceAfterPPN = itemView.findViewById(R.id.tvCartTotalProductPriceAfterPPN);
            edtQty = itemView.findViewById(R.id.edtQty);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
