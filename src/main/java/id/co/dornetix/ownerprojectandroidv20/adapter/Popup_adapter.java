/*
 * Fills a list of rows, each pairing a Dornetix product with a non-Dornetix alternative, and lets
 * the user add either one to a server-side cart. onBindViewHolder reads one Product and loads both
 * images with Picasso. For each side it then either hides or fills the panel, and applies the
 * discount, stock and already-in-cart rules in that order, so later rules can override earlier
 * ones. Each add button calls add or addNonDornetix, which POST a one-item JSON body through a
 * static Volley queue; success refreshes the home cart count and failure rebinds the matching
 * rows. Firebase Analytics events are logged on each bind and on each tap.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.BlurPopupWindow;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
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

public class Popup_adapter extends RecyclerView.Adapter<Popup_adapter.PopupViewHolder> {

    /**
     * Used for analytics, colours and toasts, and to reach the application context that the shared
     * request queue is built from.
     */
    Context context;
    /**
     * Sets the row count and is read by position on bind; the error callbacks also scan it to find
     * the rows to rebind.
     */
    List<Product> productList;
    FragmentManager mFragmentManager;
    /**
     * Read once in the constructor; its user ID, outlet and payment method go into every cart
     * request, so a login change after construction is not seen by this adapter.
     */
    User currUser;
    /**
     * Only getProductId is read from these entries, to disable the add button of any side whose ID
     * is already in the cart.
     */
    List<Product> cartList;
    /**
     * Reassigned on every bind and then used by both click listeners, so a tap is logged through
     * the instance fetched at the latest bind.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Compared against five fixed names to decide whether a side with no product hides its whole
     * panel or shows a placeholder message.
     */
    String AppType;
    /**
     * Static, so one queue is shared by every instance of this adapter and by both add methods.
     */
    private static RequestQueue rQueue;

    /**
     * Both lists are kept by reference, so changes the caller makes to them show up once the
     * adapter is notified.
     */
    public Popup_adapter(List<Product> productList, List<Product> cartList, Context context, String AppType) {
        this.productList = productList;
        this.cartList = cartList;
        this.context = context;
        currUser = new UserLocalStore(context).getLoggedInUser();
        this.AppType = AppType;
    }

    @NonNull
    @Override
    public PopupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the
        // cv_product_promo layout must hold every view ID the holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_product_promo, parent, false);
        return new PopupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PopupViewHolder holder, int position) {
        // Both click listeners capture this local, so a tap acts on the product that was bound
        // when the listener was set.
        Product product = productList.get(position);

        // An image URL equal to the text null, in any letter case, means no image. The pending
        // Picasso request on this reused ImageView is cancelled so an older load cannot fill it,
        // and the launcher icon shows as background.
        if(product.getProductImageUrlDornetix().equalsIgnoreCase("null")) {
            Picasso.get().cancelRequest(holder.iv_productImage_dornetix);
            holder.iv_productImage_dornetix.setImageDrawable(null);
            holder.iv_productImage_dornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
        } else {

            Picasso.get().load(product.getProductImageUrlDornetix()).into(holder.iv_productImage_dornetix, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    // On a failed load only the background is set to the launcher icon; onSuccess
                    // does nothing.
                    holder.iv_productImage_dornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
                }
            });

        }

        // The non-Dornetix image follows the same rule with its own URL and view.
        if(product.getProductImageUrlNonDornetix().equalsIgnoreCase("null")) {
            Picasso.get().cancelRequest(holder.iv_productImage_nonDornetix);
            holder.iv_productImage_nonDornetix.setImageDrawable(null);
            holder.iv_productImage_nonDornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
        } else {

            Picasso.get().load(product.getProductImageUrlNonDornetix()).into(holder.iv_productImage_nonDornetix, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    holder.iv_productImage_nonDornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
                }
            });

        }

        // A missing Dornetix product is marked by the exact text "null", not a Java null. For the
        // listed app types, this hides the Dornetix panel, llDornetix. Other app types show a
        // placeholder message in the Dornetix name field instead.
        if (product.getProductDornetixID().equals("null")){
            // Matching is exact and case-sensitive, so for example an AppType of nutrisains takes
            // the placeholder branch.
            if(AppType.equals("Nutrisains") || AppType.equals("NJA")|| AppType.equals("OTC") || AppType.equals("ETC") || AppType.equals("OTCRS")) {
                holder.llDornetix.setVisibility(View.INVISIBLE);
            }else {
                holder.tv_productName_dornetix.setText("Tidak ada alternatif produk sejenis");
                holder.tv_productName_dornetix.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                holder.iv_productImage_dornetix.setVisibility(View.INVISIBLE);
                holder.btn_add_obat_dornetix.setVisibility(View.INVISIBLE);
                holder.tv_productPrice_dornetix.setVisibility(View.INVISIBLE);
                holder.tv_productPriceAfterDc_dornetix.setVisibility(View.INVISIBLE);
                holder.getTv_productPriceAfterPpn_dornetix.setVisibility(View.INVISIBLE);
            }
        }else {
            // Holders are reused, so every view that the missing-product branch hides or centres
            // must be restored here.
            holder.llDornetix.setVisibility(View.VISIBLE);
            holder.tv_productName_dornetix.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            holder.iv_productImage_dornetix.setVisibility(View.VISIBLE);
            holder.btn_add_obat_dornetix.setVisibility(View.VISIBLE);
            holder.tv_productPrice_dornetix.setVisibility(View.VISIBLE);
            holder.tv_productPriceAfterDc_dornetix.setVisibility(View.VISIBLE);
            holder.getTv_productPriceAfterPpn_dornetix.setVisibility(View.VISIBLE);
            // The name is built as Kel, then the product type, then the product name; type A and
            // name B give Kel A B.
            holder.tv_productName_dornetix.setText(String.format("Kel %s %s", product.getProductTypeDornetix(), product.getProductNameDornetix()));
            // The list price shown is the before-PPN price; the discount block further down may
            // strike it through or hide it.
            holder.tv_productPrice_dornetix.setText(ConvertNominal(product.getProductPriceDornetixBeforePPN()));
            // This enable is provisional. The stock check and the cart check below can still
            // disable the button.
            holder.btn_add_obat_dornetix.setEnabled(true);
            holder.btn_add_obat_dornetix.setBackgroundResource(R.drawable.btn_unclicked_home);
            // Normal typeface and size 12 undo the bold italic size 10 that the out-of-stock
            // branch may have left on this reused holder.
            holder.tv_productPriceAfterDc_dornetix.setTypeface(null, Typeface.NORMAL);
            holder.tv_productPriceAfterDc_dornetix.setTextSize(12);
            holder.tvMedPackSalesPackDornetix.setText(String.format("%s [%s %s]", product.getPackName(), product.getPackUnit(), product.getPackUnitName()));
            // The PPn line shows productPriceAfterdcDornetix, the same field the discount check
            // below compares with the list price.
            holder.getTv_productPriceAfterPpn_dornetix.setText("Harga + PPn\n"+ConvertNominal(product.productPriceAfterdcDornetix));
        }

        // This is the same rule for the non-Dornetix side. For the listed app types, it hides
        // llNonDornetix.
        if (product.getProductNonDornetixID().equals("null")){
            if(AppType.equals("Nutrisains") || AppType.equals("NJA")|| AppType.equals("OTC") || AppType.equals("ETC") || AppType.equals("OTCRS")) {
                holder.llNonDornetix.setVisibility(View.INVISIBLE);
            }else {
                holder.tv_productName_nonDornetix.setText("Tidak ada alternatif produk sejenis");
                holder.tv_productName_nonDornetix.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                holder.iv_productImage_nonDornetix.setVisibility(View.INVISIBLE);
                holder.btn_add_obat_nonDornetix.setVisibility(View.INVISIBLE);
                holder.tv_productPrice_nonDornetix.setVisibility(View.INVISIBLE);
                holder.tv_productPriceAfterDc_nonDornetix.setVisibility(View.INVISIBLE);
                holder.getTv_productPriceAfterPpn_nonDornetix.setVisibility(View.INVISIBLE);
            }
        }else {
            holder.llNonDornetix.setVisibility(View.VISIBLE);
            holder.tv_productName_nonDornetix.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            holder.iv_productImage_nonDornetix.setVisibility(View.VISIBLE);
            holder.btn_add_obat_nonDornetix.setVisibility(View.VISIBLE);
            holder.tv_productPrice_nonDornetix.setVisibility(View.VISIBLE);
            holder.tv_productPriceAfterDc_nonDornetix.setVisibility(View.VISIBLE);
            holder.getTv_productPriceAfterPpn_nonDornetix.setVisibility(View.VISIBLE);
            holder.tv_productName_nonDornetix.setText(String.format("Kel %s %s", product.getProductTypeNonDornetix(), product.getProductNameNonDornetix()));
            holder.tv_productPrice_nonDornetix.setText(ConvertNominal(product.getProductPriceNonDornetixBeforePPN()));
            holder.btn_add_obat_nonDornetix.setEnabled(true);
            holder.btn_add_obat_nonDornetix.setBackgroundResource(R.drawable.btn_unclicked_home_non_dornetix);
            holder.tv_productPriceAfterDc_nonDornetix.setTypeface(null, Typeface.NORMAL);
            holder.tv_productPriceAfterDc_nonDornetix.setTextSize(12);
            holder.tvMedPackSalesPackNonDornetix.setText(String.format("%s [%s %s]", product.getPackNameNonDornetix(), product.getPackUnitNonDornetix(), product.getPackUnitNameNonDornetix()));
            // Unlike the Dornetix side, the formatted price here comes after a newline and a
            // space.
            holder.getTv_productPriceAfterPpn_nonDornetix.setText(String.format("Harga + PPn\n %s", ConvertNominal(product.productPriceAfterdcNonDornetix)));
        }


        // Two VIEW_ITEM events go out on every bind, one per side, even for a side whose ID is the
        // text null. They are logged again each time scrolling rebinds the row.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductDornetixID());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameDornetix());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params1 = new Bundle();
        params1.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductNonDornetixID());
        params1.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameNonDornetix());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params1);

        // Strikethrough is cleared first because a reused holder may carry it from an earlier row;
        // the discount check adds it back only where needed.
        if ((holder.tv_productPrice_dornetix.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
            holder.tv_productPrice_dornetix.setPaintFlags(holder.tv_productPrice_dornetix.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        if ((holder.tv_productPrice_nonDornetix.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
            holder.tv_productPrice_nonDornetix.setPaintFlags(holder.tv_productPrice_nonDornetix.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // A discount is found when the list price differs from the after-discount price. With
        // 10000 and 9000 the list price is struck through, and the red line shows the discounted
        // before-PPN price, formatted by ListProductNameActivity.ConvertNominal. With 10000 and
        // 10000 the list price is hidden and the before-PPN price shows in colour ijo.
        if (product.getProductPriceDornetix() != product.productPriceAfterdcDornetix) {
            holder.tv_productPrice_dornetix.setPaintFlags(holder.tv_productPrice_dornetix.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_productPrice_dornetix.setVisibility(View.VISIBLE);
            holder.tv_productPriceAfterDc_dornetix.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.tv_productPriceAfterDc_dornetix.setText(ListProductNameActivity.ConvertNominal(product.getProductPriceDiscountDornetixBeforePPN()));
        } else {
            holder.tv_productPrice_dornetix.setVisibility(View.INVISIBLE);
            holder.tv_productPriceAfterDc_dornetix.setText(ConvertNominal(product.getProductPriceDornetixBeforePPN()));
            holder.tv_productPriceAfterDc_dornetix.setTextColor(ContextCompat.getColor(context, R.color.ijo));
        }

        // The non-Dornetix side uses the same discount rule.
        if (product.getProductPriceNonDornetix() != product.productPriceAfterdcNonDornetix) {
            holder.tv_productPrice_nonDornetix.setPaintFlags(holder.tv_productPrice_nonDornetix.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_productPrice_nonDornetix.setVisibility(View.VISIBLE);
            holder.tv_productPriceAfterDc_nonDornetix.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.tv_productPriceAfterDc_nonDornetix.setText(ListProductNameActivity.ConvertNominal(product.getProductPriceDiscountNonDornetixBeforePPN()));
        } else {
            holder.tv_productPrice_nonDornetix.setVisibility(View.INVISIBLE);
            holder.tv_productPriceAfterDc_nonDornetix.setText(ConvertNominal(product.getProductPriceNonDornetixBeforePPN()));
            holder.tv_productPriceAfterDc_nonDornetix.setTextColor(ContextCompat.getColor(context, R.color.ijo));
        }

        // This runs after the discount block, so at zero stock the out-of-stock message replaces
        // the price text and the button is disabled; any non-zero stock enables it.
        if (product.productStockDornetix != 0) {
            holder.btn_add_obat_dornetix.setEnabled(true);
            holder.btn_add_obat_dornetix.setBackgroundResource(R.drawable.btn_unclicked_home);
        } else {
            holder.tv_productPrice_dornetix.setVisibility(View.GONE);
            holder.tv_productPriceAfterDc_dornetix.setText("Produk ini telah habis");
            holder.tv_productPriceAfterDc_dornetix.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.tv_productPriceAfterDc_dornetix.setTypeface(null, Typeface.BOLD_ITALIC);
            holder.tv_productPriceAfterDc_dornetix.setTextSize(10);
            holder.btn_add_obat_dornetix.setEnabled(false);
            holder.btn_add_obat_dornetix.setBackgroundResource(R.drawable.btn_beli_clicked);
        }

        // The stock rule is the same here, except that the enabled background is
        // btn_unclicked_home_non_dornetix.
        if (product.productStockNonDornetix != 0) {
            holder.btn_add_obat_nonDornetix.setEnabled(true);
            holder.btn_add_obat_nonDornetix.setBackgroundResource(R.drawable.btn_unclicked_home_non_dornetix);
        } else {
            holder.tv_productPrice_nonDornetix.setVisibility(View.GONE);
            holder.tv_productPriceAfterDc_nonDornetix.setText("Produk ini telah habis");
            holder.tv_productPriceAfterDc_nonDornetix.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.tv_productPriceAfterDc_nonDornetix.setTypeface(null, Typeface.BOLD_ITALIC);
            holder.tv_productPriceAfterDc_nonDornetix.setTextSize(10);
            holder.btn_add_obat_nonDornetix.setEnabled(false);
            holder.btn_add_obat_nonDornetix.setBackgroundResource(R.drawable.btn_beli_clicked);
        }

        // This runs after the stock check, so a product already in the cart keeps a disabled
        // button even when stocked; the first matching cart entry ends the scan.
        for (int i = 0; i < cartList.size(); i++) {
            if (product.getProductDornetixID().equals(cartList.get(i).getProductId())) {
                holder.btn_add_obat_dornetix.setEnabled(false);
                holder.btn_add_obat_dornetix.setBackgroundResource(R.drawable.btn_beli_clicked);
                break;
            }
        }

        // The same cart scan is repeated for the non-Dornetix ID.
        for (int i = 0; i < cartList.size(); i++) {
            if (product.getProductNonDornetixID().equals(cartList.get(i).getProductId())) {
                holder.btn_add_obat_nonDornetix.setEnabled(false);
                holder.btn_add_obat_nonDornetix.setBackgroundResource(R.drawable.btn_beli_clicked);
                break;
            }
        }

        holder.btn_add_obat_dornetix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends one unit and passes the same user ID as both EntryID and UpdatedBy.
                add(product.getProductDornetixID(), product.getProductNameDornetix(), product.getProductPriceDornetix(), product.getProductPriceAfterdcDornetix(), 1, currUser.userID, currUser.userID, currUser.outletID);
                // The button is disabled before any server reply, so repeated taps in this binding
                // send only one request. A failed request rebinds the product's row, which enables
                // it again.
                holder.btn_add_obat_dornetix.setEnabled(false);
                holder.btn_add_obat_dornetix.setBackgroundResource(R.drawable.btn_beli_clicked);

                // Two events are logged through the instance from the latest bind: the standard
                // ADD_TO_CART, and a custom product_add_to_cart_popup event that carries the
                // display name and the generic name.
                Bundle params3 = new Bundle();
                params3.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductDornetixID());
                params3.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameDornetix());
                params3.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Product Popup");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params3);

                Bundle params4 = new Bundle();
                params4.putString("product_id", product.getProductDornetixID());
                params4.putString("product_name", "Kel "+ product.getProductTypeDornetix()+ " "+ product.getProductNameDornetix());
                params4.putString("product_generic", product.getGenericNameDornetix());
                mFirebaseAnalytics.logEvent("product_add_to_cart_popup", params4);

                // The cast requires the button's context to be a BlurPopupWindow; under any other
                // host it throws ClassCastException at this point.
                mFragmentManager = ((BlurPopupWindow) view.getContext()).getSupportFragmentManager();
            }
        });

        holder.btn_add_obat_nonDornetix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the non-Dornetix twin of the listener above. It passes the after-discount
                // field directly and logs under the category "Product Popup non Dornetix".
                addNonDornetix(product.getProductNonDornetixID(), product.getProductNameNonDornetix(), product.getProductPriceNonDornetix(), product.productPriceAfterdcNonDornetix, 1, currUser.userID, currUser.userID, currUser.outletID);
                // As on the Dornetix side, the button is disabled at once, before any reply.
                holder.btn_add_obat_nonDornetix.setEnabled(false);
                holder.btn_add_obat_nonDornetix.setBackgroundResource(R.drawable.btn_beli_clicked);

                Bundle params5 = new Bundle();
                params5.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductNonDornetixID());
                params5.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameNonDornetix());
                params5.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Product Popup non Dornetix");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params5);

                Bundle params6 = new Bundle();
                params6.putString("product_id", product.getProductNonDornetixID());
                params6.putString("product_name", "Kel "+ product.getProductTypeNonDornetix()+ " "+ product.getProductNameNonDornetix());
                params6.putString("product_generic", product.genericNameNonDornetix);
                mFirebaseAnalytics.logEvent("product_add_to_cart_popup", params6);

                mFragmentManager = ((BlurPopupWindow) view.getContext()).getSupportFragmentManager();
            }
        });
    }

    /**
     * Formats a whole amount using the default locale's currency pattern, with the symbol, the
     * decimal separator and the grouping separator replaced. Fractions are dropped with
     * DecimalFormat's default half-even rounding. So 1234567.0 gives Rp. 1.234.567 when the
     * pattern puts the symbol first, and 1234.5 gives Rp. 1.234. Symbol position and the form of
     * negatives still follow the default locale.
     */
    public static String ConvertNominal(double nominal) {
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');
        formatter.setDecimalFormatSymbols(formatRp);
        formatter.setMaximumFractionDigits(0);
        return formatter.format(nominal);
    }

    @Override
    public int getItemCount() {
        // Returns productList's size, so an empty list yields no rows.
        if (productList.size() == 0) {
            return 0;
        } else {
            return productList.size();
        }
    }

    /**
     * Builds a body whose data key holds an array with one object. That object carries the
     * product, quantity, both prices, the user IDs, the outlet and the current user's payment
     * method ID. The body is posted to the cart endpoint, and the outcome is seen only through the
     * callbacks below.
     */
    public void add(String ProductID, String ProductName, double Price, double PriceAfterDiscount, int Qty, int EntryID, int UpdatedBy, String OutletID) {
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            JSONObject subObj = new JSONObject();
            subObj.put("ProductID", ProductID);
            subObj.put("ProductName", ProductName);
            subObj.put("Qty", Qty);
            subObj.put("Price", Price);
            subObj.put("PriceAfterDiscount", PriceAfterDiscount);
            subObj.put("EntryID", EntryID);
            subObj.put("UpdatedBy", UpdatedBy);
            subObj.put("OutletID", OutletID);
            subObj.put("PaymentID", currUser.paymentMethod.getId());
            array.put(subObj);
            obj.put("data", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole payload goes to the debug log under the tag objaddd before the request is
        // built.
        Log.d("objaddd", obj.toString());
        String urlAdd = "https://api.cart-service.example/AppB2B/V30611/addCartOwner.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlAdd, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("LINK" , "devuser: https://api.cart-service.example/AppB2B/V30611/addCartOwner.php");
                    // Any status other than OK is ignored; a reply without a status string throws
                    // JSONException, which is caught and printed.
                    if (response.getString("status").equals("OK")) {
                        // getCountCartlist is a static call on HomeActivity, so this callback
                        // holds no activity reference.
                        HomeActivity.getCountCartlist();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Each row whose Dornetix ID equals the sent ID is rebound, which reruns
                // onBindViewHolder. That enables its button again unless stock is zero or the ID
                // is in cartList, and several rows sharing the ID are all rebound.
                Toast.makeText(context, "Gagal menambahkan produk ke keranjang, silakan coba lagi", Toast.LENGTH_SHORT).show();
                for (int i = 0; i < productList.size(); i++) {
                    if (ProductID.equals(productList.get(i).getProductDornetixID())) {
                        notifyItemChanged(i);
                    }
                }
            }
        });
        // One request queue is created on first use and shared by later calls.
        if (rQueue == null) {
            // The application context is passed, so the shared queue is not built from the screen
            // that first used it.
            rQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        rQueue.add(jsonObjectRequest);
    }

    /**
     * Sends the same payload to the same endpoint as add; only the error path differs, matching
     * rows by their non-Dornetix ID.
     */
    public void addNonDornetix(String ProductID, String ProductName, double Price, double PriceAfterDiscount, int Qty, int EntryID, int UpdatedBy, String OutletID) {
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            JSONObject subObj = new JSONObject();
            subObj.put("ProductID", ProductID);
            subObj.put("ProductName", ProductName);
            subObj.put("Qty", Qty);
            subObj.put("Price", Price);
            subObj.put("PriceAfterDiscount", PriceAfterDiscount);
            subObj.put("EntryID", EntryID);
            subObj.put("UpdatedBy", UpdatedBy);
            subObj.put("OutletID", OutletID);
            subObj.put("PaymentID", currUser.paymentMethod.getId());
            array.put(subObj);
            obj.put("data", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("objaddd", obj.toString());
        String urlAdd = "https://api.cart-service.example/AppB2B/V30611/addCartOwner.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlAdd, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Handles the status the same way as add.
                    if (response.getString("status").equals("OK")) {
                        HomeActivity.getCountCartlist();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Gagal menambahkan produk ke keranjang, silakan coba lagi", Toast.LENGTH_SHORT).show();
                for (int i = 0; i < productList.size(); i++) {
                    // Matching on the non-Dornetix ID rebinds the rows whose non-Dornetix button
                    // sent this request.
                    if (ProductID.equals(productList.get(i).getProductNonDornetixID())) {
                        notifyItemChanged(i);
                    }
                }
            }
        });
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        rQueue.add(jsonObjectRequest);
    }

    /**
     * Holds both halves of one row, the Dornetix product and its non-Dornetix alternative, each with
     * its own views and add button.
     */
    public class PopupViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each field pair holds a Dornetix view and its non-Dornetix twin; the getTv_ fields are
         * TextViews for the price with PPn, not methods.
         */
        ImageView iv_productImage_dornetix, iv_productImage_nonDornetix;
        TextView tv_productName_dornetix, tv_productName_nonDornetix, tv_productPrice_dornetix, tv_productPriceAfterDc_dornetix, getTv_productPriceAfterPpn_dornetix, tv_productPrice_nonDornetix, tv_productPriceAfterDc_nonDornetix, getTv_productPriceAfterPpn_nonDornetix, tvMedPackSalesPackDornetix, tvMedPackSalesPackNonDornetix;
        Button btn_add_obat_dornetix, btn_add_obat_nonDornetix;
        LinearLayout llDornetix, llNonDornetix;

        /**
         * Looks up each view once per holder so binds do not repeat findViewById; an ID missing
         * from the layout leaves its field null, which fails at the first bind that uses it.
         */
        public PopupViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMedPackSalesPackDornetix = itemView.findViewById(R.id.tvMedPackSalesPackDornetix);
            tvMedPackSalesPackNonDornetix = itemView.findViewById(R.id.tvMedPackSalesPackNonDornetix);
            iv_productImage_dornetix = itemView.findViewById(R.id.iv_productImage_Dornetix);
            btn_add_obat_dornetix = itemView.findViewById(R.id.btn_add_obat_Dornetix);
            tv_productName_dornetix = itemView.findViewById(R.id.tv_productName_Dornetix);
            tv_productPrice_dornetix = itemView.findViewById(R.id.tvProductPrice_Dornetix);
            tv_productPriceAfterDc_dornetix = itemView.findViewById(R.id.tvProductPriceAfterDc_Dornetix);
            getTv_productPriceAfterPpn_dornetix = itemView.findViewById(R.id.tvProductPriceAfterPpn_Dornetix);
            // This is the panel hidden as a whole for the listed app types when the Dornetix
            // product is missing.
            llDornetix = itemView.findViewById(R.id.ll_cv_product_promo_Dornetix);
            iv_productImage_nonDornetix = itemView.findViewById(R.id.iv_productImage_nonDornetix);
            btn_add_obat_nonDornetix = itemView.findViewById(R.id.btn_add_obat_nonDornetix);
            tv_productName_nonDornetix = itemView.findViewById(R.id.tv_productName_nonDornetix);
            tv_productPrice_nonDornetix = itemView.findViewById(R.id.tvProductPrice_nonDornetix);
            tv_productPriceAfterDc_nonDornetix = itemView.findViewById(R.id.tvProductPriceAfterDc_nonDornetix);
            getTv_productPriceAfterPpn_nonDornetix = itemView.findViewById(R.id.tvProductPriceAfterPpn_nonDornetix);
            llNonDornetix = itemView.findViewById(R.id.ll_cv_product_promo_nonDornetix);
        }
    }
}
