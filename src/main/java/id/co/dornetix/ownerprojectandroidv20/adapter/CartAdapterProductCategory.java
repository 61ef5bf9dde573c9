/*
 * Binds a list of cart products to rows that show the name, the pre-PPN unit price, any discounted
 * price, the after-PPN price and a line total, and lets the user change quantities or remove
 * products. The quantity field, the increase and decrease buttons and the delete icon first change
 * the bound Product in place or ask for confirmation, and then post to the server through ubah or
 * delete. Both of those share one lazily built Volley queue. After a successful update, cartList
 * is passed to ListProductCategoryNewActivity.refresh_total_cart. After a successful delete, the
 * product leaves cartList, the rows rebind and that activity's refresh methods run. No rows appear
 * until setCartList supplies a list.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.ListProductCategoryNewActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.ListProductNameActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Context is used for toasts, dialogs, the local user store and the request queue. userID goes
 * into every request body this adapter sends.
 */
public class CartAdapterProductCategory extends RecyclerView.Adapter<CartAdapterProductCategory.ProductCategoryViewHolder> {

    Context context;
    /**
     * This is set through setCartList, not the constructor. While it is null, getItemCount reports
     * zero and onBindViewHolder does nothing. Rows read products from it by position, and delete
     * removes from this same list.
     */
    List<Product> cartList;
    /**
     * Set again in an increase or decrease task's onPostExecute. The taps send their update through
     * ubah directly and start no such task, so nothing reads it.
     */
    private boolean isStoppedClicked = true;
    /**
     * This is fetched only after a delete succeeds, just before the removal event is logged.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    int userID;
    /**
     * The field is static, so every instance of this adapter shares one queue. getRequestQueue
     * creates it on first use.
     */
    private static RequestQueue requestQueue;

    /**
     * This only swaps the reference and does not notify, so rows show the new list only after a
     * later notify call.
     */
    public void setCartList(List<Product> cartList) {
        this.cartList = cartList;
    }

    public CartAdapterProductCategory(Context context, int userID) {
        this.context = context;
        this.userID = userID;
    }

    @Override
    public CartAdapterProductCategory.ProductCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_row, parent, false);
        return new CartAdapterProductCategory.ProductCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartAdapterProductCategory.ProductCategoryViewHolder holder, final int position) {

        if (cartList != null) {
            // The listeners below capture this same object and change its productQty directly, so
            // later rebinds read the edited quantity.
            final Product product = cartList.get(position);

            holder.tvCartProductName.setText("Kel " + product.getProductType() + " " + product.getProductName());
            String unitPrice = ListProductNameActivity.ConvertNominal(product.getProductPriceBeforePPN());

            holder.tvCartProductPrice.setText(unitPrice);
            // Appending "" turns the int into text; setText with a bare int would be read as a
            // string resource id.
            holder.edtQty.setText(product.productQty + "");

            // Recycled views may still carry the strike-through from a discounted item
            if ((holder.tvCartProductPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {

                holder.tvCartProductPrice.setPaintFlags(holder.tvCartProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            }


            // The warning shows only when stock is exactly zero. Any other value, including a
            // negative one, hides it.
            if (product.productStock != 0) {
                holder.containerWarning.setVisibility(View.GONE);
            } else {
                holder.containerWarning.setVisibility(View.VISIBLE);
            }

            holder.tvCartProductPriceAfterPPN.setText("Harga + PPn " + CartAdapterFinal.ConvertNominal(product.productPriceAfterDc));
            // The line total is the after-discount price times the quantity; for example, 12500
            // with 3 packs gives 37500.
            holder.tvCartTotalProductPriceAfterPPN.setText("Total : " + CartAdapterFinal.ConvertNominal(product.productPriceAfterDc * product.productQty));

            // A discount is detected when the list price differs from productPriceAfterDc. The old
            // pre-PPN price is then struck through and the discounted pre-PPN price is shown next
            // to it.
            if (product.getProductPrice() != product.productPriceAfterDc) {

                holder.tvCartProductPrice.setPaintFlags(holder.tvCartProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                holder.tvCartProductPriceAfterDiscount.setVisibility(View.VISIBLE);
                holder.tvCartProductPriceAfterDiscount.setText(ListProductNameActivity.ConvertNominal(product.getProductPriceAfterDiscountBeforePPN()));
            } else {
                // No discount, so the second price is hidden; the strike-through was already
                // cleared above for recycled rows.
                holder.tvCartProductPriceAfterDiscount.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind so that it captures this row's product,
            // holder and position. Nothing happens until the keyboard's Done action.
            holder.edtQty.setOnEditorActionListener(new DoneOnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            // An empty field or 0 becomes 1. Values over 100 are capped at 100
                            // with a toast. Other numbers are taken as typed. For example, typing
                            // 250 stores 100, rewrites the field and sends 100. In every branch
                            // the quantity is stored locally, the total is redrawn and ubah is
                            // called.
                            if (!holder.edtQty.getText().toString().equals("") && Integer.parseInt(holder.edtQty.getText().toString()) != 0) {
                                if (Integer.parseInt(holder.edtQty.getText().toString()) > 100) {
                                    product.productQty = 100;
                                    holder.tvCartTotalProductPriceAfterPPN.setText("Total : " + CartAdapterFinal.ConvertNominal(product.productPriceAfterDc * product.productQty));
                                    holder.edtQty.setText(product.productQty + "");
                                    Toast.makeText(context, "Maximum pembelian 100 pack", Toast.LENGTH_SHORT).show();
                                    ubah(cartList.get(position).getProductId(), product.productQty, userID);
                                } else {
                                    product.productQty = Integer.parseInt(holder.edtQty.getText().toString());
                                    holder.tvCartTotalProductPriceAfterPPN.setText("Total : " + CartAdapterFinal.ConvertNominal(product.productPriceAfterDc * product.productQty));
                                    ubah(cartList.get(position).getProductId(), product.productQty, userID);
                                }
                            } else {
                                holder.edtQty.setText("1");
                                product.productQty = 1;
                                ubah(cartList.get(position).getProductId(), product.productQty, userID);
                                holder.tvCartTotalProductPriceAfterPPN.setText("Total : " + CartAdapterFinal.ConvertNominal(product.productPriceAfterDc * product.productQty));
                            }

                            // The keyboard is closed once the quantity is committed.
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }

                        // Returning true marks Done as handled; other actions return false and
                        // keep their default handling.
                        return true;
                    }
                    return false;
                }
            });
            // At 100 or more, a tap only shows the limit toast and sends nothing. Otherwise the
            // quantity is pre-incremented, so 4 becomes 5, the field shows 5 and ubah sends 5.
            holder.btnIncrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (product.productQty >= 100) {
                        Toast.makeText(context, "Maximum pembelian 100 pack", Toast.LENGTH_SHORT).show();
                    } else {
                        // The quantity is raised locally and the new value is sent right away, so
                        // every tap reaches the server.
                        holder.edtQty.setText((++product.productQty) + "");
                        Log.d("qtynya", "" + product.productQty + "sebelumnya");
                        ubah(product.getProductId(), product.productQty, userID);
                    }
                    // This runs in both branches. Rebinding redraws the row's total from the new
                    // productQty, which the tap itself does not update.
                    notifyDataSetChanged();

                }
            });

            // The quantity never goes below 1 through this button. At exactly 1, the tap asks to
            // confirm removal instead. Otherwise, 3 becomes 2, for example, and the new value is
            // shown and sent.
            holder.btnDecrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("qtynya", "" + product.productQty);
                    if (product.productQty == 1) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        final String productName = product.getProductName();
                        builder.setTitle(("Konfirmasi Hapus Product " + productName + " dari keranjang"));
                        builder.setMessage(("Apakah anda yakin?"));
                        builder.setCancelable(false);

                        builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling leaves the quantity and the cart as they were.
                                dialog.cancel();

                            }
                        });

                        builder.setPositiveButton("YA",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Log.d("prdId", "" + product.getProductId());
                                        // The product is taken from cartList at the position
                                        // captured at bind time, and that same object is what
                                        // delete removes on success.
                                        delete(cartList.get(position).getProductId(), cartList.get(position), userID);

                                    }
                                });

                        AlertDialog alert11 = builder.create();
                        alert11.show();


                    } else {
                        holder.edtQty.setText((--product.productQty) + "");
                        Log.d("qtynya", "" + product.productQty);
                        ubah(product.getProductId(), product.productQty, userID);
                        notifyDataSetChanged();
                    }
                    notifyDataSetChanged();

                }
            });

            // This shows the same confirmation as decreasing from 1, but for any quantity.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final String productName = product.getProductName();
                    builder.setTitle(("Konfirmasi Hapus Product " + productName + " dari keranjang"));
                    builder.setMessage(("Apakah anda yakin?"));
                    builder.setCancelable(false);

                    builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    });

                    builder.setPositiveButton("YA",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Log.d("prdId", "" + product.getProductId());
                                    delete(cartList.get(position).getProductId(), cartList.get(position), userID);

                                }
                            });

                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return cartList == null ? 0 : cartList.size();
    }

    /**
     * The application context is used so that the shared static queue is tied to the application
     * rather than to the context this adapter received.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }


    /**
     * This builds a body shaped like {"data":[{"Id_Product":"P01","Qty":5,"UserID":7}]} and posts
     * it. Only a response whose status is "OK" triggers the total refresh. Any other status is
     * ignored without a message, and a Volley error shows a failure toast. ubah never touches
     * productQty, so the row keeps whatever value the caller set before calling.
     */
    public void ubah(String product_id, final int jumlah, int userID) {


        JSONObject object = new JSONObject();
        try {

            JSONArray productJSONArayar = new JSONArray();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id_Product", product_id);
            jsonObject.put("Qty", jumlah);
            jsonObject.put("UserID", userID);
            productJSONArayar.put(jsonObject);
            object.put("data", productJSONArayar);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String URL_UBAH_PRODUCT = "https://api.cartapp.example/AppB2B/V30611/updateCartOwner.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL_UBAH_PRODUCT, object, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // If the response has no status field, getString throws. The exception is
                    // caught and printed, and no refresh happens.
                    if (response.getString("status").equals("OK")) {
                    ListProductCategoryNewActivity.refresh_total_cart(cartList);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Gagal mengubah jumlah produk", Toast.LENGTH_SHORT).show();
            }
        });

        getRequestQueue().add(jsonObjectRequest);


    }

    /**
     * The body carries ProductID, EntryID (filled with the given user id) and MethodID. The
     * logged-in user and its paymentMethod are both dereferenced here, so both must be present
     * when the user confirms a removal.
     */
    public void delete(final String product_id, final Product produc, final int UserID) {
        JSONObject object = new JSONObject();
        try {

            JSONArray productJSONArayar = new JSONArray();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ProductID", product_id);
            jsonObject.put("EntryID", UserID);

            jsonObject.put("MethodID", new UserLocalStore(context).getLoggedInUser().paymentMethod.getId());


            productJSONArayar.put(jsonObject);
            object.put("data", productJSONArayar);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        String DELETE_URL = "https://api.cartapp.example/AppB2B/V30611/deleteCartOwner.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, DELETE_URL, object, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The steps run in a set order: log the removal event keyed by product id,
                    // remove the product, rebind the rows, then refresh the activity. This order
                    // lets refresh_cart receive the already shortened list.
                    if (response.getString("status").equals("OK")) {

                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product_id);
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, bundle);
                        // Removal is by object rather than by index, so if positions shift while
                        // the request is in flight, the row that leaves is still the one the user
                        // confirmed.
                        cartList.remove(produc);
                        notifyDataSetChanged();
                        ListProductCategoryNewActivity.refreshTopAdapter();
                        ListProductCategoryNewActivity.refresh_cart(cartList);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Gagal menghapus produk", Toast.LENGTH_SHORT).show();
            }
        });

        getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * This passes the first Product given to ubah. ubah only queues a Volley request, and Volley
     * does the network work and delivers the callbacks itself. onPostExecute then sets
     * isStoppedClicked back to true on the main thread.
     */
    private class UpdateDataIncrease extends AsyncTask<Product, Product, Void> {
        @Override
        protected Void doInBackground(Product... product) {
            Product p = product[0];
            CartAdapterProductCategory.this.ubah(p.getProductId(), p.productQty, userID);
            Log.d("TAGGG", "doInBackground: " + p.productQty);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isStoppedClicked = true;
            Log.d("TAGG", "do in background kelar");
        }
    }

    /**
     * Same steps as UpdateDataIncrease, sharing the same isStoppedClicked flag.
     */
    private class UpdateDataDecrease extends AsyncTask<Product, Product, Void> {
        @Override
        protected Void doInBackground(Product... product) {
            Product p = product[0];
            CartAdapterProductCategory.this.ubah(p.getProductId(), p.productQty, userID);
            Log.d("TAGGG", "doInBackground: " + p.productQty);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isStoppedClicked = true;
            Log.d("TAGG", "do in background kelar");
        }
    }

    /**
     * The row's views are looked up once, when the row is inflated, so binding a recycled row
     * reuses these references instead of searching the layout again.
     */
    public class ProductCategoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout containerWarning;
        ImageButton btnIncrease;
        ImageButton btnDecrease;
        TextView tvCartProductName;
        TextView tvCartProductPrice;
        TextView tvCartProductPriceAfterPPN;
        TextView tvCartProductPriceAfterDiscount;
        TextView tvCartTotalProductPriceAfterPPN;
        EditText edtQty;
        ImageView delete;


        public ProductCategoryViewHolder(View itemView) {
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

    /**
     * The body only returns false. Rows use an anonymous subclass that replaces onEditorAction, so
     * the behavior seen in rows comes from that override.
     */
    private class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return false;
        }
    }
}
