/*
 * Binds Product rows into a RecyclerView, where each row shows two offers side by side, and sends
 * the cart, wishlist and preorder requests that the row controls trigger. The owning screen
 * supplies rows and the current cart through updateProductAndCartList, updateCartList, updateList
 * or addNewProductList. onBindViewHolder then recomputes a recycled row's views from its Product,
 * wishList and cartList. Taps on the row's controls call addv3, addWishlist, deleteWish or
 * dialogMaintenance. These post JSON through one static Volley queue and use the logged-in user
 * read in the constructor. After a successful cart save, flagPage picks which screen's static
 * getCountCartlist runs.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.listSplitProductV3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.categoryV3.ProductCategoryDetailActivity;
import id.co.dornetix.ownerprojectandroidv20.V3.pembelianV3.PembelianHomeActivityV3;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row shows one Product as two offers side by side, Dornetix and non-Dornetix. Each offer has its
 * own price, stock, expiry, cart and preorder controls. A side is hidden when its name or ID is
 * missing.
 */
public class SplitProductAdapterV3 extends RecyclerView.Adapter<SplitProductAdapterV3.ProductSplitViewHolder> {

    /**
     * Used for resources, toasts, analytics and the request queue. dialogMaintenance casts it to
     * Activity, so the adapter needs an Activity context wherever the preorder card can be tapped.
     */
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until one of the update methods supplies rows.
     */
    private List<Product> productList = new ArrayList<>();
    /**
     * Set once in the constructor and only read afterwards. Every bind loops over it, so it must
     * not be null. Entries are matched to offers by comparing getProductId with each side's
     * product ID.
     */
    private List<Product> wishList;
    // selects which screen's cart counter is refreshed after adding to cart
    private int flagPage;
    /**
     * Compared by product ID on every bind, so that offers already in the cart get a disabled cart
     * icon.
     */
    private List<Product> cartList = new ArrayList<>();
    /**
     * Loaded once when the adapter is built. All three request methods take outlet, user and
     * division IDs from it, so a later login change is not seen by this adapter.
     */
    private User currUser;

    /**
     * Keeps the caller's wishList by reference and reads the logged-in user from local storage. No
     * rows exist until an update method runs.
     */
    public SplitProductAdapterV3(Context context, int flagPage, List<Product> wishList) {
        this.context = context;
        this.flagPage = flagPage;
        this.wishList = wishList;

        UserLocalStore userLocalStore = new UserLocalStore(context);
        currUser = userLocalStore.getLoggedInUser();
    }

    /**
     * Both lists are stored by reference, not copied, so later changes the caller makes to them
     * show up at the next bind. notifyDataSetChanged rebinds all visible rows.
     */
    public void updateProductAndCartList(List<Product> productList, List<Product> cartList) {
        this.productList = productList;
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    /**
     * Used when only the cart changed. Rebinding every row re-runs the cart loops, so offers newly
     * in the cart get a disabled icon.
     */
    public void updateCartList(List<Product> cartList) {
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    @Override
    public ProductSplitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_product_detail_v3, parent, false);
        return new ProductSplitViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ProductSplitViewHolder holder, int position) {
        // A recycled holder keeps whatever the previous product left. For that reason, most
        // visibilities, colors and paint flags below are reset first or set on both branches.
        Product product = productList.get(position);

        // Logs one VIEW_ITEM event per side, tagged with a category naming the side. This runs on
        // every bind, so a row scrolled back into view is logged again.
        FirebaseAnalytics mFirebaseAnalytics= FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductDornetixID());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.productNameDornetix);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Dornetix");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        Bundle bundleNon = new Bundle();
        bundleNon.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductNonDornetixID());
        bundleNon.putString(FirebaseAnalytics.Param.ITEM_NAME, product.productNameNonDornetix);
        bundleNon.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Non Dornetix");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundleNon);

        try {
            // Missing values are held as the text "null". The name is compared ignoring case,
            // while the ID is compared exactly, and an empty ID also counts as missing. A real
            // null from any of these getters throws, and the catch below hides the side the same
            // way.
            if (product.getProductNameDornetix().equalsIgnoreCase("null") || product.getProductDornetixID().equals("null") || product.getProductDornetixID().isEmpty()){
                holder.tvTidakAdaDornetix.setVisibility(View.VISIBLE);
                holder.llProdukDornetix.setVisibility(View.GONE);
            }else {
                holder.tvTidakAdaDornetix.setVisibility(View.GONE);
                holder.llProdukDornetix.setVisibility(View.VISIBLE);

                holder.tvProductNameDornetix.setText(String.format("Kel %s %s",product.getProductTypeDornetix(), product.getProductNameDornetix()));

                // Both before-PPN prices are written here. Whether each is shown, struck through
                // or hidden is decided after the image blocks.
                holder.tvPriceBeforePPNDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceDornetixBeforePPN()));
                holder.tvPriceBeforeDiscountDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceDiscountDornetixBeforePPN()));


                // Enabled here, but the stock and cart checks further down set the icon's final
                // state.
                holder.ivCartDornetix.setEnabled(true);
                holder.tvMedPackDornetix.setText(String.format("%s [%s %s]", product.getPackName(), product.getPackUnit(), product.getPackUnitName()));
                // When the pack name equals the unit name, ignoring case, the bracketed form is
                // replaced. Example: pack "Box", unit 10 and unit name "box" show "10 box" instead
                // of "Box [10 box]".
                if (product.getPackName().equalsIgnoreCase(product.getPackUnitName())){
                    holder.tvMedPackDornetix.setText(String.format("%s %s", product.getPackUnit(), product.getPackUnitName()));
                }
                holder.tvPriceAfterPPNDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceAfterdcDornetix()));
            }

        }catch (Exception e){
            // This catch also covers a throw partway through the else branch, after some texts
            // were already filled. The side is hidden in either case.
            holder.tvTidakAdaDornetix.setVisibility(View.VISIBLE);
            holder.llProdukDornetix.setVisibility(View.GONE);
        }

        try {
            // Same rules as the Dornetix side, in a separate try block. A missing or broken
            // non-Dornetix offer therefore hides only its own half of the row.
            if (product.getProductNameNonDornetix().equalsIgnoreCase("null") || product.getProductNonDornetixID().equals("null") || product.getProductNonDornetixID().isEmpty()){
                holder.tvTidakAdaNonDornetix.setVisibility(View.VISIBLE);
                holder.llProdukNonDornetix.setVisibility(View.GONE);
            }else {
                holder.tvTidakAdaNonDornetix.setVisibility(View.GONE);
                holder.llProdukNonDornetix.setVisibility(View.VISIBLE);

                holder.tvProductNameNonDornetix.setText(String.format("Kel %s %s",product.getProductTypeNonDornetix(), product.getProductNameNonDornetix()));

                holder.tvPriceBeforePPNNonDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceNonDornetixBeforePPN()));
                holder.tvPriceBeforeDiscountNonDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceDiscountNonDornetixBeforePPN()));

                holder.ivCartNonDornetix.setEnabled(true);
                holder.tvMedPackNonDornetix.setText(String.format("%s [%s %s]", product.getPackNameNonDornetix(), product.getPackUnitNonDornetix(), product.getPackUnitNameNonDornetix()));
                // Uses the non-Dornetix pack getters rather than the ones the Dornetix side reads.
                if (product.getPackNameNonDornetix().equalsIgnoreCase(product.getPackUnitNameNonDornetix())){
                    holder.tvMedPackNonDornetix.setText(String.format("%s %s", product.getPackUnitNonDornetix(), product.getPackUnitNameNonDornetix()));
                }
                holder.tvPriceAfterPPNNonDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceAfterdcNonDornetix()));
            }

        }catch (Exception e){
            holder.tvTidakAdaNonDornetix.setVisibility(View.VISIBLE);
            holder.llProdukNonDornetix.setVisibility(View.GONE);
        }

        try {
            // A URL that is empty or the text "null" gets the launcher placeholder directly.
            // Picasso's onError sets the same placeholder when a load fails, and the outer catch
            // covers a null URL.
            if (!product.getProductImageUrlDornetix().equalsIgnoreCase("null") && !product.getProductImageUrlDornetix().isEmpty()) {

                Picasso.get().load(product.getProductImageUrlDornetix()).into(holder.ivImageDornetix, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        holder.ivImageDornetix.setImageResource(R.mipmap.ic_launcher_foreground);
                    }


                });
            } else {
                holder.ivImageDornetix.setImageResource(R.mipmap.ic_launcher_foreground);
            }
        } catch (Exception e) {
            holder.ivImageDornetix.setImageResource(R.mipmap.ic_launcher_foreground);
        }

        try {
            // Same image rules for the non-Dornetix side, with the same placeholder.
            if (!product.getProductImageUrlNonDornetix().equalsIgnoreCase("null") && !product.getProductImageUrlNonDornetix().isEmpty()) {

                Picasso.get().load(product.getProductImageUrlNonDornetix()).into(holder.ivImageNonDornetix, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        holder.ivImageNonDornetix.setImageResource(R.mipmap.ic_launcher_foreground);
                    }
                });
            } else {
                holder.ivImageNonDornetix.setImageResource(R.mipmap.ic_launcher_foreground);
            }
        } catch (Exception e) {
            holder.ivImageNonDornetix.setImageResource(R.mipmap.ic_launcher_foreground);
        }

        // All four wishlist icons start hidden on each bind. Only their click handlers below swap
        // one for the other.
        holder.ivImageDornetixFill.setVisibility(View.GONE);
        holder.ivImageDornetixNonFill.setVisibility(View.GONE);

        holder.ivImageNonDornetixFill.setVisibility(View.GONE);
        holder.ivImageNonDornetixNonFill.setVisibility(View.GONE);

        // Both preorder cards are reset first. The enabled card appears only when stock is exactly
        // 0, so a negative stock shows neither card while the stock block below still disables the
        // cart.
        holder.cvPreorderDornetix.setVisibility(View.GONE);
        holder.cvPreorderDornetixDisable.setVisibility(View.GONE);
        if (product.productStockDornetix == 0){
            holder.cvPreorderDornetix.setVisibility(View.VISIBLE);
        }

        holder.cvPreorderNonDornetix.setVisibility(View.GONE);
        holder.cvPreorderNonDornetixDisable.setVisibility(View.GONE);
        if (product.productStockNonDornetix == 0){
            holder.cvPreorderNonDornetix.setVisibility(View.VISIBLE);
        }

        // Reset before the emptiness checks so a recycled row does not stay INVISIBLE. INVISIBLE
        // rather than GONE keeps the row height. The line hides only when both pack name and unit
        // name are empty; a null from either getter throws here, outside any try.
        holder.tvMedPackDornetix.setVisibility(View.VISIBLE);
        holder.tvMedPackNonDornetix.setVisibility(View.VISIBLE);
        if (product.getPackName().isEmpty() && product.getPackUnitName().isEmpty()){
            holder.tvMedPackDornetix.setVisibility(View.INVISIBLE);
        }

        if (product.getPackNameNonDornetix().isEmpty() && product.getPackUnitNameNonDornetix().isEmpty()){
            holder.tvMedPackNonDornetix.setVisibility(View.INVISIBLE);
        }

        // All four price views are made visible before the rules below can hide some of them.
        holder.tvPriceBeforePPNDornetix.setVisibility(View.VISIBLE);
        holder.tvPriceBeforePPNNonDornetix.setVisibility(View.VISIBLE);

        holder.tvPriceBeforeDiscountNonDornetix.setVisibility(View.VISIBLE);
        holder.tvPriceBeforeDiscountDornetix.setVisibility(View.VISIBLE);

        // Equal prices mean no discount: the discount text is hidden and the strike-through is
        // cleared, which a recycled row may still carry. Example: 10000 and 8000 keep the discount
        // text visible and strike 10000 through.
        if (product.getProductPriceDornetixBeforePPN() == product.getProductPriceDiscountDornetixBeforePPN()){
            holder.tvPriceBeforeDiscountDornetix.setVisibility(View.INVISIBLE);
            holder.tvPriceBeforePPNDornetix.setPaintFlags(holder.tvPriceBeforePPNDornetix.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.tvPriceBeforeDiscountDornetix.setVisibility(View.VISIBLE);

            // This red does not last through the bind, because the stock block further down always
            // recolors this view grey or theme1.
            holder.tvPriceBeforePPNDornetix.setTextColor(context.getResources().getColor(R.color.red));
            holder.tvPriceBeforePPNDornetix.setPaintFlags(holder.tvPriceBeforePPNDornetix.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Same equality rule for the non-Dornetix prices, including clearing a leftover
        // strike-through.
        if (product.getProductPriceNonDornetixBeforePPN() == product.getProductPriceDiscountNonDornetixBeforePPN()){
            holder.tvPriceBeforeDiscountNonDornetix.setVisibility(View.INVISIBLE);
            holder.tvPriceBeforePPNNonDornetix.setPaintFlags(holder.tvPriceBeforePPNNonDornetix.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            holder.tvPriceBeforeDiscountNonDornetix.setVisibility(View.VISIBLE);

            holder.tvPriceBeforePPNNonDornetix.setTextColor(context.getResources().getColor(R.color.red));
            holder.tvPriceBeforePPNNonDornetix.setPaintFlags(holder.tvPriceBeforePPNNonDornetix.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The zero checks run after the equality rule, so they win. Example: a price of 10000 with
        // a discount price of 0 is not equal, so 10000 is struck through; then the discount check
        // hides the 0, leaving the struck price beside the final price.
        if (product.getProductPriceDornetixBeforePPN() == 0){
            holder.tvPriceBeforePPNDornetix.setVisibility(View.INVISIBLE);
        }

        if (product.getProductPriceNonDornetixBeforePPN() == 0){
            holder.tvPriceBeforePPNNonDornetix.setVisibility(View.INVISIBLE);
        }

        if (product.getProductPriceDiscountNonDornetixBeforePPN() == 0){
            holder.tvPriceBeforeDiscountNonDornetix.setVisibility(View.INVISIBLE);
        }

        if (product.getProductPriceDiscountDornetixBeforePPN() == 0){
            holder.tvPriceBeforeDiscountDornetix.setVisibility(View.INVISIBLE);
        }

        // When the Dornetix ID is found in wishList, the disabled preorder card replaces the
        // enabled one, whatever the stock, since addWishlist also stores preorders. The loop stops
        // at the first match.
        for (int i=0; i<wishList.size(); i++){
            if (product.getProductDornetixID().equals(wishList.get(i).getProductId())){
                holder.cvPreorderDornetix.setVisibility(View.GONE);
                holder.cvPreorderDornetixDisable.setVisibility(View.VISIBLE);

                break;
            }
        }

        // Same wishlist check for the non-Dornetix ID, run separately so either side can match on
        // its own.
        for (int i=0; i<wishList.size(); i++) {
            if (product.getProductNonDornetixID().equals(wishList.get(i).getProductId())) {
                holder.cvPreorderNonDornetix.setVisibility(View.GONE);
                holder.cvPreorderNonDornetixDisable.setVisibility(View.VISIBLE);

                break;
            }
        }

        // Logs another VIEW_ITEM per side, this time with the getter names and without the
        // category param that the first pair carries.
        FirebaseAnalytics dornetix= FirebaseAnalytics.getInstance(context);
        Bundle itemDornetix = new Bundle();
        itemDornetix.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductDornetixID());
        itemDornetix.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameDornetix());
        dornetix.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, itemDornetix);

        FirebaseAnalytics nonDornetix= FirebaseAnalytics.getInstance(context);
        Bundle itemNonDornetix = new Bundle();
        itemNonDornetix.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductNonDornetixID());
        itemNonDornetix.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameNonDornetix());
        nonDornetix.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, itemNonDornetix);

        // Stock at or below 0 disables the cart icon, greys the texts and shows the warning.
        // Positive stock restores the enabled icon and normal colors, which is needed because a
        // recycled holder may still carry the grey state.
        if (product.productStockDornetix <= 0){
            holder.ivCartDornetix.setEnabled(false);
            holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3_disable);

            holder.tvProductNameDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvMedPackDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceAfterPPNDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceBeforePPNDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceBeforeDiscountDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvTextHargaDornetix.setTextColor(context.getResources().getColor(R.color.grey));

            holder.tvWarningDornetix.setVisibility(View.VISIBLE);
        } else {
            holder.ivCartDornetix.setEnabled(true);
            holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3);

            holder.tvProductNameDornetix.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvMedPackDornetix.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvPriceAfterPPNDornetix.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvPriceBeforePPNDornetix.setTextColor(context.getResources().getColor(R.color.theme1));
            holder.tvPriceBeforeDiscountDornetix.setTextColor(context.getResources().getColor(R.color.theme1));
            holder.tvTextHargaDornetix.setTextColor(context.getResources().getColor(R.color.black));

            holder.tvWarningDornetix.setVisibility(View.GONE);
        }

        // Same stock rule for the non-Dornetix side, using its own stock field.
        if (product.productStockNonDornetix <= 0) {
            holder.ivCartNonDornetix.setEnabled(false);
            holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3_disable);

            holder.tvProductNameNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvMedPackNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceAfterPPNNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceBeforePPNNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceBeforeDiscountNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvTextHargaNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));

            holder.tvWarningNonDornetix.setVisibility(View.VISIBLE);
        } else {
            holder.ivCartNonDornetix.setEnabled(true);
            holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3);

            holder.tvProductNameNonDornetix.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvMedPackNonDornetix.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvPriceAfterPPNNonDornetix.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvPriceBeforePPNNonDornetix.setTextColor(context.getResources().getColor(R.color.theme1));
            holder.tvPriceBeforeDiscountNonDornetix.setTextColor(context.getResources().getColor(R.color.theme1));
            holder.tvTextHargaNonDornetix.setTextColor(context.getResources().getColor(R.color.black));

            holder.tvWarningNonDornetix.setVisibility(View.GONE);
        }

        // A yyyy-MM-dd value is shown as "ED : " followed by MM/yyyy. A null, empty or "null"
        // value hides the date and its info icon. SimpleDateFormat parses from the start of the
        // text, so trailing characters such as a time part are ignored.
        try {
            String expNonDornetix = product.getExpNonDornetix();

            if (expNonDornetix==null || expNonDornetix.isEmpty() || expNonDornetix.equalsIgnoreCase("null")){
                holder.tvExpNonDornetix.setVisibility(View.INVISIBLE);
                holder.ivInfoNonDornetix.setVisibility(View.INVISIBLE);
            } else {
                SimpleDateFormat formatYmdInput = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat formatOutput = new SimpleDateFormat("MM/yyyy");

                try {
                    Date date = formatYmdInput.parse(product.getExpNonDornetix());
                    String resultDate = formatOutput.format(date);

                    holder.tvExpNonDornetix.setText("ED : " +resultDate);
                    holder.tvExpNonDornetix.setVisibility(View.VISIBLE);
                    holder.ivInfoNonDornetix.setVisibility(View.VISIBLE);
                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.tvExpNonDornetix.setVisibility(View.INVISIBLE);
                    holder.ivInfoNonDornetix.setVisibility(View.INVISIBLE);
                }
            }
        }catch (Exception e){
            // Covers failures outside the parse itself, such as a getter that throws. The date and
            // icon stay hidden.
            holder.tvExpNonDornetix.setVisibility(View.INVISIBLE);
            holder.ivInfoNonDornetix.setVisibility(View.INVISIBLE);
        }

        // Follows the same rules as the non-Dornetix expiry above, except that a parse failure is
        // not printed.
        try {
            String expDornetix = product.getExpDornetix();

            if (expDornetix==null || expDornetix.isEmpty() || expDornetix.equalsIgnoreCase("null")){
                holder.tvExpDornetix.setVisibility(View.INVISIBLE);
                holder.ivInfoDornetix.setVisibility(View.INVISIBLE);
            } else {
                SimpleDateFormat formatYmdInput = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat formatOutput = new SimpleDateFormat("MM/yyyy");

                try {
                    Date date = formatYmdInput.parse(product.getExpDornetix());
                    String resultDate = formatOutput.format(date);

                    holder.tvExpDornetix.setText("ED : " +resultDate);
                    holder.tvExpDornetix.setVisibility(View.VISIBLE);
                    holder.ivInfoDornetix.setVisibility(View.VISIBLE);
                } catch (ParseException e) {
                    holder.tvExpDornetix.setVisibility(View.INVISIBLE);
                    holder.ivInfoDornetix.setVisibility(View.INVISIBLE);
                }
            }
        }catch (Exception e){
            holder.tvExpDornetix.setVisibility(View.INVISIBLE);
            holder.ivInfoDornetix.setVisibility(View.INVISIBLE);
        }

        // Runs after the stock block, so an offer already in cartList ends up disabled even when
        // in stock. If placed before it, the stock block's re-enable would undo this.
        for (int i=0; i<cartList.size(); i++){
            if (product.getProductDornetixID().equals(cartList.get(i).getProductId())){
                holder.ivCartDornetix.setEnabled(false);
                holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3_disable);

                break;
            }
        }

        // Same cart check for the non-Dornetix ID; both loops stop at their first match.
        for (int i=0; i<cartList.size(); i++){
            if (product.getProductNonDornetixID().equals(cartList.get(i).getProductId())){
                holder.ivCartNonDornetix.setEnabled(false);
                holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3_disable);

                break;
            }
        }

        // setTooltipText needs API level 26. Both sides share the same tooltip string.
        holder.ivInfoDornetix.setTooltipText(context.getString(R.string.EdStock));
        holder.ivInfoNonDornetix.setTooltipText(context.getString(R.string.EdStock));

        // A view's tooltip is shown on long click, so routing a plain tap through performLongClick
        // shows the tooltip on a single tap.
        holder.ivInfoDornetix.setOnClickListener(view -> {

            view.performLongClick();
        });

        holder.ivInfoNonDornetix.setOnClickListener(view -> {

            view.performLongClick();
        });

        // Adds the non-Dornetix offer to the wishlist with qty 1 and swaps to the filled icon at
        // once, without waiting for the request's result.
        holder.ivImageNonDornetixNonFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addWishlist(product.getProductNonDornetixID(), 1);

                holder.ivImageNonDornetixNonFill.setVisibility(View.GONE);
                holder.ivImageNonDornetixFill.setVisibility(View.VISIBLE);
            }
        });

        // Same as the non-Dornetix add, using the Dornetix product ID.
        holder.ivImageDornetixNonFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addWishlist(product.getProductDornetixID(), 1);

                holder.ivImageDornetixNonFill.setVisibility(View.GONE);
                holder.ivImageDornetixFill.setVisibility(View.VISIBLE);
            }
        });

        // Removes the non-Dornetix offer through deleteWish and swaps back to the unfilled icon
        // immediately.
        holder.ivImageNonDornetixFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteWish(product.getProductNonDornetixID());

                holder.ivImageNonDornetixFill.setVisibility(View.GONE);
                holder.ivImageNonDornetixNonFill.setVisibility(View.VISIBLE);
            }
        });

        // Same as the non-Dornetix removal, for the Dornetix product ID.
        holder.ivImageDornetixFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteWish(product.getProductDornetixID());

                holder.ivImageDornetixFill.setVisibility(View.GONE);
                holder.ivImageDornetixNonFill.setVisibility(View.VISIBLE);
            }
        });

        // Any exception thrown while opening the dialog is swallowed here; the non-Dornetix handler
        // below has no such guard.
        holder.cvPreorderDornetix.setOnClickListener(view -> {
            try {
                dialogMaintenance("Y", product, holder);

            }catch (Exception e){

            }
        });

        // Opens the preorder dialog for the non-Dornetix side; any value other than "Y" selects
        // that side.
        holder.cvPreorderNonDornetix.setOnClickListener(view -> {
            dialogMaintenance("N", product, holder);
        });

        // Sends qty 1 through addv3, in the parameter order addv3 documents. The icon is disabled
        // at once so it cannot be tapped again, and it stays disabled until the next bind
        // recomputes it from stock and cartList.
        holder.ivCartDornetix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addv3(product.getProductDornetixID(), product.getProductNameDornetix(), 1, product.getPackName(), product.getPackUnitName(),
                        product.getProductPriceDornetixBeforePPN(), product.getProductPriceDornetix(),
                        product.getProductPriceDiscountDornetixBeforePPN(), product.getProductPriceAfterdcDornetix(),
                        product.getPackUnit(), product.getProductDiscountDornetix(), product.getProductVATDornetix());

                holder.ivCartDornetix.setEnabled(false);
                holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3_disable);
            }
        });

        // Mirrors the Dornetix cart listener with the non-Dornetix ID, name, pack and price
        // getters.
        holder.ivCartNonDornetix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addv3(product.getProductNonDornetixID(), product.getProductNameNonDornetix(), 1, product.getPackNameNonDornetix(), product.getPackUnitNameNonDornetix(),
                        product.getProductPriceNonDornetixBeforePPN(), product.getProductPriceNonDornetix(),
                        product.getProductPriceDiscountNonDornetixBeforePPN(), product.getProductPriceAfterdcNonDornetix(),
                        product.getPackUnitNonDornetix(), product.getProductDiscountNonDornetix(), product.getProductVATNonDornetix());

                holder.ivCartNonDornetix.setEnabled(false);
                holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3_disable);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per Product, and each row holds both offers.
        return productList.size();
    }

    /**
     * Appends without notifying the adapter, so new rows appear only after the caller notifies it.
     * If the list came from updateProductAndCartList, the caller's own list grows too, since it is
     * held by reference.
     */
    public void addNewProductList(List<Product> productLists) {
        productList.addAll(productLists);
    }

    /**
     * Copies into a fresh list, so later changes to the argument do not reach the adapter.
     * cartList is left as it was.
     */
    public void updateList(ArrayList<Product> productLists) {
        productList = new ArrayList<>();
        productList.addAll(productLists);
        notifyDataSetChanged();
    }

    /**
     * Looks up each view once, when the row is inflated; onBindViewHolder only rewrites them. The
     * llPreorder layouts are looked up here but not touched during binding.
     */
    class ProductSplitViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductNameNonDornetix;
        TextView tvProductNameDornetix;
        TextView tvPriceAfterPPNDornetix;
        TextView tvPriceAfterPPNNonDornetix;
        TextView tvPriceBeforePPNDornetix;
        TextView tvPriceBeforePPNNonDornetix;
        TextView tvWarningDornetix;
        TextView tvWarningNonDornetix;
        TextView tvTidakAdaDornetix;
        TextView tvTidakAdaNonDornetix;
        LinearLayout llProdukNonDornetix, llProdukDornetix;
        LinearLayout llPreorderNonDornetix, llPreorderDornetix;
        ImageView ivImageDornetix;
        ImageView ivImageNonDornetix;
        ImageView ivCartDornetix;
        ImageView ivCartNonDornetix;
        ImageView ivImageDornetixFill, ivImageDornetixNonFill;
        ImageView ivImageNonDornetixFill, ivImageNonDornetixNonFill;
        ImageView ivInfoDornetix;
        ImageView ivInfoNonDornetix;
        TextView tvMedPackNonDornetix;
        TextView tvMedPackDornetix;
        TextView tvPriceBeforeDiscountNonDornetix;
        TextView tvPriceBeforeDiscountDornetix;
        TextView tvTextHargaNonDornetix;
        TextView tvTextHargaDornetix;
        TextView tvExpNonDornetix;
        TextView tvExpDornetix;
        CardView cvPreorderNonDornetix;
        CardView cvPreorderDornetix;
        CardView cvPreorderNonDornetixDisable;
        CardView cvPreorderDornetixDisable;

        public ProductSplitViewHolder(final View itemView) {
            super(itemView);
            ivImageDornetix = (ImageView) itemView.findViewById(R.id.ivProductDornetix);
            ivImageNonDornetix = (ImageView) itemView.findViewById(R.id.ivProductnonDornetix);

            // In onBindViewHolder, the NonFill icons call addWishlist and the Fill icons call
            // deleteWish.
            ivImageDornetixFill = (ImageView) itemView.findViewById(R.id.ivWishlistPharosfill);
            ivImageDornetixNonFill = (ImageView) itemView.findViewById(R.id.ivWishlistPharosunfill);
            ivImageNonDornetixFill = (ImageView) itemView.findViewById(R.id.ivWishlistnonPharosfill);
            ivImageNonDornetixNonFill = (ImageView) itemView.findViewById(R.id.ivWishlistnonPharosunfill);

            ivCartDornetix = (ImageView) itemView.findViewById(R.id.ivCartDornetix);
            ivCartNonDornetix = (ImageView) itemView.findViewById(R.id.ivCartnonDornetix);
            ivInfoDornetix = (ImageView) itemView.findViewById(R.id.ivInfoDornetix);
            ivInfoNonDornetix = (ImageView) itemView.findViewById(R.id.ivInfoNonDornetix);

            tvProductNameDornetix = (TextView) itemView.findViewById(R.id.tvProductNameDornetix);
            tvProductNameNonDornetix = (TextView) itemView.findViewById(R.id.tvProductNamenonDornetix);
            tvPriceAfterPPNDornetix = (TextView) itemView.findViewById(R.id.tvHargaFinalDornetix);
            tvPriceAfterPPNNonDornetix = (TextView) itemView.findViewById(R.id.tvHargaFinalnonDornetix);
            // The before-PPN price fields bind to the tvHargaBeforeDiskon ids, while the
            // before-discount fields further down bind to the tvHargaDiskon ids.
            tvPriceBeforePPNDornetix = (TextView) itemView.findViewById(R.id.tvHargaBeforeDiskonDornetix);
            tvPriceBeforePPNNonDornetix = (TextView) itemView.findViewById(R.id.tvHargaBeforeDiskonnonDornetix);
            tvWarningDornetix = (TextView) itemView.findViewById(R.id.tvWarningDornetix);
            tvWarningNonDornetix = (TextView) itemView.findViewById(R.id.tvWarningNonDornetix);
            tvTidakAdaDornetix = (TextView) itemView.findViewById(R.id.tvTidakAdaProdDornetix);
            tvTidakAdaNonDornetix = (TextView) itemView.findViewById(R.id.tvTidakAdaProdNonDornetix);
            llProdukDornetix = (LinearLayout) itemView.findViewById(R.id.llProdukDornetix);
            llProdukNonDornetix = (LinearLayout) itemView.findViewById(R.id.llProdukNonDornetix);
            llPreorderDornetix = (LinearLayout) itemView.findViewById(R.id.llPreorderDornetix);
            llPreorderNonDornetix = (LinearLayout) itemView.findViewById(R.id.llPreorderNonDornetix);
            tvMedPackNonDornetix = (TextView) itemView.findViewById(R.id.tvMedPackNonDornetix);
            tvMedPackDornetix = (TextView) itemView.findViewById(R.id.tvMedPackDornetix);
            tvPriceBeforeDiscountNonDornetix = (TextView) itemView.findViewById(R.id.tvHargaDiskonnonDornetix);
            tvPriceBeforeDiscountDornetix = (TextView) itemView.findViewById(R.id.tvHargaDiskonDornetix);
            tvTextHargaNonDornetix = (TextView) itemView.findViewById(R.id.tvTextHargaNonDornetix);
            tvTextHargaDornetix = (TextView) itemView.findViewById(R.id.tvTextHargaDornetix);
            tvExpNonDornetix = (TextView) itemView.findViewById(R.id.tvExpNonDornetix);
            tvExpDornetix = (TextView) itemView.findViewById(R.id.tvExpDornetix);
            cvPreorderNonDornetix = (CardView) itemView.findViewById(R.id.cvPreorderNonDornetix);
            cvPreorderDornetix = (CardView) itemView.findViewById(R.id.cvPreorderDornetix);
            cvPreorderNonDornetixDisable = (CardView) itemView.findViewById(R.id.cvPreorderNonDornetixDisable);
            cvPreorderDornetixDisable = (CardView) itemView.findViewById(R.id.cvPreorderDornetixDisable);
        }
    }

    /**
     * Saves one cart line. Header fields come from currUser, and the item goes under "detail". The
     * stock parameter is sent as qty. Parameters map to keys as follows: grosspice to grossprice,
     * grosspriceafterdisc to originalprice, priceb2bbeforediscb2b to grosspriceafterdiscb2b, and
     * priceb2b to priceafterdiscb2b. Server errors are ignored; network failures show the error in a toast.
     */
    public void addv3(String productid, String productname, int stock, String packname, String packnamesale, double grosspice,
                      double grosspriceafterdisc, double priceb2bbeforediscb2b, double priceb2b,
                      int saleUnitConverted, double disc, double percentTax) {
        // Header fields go on the outer object, and the single cart line goes in a nested object
        // under "detail" rather than an array.
        JSONObject json = new JSONObject();
        JSONObject objdata = new JSONObject();
        try {
            // If currUser or its paymentMethod is null, the throw is caught below and the request
            // is still sent. It then carries only the header fields put so far, with no detail
            // object.
            json.put("ptid", currUser.ptID);
            json.put("projectid", currUser.projectID);
            json.put("outletid", currUser.outletID);
            json.put("entryid", currUser.userID);
            json.put("paymentmethod", currUser.paymentMethod.getId());
            json.put("pharosdivisionid", currUser.dornetixDivID);

            objdata.put("productid", productid);
            objdata.put("productname", productname);
            objdata.put("qty", stock);
            objdata.put("packname", packname);
            objdata.put("salepackname", packnamesale);
            objdata.put("grossprice", grosspice);
            objdata.put("originalprice", grosspriceafterdisc);
            objdata.put("grosspriceafterdiscb2b", priceb2bbeforediscb2b);
            objdata.put("priceafterdiscb2b", priceb2b);
            objdata.put("updatedby", currUser.userID);
            objdata.put("saleunitconverted", saleUnitConverted);
            objdata.put("disc",disc);
            objdata.put("percenttax",percentTax);

            json.put("detail", objdata);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Volley runs both listeners on the main thread, so they can show toasts and call screen
        // methods directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.b2b-store.example/b2b-app/v1/transaction/savecartapp",
                json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    // getString turns a boolean true into the text "true", so both a boolean and a
                    // string status pass the case-insensitive check. Any other status skips the
                    // counter refresh.
                    if (data.getString("status").equalsIgnoreCase("true")){
                        if (flagPage == 1){
                            SplitProductActivityV3.getCountCartlist();
                        } else if (flagPage == 2){
                            PembelianHomeActivityV3.getCountCartlist();
                        } else if (flagPage == 3){
                            ProductCategoryDetailActivity.getCountCartlist();
                        }
                    }

                } catch (JSONException e) {
                    // A response without data or status is only logged, and no counter is
                    // refreshed.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show the VolleyError's own text in a short toast.
                Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        // One request queue is shared by every call.
        getRequestQueue(context).add(request);
    }

    /**
     * Endpoint for addWishlist, kept as an instance field, while the other endpoints are written
     * inline.
     */
    String urlWishlist = "https://api.b2b-store.example/b2b-app/v1/product/insertwishlist";
    /**
     * Posts one entry for the logged-in outlet and user. qty goes out as qtypreorder: 1 from the
     * wishlist icon, or the amount entered in the preorder dialog.
     */
    public void addWishlist(String productid, int qty) {
        JSONObject json = new JSONObject();
        try {
            json.put("outletid", currUser.outletID);
            json.put("userid", currUser.userID);
            json.put("productid", productid);
            json.put("updatedby", currUser.userID);
            json.put("pharosdivid", currUser.dornetixDivID);
            json.put("qtypreorder", qty);
        } catch (Exception e) {
            // As in addv3, a failed put is only logged, and the partly built object is still sent.
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, urlWishlist,
                json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    // The message is read and discarded, so a response lacking it is only logged.
                    // Request errors are dropped with no toast.
                    data.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        getRequestQueue(context).add(request);
    }

    /**
     * Static, so one queue serves every adapter instance.
     */
    private static RequestQueue requestQueue;

    private static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Built from the application context so the static field does not hold on to an
            // Activity after its screen closes.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public void deleteWish(String productid){
        // Outlet and product ID go in the query string, and the DELETE carries no body.
        String url = "https://api.b2b-store.example/b2b-app/v1/product/deletewishlist?outletid="+currUser.outletID+"&productid="+productid;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE, url,
                null, (Response.Listener<JSONObject>) response -> {
            try {
                JSONObject data = response.getJSONObject("data");
                // Success only reads the message; a response lacking it is logged. Errors show in
                // a toast.
                data.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        getRequestQueue(context).add(request);
    }

    /**
     * A pesan of "Y" selects the Dornetix side; any other value selects non-Dornetix. context must be
     * an Activity, or the cast throws. Back and outside touches cannot dismiss the dialog; only
     * BATAL or a valid OK closes it.
     */
    public void dialogMaintenance(String pesan, Product product, ProductSplitViewHolder holder) {
        Dialog dialog = new Dialog((Activity) context);
        dialog.setContentView(R.layout.pop_up_maintenance);

        TextView tvJudul = (TextView) dialog.findViewById(R.id.tvJudul);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
        TextView tvNanti = (TextView) dialog.findViewById(R.id.tvNanti);
        TextView tvText = (TextView) dialog.findViewById(R.id.tvText);

        TextView tvPackName = (TextView) dialog.findViewById(R.id.tvPackName);
        EditText etQty = (EditText) dialog.findViewById(R.id.etQty);
        LinearLayout llPreorderET = (LinearLayout) dialog.findViewById(R.id.llPreorderET);

        tvJudul.setText("Preorder");
        // Title size in scaled pixels, so it follows the user's font size setting.
        tvJudul.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // The qty input row and the BATAL link are made visible; BATAL gets its label and red
        // color here.
        llPreorderET.setVisibility(View.VISIBLE);
        tvNanti.setVisibility(View.VISIBLE);
        tvNanti.setText("BATAL");
        tvNanti.setTextColor(context.getColor(R.color.red2));

        if (pesan.equalsIgnoreCase("Y")){
            String html = "<html><body style='text-align:justify;'>"
                    +"Terima kasih untuk melakukan preorder "+product.getProductNameDornetix()+"."
                    +"<br>"
                    +"Kami akan melengkapi stok produk yang kosong. " +
                    "Anda dapat memesan produk saat stock sudah tersedia dan " +
                    "preorder ini sifatnya tidak mengikat untuk dibeli."
                    +"</body></html>";

            // The chosen side's pack name is shown after a slash beside the qty field.
            tvPackName.setText("/ " + product.getPackName());
            tvText.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        }else {
            String html = "<html><body style='text-align:justify;'>"
                    +"Terima kasih untuk melakukan preorder "+product.getProductNameNonDornetix()+"."
                    +"<br>"
                    +"Kami akan melengkapi stok produk yang kosong. " +
                    "Anda dapat memesan produk saat stock sudah tersedia dan " +
                    "preorder ini sifatnya tidak mengikat untuk dibeli."
                    +"</body></html>";
            tvPackName.setText("/ " + product.getPackNameNonDornetix());
            tvText.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        }

        tvOk.setOnClickListener(view -> {
            // Separators are stripped before parsing, so "1.000" becomes 1000, "1,5" becomes 15
            // and "-5" becomes 5. Any non-digit left over, or a value above Integer.MAX_VALUE,
            // makes parseInt throw, and the same message as an empty field is shown.
            String getQty = etQty.getText().toString().replace(",", "").replace(".", "")
                    .replace("/", "").replace("-", "");

            if (!getQty.isEmpty()) {
                int qty;
                try {
                    qty = Integer.parseInt(getQty);
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "Harap Isi Qty Preorder Terlebih Dahulu", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: "0" and "000" both parse to 0 and show the same prompt as an empty
                // field, leaving the dialog open.
                if (qty == 0) {
                    Toast.makeText(context, "Harap Isi Qty Preorder Terlebih Dahulu", Toast.LENGTH_SHORT).show();
                } else {
                    // For a valid qty, the matching side's enabled preorder card is swapped for
                    // its disabled card right away, before the request returns. The dialog then
                    // closes.
                    if (pesan.equalsIgnoreCase("Y")) {
                        addWishlist(product.getProductDornetixID(), qty);
                        holder.cvPreorderDornetix.setVisibility(View.GONE);
                        holder.cvPreorderDornetixDisable.setVisibility(View.VISIBLE);
                    } else {
                        addWishlist(product.getProductNonDornetixID(), qty);
                        holder.cvPreorderNonDornetix.setVisibility(View.GONE);
                        holder.cvPreorderNonDornetixDisable.setVisibility(View.VISIBLE);
                    }
                    dialog.cancel();
                }
            }else {
                Toast.makeText(context, "Harap Isi Qty Preorder Terlebih Dahulu", Toast.LENGTH_SHORT).show();
            }
        });
        tvNanti.setOnClickListener(view -> {
            // Closes the dialog without sending any request.
            dialog.cancel();
        });

        // Copies the window's current attributes so that only width and height change.
        // MATCH_PARENT makes the dialog span the screen width.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            // If the size cannot be applied, the failure is logged and the dialog stays open at
            // its default size.
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
