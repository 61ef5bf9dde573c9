/*
 * Shows product rows for a category. It has the same layout, price display, stock handling and
 * cart add as the name-based list, but the product and cart lists arrive through setters after
 * construction. The user is taken from HomeActivity's static `currUser` when the adapter is built,
 * and its fields are read again at each click and request. Binding does nothing while the product
 * list is null, and the count is then zero. Once products are set, the cart list must also be set
 * before binding, because bind iterates it without a null check. A successful add reloads the
 * category activity's cart; a failed one rebinds the row.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.ListProductCategoryNewActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategoryAdapter extends RecyclerView.Adapter<ProductCategoryAdapter.ProductCategoryViewHolder> {
    private Context context;
    /**
     * A static field of this class only, so it is a separate queue from the one in ProductAdapter.
     * It is shared by all category adapters.
     */
    private static RequestQueue rQueue;
    private List<Product> productList, cartList;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The same object as HomeActivity's static field, so changes made to that object's fields show
     * up here.
     */
    User currUser;

    public ProductCategoryAdapter(Context context){
        this.context = context;
        currUser = HomeActivity.currUser;
    }

    public List<Product> getCartList() {
        return cartList;
    }

    public void setCartList(List<Product> cartList) {
        // Only swaps the reference. Nothing here calls a notify method, so the caller must refresh
        // the view after setting.
        this.cartList = cartList;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        // Only swaps the reference, like the cart setter. The count and bind follow the new list
        // once the caller notifies.
        this.productList = productList;
    }

    @NonNull
    @Override
    public ProductCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_promo_row,parent,false);
        return new ProductCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductCategoryViewHolder holder, int position) {
        // Guards only the product list. A non-null product list with a null cart list throws at
        // the cart scan below.
        if(productList != null) {
            final Product product = productList.get(position);
            holder.tvProductID.setText(product.getProductId());
            holder.tvProductName.setText("Kel "+product.getProductType()+" "+product.getProductName());
            holder.tvGenericName.setText("(" + product.genericName + ")");
            holder.tvProductPrice.setText(ConvertNominal(product.getProductPriceBeforePPN()));
            holder.tvProductPriceAfterPPN.setText("Harga + PPn " + ConvertNominal(product.productPriceAfterDc));
            Log.d("holder_stock", "onBindViewHolder: " + String.valueOf(product.productStock));

            // Firebase
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID,product.getProductId());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME,product.getProductName());
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM,params);

            if (!product.genericName.equalsIgnoreCase("null")) {
                holder.tvGenericName.setVisibility(View.VISIBLE);
                holder.tvGenericName.setText("(" + product.genericName + ")");
            } else {
                holder.tvGenericName.setVisibility(View.GONE);
            }

            // Its button change is overwritten by the reset further down. The second stock check
            // is what decides the final button state.
            if (product.productStock != 0) {
                // stok nya !=0
                holder.tvWarning.setVisibility(View.GONE);
            } else {
                // stok nya = 0
                holder.tvWarning.setVisibility(View.VISIBLE);
                holder.btnAdd.setEnabled(false);
                holder.btnAdd.setBackgroundResource(R.drawable.btn_clicked);
            }

            Log.d("testingnya",String.valueOf(product.getProductPrice())+"lalal "+String.valueOf(product.productPriceAfterDc));
            if ((holder.tvProductPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                holder.tvProductPrice.setPaintFlags((holder.tvProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            // An exact double comparison, as in the name list. Equal prices hide the discounted
            // line; any difference strikes through the base price.
            if (product.getProductPrice() != product.productPriceAfterDc) {
                holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvProductPriceAfterDiscount.setVisibility(View.VISIBLE);
                holder.tvProductPriceAfterDiscount.setText(ConvertNominal(product.getProductPriceAfterDiscountBeforePPN()));
            } else {
                holder.tvProductPriceAfterDiscount.setVisibility(View.GONE);
            }

            // Re-enabled here because recycled holders may carry a disabled button from another
            // product.
            holder.btnAdd.setEnabled(true);
            holder.btnAdd.setBackgroundResource(R.drawable.btn_unclicked);

            // Zero stock gives a grey background, a warning and a disabled button. This runs after
            // the reset, so it decides the final state.
            if (product.productStock != 0) {
                // stok nya !=0
                holder.llList.setBackgroundResource(R.color.white);
                holder.tvWarning.setVisibility(View.GONE);
            } else {
                // stok nya = 0
                holder.tvWarning.setVisibility(View.VISIBLE);
                holder.llList.setBackgroundResource(R.color.linear);
                holder.btnAdd.setEnabled(false);
                holder.btnAdd.setBackgroundResource(R.drawable.btn_clicked);
            }
            // If the product ID is already in the cart list, the button stays disabled. The first
            // match ends the scan.
            for (int i = 0; i < cartList.size(); i++) {
                if (product.getProductId().equals(cartList.get(i).getProductId())) {
                    // produk sudah ada di keranjang
                    holder.btnAdd.setEnabled(false);
                    holder.btnAdd.setBackgroundResource(R.drawable.btn_clicked);
                    break;
                }
            }

            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user ID is read from `currUser` at click time and sent as both entry and
                    // updater, with quantity 1.
                    add(product.getProductId(), product.getProductPrice(), product.productPriceAfterDc, 1, currUser.userID, currUser.userID, currUser.outletID);
                    // Firebase
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID,product.getProductId());
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME,product.getProductName());
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"Search Product Base On Category");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART,params);

                    // Firebase 2
                    Bundle params2 = new Bundle();
                    params2.putString("product_id",product.getProductId());
                    params2.putString("product_name","Kel "+product.getProductType()+" "+product.getProductName());
                    params2.putString("product_generic",product.genericName);
                    mFirebaseAnalytics.logEvent("product_add_to_cart_SCategory",params2);

                    // Disabled without waiting for the server's reply. A failed request rebinds the
                    // product's row, which enables it again.
                    holder.btnAdd.setEnabled(false);
                    holder.btnAdd.setBackgroundResource(R.drawable.btn_clicked);

                }
            });
        }
    }

    /**
     * The same formatter as in ProductAdapter: default-locale currency pattern, "Rp. " symbol, dot
     * grouping, no fraction digits. For example, 9500.5 rounds half-even to 9500.
     */
    public static String ConvertNominal(double uang){
        DecimalFormat formatRp = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatRpSymbols = new DecimalFormatSymbols();
        formatRpSymbols.setCurrencySymbol("Rp. ");
        formatRpSymbols.setMonetaryDecimalSeparator(',');
        formatRpSymbols.setGroupingSeparator('.');
        formatRp.setDecimalFormatSymbols(formatRpSymbols);
        formatRp.setMaximumFractionDigits(0);
        return (formatRp.format(uang));
    }

    @Override
    public int getItemCount() {
        // Null means products have not been set yet, so the list shows no rows.
        if (productList == null) {
            return 0;
        }
        return productList.size();
    }

    public class ProductCategoryViewHolder extends RecyclerView.ViewHolder{
        TextView tvProductID, tvProductName, tvProductPrice, tvProductPriceAfterDiscount, tvProductPriceAfterPPN, tvGenericName, tvWarning;
        Button btnAdd;
        LinearLayout llList;

        public ProductCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
            tvProductID = (TextView) itemView.findViewById(R.id.tvProductID);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvProductPrice = (TextView) itemView.findViewById(R.id.tvProductPrice);
            tvGenericName = (TextView) itemView.findViewById(R.id.tvGenericName);
            tvWarning = (TextView) itemView.findViewById(R.id.tvWarning);
            tvProductPriceAfterDiscount = (TextView) itemView.findViewById(R.id.tvProductPriceAfterDc);
            tvProductPriceAfterPPN = (TextView) itemView.findViewById(R.id.tvProductPriceAfterPPN);
            llList = (LinearLayout) itemView.findViewById(R.id.ll_list_promo_row);
        }
    }

    // Untuk add cart
    public void add(final String productID, final double ProdPrice, final double ProddiscounPriceAfterDiscount, final int qty, final int ENTRYID, final int UPDATEID, final String OutletID) {
        // The payload wraps one item in a "data" array. If building it fails, the error is only
        // printed and the request still goes out.
        JSONObject data = new JSONObject();
        try {
            JSONArray isiArray = new JSONArray();
            JSONObject dataArray = new JSONObject();
            dataArray.put("ProductID", productID);
            dataArray.put("Qty", qty);
            dataArray.put("Price", ProdPrice);
            dataArray.put("PriceAfterDiscount",ProddiscounPriceAfterDiscount);
            dataArray.put("EntryID", ENTRYID);
            dataArray.put("UpdatedBy", UPDATEID);
            dataArray.put("OutletID", OutletID);
            // The payment method ID is read from the current user object each time an item is
            // added.
            dataArray.put("PaymentID", currUser.paymentMethod.getId());
            isiArray.put(dataArray);
            data.put("data", isiArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api-apps.owner-b2b.example/AppB2B/V30611/addCartOwner.php", data,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Anything other than "OK" leaves the cart unchanged without telling
                            // the user.
                            if (response.getString("status").equals("OK")) {
                                // Reloads the cart through the activity's static method, using its
                                // URL field and the current user ID.
                                ListProductCategoryNewActivity.show_cart(ListProductCategoryNewActivity.urlbawah,currUser.userID);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // After the toast, every row with this product ID is rebound, which
                        // recomputes its button from stock and cart state.
                        Toast.makeText(context, "Gagal menambahkan produk ke keranjang, silakan coba lagi", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < productList.size(); i++) {
                            if (productID.equals(productList.get(i).getProductId())) {
                                notifyItemChanged(i);
                            }
                        }
                    }
                });

        // Created on first use from the application context, then reused by later adds.
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        rQueue.add(request);
    }
}
