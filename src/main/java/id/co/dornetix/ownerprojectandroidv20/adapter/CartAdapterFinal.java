/*
 * Shows the owner's cart in a RecyclerView and keeps each row's quantity in step with a remote
 * cart service. onBindViewHolder works out a purchase cap for each row, draws the base, discounted
 * and e-payment prices with strike-through, and wires the quantity field and the increase,
 * decrease and delete controls. Quantity changes go through validateQty or the two AsyncTask
 * classes to ubah, and removals go through delete. Both post JSON on one shared Volley queue and
 * then call static CartActivity refresh methods. cartList holds the shown rows, while cartListFull
 * keeps the constructor's list and feeds the name filter. Call the outlet setters before rows
 * bind, because until then the outlet cap and the e-payment discount are both 0.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.CartActivity;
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

public class CartAdapterFinal extends RecyclerView.Adapter<CartAdapterFinal.ProductViewHolder> implements Filterable {
    /**
     * Rows currently shown; the filter's publishResults and updateList replace this reference with
     * new lists.
     */
    private List<Product> cartList;
    /**
     * Starts as the very same list object as cartList, so until the filter or updateList swaps
     * cartList, a removal from cartList also removes the item here.
     */
    private List<Product> cartListFull;
    /**
     * Only stored, returned and followed by a rebind; no other code in this class reads it.
     */
    private List<Product> cartListWithoutFilter;
    private Context context;
    /**
     * Sent as UserID by validateQty and the update tasks, and as EntryID when a product is
     * deleted.
     */
    private int userID;
    /**
     * Binding calls equals on this, so it must be non-null before the first bind; only "Y" turns
     * on e-payment pricing.
     */
    private String ePaymentYN;
    /**
     * Static, so each new adapter overwrites it for all instances; it supplies the analytics user
     * id and the MethodID in every request.
     */
    private static User currUser;
    /**
     * A percentage off the discounted price, e.g. 5 turns 10000 into 9500; it stays 0 until
     * setOutletDiscountEPayment is called.
     */
    private double discountEPayment;
    private FirebaseAnalytics mFirebaseAnalytics;

    //Untuk set maximum pembelian product
    private int outletMaximumQtyPurchasePerItem;

    // Cleared while a quantity update task is running. Every click starts its own task, which
    // reads productQty only when it runs.
    private boolean isStoppedClicked = true;
    /**
     * Shared by every adapter instance and created lazily by getRequestQueue.
     */
    private static RequestQueue requestQueue;

    /**
     * Keeps the caller's list object itself, not a copy, as both the shown list and the filter
     * source.
     */
    public CartAdapterFinal(Context context, List<Product> cartList, int userID, String ePaymentYN) {
        this.context = context;
        this.cartList = cartList;
        cartListFull = cartList;
        this.userID = userID;

        this.ePaymentYN = ePaymentYN;
        currUser = new UserLocalStore(context).getLoggedInUser();
    }

    /**
     * Rebinds every row, because the e-payment prices and strike-through are computed during
     * binding.
     */
    public void setOutletDiscountEPayment(double discountEPayment, String ePaymentYN) {
        this.discountEPayment = discountEPayment;
        this.ePaymentYN = ePaymentYN;
        notifyDataSetChanged();
    }

    /**
     * Used only for products whose MaximalBuyException is 0 and whose DornetixYN is not "N".
     */
    public void setOutletMaximumQtyPurchasePerItem(int OutletMaximumQtyPurchasePerItem) {
        this.outletMaximumQtyPurchasePerItem = OutletMaximumQtyPurchasePerItem;
    }

    private int getOutletMaximumQtyPurchasePerItem() {
        return outletMaximumQtyPurchasePerItem;
    }

    public void setCartListWithoutFilter(List<Product> cartListCopy) {
        cartListWithoutFilter = cartListCopy;
        notifyDataSetChanged();
    }

    public void setePaymentYN(String ePaymentYN) {
        this.ePaymentYN = ePaymentYN;
    }

    public List<Product> getCartListWithoutFilter() {
        return cartListWithoutFilter;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_row, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Rebuilds the whole row from the Product each time, because holders are recycled and keep
     * text, visibility and paint flags from the last product they showed.
     */
    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // Captured here so the delete dialogs created below can log to it.
        FirebaseCrashlytics Crashlytics = FirebaseCrashlytics.getInstance();

        Product product = cartList.get(position);

        int tempMaximumQtyPurchase;

        //Set value maximum order qty
        if (product.getMaximalBuyException() == 0) {
            // A product with exception 0 and DornetixYN "N" is capped at 50; with exception 0 and
            // any other flag it takes the outlet setting; an exception of 20 caps it at 20.
            if (product.getDornetixYN().equals("N")) {
                tempMaximumQtyPurchase = 50;
            } else {
                tempMaximumQtyPurchase = getOutletMaximumQtyPurchasePerItem(); //maksimal sesuai dari settingan di outlet
            }
        } else {
            //Nilai Maximal Qty sesuai dengan exception per product
            tempMaximumQtyPurchase = product.getMaximalBuyException();
            // Only exception-capped products are clamped during binding. validateQty reads edtQty,
            // which at this point still holds the text from the holder's previous binding.
            if (product.getProductQty() > tempMaximumQtyPurchase) {
                validateQty(product, holder, tempMaximumQtyPurchase);
            }
        }

        Log.d("productid", product.getProductId() + " " + tempMaximumQtyPurchase + " " + discountEPayment);

        // Shown as "Kel", the product type, then the name, e.g. "Kel A Product".
        holder.tvCartProductName.setText(String.format("Kel %s %s", product.getProductType(), product.getProductName()));

        Double productPriceAfterDiscountBeforePPN = product.getProductPriceAfterDiscountBeforePPN() * 1.0;

        String harga_sebelum_ppn_product = ConvertNominal(Math.round(product.getProductPriceBeforePPN()));

        holder.tvCartProductPrice.setText(harga_sebelum_ppn_product);
        // Clears a strike-through left over from a recycled row before this row's discount state
        // decides it again.
        if ((holder.tvCartProductPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
            holder.tvCartProductPrice.setPaintFlags(holder.tvCartProductPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        //jika ada didiscount makan harga product berubah, dan text view yang atas di strikethrough
        holder.tvCartProductPriceAfterDiscount.setText(ConvertNominal(Math.round(productPriceAfterDiscountBeforePPN)));

        // A discounted product strikes through the base price and shows the discounted price
        // beneath it; otherwise only the base price shows.
        if (product.getProductPrice() != product.productPriceAfterDc) {
            holder.tvCartProductPrice.setPaintFlags(holder.tvCartProductPrice.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvCartProductPriceAfterDiscount.setVisibility(View.VISIBLE);

        } else {
            holder.tvCartProductPriceAfterDiscount.setVisibility(View.GONE);
            if ((holder.tvCartProductPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                holder.tvCartProductPrice.setPaintFlags(holder.tvCartProductPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
        }
        // The field shows the stored quantity; the stock check below parses this text back to an
        // int.
        holder.edtQty.setText(String.format("%s", product.getProductQty()));

        holder.tvCartProductPriceAfterDiscountEPayment.setVisibility(View.VISIBLE);
        // E-payment strikes out both earlier prices and applies the percentage, e.g. 10000 with
        // discount 10 shows 9000, and the total multiplies by quantity, so 3 packs give 27000.
        if (ePaymentYN.equals("Y")) {
            holder.tvCartProductPriceAfterDiscount.setPaintFlags(holder.tvCartProductPriceAfterDiscount.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);

            holder.tvCartProductPrice.setPaintFlags(holder.tvCartProductPrice.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);

            holder.tvCartProductPriceAfterDiscountEPayment.setText(ConvertNominal(Math.round(productPriceAfterDiscountBeforePPN * (100 - discountEPayment) / 100)));
            // Dividing by 1.0 forces floating-point division, so a 5 percent cut on 11111 keeps
            // its fraction until ConvertNominal rounds it.
            holder.tvCartProductPriceAfterPPN.setText(String.format("Harga + PPn %s", ConvertNominal((product.productPriceAfterDc / 1.0) * (100 - discountEPayment) / 100)));
            holder.tvCartTotalProductPriceAfterPPN.setText(String.format("Total : %s", ConvertNominal((product.productPriceAfterDc / 1.0) * (100 - discountEPayment) / 100 * product.productQty)));

            // With a zero discount both strings format the same, so the redundant e-payment line
            // is hidden.
            if (holder.tvCartProductPriceAfterDiscount.getText().toString().equals(holder.tvCartProductPriceAfterDiscountEPayment.getText().toString())) {
                holder.tvCartProductPriceAfterDiscountEPayment.setVisibility(View.GONE);
            }
        } else {
            holder.tvCartProductPriceAfterDiscountEPayment.setVisibility(View.GONE);
            holder.tvCartProductPriceAfterPPN.setText(String.format("Harga + PPn %s", ConvertNominal((product.productPriceAfterDc))));
            holder.tvCartTotalProductPriceAfterPPN.setText(String.format("Total : %s", ConvertNominal((product.productPriceAfterDc * product.productQty))));
        }

        //if there is no e-payment discount
        if (holder.tvCartProductPriceAfterDiscountEPayment.getVisibility() == View.GONE) {
            // Reconciles strike-through after the e-payment branch: with no discount at all the
            // base price is left plain, and with a normal discount only the discounted price is
            // left plain.
            if (holder.tvCartProductPriceAfterDiscount.getVisibility() == View.GONE) {
                if ((holder.tvCartProductPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                    holder.tvCartProductPrice.setPaintFlags(holder.tvCartProductPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
            } else {
                if ((holder.tvCartProductPriceAfterDiscount.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                    holder.tvCartProductPriceAfterDiscount.setPaintFlags(holder.tvCartProductPriceAfterDiscount.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
            }
        } else {
            // The e-payment price is the last one shown, so both earlier prices stay struck
            // through.
            holder.tvCartProductPriceAfterDiscount.setPaintFlags(holder.tvCartProductPriceAfterDiscount.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvCartProductPrice.setPaintFlags(holder.tvCartProductPrice.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
        }

        Log.d("edt", product.productStock + "  " + holder.edtQty.getText().toString());
        // Zero or negative stock shows the warning box with whatever text it already holds; only
        // quantity above stock sets the text.
        if (product.productStock <= 0) {
            holder.containerWarning.setVisibility(View.VISIBLE);
        } else if (product.productStock < Integer.parseInt(holder.edtQty.getText().toString())) {
            holder.containerWarning.setVisibility(View.VISIBLE);
            holder.tvWarningStock.setText("Jumlah Product Melebihi Stock");
        } else {
            holder.containerWarning.setVisibility(View.GONE);
        }


        // An effectively final copy is needed because the anonymous listeners below capture it.
        int finalTempMaximumQtyPurchase = tempMaximumQtyPurchase;
        // DoneOnEditorActionListener returns false by default; this override handles only the Done
        // action, validating, hiding the keyboard and returning true so the event is consumed.
        holder.edtQty.setOnEditorActionListener(new DoneOnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateQty(product, holder, finalTempMaximumQtyPurchase);
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    handled = true;
                }
                return handled;
            }
        });

        // To make sure quantity is validated
        holder.edtQty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    validateQty(product, holder, finalTempMaximumQtyPurchase);
                }
            }
        });

        holder.btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Increase stops at the cap with a toast; below it, productQty is pre-incremented
                // so the field and the model show the same new value.
                if (product.getProductQty() < finalTempMaximumQtyPurchase) {
                    holder.edtQty.setText(String.format("%s", ++product.productQty));

                    if (product.productStock < Integer.parseInt(holder.edtQty.getText().toString())) {
                        holder.containerWarning.setVisibility(View.VISIBLE);
                        holder.tvWarningStock.setText("Jumlah Product Melebihi Stock");
                    } else {
                        holder.containerWarning.setVisibility(View.GONE);
                    }

                    //handle database qty
                    isStoppedClicked = false;
                    // Each click starts its own task, so quick clicks can queue several updates,
                    // each sending the quantity held when it runs.
                    new UpdateDataIncrease().execute(product);

                } else {
                    Toast.makeText(context, String.format("Maximum pembelian %s pack", finalTempMaximumQtyPurchase), Toast.LENGTH_SHORT).show();
                }
                // Runs on both branches, rebinding every row so totals and prices follow the new
                // quantity.
                notifyDataSetChanged();
                CONFIG.Analytical(context, "Increase Product Quantity", "Click-Button-Increase",
                        "Cart Activity", String.valueOf(currUser.userID),
                        "Increase Product", "Cart Activity", "Cart Activity",
                        "Cart Activity", "Cart Activity");
            }
        });

        holder.btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decreasing from 1 becomes a removal and needs confirmation; quantity never drops
                // below 1 here.
                if (product.productQty == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle(String.format("Konfirmasi Hapus Product %s dari keranjang", product.getProductName()));

                    builder.setMessage("Apakah anda yakin?");
                    builder.setCancelable(false);


                    builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Log.d("prdId", product.getProductId() + "");

                            // position is the index at bind time, so these logs and the delete
                            // call read whatever cartList holds at that index when YA is pressed.
                            Crashlytics.log("ProductID " + cartList.get(position).getProductId());
                            Crashlytics.log("PositionRV " + cartList.get(position));
                            Crashlytics.log("ProductID " + userID);
                            delete(cartList.get(position).getProductId(), cartList.get(position), userID);
                        }
                    });

                    AlertDialog dialog = builder.create();

                    // A failed show is logged to Crashlytics instead of crashing the click
                    // handler.
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        Log.d("test", e.getMessage() + " ");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {

                    // Pre-decrement updates the model before the text, so the stock check below
                    // parses the new value.
                    holder.edtQty.setText(String.format("%s", --product.productQty));

                    if (product.productStock < Integer.parseInt(holder.edtQty.getText().toString())) {
                        holder.containerWarning.setVisibility(View.VISIBLE);
                        holder.tvWarningStock.setText("Jumlah Product Melebihi Stock");
                    } else {
                        holder.containerWarning.setVisibility(View.GONE);
                    }
                    Log.d("qtynya", "" + product.productQty);
                    //handle database qty
                    isStoppedClicked = false;
                    new UpdateDataDecrease().execute(product);

                    notifyDataSetChanged();
                }
                // Runs after both branches; in the decrement branch the list has already been
                // notified once.
                notifyDataSetChanged();
                CONFIG.Analytical(context, "Decrease Product Quantity", "Click-Button-Decrease",
                        "Cart Activity", String.valueOf(currUser.userID),
                        "Decrease Product", "Cart Activity", "Cart Activity",
                        "Cart Activity", "Cart Activity");
            }
        });

        // Same confirmation and delete flow as decreasing from 1, but available at any quantity.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("Konfirmasi Hapus Product " + product.getProductName() + " dari keranjang");

                builder.setMessage("Apakah anda yakin?");
                builder.setCancelable(false);


                builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d("prdId", product.getProductId() + "");

                        Crashlytics.log("ProductID " + cartList.get(position).getProductId());
                        Crashlytics.log("PositionRV " + cartList.get(position));
                        Crashlytics.log("ProductID " + userID);
                        delete(cartList.get(position).getProductId(), cartList.get(position), userID);
                    }
                });

                AlertDialog dialog = builder.create();

                try {
                    dialog.show();
                } catch (Exception e) {
                    Log.d("testtt", e.getMessage());
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                CONFIG.Analytical(context, "Delete Product", "Click-Button-Delete",
                        "Cart Activity", String.valueOf(currUser.userID),
                        "Delete Product", "Cart Activity", "Cart Activity",
                        "Cart Activity", "Cart Activity");
            }
        });

        //Check if it equals, set text not parenthesis
        if (product.getPackName().equals(product.getPackUnitName())) {
            // Equal names show e.g. "12 Pcs"; different ones show e.g. "Box [12 Pcs]".
            holder.tvPackSalesUnit.setText(String.format("%s %s", product.getPackUnit(), product.getPackUnitName()));
        } else {
            holder.tvPackSalesUnit.setText(String.format("%s [%s %s]", product.getPackName(), product.getPackUnit(), product.getPackUnitName()));
        }

    }

    /**
     * Normalises typed quantity: empty or 0 becomes 1, anything above the cap becomes the cap,
     * e.g. 70 with cap 50 becomes 50 with a toast, and otherwise the typed value is kept. Every
     * branch updates the model and the row total and sends the quantity through ubah.
     */
    private void validateQty(Product product, ProductViewHolder holder, int maximumQtyPurchaseItem) {
        if (holder.edtQty.getText().toString().equals("") || Integer.parseInt(holder.edtQty.getText().toString()) == 0) {
            holder.edtQty.setText("1");
            product.setProductQty(1);
            ubah(product.getProductId(), product.getProductQty(), userID);
            holder.tvCartTotalProductPriceAfterPPN.setText(String.format("Total : %s", ConvertNominal((product.productPriceAfterDc))));
        } else if (Integer.parseInt(holder.edtQty.getText().toString()) > maximumQtyPurchaseItem) {
            // The model is clamped first, so the field and total below show the capped value.
            product.setProductQty(maximumQtyPurchaseItem);
            holder.edtQty.setText(String.format("%s", product.getProductQty()));
            Toast.makeText(context, String.format("Maximum pembelian %s pack", maximumQtyPurchaseItem), Toast.LENGTH_SHORT).show();
            holder.tvCartTotalProductPriceAfterPPN.setText(String.format("Total : %s ", ConvertNominal((product.productPriceAfterDc * product.getProductQty()))));
            ubah(product.getProductId(), product.getProductQty(), userID);
        } else {
            product.setProductQty(Integer.parseInt(holder.edtQty.getText().toString()));
            holder.tvCartTotalProductPriceAfterPPN.setText(String.format("Total : %s", ConvertNominal((product.productPriceAfterDc) * product.getProductQty())));
            ubah(product.getProductId(), product.getProductQty(), userID);
        }

        Log.d("edt", product.productStock + "  " + holder.edtQty.getText().toString());

        // Runs after normalising, so the warning compares stock with the final quantity in the
        // field.
        if (product.productStock < Integer.parseInt(holder.edtQty.getText().toString())) {
            holder.containerWarning.setVisibility(View.VISIBLE);
            holder.tvWarningStock.setText("Jumlah Product Melebihi Stock");
        } else {
            holder.containerWarning.setVisibility(View.GONE);
        }
    }

    @Override
    public Filter getFilter() {
        return ProductItemsFilter;
    }

    /**
     * Filters by case-insensitive substring of product name, always searching cartListFull so that
     * narrowing or clearing the query works from the original list.
     */
    private Filter ProductItemsFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Product> filteredList = new ArrayList<>();
            FilterResults results = new FilterResults();

            // A null or empty query restores every product from cartListFull.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(cartListFull);
            } else {
                // Both the query and each name are lowercased and trimmed, so "  bOx " matches
                // "Big Box".
                String valSearch = constraint.toString().toLowerCase().trim();
                for (Product item : cartListFull) {
                    if (item.getProductName().toLowerCase().trim().contains(valSearch)) {
                        filteredList.add(item);
                    }
                }
            }

            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces cartList with a new list, after which removals from cartList no longer
            // touch cartListFull.
            cartList = (ArrayList) filterResults.values;
            notifyDataSetChanged();
        }
    };

    /**
     * Holds the row's views, looked up once by id when the holder is created.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        Boolean isAble = false;
        TextView tvCartProductName, tvCartProductPrice, tvCartProductPriceAfterDiscount, tvCartProductPriceAfterDiscountEPayment, tvCartProductPriceAfterPPN, tvCartTotalProductPriceAfterPPN, tvWarningStock, tvPackSalesUnit;
        LinearLayout containerWarning;
        EditText edtQty;
        ImageButton btnIncrease, btnDecrease;
        ImageView delete;

        ProductViewHolder(View itemView) {
            super(itemView);
            tvWarningStock = itemView.findViewById(R.id.tvWarningStock);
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
            tvPackSalesUnit = itemView.findViewById(R.id.tvPackSalesUnit);
            tvCartProductPriceAfterDiscountEPayment = itemView.findViewById(R.id.tvCartProductPriceAfterDiscountEPayment);
        }

    }

    @Override
    public int getItemCount() {
        // Both branches return the list size; the count is 0 for an empty list.
        if (cartList.size() == 0) {
            return 0;
        } else {
            return cartList.size();
        }
    }

    /**
     * Posts one quantity change as {"data":[{Id_Product, Qty, UserID, MethodID}]}. Volley runs the
     * request on its own threads and calls the listeners on the main thread.
     */
    public void ubah(String prod_id, final int qty, final int usr_id) {
        JSONObject obj = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            JSONObject j = new JSONObject();
            j.put("Id_Product", prod_id);
            j.put("Qty", qty);
            j.put("UserID", usr_id);
            // MethodID comes from the static currUser, so the last constructed adapter's user
            // decides the payment method.
            j.put("MethodID", currUser.paymentMethod.getId());
            jsonArray.put(j);
            obj.put("data", jsonArray);

        } catch (JSONException error) {
            error.printStackTrace();
        }
        Log.d("objaddnya", obj + "");

        JsonObjectRequest jsObjectrequest = new JsonObjectRequest(Request.Method.POST, "https://api.cartowner.example/AppB2B/V30611/updateCartOwner.php", obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a status of "OK" refreshes the activity's total and reloads the
                            // cart for the current user; any other status leaves the screen as it
                            // is.
                            if (response.getString("status").equals("OK")) {
                                CartActivity.refresh_total_cart(cartList);
                                CartActivity.show_cart("https://api.cartowner.example/AppB2B/V30611/selectCurrentCartOwnerFinal.php?id=", currUser.userID);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only shows a toast; the new quantity remains in the
                        // model and on screen.
                        Toast.makeText(context, "Gagal mengubah jumlah product", Toast.LENGTH_SHORT).show();
                    }
                });

        getRequestQueue().add(jsObjectrequest);
    }

    /**
     * Lazily creates the single static queue under a class lock, so adapters on different threads
     * share one instance; the application context keeps the queue from holding the activity.
     */
    private RequestQueue getRequestQueue() {
        synchronized (CartAdapterFinal.class) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            return requestQueue;
        }
    }

    /**
     * Posts {"data":[{ProductID, EntryID, MethodID}]}; the row is removed locally only after the
     * server answers "OK".
     */
    public void delete(final String product_id, final Product item, final int myUserID) {
        JSONObject obj = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            JSONObject j = new JSONObject();
            j.put("ProductID", product_id);
            j.put("EntryID", myUserID);
            j.put("MethodID", currUser.paymentMethod.getId());
            jsonArray.put(j);
            obj.put("data", jsonArray);

        } catch (JSONException error) {
            error.printStackTrace();
        }

        JsonObjectRequest jsObjectrequest = new JsonObjectRequest(Request.Method.POST, "https://api.cartowner.example/AppB2B/V30611/deleteCartOwner.php", obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("OK")) {
                                // Records a remove_from_cart analytics event keyed by the product
                                // id before updating the list.
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product_id);
                                mFirebaseAnalytics.logEvent("remove_from_cart", bundle);


                                // Removes by object, not by index; if cartList is still the
                                // constructor's list this also removes the item from cartListFull.
                                cartList.remove(item);
                                notifyDataSetChanged();
                                // The activity receives the full list and the removed item, then
                                // recomputes the total from the full list.
                                CartActivity.refresh_cart(cartListFull, item);
                                CartActivity.refresh_total_cart(cartListFull);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Gagal menghapus product", Toast.LENGTH_SHORT).show();
                    }
                });

        getRequestQueue().add(jsObjectrequest);

    }


    //Formating Currency yang ada titik
    public static String ConvertNominal(double value) {
        // Starts from the default locale's currency pattern and swaps in the "Rp. " symbol, '.'
        // for grouping and ',' for decimals, so 1250000 formats with its digits grouped as
        // 1.250.000.
        DecimalFormat d = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols d1 = new DecimalFormatSymbols();
        d1.setCurrencySymbol("Rp. ");
        d1.setMonetaryDecimalSeparator(',');
        d1.setGroupingSeparator('.');
        d.setDecimalFormatSymbols(d1);
        // With no fraction digits, DecimalFormat rounds half-even, so unrounded values passed in
        // (e.g. 2.5) may round differently from Math.round.
        d.setMaximumFractionDigits(0);
        return d.format(value);
    }

    /**
     * Returns false for every action, leaving the event to default handling unless a subclass
     * overrides it, as the binding code does.
     */
    public static class DoneOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
            return false;
        }
    }


    /**
     * Copies the given items into a new list, so the caller's later changes do not change what is
     * shown; cartListFull is left as it was, so the filter still uses the original list.
     */
    public void updateList(List<Product> cartList) {
        this.cartList = new ArrayList<Product>();
        this.cartList.addAll(cartList);
        notifyDataSetChanged();
    }

    /**
     * Sends the decreased quantity off the main thread and sets isStoppedClicked again when done.
     */
    private class UpdateDataDecrease extends AsyncTask<Product, Product, Void> {
        @Override
        protected Void doInBackground(Product... data) {
            Product param = data[0];
            // ubah only enqueues a Volley request, so this returns before the server answers.
            ubah(param.getProductId(), param.productQty, userID);
            Log.d("TAGGG", "doInBackground: " + param.productQty);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread once the request is queued, not once the
            // server has replied.
            isStoppedClicked = true;
            Log.d("TAGG", "do in background kelar");
        }
    }

    /**
     * Same as UpdateDataDecrease, for the increase button.
     */
    private class UpdateDataIncrease extends AsyncTask<Product, Product, Void> {
        @Override
        protected Void doInBackground(Product... data) {
            Product param = data[0];
            // The quantity is read from the shared Product when the task runs, so a later click
            // can change the value this task sends.
            ubah(param.getProductId(), param.productQty, userID);
            Log.d("TAGGG", "doInBackground: " + param.productQty);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the request is queued, so the flag returns to true
            // before the server replies.
            isStoppedClicked = true;
            Log.d("TAGG", "do in background kelar");
        }
    }

}
