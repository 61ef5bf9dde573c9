/*
 * Shows a list of products as rows with name, generic name, prices and stock state, and each row
 * has an add button that posts a one-item cart entry to a remote endpoint. The constructor reads
 * the logged-in user once, and that user's ID, outlet and payment method go into every add
 * request. Each bind logs a view event whose category depends on `type`. A click logs two more
 * events, disables the button at once and sends the request through one queue shared by all
 * instances. On success the activity reloads its cart; on failure the row is rebound, which
 * re-enables the button unless stock is zero or the product is in the cart list.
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
import id.co.dornetix.ownerprojectandroidv20.activity.ListProductNameActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private Context context;
    /**
     * Static, so every adapter of this class shares one queue. `add` creates it lazily from the
     * application context, so it is not tied to any one activity.
     */
    private static RequestQueue rQueue;
    private List<Product> productList;
    /**
     * Read only during binding, to disable the add button for products already in it. The adapter
     * never changes this list.
     */
    private List<Product> cartList;
    private int userID;
    private User currUser;
    private UserLocalStore userLocal;
    /**
     * Reassigned on every bind. The click listener uses it without setting it, so it relies on an
     * earlier bind having run.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Chooses the ITEM_CATEGORY of the view event: "1" gives Category, "2" gives Name, "3" gives
     * Generic, and any other value sends no category. A null value throws at the first `equals`.
     */
    private String type;

    public ProductAdapter(Context context, List<Product> productList, List<Product> cartList, String type){
        this.context = context;
        this.productList = productList;
        this.cartList = cartList;
        this.userLocal = new UserLocalStore(context);
        this.currUser = userLocal.getLoggedInUser();
        // The user ID is copied once here. Outlet ID and payment method are read from the same
        // `currUser` object each time `add` runs.
        this.userID = currUser.userID;
        this.type = type;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the view type.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_promo_row,parent,false);
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductViewHolder holder, int position) {
        final Product product = productList.get(position);
        holder.tvProductID.setText(product.getProductId());
        holder.tvProductName.setText("Kel "+product.getProductType()+" "+product.getProductName());
        holder.tvGenericName.setText("("+product.genericName+")");
        // This before-PPN base price gets struck through below when the product has a discount.
        holder.tvProductPrice.setText(ConvertNominal(product.getProductPriceBeforePPN()));
        holder.tvProductPriceAfterPPN.setText("Harga + PPn "+ConvertNominal(product.productPriceAfterDc));

        // The branches differ only in ITEM_CATEGORY. A view event is logged on every bind, so a
        // row scrolled back into view logs again.
        if(type.equals("1")){
            // Firebase
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID,product.getProductId());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME,product.getProductName());
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"Category");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM,params);
        }else if(type.equals("2")){
            // Firebase
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID,product.getProductId());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME,product.getProductName());
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"Name");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM,params);
        }else if(type.equals("3")){
            // Firebase
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID,product.getProductId());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME,product.getProductName());
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"Generic");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM,params);
        }else{
            // Firebase
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID,product.getProductId());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME,product.getProductName());
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM,params);
        }

        // Compares against the literal text "null", ignoring case. A Java null `genericName` would
        // throw here.
        if(!product.genericName.equalsIgnoreCase("null")){
            holder.tvGenericName.setVisibility(View.VISIBLE);
            holder.tvGenericName.setText("("+product.genericName+")");
        }else{
            holder.tvGenericName.setVisibility(View.GONE);
        }

        // Rows are recycled, so a strike-through left by an earlier discounted product must be
        // cleared before the check below.
        if ((holder.tvProductPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
            holder.tvProductPrice.setPaintFlags((holder.tvProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        // The two doubles are compared exactly, so any difference counts as a discount. With price
        // 10000 and after-discount price 9500, the base price is struck through and the discounted
        // before-PPN price is shown.
        if(product.getProductPrice()!=product.productPriceAfterDc){
            holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvProductPriceAfterDiscount.setVisibility(View.VISIBLE);
            holder.tvProductPriceAfterDiscount.setText(ConvertNominal(product.getProductPriceAfterDiscountBeforePPN()));
        }else{
            holder.tvProductPriceAfterDiscount.setVisibility(View.GONE);
        }

        // Reset to enabled first, because a recycled holder may still be disabled. The stock and
        // cart checks below may disable it again.
        holder.btnAdd.setEnabled(true);
        holder.btnAdd.setBackgroundResource(R.drawable.btn_unclicked);

        // Only exactly zero counts as out of stock: a grey background, a warning and a disabled
        // button. A negative stock passes as available.
        if(product.productStock!=0){
            // stok nya !=0
            holder.llList.setBackgroundResource(R.color.white);
            holder.tvWarning.setVisibility(View.GONE);
        }else{
            // stok nya = 0
            holder.tvWarning.setVisibility(View.VISIBLE);
            holder.llList.setBackgroundResource(R.color.linear);
            holder.btnAdd.setEnabled(false);
            holder.btnAdd.setBackgroundResource(R.drawable.btn_clicked);
        }
        // A linear scan matching on product ID. The first match disables the button and stops the
        // loop.
        for(int i =0 ; i<cartList.size();i++){
            if(product.getProductId().equals(cartList.get(i).getProductId())) {
                // produk sudah ada di keranjang
                holder.btnAdd.setEnabled(false);
                holder.btnAdd.setBackgroundResource(R.drawable.btn_clicked);
                break;
            }
        }

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity is always 1, and the same user ID is sent as both entry and updater.
                add(product.getProductId(),product.getProductPrice(),product.productPriceAfterDc,1,userID,userID, currUser.outletID);
                // Firebase
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID,product.getProductId());
                params.putString(FirebaseAnalytics.Param.ITEM_NAME,product.getProductName());
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"Search Product Base On Named");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART,params);

                // Firebase 2
                Bundle params2 = new Bundle();
                params2.putString("product_id",product.getProductId());
                params2.putString("product_name","Kel "+product.getProductType()+" "+product.getProductName());
                params2.putString("product_generic",product.genericName);
                mFirebaseAnalytics.logEvent("product_add_to_cart_SName",params2);

                // The button is disabled at once, without waiting for the server. A failed
                // request rebinds the product's row, which enables it again.
                holder.btnAdd.setEnabled(false);
                holder.btnAdd.setBackgroundResource(R.drawable.btn_clicked);

            }});
    }

    /**
     * Starts from the default locale's currency pattern and overrides only the symbol, decimal
     * separator and grouping separator. With fraction digits set to 0, amounts are rounded
     * half-even. For example, with a pattern that puts the symbol first, 1234567.5 becomes "Rp.
     * 1.234.568". The symbol's position comes from the locale's pattern.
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
        // Both branches return the size. A null list would throw here.
        if(productList.size()==0){
            return 0;
        }else{
            return productList.size();
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder{
        TextView tvProductID, tvProductName, tvProductPrice, tvProductPriceAfterDiscount, tvProductPriceAfterPPN, tvGenericName, tvWarning;
        Button btnAdd;
        LinearLayout llList;

        public ProductViewHolder(@NonNull View itemView) {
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
        // Builds the payload as {"data":[{...}]} holding one item. A JSONException is only
        // printed, and the request is still sent with whatever was built.
        JSONObject data = new JSONObject();
        try {
            JSONArray isiArray = new JSONArray();
            JSONObject dataArray = new JSONObject();
            dataArray.put("ProductID", productID);
            dataArray.put("Qty", qty);
            dataArray.put("Price", ProdPrice);
            dataArray.put("PriceAfterDiscount", ProddiscounPriceAfterDiscount);
            dataArray.put("EntryID", ENTRYID);
            dataArray.put("UpdatedBy", UPDATEID);
            dataArray.put("OutletID", OutletID);
            // The payment method is read from the user at the moment of the call.
            dataArray.put("PaymentID", currUser.paymentMethod.getId());
            isiArray.put(dataArray);
            data.put("data", isiArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the whole payload, including user and outlet IDs.
        Log.d("Testing",data.toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api-apps.owner-b2b.example/AppB2B/V30611/addCartOwner.php", data,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only the status "OK" reloads the cart. Any other status is ignored,
                            // and a missing status key throws and is printed.
                            if (response.getString("status").equals("OK")) {
                                // A static call into the activity, which reloads its cart using
                                // its own URL and this adapter's user ID.
                                ListProductNameActivity.show_cart(ListProductNameActivity.URL_CART,userID);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // After the toast, every position holding this product ID is rebound. The
                        // rebind rebuilds the button state that the click set to disabled.
                        Toast.makeText(context, "Gagal menambahkan produk ke keranjang, silakan coba lagi", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < productList.size(); i++) {
                            if (productID.equals(productList.get(i).getProductId())) {
                                notifyItemChanged(i);
                            }
                        }
                    }
                });

        // Checked and created on the calling thread just before the first use. Later calls reuse
        // the same queue.
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        rQueue.add(request);
    }
}
