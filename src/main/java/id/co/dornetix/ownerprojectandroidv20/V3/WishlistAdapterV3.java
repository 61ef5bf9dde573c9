/*
 * Binds each Product in productList to a row with two halves and lets the user add either half to
 * the cart. onBindViewHolder sets each half's visibility from its ID, loads images with Picasso,
 * formats prices with ConvertNominal, and disables a cart button when stock is zero or cartList
 * already holds that ID. A cart tap calls add or addNonDornetix, which POST a one-item JSON
 * payload through one static Volley queue. A reply with status "OK" calls
 * HomeActivity.getCountCartlist, and a failure shows a Toast and rebinds the matching rows.
 * cartList is only read at bind time, so changes to it show only after a row is rebound.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row shows one Product as two halves, Dornetix and NonDornetix. Each half has its own image,
 * prices, stock warning and add-to-cart button, and can be hidden behind its TidakAda text.
 */
public class WishlistAdapterV3 extends RecyclerView.Adapter<WishlistAdapterV3.PopupViewHolder> {

    /**
     * The constructor keeps the caller's list itself. Positions from RecyclerView index into it,
     * getItemCount returns its size, and both error listeners scan it to find the rows to rebind.
     */
    List<Product> productList;
    /**
     * Only read in onBindViewHolder, where each cart entry's getProductId is compared with the two
     * IDs of the row. add and addNonDornetix do not change this list.
     */
    List<Product> cartList;
    Context context;
    /**
     * Read once in the constructor. Its userID is sent as both EntryID and UpdatedBy, and its
     * outletID and paymentMethod ID go into every cart request.
     */
    User currUser;
    String AppType;

    FragmentManager mFragmentManager;
    /**
     * Set again on each bind. The cart click handlers use it, and they rely on onBindViewHolder
     * having run before the row could be tapped.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static, so every instance of this adapter posts through the same queue.
     */
    private static RequestQueue sRequestQueue;

    Boolean boolWishlistNonDornetix=true;
    Boolean boolWishlistDornetix=true;


    /**
     * The logged-in user is read from UserLocalStore here, so a user who changes later is not seen
     * by this adapter. context is also used for Toasts, analytics and the request queue.
     */
    public WishlistAdapterV3(List<Product> productList, List<Product> cartList, Context context, String AppType) {
        this.productList = productList;
        this.cartList = cartList;
        this.context = context;
        currUser = new UserLocalStore(context).getLoggedInUser();
        this.AppType = AppType;
    }

    @NonNull
    @Override
    public PopupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses this one layout. attachToRoot is false because RecyclerView attaches the
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_product_detail_v3, parent, false);

        return new PopupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PopupViewHolder holder, final int position) {
        final Product product = productList.get(position);


            // A missing image is given as the text "null", in any case. cancelRequest stops a
            // Picasso load started by an earlier bind of this recycled view, so it cannot draw
            // over the cleared image. The launcher foreground is then shown as the background.
            if(product.getProductImageUrlDornetix().equalsIgnoreCase("null")){
                Picasso.get().cancelRequest(holder.ivImageDornetix);
                holder.ivImageDornetix.setImageDrawable(null);
                holder.ivImageDornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
            }else{
                // On success Picasso sets the drawable. On failure only the background placeholder
                // is set, so the drawable cleared by Picasso stays empty.
                Picasso.get().load(product.getProductImageUrlDornetix()).into(holder.ivImageDornetix, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        holder.ivImageDornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
                    }
                });
            }

            // Same handling as the other half, applied to ivImageNonDornetix.
            if(product.getProductImageUrlNonDornetix().equalsIgnoreCase("null")){
                Picasso.get().cancelRequest(holder.ivImageNonDornetix);
                holder.ivImageNonDornetix.setImageDrawable(null);
                holder.ivImageNonDornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
            }else{
                Picasso.get().load(product.getProductImageUrlNonDornetix()).into(holder.ivImageNonDornetix, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        holder.ivImageNonDornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
                    }
                });
            }

            // Here the ID is compared case-sensitively, while the image URL is not. Both
            // visibilities are set on every path because a recycled view may still have a half
            // hidden from a previous product.
            if (product.getProductDornetixID().equals("null")){

                holder.tvTidakAdaDornetix.setVisibility(View.VISIBLE);
                holder.llProdukDornetix.setVisibility(View.GONE);
            }else {

                holder.tvTidakAdaDornetix.setVisibility(View.GONE);
                holder.llProdukDornetix.setVisibility(View.VISIBLE);

                // For a type "A" and a name "B", the label reads "Kel A B".
                holder.tvProductNameDornetix.setText(String.format("Kel %s %s", product.getProductTypeDornetix(), product.getProductNameDornetix()));
                holder.tvPriceBeforePPNDornetix.setText(ConvertNominal(product.getProductPriceDornetixBeforePPN()));
                // The stock check and the cart scan below run later and can disable this button
                // again, so their result is what the user sees.
                holder.ivCartDornetix.setEnabled(true);
                // For pack name "Box", unit 10 and unit name "Strip", the text reads "Box [10
                // Strip]".
                holder.tvMedPackDornetix.setText(String.format("%s [%s %s]", product.getPackName(),product.getPackUnit(), product.getPackUnitName()));
                holder.tvPriceAfterPPNDornetix.setText(ConvertNominal(product.productPriceAfterdcDornetix));
            }

            if (product.getProductNonDornetixID().equals("null")){

                holder.tvTidakAdaNonDornetix.setVisibility(View.VISIBLE);
                holder.llProdukNonDornetix.setVisibility(View.GONE);
            }else {

                holder.tvTidakAdaNonDornetix.setVisibility(View.GONE);
                holder.llProdukNonDornetix.setVisibility(View.VISIBLE);

                holder.tvProductNameNonDornetix.setText(String.format("Kel %s %s", product.getProductTypeNonDornetix(), product.getProductNameNonDornetix()));
                holder.tvPriceBeforePPNNonDornetix.setText(ConvertNominal(product.getProductPriceNonDornetixBeforePPN()));
                holder.ivCartNonDornetix.setEnabled(true);
                holder.tvMedPackNonDornetix.setText(String.format("%s [%s %s]", product.getPackNameNonDornetix(),product.getPackUnitNonDornetix(), product.getPackUnitNameNonDornetix()));
                holder.tvPriceAfterPPNNonDornetix.setText(ConvertNominal(product.productPriceAfterdcNonDornetix));
            }



        //FIREBASE PRODUK DORNETIX VIEW
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Runs on every bind, including rebinds from scrolling or notifyItemChanged, so one
        // product can log several VIEW_ITEM events. A missing half still logs, with the text
        // "null" as its ID.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductDornetixID());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameDornetix());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        //FIREBASE PRODUK NON DORNETIX VIEW
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle1 = new Bundle();
        bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductNonDornetixID());
        bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameNonDornetix());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle1);

            // Any non-zero stock, including a negative value, enables the button. INVISIBLE keeps
            // the warning's space in the layout, while GONE would shift it. The check runs even
            // when this half is hidden.
            if (product.productStockDornetix != 0){
                holder.ivCartDornetix.setEnabled(true);
                holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3);
                holder.tvWarningDornetix.setVisibility(View.INVISIBLE);
            }else{
                holder.ivCartDornetix.setEnabled(false);
                holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3_disable);
                holder.tvWarningDornetix.setVisibility(View.VISIBLE);
            }

            if (product.productStockNonDornetix != 0){
                holder.ivCartNonDornetix.setEnabled(true);
                holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3);
                holder.tvWarningNonDornetix.setVisibility(View.INVISIBLE);
            }else{
                holder.ivCartNonDornetix.setEnabled(false);
                holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3_disable);
                holder.tvWarningNonDornetix.setVisibility(View.VISIBLE);
            }

            // Runs after the stock check, so a product already in cartList stays disabled even
            // when it is in stock. The warning text is left as the stock check set it. The scan
            // stops at the first matching ID.
            for (int i=0;i<cartList.size();i++){
                if(product.getProductDornetixID().equals(cartList.get(i).getProductId())) {
                    holder.ivCartDornetix.setEnabled(false);
                    holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3_disable);
                    break;
                }
            }

            for (int i=0;i<cartList.size();i++){
                if(product.getProductNonDornetixID().equals(cartList.get(i).getProductId())) {
                    holder.ivCartNonDornetix.setEnabled(false);
                    holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3_disable);
                    break;
                }
            }

            // The flag is set to false just before it is tested, so every tap hides the NonDornetix
            // half and shows its TidakAda text. The flag is shared by all rows.
            holder.ivWishlistNonDornetix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolWishlistNonDornetix=false;
                    if (boolWishlistNonDornetix){

                        holder.tvTidakAdaNonDornetix.setVisibility(View.GONE);
                        holder.llProdukNonDornetix.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvTidakAdaNonDornetix.setVisibility(View.VISIBLE);
                        holder.llProdukNonDornetix.setVisibility(View.GONE);
                    }
                }
            });

            // Like the NonDornetix handler, this one clears its flag before testing it, so every
            // tap hides llProdukDornetix. The hidden state lasts only until the row is bound
            // again, because onBindViewHolder resets visibility from the product ID.
            holder.ivWishlistDornetix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolWishlistDornetix=false;
                    if (boolWishlistDornetix){

                        holder.tvTidakAdaDornetix.setVisibility(View.GONE);
                        holder.llProdukDornetix.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvTidakAdaDornetix.setVisibility(View.VISIBLE);
                        holder.llProdukDornetix.setVisibility(View.GONE);
                    }
                }
            });

            // The button is disabled as soon as the request is queued, before any reply. This
            // prevents repeat taps from sending the same item twice. A failed request rebinds the
            // product's row, which enables it again.
            holder.ivCartDornetix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Qty is always 1, and the same userID fills both EntryID and UpdateBy. Price
                    // comes from getProductPriceDornetix, not from the before-PPN value shown in
                    // the row.
                    add(product.getProductDornetixID(),product.getProductNameDornetix(),product.getProductPriceDornetix(),product.getProductPriceAfterdcDornetix(),1,currUser.userID,currUser.userID,currUser.outletID);

                    holder.ivCartDornetix.setEnabled(false);
                    holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3_disable);

                    // Both analytics events are logged at tap time, before any server reply, so
                    // they are also recorded for requests that later fail.
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductDornetixID());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameDornetix());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Product Popup");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
                    Bundle data = new Bundle();
                    data.putString("product_id",product.getProductDornetixID());
                    data.putString("product_name","Kel "+product.getProductTypeDornetix()+" "+product.getProductNameDornetix());
                    data.putString("product_generic",product.getGenericNameDornetix());
                    mFirebaseAnalytics.logEvent("product_add_to_cart_popup",data);

                    // The cast throws ClassCastException unless the row's context is a
                    // HomeActivtyV3, so this adapter needs that activity as its host.
                    mFragmentManager = ((HomeActivtyV3) v.getContext()).getSupportFragmentManager();
                }
            });

            holder.ivCartNonDornetix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Mirrors the Dornetix handler but calls addNonDornetix, reading the
                    // discounted price and the generic name straight from the Product fields.
                    addNonDornetix(product.getProductNonDornetixID(),product.getProductNameNonDornetix(),product.getProductPriceNonDornetix(),product.productPriceAfterdcNonDornetix,1,currUser.userID,currUser.userID,currUser.outletID);

                    holder.ivCartNonDornetix.setEnabled(false);
                    holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3_disable);

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductNonDornetixID());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameNonDornetix());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Product Popup non Dornetix");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
                    Bundle data = new Bundle();
                    data.putString("product_id",product.getProductNonDornetixID());
                    data.putString("product_name","Kel "+product.getProductTypeNonDornetix()+" "+product.getProductNameNonDornetix());
                    data.putString("product_generic",product.genericNameNonDornetix);
                    mFirebaseAnalytics.logEvent("product_add_to_cart_popup",data);

                    mFragmentManager = ((HomeActivtyV3) v.getContext()).getSupportFragmentManager();
                }
            });
    }

    /**
     * Starts from the default locale's currency pattern and replaces the symbol and separators.
     * With no fraction digits, values are rounded half-even, so 1234.5 becomes 1234. Under a
     * locale whose pattern puts the symbol first, 12500.0 formats as "Rp. 12.500".
     */
    public static String ConvertNominal(double n) {
        DecimalFormat ConvertNominal = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        // Created without a locale argument, so any symbol not set below, such as the minus sign,
        // comes from the default locale.
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();

        formatSymbols.setCurrencySymbol("Rp. ");
        formatSymbols.setMonetaryDecimalSeparator(',');
        formatSymbols.setGroupingSeparator('.');

        ConvertNominal.setDecimalFormatSymbols(formatSymbols);

        ConvertNominal.setMaximumFractionDigits(0);

        return ConvertNominal.format(n);
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, so RecyclerView shows no rows.
        int res;
        if (productList.size() == 0) {
            res = 0;
        } else {
            res = productList.size();
        }
        return res;
    }

    /**
     * The fields are bound once per inflated cv_product_detail_v3 view and reused across binds.
     * The IDs mix "nonDornetix" and "NonDornetix" spellings, so they must match the layout exactly.
     */
    public class PopupViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductNameNonDornetix, tvProductNameDornetix;
        ImageView ivImageNonDornetix, ivImageDornetix, ivWishlistNonDornetix, ivWishlistDornetix, ivCartNonDornetix, ivCartDornetix ;
        TextView tvPriceBeforePPNNonDornetix, tvPriceBeforePPNDornetix;
        TextView tvPriceAfterPPNNonDornetix,tvPriceAfterPPNDornetix;

        TextView tvWarningNonDornetix,tvWarningDornetix;
        TextView tvTidakAdaNonDornetix,tvTidakAdaDornetix;

        LinearLayout llProdukNonDornetix, llProdukDornetix;

        TextView tvMedPackNonDornetix, tvMedPackDornetix;


        public PopupViewHolder(View itemView) {
            super(itemView);
            ivImageNonDornetix = itemView.findViewById(R.id.ivProductnonDornetix);
            ivImageDornetix = itemView.findViewById(R.id.ivProductDornetix);
            ivWishlistNonDornetix = itemView.findViewById(R.id.ivWishlistnonDornetix);
            ivWishlistDornetix = itemView.findViewById(R.id.ivWishlistDornetix);
            ivCartNonDornetix = itemView.findViewById(R.id.ivCartnonDornetix);
            ivCartDornetix = itemView.findViewById(R.id.ivCartDornetix);
            tvProductNameNonDornetix = itemView.findViewById(R.id.tvProductNamenonDornetix);
            tvProductNameDornetix = itemView.findViewById(R.id.tvProductNameDornetix);
            // Field names and layout IDs differ: tvPriceAfterPPN fields bind to the tvHargaFinal
            // views, and tvPriceBeforePPN fields bind to the tvHargaBeforeDiskon views.
            tvPriceAfterPPNNonDornetix = itemView.findViewById(R.id.tvHargaFinalnonDornetix);
            tvPriceAfterPPNDornetix = itemView.findViewById(R.id.tvHargaFinalDornetix);
            tvPriceBeforePPNNonDornetix = itemView.findViewById(R.id.tvHargaBeforeDiskonnonDornetix);
            tvPriceBeforePPNDornetix = itemView.findViewById(R.id.tvHargaBeforeDiskonDornetix);
            tvWarningNonDornetix = itemView.findViewById(R.id.tvWarningNonDornetix);
            tvWarningDornetix = itemView.findViewById(R.id.tvWarningDornetix);
            tvTidakAdaNonDornetix = itemView.findViewById(R.id.tvTidakAdaProdNonDornetix);
            tvTidakAdaDornetix = itemView.findViewById(R.id.tvTidakAdaProdDornetix);
            llProdukNonDornetix = itemView.findViewById(R.id.llProdukNonDornetix);
            llProdukDornetix = itemView.findViewById(R.id.llProdukDornetix);

            tvMedPackNonDornetix= itemView.findViewById(R.id.tvMedPackNonDornetix);
            tvMedPackDornetix= itemView.findViewById(R.id.tvMedPackDornetix);

        }
    }

    /**
     * Created lazily without locking. Its callers here run on the main thread from click handlers.
     * The application context keeps the static queue from holding an activity.
     */
    private static RequestQueue sharedRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * Builds {"data":[{...}]} with exactly one item. If a put throws JSONException, for example
     * for a NaN price, the trace is printed and the request is still queued without the "data"
     * key. Only rows whose Dornetix ID matches ProductID are rebound on failure.
     */
    public void add(String ProductID, String ProductName, final double Price, final double PriceAfterDiscount,int Qty,
                    int EntryID, int UpdateBy, String OutletID) {
        JSONObject objJSON = new JSONObject();
        try {
            JSONArray arrJSON = new JSONArray();
            JSONObject objJSONSub = new JSONObject();


            objJSONSub.put("ProductID", ProductID);
            objJSONSub.put("ProductName", ProductName);
            objJSONSub.put("Qty", Qty);
            objJSONSub.put("Price", Price);
            objJSONSub.put("PriceAfterDiscount", PriceAfterDiscount);
            objJSONSub.put("EntryID", EntryID);
            objJSONSub.put("UpdatedBy", UpdateBy);
            objJSONSub.put("OutletID", OutletID);
            objJSONSub.put("PaymentID", currUser.paymentMethod.getId());

            arrJSON.put(objJSONSub);


            objJSON.put("data",arrJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts to the cart endpoint. The response must contain a "status" key: a missing key is
        // caught as a JSONException and printed, and any value other than "OK" is ignored without
        // a message.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.example/AppB2B/V30611/addCartOwner.php",
                objJSON,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            if (status.equals("OK")) {
                                // Static call to HomeActivity to refresh the cart count. Nothing
                                // in this adapter updates cartList or rebinds the row on success.
                                HomeActivity.getCountCartlist();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    // On a network or HTTP error the product's row is bound again, which enables
                    // the cart button, and the count is not refreshed.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Gagal menambahkan produk ke keranjang, silakan coba lagi", Toast.LENGTH_SHORT).show();
                        // Every row whose Dornetix ID matches is rebound, so a product listed
                        // twice is refreshed in both places.
                        for (int i = 0; i < productList.size(); i++) {
                            if (ProductID.equals(productList.get(i).getProductDornetixID())) {
                                notifyItemChanged(i);
                            }
                        }
                    }
                }
        );
        // One request queue is created on first use and shared by later calls.
        RequestQueue requestQueue = sharedRequestQueue(context);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Same payload, endpoint and success path as add. The difference is that a failure rebinds
     * rows matched by the NonDornetix ID.
     */
    public void addNonDornetix(String ProductID, String ProductName, final double Price, final double PriceAfterDiscount,int Qty,
                    int EntryID, int UpdateBy, String OutletID) {
        JSONObject objJSON = new JSONObject();
        try {
            JSONArray arrJSON = new JSONArray();
            JSONObject objJSONSub = new JSONObject();


            objJSONSub.put("ProductID", ProductID);
            objJSONSub.put("ProductName", ProductName);
            objJSONSub.put("Qty", Qty);
            objJSONSub.put("Price", Price);
            objJSONSub.put("PriceAfterDiscount", PriceAfterDiscount);
            objJSONSub.put("EntryID", EntryID);
            objJSONSub.put("UpdatedBy", UpdateBy);
            objJSONSub.put("OutletID", OutletID);
            objJSONSub.put("PaymentID", currUser.paymentMethod.getId());

            arrJSON.put(objJSONSub);


            objJSON.put("data",arrJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.example/AppB2B/V30611/addCartOwner.php",
                objJSON,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            if (status.equals("OK")) {
                                HomeActivity.getCountCartlist();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Gagal menambahkan produk ke keranjang, silakan coba lagi", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < productList.size(); i++) {
                            // Matches on getProductNonDornetixID because this request was sent for
                            // the NonDornetix half. Rebinding enables its cart button again unless
                            // stock is zero or cartList holds the ID.
                            if (ProductID.equals(productList.get(i).getProductNonDornetixID())) {
                                notifyItemChanged(i);
                            }
                        }
                    }
                }
        );
        RequestQueue requestQueue = sharedRequestQueue(context);
        requestQueue.add(jsonObjectRequest);
    }


}
