/*
 * Shows each cart product as a row with prices, quantity controls and a stock warning, and keeps
 * the server cart in step with edits made in a row. Plus and minus clicks change the product's
 * quantity locally and start a small AsyncTask that calls ubah, while a typed quantity calls ubah
 * directly; ubah posts the new quantity with Volley and, on success, asks CartOwnerActivity to
 * recompute totals. Removing an item, from the delete icon or by pressing minus at quantity 1,
 * asks for confirmation and then calls delete, which drops the row only after the server answers
 * OK. A name filter replaces cartList with a subset of cartListFull, and every request goes
 * through one static Volley queue.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.cart;

import android.annotation.SuppressLint;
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.cart.CartOwnerActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * cartList is what the rows show and may be a filtered subset, while cartListFull keeps the list
 * given to the constructor so that filtering can always start again from every cart item.
 */
public class CartAdapterFinalOwner extends RecyclerView.Adapter<CartAdapterFinalOwner.ProductViewHolder> implements Filterable {
    Context context;
    List<Product> cartList;
    List<Product> cartListFull;
    List<Product> cartListWithoutFilter;
    int userID;
    private UserLocalStore userLocal;
    /**
     * Static, so every instance shares it and each new adapter overwrites it with the user logged
     * in at that moment; the analytics calls and delete's MethodID read it.
     */
    private static User currUser;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * One queue for all instances of this adapter, created on first use by getRequestQueue.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * Locking on the class keeps two threads from each creating a queue. Building it from the
     * application context means the queue does not hold on to the Activity that made the first
     * adapter.
     */
    private RequestQueue getRequestQueue() {
        synchronized (CartAdapterFinalOwner.class) {
            if (sharedRequestQueue == null) {
                sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            return sharedRequestQueue;
        }
    }
    public CartAdapterFinalOwner(Context context, List<Product> cartList, int userID) {
        this.context = context;
        this.cartList = cartList;
        // At first both fields refer to the very same list object, so a removal from cartList in
        // delete is also seen through cartListFull until a filter or updateList gives cartList a
        // list of its own.
        this.cartListFull = cartList;
        this.userID = userID;
        this.userLocal = new UserLocalStore(context);
        CartAdapterFinalOwner.currUser = userLocal.getLoggedInUser();
    }

    /**
     * Set and read only through these two methods; nothing else in this adapter uses the field.
     */
    public List<Product> getCartListWithoutFilter() {
        return cartListWithoutFilter;
    }

    public void setCartListWithoutFilter(List<Product> cartListWithoutFilter) {
        this.cartListWithoutFilter = cartListWithoutFilter;
    }

    /**
     * Holds the views of one cart_list_row. A holder is reused for other positions, so
     * onBindViewHolder sets every view's state and replaces every listener on each bind.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView tvWarningStock;
        LinearLayout containerWarning;
        ImageButton btnIncrease, btnDecrease;
        TextView tvCartProductName,
                tvCartProductPrice, tvCartProductPriceAfterDiscount,
                tvCartProductPriceAfterPPN, tvCartTotalProductPriceAfterPPN;
        EditText edtQty;
        ImageView delete;
        Boolean isAble = false;
        public ProductViewHolder(View v) {
            super(v);
            tvWarningStock = v.findViewById(R.id.tvWarningStock);
            containerWarning = v.findViewById(R.id.containerWarning);

            btnIncrease = v.findViewById(R.id.btnIncrease);
            btnDecrease = v.findViewById(R.id.btnDecrease);
            tvCartProductName = v.findViewById(R.id.tvCartProductName);
            tvCartProductPrice = v.findViewById(R.id.tvCartProductPrice);
            tvCartProductPriceAfterDiscount = v.findViewById(R.id.tvCartProductPriceAfterDiscount);
            tvCartProductPriceAfterPPN = v.findViewById(R.id.tvCartProductPriceAfterPPN);
            tvCartTotalProductPriceAfterPPN = v.findViewById(R.id.tvCartTotalProductPriceAfterPPN);
            edtQty = v.findViewById(R.id.edtQty);
            delete = v.findViewById(R.id.delete);
        }
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_row, parent, false);
        return new ProductViewHolder(inflate);
    }


    /**
     * Cleared while a quantity update task is running. Every click starts its own task, which
     * reads productQty only when it runs, so it sends whatever value the quantity holds by then.
     * onPostExecute of either task sets it back.
     */
    private boolean isStoppedClicked = true;

    /**
     * Fills one row from cartList at position and wires its controls. The listeners capture both
     * this product object and this position, so a later edit changes the same Product instance
     * that the lists hold. Each notifyDataSetChanged from a click rebinds all rows, which is how
     * the total line is redrawn after a plus or minus click.
     */
    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position){
        final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        final Product product = cartList.get(position);
        // Name line is "Kel ", then the product type and name.
        holder.tvCartProductName.setText("Kel " + product.getProductType()+ " " + product.getProductName());
        String hargaWithoutDc = ConvertNominal(product.getProductPriceBeforePPN());
        holder.tvCartProductPrice.setText(hargaWithoutDc);
        if ((holder.tvCartProductPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
            // Clear a strike-through left over from a recycled view
            holder.tvCartProductPrice.setPaintFlags(holder.tvCartProductPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        // A discount is shown when the base price differs from productPriceAfterDc: the pre-tax
        // price is struck through and the discounted pre-tax price appears below it. Without a
        // discount the second line is hidden so that a recycled row does not show another
        // product's price.
        if (product.getProductPrice() != product.productPriceAfterDc) {
            holder.tvCartProductPrice.setPaintFlags(holder.tvCartProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.tvCartProductPriceAfterDiscount.setVisibility(View.VISIBLE);
            String hargaAfterDC = ConvertNominal(product.getProductPriceAfterDiscountBeforePPN());
            holder.tvCartProductPriceAfterDiscount.setText(hargaAfterDC);
        } else {
            holder.tvCartProductPriceAfterDiscount.setVisibility(View.GONE);
        }
        // The stock checks below parse this text back, so they compare stock against productQty.
        holder.edtQty.setText(String.valueOf(product.getProductQty()));
        Log.d("edt",product.productStock+ "  " + holder.edtQty.getText().toString());

        // With no stock at all the warning box is made visible but its text is left as it is,
        // whereas an over-stock quantity also sets the "exceeds stock" message.
        if(product.productStock <= 0){
            holder.containerWarning.setVisibility(View.VISIBLE);
        } else {
            if (product.productStock < Integer.parseInt(holder.edtQty.getText().toString())){
                holder.containerWarning.setVisibility(View.VISIBLE);
                holder.tvWarningStock.setText("Jumlah Product Melebihi Stock");
            } else {
                holder.containerWarning.setVisibility(View.GONE);
            }
        }
        // The unit price line and the total both use productPriceAfterDc. For example, a unit
        // price of 11000 and a quantity of 3 give a total of 33000, shown as Rp. 33.000 when the
        // default currency pattern puts the symbol first.
        holder.tvCartProductPriceAfterPPN.setText("Harga + PPn " + ConvertNominal(product.productPriceAfterDc));
        holder.tvCartTotalProductPriceAfterPPN.setText("Total : " + ConvertNominal(product.productPriceAfterDc*product.productQty));

        // Handles only the keyboard's Done action. Any other action returns false so the system's
        // own handling runs.
        holder.edtQty.setOnEditorActionListener(new DoneOnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch(actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // An empty box or 0 becomes 1, so a typed value can never leave the
                        // quantity at zero.
                        if (holder.edtQty.getText().toString().equals("") || Integer.parseInt(holder.edtQty.getText().toString()) == 0) {
                            holder.edtQty.setText("1");
                            product.setProductQty(1);
                            ubah(cartList.get(position).getProductId(), product.getProductQty(), userID);
                            holder.tvCartTotalProductPriceAfterPPN.setText("Total : " + ConvertNominal(product.productPriceAfterDc*product.getProductQty()));
                        } else {
                            // Values above 100 are cut to 100: typing 150 sets the quantity to
                            // 100, shows the limit toast and sends 100 to the server.
                            if (Integer.parseInt(holder.edtQty.getText().toString()) > 100) {
                                product.setProductQty(100);
                                holder.edtQty.setText(String.valueOf(product.getProductQty()));
                                Toast.makeText(context, "Maximum pembelian 100 pack", Toast.LENGTH_SHORT).show();
                                holder.tvCartTotalProductPriceAfterPPN.setText("Total : " + ConvertNominal(product.productPriceAfterDc*100));
                                ubah(cartList.get(position).getProductId(), product.getProductQty(), userID);
                            } else {
                                // For 1 to 100 the typed value is stored as is, the total is
                                // redrawn and the server is told.
                                product.setProductQty(Integer.parseInt(holder.edtQty.getText().toString()));
                                holder.tvCartTotalProductPriceAfterPPN.setText("Total : " + ConvertNominal(product.productPriceAfterDc*product.getProductQty()));
                                ubah(cartList.get(position).getProductId(), product.getProductQty(), userID);
                            }
                        }
                        Log.d("edt",product.productStock+ "  " + holder.edtQty.getText().toString());
                        // The text now holds the value after the reset or cap, so the warning
                        // matches what was sent.
                        if (product.productStock < Integer.parseInt(holder.edtQty.getText().toString())) {
                            holder.containerWarning.setVisibility(View.VISIBLE);
                            holder.tvWarningStock.setText("Jumlah Product Melebihi Stock");
                        } else {
                            holder.containerWarning.setVisibility(View.GONE);
                        }
                        // Hides the soft keyboard. Returning true marks the Done action as
                        // handled.
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                }
                return false;
            }
        });

        // Plus button: raises the quantity by one, up to 100, and syncs it in the background. At
        // 100 only the limit toast shows and nothing is sent.
        holder.btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (product.getProductQty() >= 100) {
                    Toast.makeText(context, "Maximum pembelian 100 pack", Toast.LENGTH_SHORT).show();
                } else {
                    // The field is changed directly on the shared Product, so the value that
                    // UpdateDataIncrease reads later already includes this step.
                    product.productQty++;
                    holder.edtQty.setText(product.productQty+ "");
                    if (product.productStock < Integer.parseInt(holder.edtQty.getText().toString())) {
                        holder.containerWarning.setVisibility(View.VISIBLE);
                        holder.tvWarningStock.setText("Jumlah Product Melebihi Stock");
                    } else {
                        holder.containerWarning.setVisibility(View.GONE);
                    }
                    // Cleared before the task starts. The task's onPostExecute sets it again once
                    // ubah has queued the request, which is before the server replies.
                    isStoppedClicked = false;
                    new UpdateDataIncrease().execute(product);
                }

                // Runs even when the limit was hit. It rebinds every row so the total line picks
                // up the new quantity.
                notifyDataSetChanged();
                CONFIG.Analytical(context,
                        "Increase Product Quantity",
                        "Click-Button-Increase",
                        "Cart Activity",
                        String.valueOf(CartAdapterFinalOwner.currUser.userID),
                        "Increase Product",
                        "Cart Activity",
                        "Cart Activity",
                        "Cart Activity",
                        "Cart Activity");
            }
        });

        // Minus button: at quantity 1 it offers to remove the product instead of going to 0. Above
        // 1 it lowers the quantity by one and syncs it like the plus button does.
        holder.btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal happens only after the user picks YA in the dialog, and the row
                // disappears only when delete gets an OK from the server.
                if (product.productQty == 1) {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(context);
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
                            String prdId = product.getProductId() + "";
                            Log.d("prdId", prdId);
                            crashlytics.log("ProductID " + String.valueOf(cartList.get(position).getProductId()));
                            crashlytics.log("PositionRV " + String.valueOf(cartList.get(position)));
                            crashlytics.log("ProductID " + String.valueOf(userID));
                            delete(cartList.get(position).getProductId(), cartList.get(position), userID);
                        }
                    });
                    AlertDialog alertDialog = alert.create();
                    // If the dialog fails to show, the exception is sent to Crashlytics and the
                    // click handler goes on to log analytics.
                    try {
                        alertDialog.show();
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance()
                                .recordException(e);
                    }
                } else {
                    // Only quantities of 2 or more reach this branch, so the result is at least 1.
                    product.productQty--;
                    holder.edtQty.setText(product.productQty + "");
                    if (product.productStock < Integer.parseInt(holder.edtQty.getText().toString())) {
                        holder.containerWarning.setVisibility(View.VISIBLE);
                        holder.tvWarningStock.setText("Jumlah Product Melebihi Stock");
                    } else {
                        holder.containerWarning.setVisibility(View.GONE);
                    }

                    Log.d("qtynya", product.productQty + "");
                    isStoppedClicked = false;
                    new UpdateDataDecrease().execute(product);
                    notifyDataSetChanged();
                }

                notifyDataSetChanged();
                CONFIG.Analytical(context,
                        "Decrease Product Quantity",
                        "Click-Button-Decrease",
                        "Cart Activity",
                        String.valueOf(CartAdapterFinalOwner.currUser.userID),
                        "Decrease Product",
                        "Cart Activity",
                        "Cart Activity",
                        "Cart Activity",
                        "Cart Activity");
            }
        });

        // Delete icon: always asks for confirmation, then calls delete with the same arguments as
        // the minus-at-1 path.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(context);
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
                        String prdId = product.getProductId() + "";
                        Log.d("prdId", prdId);
                        crashlytics.log("ProductID " + String.valueOf(cartList.get(position).getProductId()));
                        crashlytics.log("PositionRV " + String.valueOf(cartList.get(position)));
                        crashlytics.log("ProductID " + String.valueOf(userID));
                        delete(cartList.get(position).getProductId(), cartList.get(position), userID);
                    }
                });
                AlertDialog alertDialog = alert.create();
                try {
                    alertDialog.show();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance()
                            .recordException(e);
                }
                // The analytics event is sent when the icon is clicked, whether or not the user
                // confirms the removal.
                CONFIG.Analytical(context,
                        "Delete Product",
                        "Click-Button-Delete",
                        "Cart Activity",
                        String.valueOf(CartAdapterFinalOwner.currUser.userID),
                        "Delete Product",
                        "Cart Activity",
                        "Cart Activity",
                        "Cart Activity",
                        "Cart Activity");
            }
        });
    }

    @Override
    public Filter getFilter() {
        return ProductItemsFilter;
    }

    @Override
    public int getItemCount() {
        if (cartList.size() == 0 ) {
            return 0;
        }
        return cartList.size();
    }

    /**
     * Name search over cartListFull. performFiltering runs on the Filter's worker thread and
     * publishResults runs on the main thread, where cartList is swapped.
     */
    private Filter ProductItemsFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<Product> filteredList = new ArrayList<>();

            FilterResults filterResults = new FilterResults();
            // A null or empty query gives back a new list holding every item of cartListFull.
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(cartListFull);
            } else {
                // The match is a case-insensitive substring test on the trimmed query and name: "
                // AB " becomes "ab" and matches the name "Cabin".
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for (Product product : cartListFull) {
                    if (product.getProductName().toLowerCase().trim().contains(filterPattern)) {
                        filteredList.add(product);
                    }
                }
            }
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // cartListFull is left alone, so the next query searches the whole cart again rather
            // than the current subset.
            cartList = (ArrayList) filterResults.values;
            notifyDataSetChanged();
        }
    };

    /**
     * Formats an amount as rupiah with no fraction digits. The currency pattern comes from the
     * default locale, but the symbol is "Rp. ", thousands are grouped with '.' and the decimal
     * separator is ','. DecimalFormat rounds half-even, so 1234.5 becomes 1234 and 1500000 reads
     * Rp. 1.500.000 under a pattern that puts the symbol first.
     */
    public static String ConvertNominal(double Nominal){
        DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');
        kursIndonesia.setDecimalFormatSymbols(formatRp);
        kursIndonesia.setMaximumFractionDigits(0);
        return kursIndonesia.format(Nominal);
    }

    /**
     * Matches UpdateDataIncrease step for step: doInBackground only builds and queues the request
     * through ubah, and the actual network call runs on Volley's own threads.
     */
    private class UpdateDataDecrease extends AsyncTask<Product, Product, Void> {
        @Override
        protected Void doInBackground(Product... bean) {
            Product products = bean[0];
            // Reads productQty here rather than when the task was created, so several quick clicks
            // can all send the latest value.
            ubah(products.getProductId(), products.productQty, userID);
            Log.d("TAGGG", "doInBackground: " + products.productQty);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground returns, that is once the request is
            // queued, not once the server has answered.
            isStoppedClicked = true;
            Log.d("TAGG","do in background kelar");
        }
    }

    private class UpdateDataIncrease extends AsyncTask<Product, Product, Void> {
        @Override
        protected Void doInBackground(Product... bean) {
            Product products = bean[0];
            ubah(products.getProductId(), products.productQty, userID);
            Log.d("TAGGG", "doInBackground: " + products.productQty);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isStoppedClicked = true;
            Log.d("TAGG","do in background kelar");
        }
    }

    /**
     * Base listener that does nothing. The binder subclasses it so it overrides only
     * onEditorAction.
     */
    private class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            return false;
        }
    }

    /**
     * This sends a one-element array under "data". On status OK, totals are recomputed from
     * cartListFull. On a network error a message is shown, and the row
     * keeps the quantity already set locally.
     */
    public void ubah(final String product_id, final int qty, final int entryID) {
        // The request body is {"data":[{"Id_Product", "Qty", "UserID"}]}. Callers here pass the
        // adapter's userID as entryID.
        JSONObject js = new JSONObject();
        JSONArray jsonarr = new JSONArray();
        try {
            JSONObject jo = new JSONObject();
            jo.put("Id_Product", product_id);
            jo.put("Qty", qty);
            jo.put("UserID", entryID);
            jsonarr.put(jo);
            js.put("data", jsonarr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("objaddnya", js + "");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                "https://api.vendor.example/AppB2B/V30611/updateCartOwner.php",
                js,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply that has no "status" key throws JSONException, which is only
                            // printed. Any status other than "OK" is ignored without telling the
                            // user.
                            String status = response.getString("status");

                            if (status.equals("OK")) {
                                CartOwnerActivity.refresh_total_cart(cartListFull);
                            };

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Gagal mengubah jumlah product", Toast.LENGTH_SHORT).show();
                    }
                });


        // Added to the shared queue, so replies to quick clicks may arrive in any order, and each
        // OK triggers its own total refresh.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Removes one product from the server cart and, after an OK reply, from this adapter. The
     * request body holds ProductID, EntryID and the current user's payment method id under "data".
     */
    public void delete(final String product_id, final Product product, final int entryID) {
        JSONObject js = new JSONObject();
        JSONArray jsonarr = new JSONArray();
        try {
            JSONObject jo = new JSONObject();
            jo.put("ProductID", product_id);
            jo.put("EntryID", entryID);
            // Reads the static currUser, so the payment method is that of the user loaded by the
            // most recently created adapter.
            jo.put("MethodID", currUser.paymentMethod.getId());
            jsonarr.put(jo);
            js.put("data", jsonarr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                "https://api.vendor.example/AppB2B/V30611/deleteCartOwner.php",
                js,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Nothing local changes unless the status is "OK". On a network error
                            // only the toast is shown and the row stays.
                            String status = response.getString("status");
                            if (status.equals("OK")) {

                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product_id);
                                mFirebaseAnalytics
                                        .logEvent(FirebaseAnalytics
                                                .Event
                                                .REMOVE_FROM_CART, bundle);
                                // Removes the product from the displayed list before the Activity
                                // is told, so when cartList and cartListFull are still one list,
                                // the refreshed totals already leave it out.
                                cartList.remove(product);
                                CartAdapterFinalOwner.this.notifyDataSetChanged();
                                // The full list and the removed product are both handed to
                                // CartOwnerActivity, which rebuilds the cart view and then the
                                // totals.
                                CartOwnerActivity.refresh_cart(cartListFull, product);
                                CartOwnerActivity.refresh_total_cart(cartListFull);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Gagal menghapus product", Toast.LENGTH_SHORT).show();
                    }
                });

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows a copy of the given list, so later changes to the caller's list do not change the
     * rows. cartListFull is not updated, so the next filter still searches the list from the
     * constructor.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateList(List<Product> list) {
        cartList = new ArrayList<>();
        cartList.addAll(list);
        notifyDataSetChanged();
    }
}
