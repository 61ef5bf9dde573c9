/*
 * Builds a RecyclerView list in which each Product row is shown with two sides, and each side can
 * send its own cart, wishlist and preorder request. onBindViewHolder resets every recycled view
 * and fills it from the product. It then narrows the state using stock counts and the wishlist and
 * cartList collections, and attaches click listeners that capture that row's product and holder.
 * The listeners call addv3, addWishlist, deleteWish or dialogMaintenance, and each of these posts
 * a Volley request built from the currUser fields read once in the constructor. mFirebaseAnalytics
 * is set during binding, and the cart click listeners rely on that having happened first.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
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

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row shows one product as two sides, Dornetix and non-Dornetix. Each side has its own name,
 * pack, prices, expiry, stock state, cart button and preorder card.
 */
public class PopupAdapterV3 extends RecyclerView.Adapter<PopupAdapterV3.PopupViewHolder>{
    Context context;
    /**
     * The constructor stores the caller's list itself, so both getItemCount and binding read
     * whatever that list holds at the time; changes to it need a notify call before rows reflect
     * them.
     */
    List<Product> productList;
    /**
     * Only read, and only to disable a side's cart button when that side's product ID equals some
     * entry's getProductId(); a successful add here does not insert into this list.
     */
    List<Product> cartList;
    /**
     * Only read, to swap a side's preorder card for its disabled twin when that side's product ID
     * matches an entry's getProductId().
     */
    List<Product> wishlist;
    /**
     * Read once in the constructor, so a login change after the adapter is built is not seen; its
     * IDs, division and payment method fill every request body sent from this class.
     */
    User currUser;
    String AppType;
    FragmentManager mFragmentManager;
    /**
     * Assigned on every bind; both cart click listeners log through it, which works because a row
     * can only be clicked after it has been bound at least once.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The hosting activity; dialogMaintenance uses it as the dialog's context and as the source of
     * the cancel-button colour.
     */
    HomeActivtyV3 view;

    private static final Log log = LogFactory.getLog(PopupAdapterV3.class);

    /**
     * Target of the POST that addWishlist sends, whether from a heart icon with quantity 1 or from
     * the preorder dialog with the typed quantity.
     */
    String urlWishlist = "https://api.b2b-store.example/b2b-app/v1/product/insertwishlist";

    /**
     * The logged-in user is loaded here from UserLocalStore once, rather than on each request, and
     * kept in currUser.
     */
    public PopupAdapterV3(List<Product> productList, List<Product> cartList, Context context, String AppType, HomeActivtyV3 v, List<Product> wishlist) {
        this.productList = productList;
        this.cartList = cartList;
        this.context = context;
        currUser = new UserLocalStore(context).getLoggedInUser();
        this.AppType = AppType;
        this.view = v;
        this.wishlist=wishlist;
    }


    /**
     * Inflates one row layout per holder with attachToRoot false, because RecyclerView attaches
     * the view itself; the view-type argument is ignored, so every row uses the same layout.
     */
    @NonNull
    @Override
    public PopupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cv_product_detail_v3, viewGroup, false);
        return new PopupViewHolder(itemView);
    }

    /**
     * Binding runs in a fixed order: side contents, images, resets of recycled visibility, price
     * styling, expiry, zero-price hiding, wishlist, stock, cart, then listeners. Later steps
     * overwrite earlier ones. For example, the cart button enabled while filling a side is
     * disabled again by zero stock or by a cartList match, and the red price colour from the
     * discount step is replaced by the stock step in both of its branches.
     */
    @Override
    public void onBindViewHolder(@NonNull PopupViewHolder holder, int pos) {
        Product product = productList.get(pos);

    // Any exception while filling the Dornetix side, such as a null name making equalsIgnoreCase
    // throw NullPointerException, lands in the catch and shows the empty-side message instead of
    // half-filled views.
    try {
        // A side counts as absent when the name is the text "null" in any case, the ID is exactly
        // "null", or either the ID or the name is empty; the equals("") and isEmpty() name checks
        // test the same thing.
        if ((product.getProductNameDornetix().equalsIgnoreCase("null")) || (product.getProductDornetixID().equals("null")) || (product.getProductDornetixID().isEmpty()) || (product.getProductNameDornetix().equals("")) || (product.getProductNameDornetix().isEmpty())) {
            holder.tvTidakAdaDornetix.setVisibility(View.VISIBLE);
            holder.llProdukDornetix.setVisibility(View.GONE);

        } else {
            holder.tvTidakAdaDornetix.setVisibility(View.GONE);
            holder.llProdukDornetix.setVisibility(View.VISIBLE);

            // The label is the text Kel, the type and the name joined by spaces; type A with name
            // X shows as Kel A X.
            holder.tvProductNameDornetix.setText(String.format("Kel %s %s", product.getProductTypeDornetix(), product.getProductNameDornetix()));
            holder.tvPriceBeforePPNDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceDornetixBeforePPN()));
            holder.tvPriceBeforeDiscountDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceDiscountDornetixBeforePPN()));
            // Enabled here only as a starting point; the stock and cartList steps further down may
            // disable it again for this same bind.
            holder.ivCartDornetix.setEnabled(true);

            // Pack text defaults to name plus bracketed count and unit: pack Box, unit count 10,
            // unit name Strip gives Box [10 Strip]. When pack name and unit name match ignoring
            // case, as with Strip and strip, the bracket is dropped and the text becomes 10 strip.
            holder.tvMedPackDornetix.setText(String.format("%s [%s %s]", product.getPackName(), product.getPackUnit(), product.getPackUnitName()));
            if (product.getPackName().equalsIgnoreCase(product.getPackUnitName())) {
                holder.tvMedPackDornetix.setText(String.format("%s %s", product.getPackUnit(), product.getPackUnitName()));
            }

            // The final price shown is the after-discount value from
            // getProductPriceAfterdcDornetix, formatted the same way as the two before-PPN prices.
            holder.tvPriceAfterPPNDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceAfterdcDornetix()));

            }

        }catch (Exception e){
        holder.tvTidakAdaDornetix.setVisibility(View.VISIBLE);
        holder.llProdukDornetix.setVisibility(View.GONE);
    }

        //======================code cek non dornetix=================================================
        try {
            // Same absence rules as the Dornetix side, applied to the non-Dornetix name and ID; a
            // null value again falls to the catch, which hides that side.
            if (product.getProductNameNonDornetix().equalsIgnoreCase("null") || (product.getProductNonDornetixID().equals("null")) || (product.getProductNonDornetixID().isEmpty()) || (product.getProductNameNonDornetix().equals("")) || (product.getProductNameNonDornetix().isEmpty())) {
                holder.tvTidakAdaNonDornetix.setVisibility(View.VISIBLE);
                holder.llProdukNonDornetix.setVisibility(View.GONE);
            } else {
                holder.tvTidakAdaNonDornetix.setVisibility(View.GONE);
                holder.llProdukNonDornetix.setVisibility(View.VISIBLE);

                holder.tvProductNameNonDornetix.setText(String.format("Kel %s %s", product.getProductTypeNonDornetix(), product.getProductNameNonDornetix()));
                holder.tvPriceBeforePPNNonDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceNonDornetixBeforePPN()));
                holder.tvPriceBeforeDiscountNonDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceDiscountNonDornetixBeforePPN()));
                holder.ivCartNonDornetix.setEnabled(true);

                holder.tvMedPackNonDornetix.setText(String.format("%s [%s %s]", product.getPackNameNonDornetix(), product.getPackUnitNonDornetix(), product.getPackUnitNameNonDornetix()));
                if (product.getPackNameNonDornetix().equalsIgnoreCase(product.getPackUnitNameNonDornetix())) {
                    holder.tvMedPackNonDornetix.setText(String.format("%s %s", product.getPackUnitNonDornetix(), product.getPackUnitNameNonDornetix()));
                }

                // Mirrors the Dornetix side: the final price text is the after-discount value,
                // formatted by CONFIG.ConvertNominalF.
                holder.tvPriceAfterPPNNonDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceAfterdcNonDornetix()));

            }
        }catch (Exception e){
            holder.tvTidakAdaNonDornetix.setVisibility(View.VISIBLE);
            holder.llProdukNonDornetix.setVisibility(View.GONE);
        }



         //============================================cek gambar dornetix=====================================================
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
            // Setting the fallback icon explicitly matters because a recycled holder would
            // otherwise keep the previous product's picture.
            holder.ivImageDornetix.setImageResource(R.mipmap.ic_launcher_foreground);
        }

        //============================================cek gambar non Dornetix=====================================================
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
        // All four wishlist heart icons start hidden on every bind; only their own click listeners
        // below switch between the filled and unfilled variants.
        holder.ivImageDornetixFill.setVisibility(View.GONE);
        holder.ivImageDornetixNonFill.setVisibility(View.GONE);
        holder.ivImageNonDornetixFill.setVisibility(View.GONE);
        holder.ivImageNonDornetixNonFill.setVisibility(View.GONE);

        // Both preorder cards are reset first because the holder may be recycled from a row whose
        // card was showing; the active card then appears only when stock is exactly zero.
        holder.cvPreorderDornetix.setVisibility(View.GONE);
        holder.cvPreorderDornetixDisable.setVisibility(View.GONE);

        if(product.productStockDornetix==0){
            holder.cvPreorderDornetix.setVisibility(View.VISIBLE);
        }

        // Same reset-then-show rule for the non-Dornetix preorder card, keyed on
        // productStockNonDornetix being zero.
        holder.cvPreorderNonDornetix.setVisibility(View.GONE);
        holder.cvPreorderNonDornetixDisable.setVisibility(View.GONE);

        if(product.productStockNonDornetix==0){
            holder.cvPreorderNonDornetix.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the pack line's space, so the row layout does not shift
        // when a product has neither a pack name nor a unit name.
        holder.tvMedPackDornetix.setVisibility(View.VISIBLE);
        holder.tvMedPackNonDornetix.setVisibility(View.VISIBLE);
        if (product.getPackName().isEmpty() && product.getPackUnitName().isEmpty()) {
            holder.tvMedPackDornetix.setVisibility(View.INVISIBLE);
        }
        if (product.getPackNameNonDornetix().isEmpty() && product.getPackUnitNameNonDornetix().isEmpty() ) {
            holder.tvMedPackNonDornetix.setVisibility(View.INVISIBLE);
        }

        // All four price views are made visible again before the checks below decide which to
        // hide, undoing whatever a previous binding of this holder left.
        holder.tvPriceBeforePPNDornetix.setVisibility(View.VISIBLE);
        holder.tvPriceBeforePPNNonDornetix.setVisibility(View.VISIBLE);
        holder.tvPriceBeforeDiscountNonDornetix.setVisibility(View.VISIBLE);
        holder.tvPriceBeforeDiscountDornetix.setVisibility(View.VISIBLE);

        // Equal before-discount and discounted prices mean no discount: the discounted text is
        // hidden and the strike-through bit is cleared with AND NOT. Otherwise the original price
        // is struck through, so 10000 against 9000 shows 10000 struck and 9000 beside it. Clearing
        // the flag matters because recycled TextViews keep paint flags.
        if (product.getProductPriceDornetixBeforePPN() == product.getProductPriceDiscountDornetixBeforePPN()) {
            holder.tvPriceBeforeDiscountDornetix.setVisibility(View.INVISIBLE);
            holder.tvPriceBeforePPNDornetix.setPaintFlags(holder.tvPriceBeforePPNDornetix.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else{
            holder.tvPriceBeforeDiscountDornetix.setVisibility(View.VISIBLE);

            holder.tvPriceBeforePPNDornetix.setTextColor(context.getResources().getColor(R.color.red));
            holder.tvPriceBeforePPNDornetix.setPaintFlags(holder.tvPriceBeforePPNDornetix.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Same discount rule for the non-Dornetix prices, including clearing the strike-through
        // bit a recycled view may still carry.
        if (product.getProductPriceNonDornetixBeforePPN() == product.getProductPriceDiscountNonDornetixBeforePPN()) {
            holder.tvPriceBeforeDiscountNonDornetix.setVisibility(View.INVISIBLE);
            holder.tvPriceBeforePPNNonDornetix.setPaintFlags(holder.tvPriceBeforePPNNonDornetix.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else{
            holder.tvPriceBeforeDiscountNonDornetix.setVisibility(View.VISIBLE);

            holder.tvPriceBeforePPNNonDornetix.setTextColor(context.getResources().getColor(R.color.red));
            holder.tvPriceBeforePPNNonDornetix.setPaintFlags(holder.tvPriceBeforePPNNonDornetix.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        //=========================cek exp non dornetix============================================================
        try {
            // The expiry is read as year-month-day and shown as month slash four-digit year after
            // the ED prefix. DateFormat.parse(String) reads from the start and may ignore trailing
            // text, so a value with a time part after the date still parses. A ParseException, or
            // a null, empty or "null" value, hides both the text and its info icon.
            String expNonDornetix = product.getExpNonDornetix();
            if (expNonDornetix != null && !expNonDornetix.isEmpty() && !expNonDornetix.equalsIgnoreCase("null")) {
                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");

                try {

                    String EndDate = sdf.format(input.parse(product.getExpNonDornetix()));
                    holder.tvExpNonDornetix.setText("ED : " + EndDate);
                    holder.tvExpNonDornetix.setVisibility(View.VISIBLE);
                    // The info icon appears only together with a successfully formatted expiry, so
                    // its tooltip never shows for a product with no date.
                    holder.ivInfoNonDornetix.setVisibility(View.VISIBLE);

                } catch (ParseException e) {
                    holder.tvExpNonDornetix.setVisibility(View.INVISIBLE);
                    holder.ivInfoNonDornetix.setVisibility(View.INVISIBLE);

                }
            } else {

                holder.tvExpNonDornetix.setVisibility(View.INVISIBLE);
                holder.ivInfoNonDornetix.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            holder.tvExpNonDornetix.setVisibility(View.INVISIBLE);
            holder.ivInfoNonDornetix.setVisibility(View.INVISIBLE);

        }

        try {
            // Same expiry handling for the Dornetix side, read from getExpDornetix and shown as ED
            // plus month slash year.
            String expDornetix = product.getExpDornetix();
            if (expDornetix != null && !expDornetix.isEmpty() && !expDornetix.equalsIgnoreCase("null")) {
                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");

                try {

                    String EndDate = sdf.format(input.parse(product.getExpDornetix()));
                    holder.tvExpDornetix.setText("ED : " + EndDate);
                    holder.tvExpDornetix.setVisibility(View.VISIBLE);
                    holder.ivInfoDornetix.setVisibility(View.VISIBLE);
                } catch (ParseException e) {
                    holder.tvExpDornetix.setVisibility(View.INVISIBLE);
                    holder.ivInfoDornetix.setVisibility(View.INVISIBLE);

                }
            } else {

                holder.tvExpDornetix.setVisibility(View.INVISIBLE);
                holder.ivInfoDornetix.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            holder.tvExpDornetix.setVisibility(View.INVISIBLE);
            holder.ivInfoDornetix.setVisibility(View.INVISIBLE);

        }

        // These zero checks run after the discount styling, so a zero price is hidden even where
        // that step made it visible; with both Dornetix prices at 0 the row shows only the
        // after-discount price.
        if (product.getProductPriceDornetixBeforePPN() == 0) {
            holder.tvPriceBeforePPNDornetix.setVisibility(View.INVISIBLE);
        }

        if (product.getProductPriceNonDornetixBeforePPN() == 0) {
            holder.tvPriceBeforePPNNonDornetix.setVisibility(View.INVISIBLE);
        }

        if (product.getProductPriceDiscountNonDornetixBeforePPN() == 0) {
            holder.tvPriceBeforeDiscountNonDornetix.setVisibility(View.INVISIBLE);
        }

        if (product.getProductPriceDiscountDornetixBeforePPN() == 0) {
            holder.tvPriceBeforeDiscountDornetix.setVisibility(View.INVISIBLE);
        }


        //=========================cek wishlist dornetix===================================================
        for(int i=0;i<wishlist.size();i++){
            if (product.getProductDornetixID().equals(wishlist.get(i).getProductId())) {
                holder.cvPreorderDornetix.setVisibility(View.GONE);
                holder.cvPreorderDornetixDisable.setVisibility(View.VISIBLE);
                break;
            }
        }

        //=========================cek wishlist non dornetix===================================================
        for(int i=0;i<wishlist.size();i++){
            if (product.getProductNonDornetixID().equals(wishlist.get(i).getProductId()) ) {
                holder.cvPreorderNonDornetix.setVisibility(View.GONE);
                holder.cvPreorderNonDornetixDisable.setVisibility(View.VISIBLE);
                break;
            }
        }

        // A VIEW_ITEM event is logged for each side on every bind, including sides hidden as
        // absent, so scrolling a row back into view logs it again. This assignment is also what
        // the cart listeners later use.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductDornetixID());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameDornetix());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle1 = new Bundle();
        bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductNonDornetixID());
        bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameNonDornetix());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle1);

        //cek stok ready stok atau preorder product dornetix
        if (product.productStockDornetix!=0) {
            holder.ivCartDornetix.setEnabled(true);
            holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3);
            holder.tvProductNameDornetix.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvMedPackDornetix.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvPriceAfterPPNDornetix.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvPriceBeforePPNDornetix.setTextColor(context.getResources().getColor(R.color.theme1));
            holder.tvPriceBeforeDiscountDornetix.setTextColor(context.getResources().getColor(R.color.theme1));
            holder.tvWarningDornetix.setVisibility(View.INVISIBLE);
            holder.tvTextHargaDornetix.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.ivCartDornetix.setEnabled(false);
            holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3_disable);
            holder.tvProductNameDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvMedPackDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceAfterPPNDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceBeforePPNDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceBeforeDiscountDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvWarningDornetix.setVisibility(View.VISIBLE);
            holder.tvTextHargaDornetix.setTextColor(context.getResources().getColor(R.color.grey));
        }

        //cek stok ready stok atau preorder product non dornetix
        if (product.productStockNonDornetix!=0) {
            holder.ivCartNonDornetix.setEnabled(true);
            holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3);
            holder.tvProductNameNonDornetix.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvMedPackNonDornetix.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvPriceAfterPPNNonDornetix.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvPriceBeforePPNNonDornetix.setTextColor(context.getResources().getColor(R.color.theme1));
            holder.tvPriceBeforeDiscountNonDornetix.setTextColor(context.getResources().getColor(R.color.theme1));
            holder.tvWarningNonDornetix.setVisibility(View.INVISIBLE);
            holder.tvTextHargaNonDornetix.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.ivCartNonDornetix.setEnabled(false);
            holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3_disable);

            holder.tvProductNameNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvMedPackNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceAfterPPNNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceBeforePPNNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceBeforeDiscountNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvWarningNonDornetix.setVisibility(View.VISIBLE);
            holder.tvTextHargaNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
        }

        // CEK cartlist product dornetix
        for(int i=0;i<cartList.size();i++){
            if (product.getProductDornetixID().equals(cartList.get(i).getProductId())) {
                holder.ivCartDornetix.setEnabled(false);
                holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3_disable);
                break;
            }
        }

        // CEK cartlist product non dornetix
        for(int i=0;i<cartList.size();i++){
            if (product.getProductNonDornetixID().equals(cartList.get(i).getProductId())) {
                holder.ivCartNonDornetix.setEnabled(false);
                holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3_disable);
                break;
            }
        }

           // The heart listeners update the icons immediately and do not wait for the server;
           // adding always sends quantity 1, and the filled icon's listener deletes the entry
           // instead. Listeners are set again on every bind, so each captures the current row's
           // product and holder rather than one from an earlier binding.
           holder.ivImageNonDornetixNonFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               addWishlist(product.getProductNonDornetixID(),1);
                holder.ivImageNonDornetixNonFill.setVisibility(View.GONE);
                holder.ivImageNonDornetixFill.setVisibility(View.VISIBLE);
            }
        }) ;

        // Dornetix counterpart of the listener above: sends addWishlist with quantity 1 for the
        // Dornetix ID, then swaps the unfilled heart for the filled one.
        holder.ivImageDornetixNonFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addWishlist(product.getProductDornetixID(),1);
                holder.ivImageDornetixNonFill.setVisibility(View.GONE);
                holder.ivImageDornetixFill.setVisibility(View.VISIBLE);
            }
        }) ;

        // Tapping a filled heart sends deleteWish for that side's ID and swaps back to the
        // unfilled icon, again without waiting for the response.
        holder.ivImageNonDornetixFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteWish(product.getProductNonDornetixID());
                holder.ivImageNonDornetixFill.setVisibility(View.GONE);
                holder.ivImageNonDornetixNonFill.setVisibility(View.VISIBLE);
            }
        }) ;

        // Dornetix counterpart of the listener above: deleteWish for the Dornetix ID, then the
        // filled heart is swapped back to the unfilled one.
        holder.ivImageDornetixFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteWish(product.getProductDornetixID());
                holder.ivImageDornetixFill.setVisibility(View.GONE);
                holder.ivImageDornetixNonFill.setVisibility(View.VISIBLE);
            }
        }) ;

        // The Dornetix click is wrapped in a try that swallows any failure while building the
        // dialog. The non-Dornetix click below has no such wrapper.
        holder.cvPreorderDornetix.setOnClickListener(v -> {
            try {
                dialogMaintenance("Y", product, holder);
            } catch (Exception e) {
            }
        });

        // The flag "N" selects the non-Dornetix side; dialogMaintenance treats any value other
        // than "Y" that way.
        holder.cvPreorderNonDornetix.setOnClickListener(v -> dialogMaintenance("N", product, holder));

        // Both info icons share one tooltip string resource, set again on every bind.
        holder.ivInfoDornetix.setTooltipText(context.getString(R.string.EdStock));
        holder.ivInfoNonDornetix.setTooltipText(context.getString(R.string.EdStock));

        // A plain tap is forwarded as a long click, which is the gesture on which the platform
        // shows a view's tooltip text.
        holder.ivInfoDornetix.setOnClickListener(view -> view.performLongClick());
        holder.ivInfoNonDornetix.setOnClickListener(view -> view.performLongClick());

        // The parameters of addv3 map, in order, to before-PPN price, original price, discounted
        // before-PPN price, after-discount price, unit count, discount and VAT, with quantity
        // fixed at 1. The button is disabled at once, before any response arrives, so it stays
        // disabled even if the request fails, until a later bind re-checks cartList.
        holder.ivCartDornetix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addv3(product.getProductDornetixID(),product.getProductNameDornetix(),1,product.getPackName(),
                        product.getPackUnitName(),product.getProductPriceDornetixBeforePPN(),product.getProductPriceDornetix(),product.getProductPriceDiscountDornetixBeforePPN()
                ,product.getProductPriceAfterdcDornetix(),product.getPackUnit ()
                ,product.getProductDiscountDornetix(),product.getProductVATDornetix());
                holder.ivCartDornetix.setEnabled(false);
                holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3_disable);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductDornetixID());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameDornetix());
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Product Popup");
                // Two events per add: the standard ADD_TO_CART with a category label naming this
                // popup, and a custom event carrying the Kel-prefixed name and the generic name.
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);


                Bundle bundle1 = new Bundle();
                bundle1.putString("product_id", product.getProductDornetixID());
                bundle1.putString("product_name", String.format("Kel %s %s", product.getProductTypeDornetix(), product.getProductNameDornetix()));
                bundle1.putString("product_generic", product.getGenericNameDornetix());
                mFirebaseAnalytics.logEvent("product_add_to_cart_popup", bundle1);


                // Inside onClick, view is the clicked image's parameter, which hides the adapter
                // field of the same name; its context is cast to HomeActivtyV3, which throws
                // ClassCastException if the row lives in another context.
                mFragmentManager = ((HomeActivtyV3)  view.getContext()).getSupportFragmentManager();
            }
        });

        // Same flow as the Dornetix cart button, using the non-Dornetix getters; the generic name
        // is read directly from the genericNameNonDornetix field.
        holder.ivCartNonDornetix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addv3(product.getProductNonDornetixID(),product.getProductNameNonDornetix(),1,product.getPackNameNonDornetix(),
                        product.getPackUnitNameNonDornetix(),product.getProductPriceNonDornetixBeforePPN(),product.getProductPriceNonDornetix(),product.getProductPriceDiscountNonDornetixBeforePPN()
                        ,product.getProductPriceAfterdcNonDornetix(),product.getPackUnitNonDornetix()
                        ,product.getProductDiscountNonDornetix(),product.getProductVATNonDornetix());
                holder.ivCartNonDornetix.setEnabled(false);
                holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3_disable);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductNonDornetixID());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameNonDornetix());
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Product Popup non Dornetix");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);

                Bundle bundle1 = new Bundle();
                bundle1.putString("product_id", product.getProductNonDornetixID());
                bundle1.putString("product_name", String.format("Kel %s %s", product.getProductTypeNonDornetix(), product.getProductNameNonDornetix()));
                bundle1.putString("product_generic", product.genericNameNonDornetix);
                mFirebaseAnalytics.logEvent("product_add_to_cart_popup", bundle1);

                // As above, view is the clicked button, and its context must be a HomeActivtyV3
                // for the cast to succeed.
                mFragmentManager = ((HomeActivtyV3)  view.getContext()).getSupportFragmentManager();
            }
        });


    }

    /**
     * Both branches return the list size, so an empty list gives 0 rows.
     */
    @Override
    public int getItemCount() {
        if (productList.size() == 0) return 0;
        else {
            return productList.size();
        }
    }


    /**
     * This holds the views of one row, with each field coming in a Dornetix and a non-Dornetix pair.
     */
    public class PopupViewHolder extends RecyclerView.ViewHolder {

        /**
         * View names do not match their layout IDs one to one: the before-PPN fields are bound to
         * the HargaBeforeDiskon IDs, the before-discount fields to the HargaDiskon IDs, and the
         * after-PPN fields to the HargaFinal IDs.
         */
        ImageView ivImageNonDornetix,ivImageDornetix,ivCartNonDornetix,ivCartDornetix,ivInfoNonDornetix,ivInfoDornetix;
        TextView tvProductNameNonDornetix,tvProductNameDornetix,tvPriceAfterPPNNonDornetix,tvPriceAfterPPNDornetix,tvPriceBeforePPNNonDornetix,tvPriceBeforePPNDornetix
                ,tvWarningNonDornetix,tvWarningDornetix,
                tvTidakAdaNonDornetix,tvTidakAdaDornetix;
        LinearLayout llProdukNonDornetix,llProdukDornetix;



        TextView tvMedPackNonDornetix,tvMedPackDornetix,
                tvPriceBeforeDiscountNonDornetix,tvPriceBeforeDiscountDornetix,tvTextHargaNonDornetix
                ,tvTextHargaDornetix,tvExpNonDornetix,tvExpDornetix;

        /**
         * The four heart icons come in unfilled and filled pairs per side; binding hides all four,
         * and only their click listeners switch between them.
         */
        ImageView ivImageNonDornetixNonFill,ivImageDornetixNonFill,ivImageNonDornetixFill,ivImageDornetixFill;
        /**
         * Each side has an active preorder card, shown at zero stock, and a disabled twin, shown
         * once that product ID is wishlisted or a preorder succeeds.
         */
        CardView cvPreorderNonDornetix,cvPreorderDornetix,cvPreorderNonDornetixDisable,cvPreorderDornetixDisable;
        LinearLayout llPreorderNonDornetix,llPreorderDornetix;




        /**
         * Every view is looked up once per holder, so binding, which runs far more often, never
         * searches the view tree.
         */
        public PopupViewHolder(View view) {
            super(view);

            ivImageNonDornetix = (ImageView) view.findViewById(R.id.ivProductnonDornetix);
            ivImageDornetix = (ImageView) view.findViewById(R.id.ivProductDornetix);
            ivCartNonDornetix = (ImageView) view.findViewById(R.id.ivCartnonDornetix);
            ivCartDornetix = (ImageView) view.findViewById(R.id.ivCartDornetix);

            ivInfoNonDornetix = (ImageView) view.findViewById(R.id.ivInfoNonDornetix);
            ivInfoDornetix = (ImageView) view.findViewById(R.id.ivInfoDornetix);

            tvProductNameNonDornetix = (TextView) view.findViewById(R.id.tvProductNamenonDornetix);
            tvProductNameDornetix = (TextView) view.findViewById(R.id.tvProductNameDornetix);
            tvPriceAfterPPNNonDornetix = (TextView) view.findViewById(R.id.tvHargaFinalnonDornetix);
            tvPriceAfterPPNDornetix = (TextView) view.findViewById(R.id.tvHargaFinalDornetix);
            tvPriceBeforePPNNonDornetix = (TextView) view.findViewById(R.id.tvHargaBeforeDiskonnonDornetix);
            tvPriceBeforePPNDornetix = (TextView) view.findViewById(R.id.tvHargaBeforeDiskonDornetix);

            tvWarningNonDornetix = (TextView) view.findViewById(R.id.tvWarningNonDornetix);
            tvWarningDornetix = (TextView) view.findViewById(R.id.tvWarningDornetix);

            tvTidakAdaNonDornetix = (TextView) view.findViewById(R.id.tvTidakAdaProdNonDornetix);
            tvTidakAdaDornetix = (TextView) view.findViewById(R.id.tvTidakAdaProdDornetix);

            llProdukNonDornetix= (LinearLayout) view.findViewById(R.id.llProdukNonDornetix);
            llProdukDornetix=(LinearLayout) view.findViewById(R.id.llProdukDornetix);


            tvMedPackNonDornetix = (TextView) view.findViewById(R.id.tvMedPackNonDornetix);
            tvMedPackDornetix = (TextView) view.findViewById(R.id.tvMedPackDornetix);

            tvPriceBeforeDiscountNonDornetix = (TextView) view.findViewById(R.id.tvHargaDiskonnonDornetix);
            tvPriceBeforeDiscountDornetix = (TextView) view.findViewById(R.id.tvHargaDiskonDornetix);

            tvTextHargaNonDornetix = (TextView) view.findViewById(R.id.tvTextHargaNonDornetix);
            tvTextHargaDornetix = (TextView) view.findViewById(R.id.tvTextHargaDornetix);


            // itemView is the same view passed to super, so these two lookups behave like the ones
            // that use view.
            tvExpNonDornetix = (TextView)itemView.findViewById(R.id.tvExpNonDornetix);
            tvExpDornetix = (TextView) itemView.findViewById(R.id.tvExpDornetix);

            ivImageNonDornetixNonFill = (ImageView) view.findViewById(R.id.ivWishlistnonPharosunfill);
            ivImageDornetixNonFill = (ImageView) view.findViewById(R.id.ivWishlistPharosunfill);

            ivImageNonDornetixFill = (ImageView) view.findViewById(R.id.ivWishlistnonPharosfill);
            ivImageDornetixFill = (ImageView) view.findViewById(R.id.ivWishlistPharosfill);

            cvPreorderNonDornetix = view.findViewById(R.id.cvPreorderNonDornetix);
            cvPreorderDornetix = view.findViewById(R.id.cvPreorderDornetix);

            cvPreorderNonDornetixDisable = view.findViewById(R.id.cvPreorderNonDornetixDisable);
            cvPreorderDornetixDisable = view.findViewById(R.id.cvPreorderDornetixDisable);

            llPreorderNonDornetix = view.findViewById(R.id.llPreorderNonDornetix);
            llPreorderDornetix = view.findViewById(R.id.llPreorderDornetix);

        }
    }

    /**
     * The head object carries user, project, outlet, payment method and division; the nested
     * detail object carries one product line. If any put throws, for example when paymentMethod is
     * null, the remaining keys are skipped but the request is still sent with what was added. A
     * successful status calls HomeActivtyV3.getCountCartlist().
     */
    public void addv3(String prodid, String prodName, int reqUnit, String packName, String packSatuan, double PriceNettoPerPackBeforPPN, double PriceNetto, double NettoAfterDiscBeforePPN, double NettoAfterDisc, int packforconvert,double disc,double percentax) {

        JSONObject jsonHead = new JSONObject();
        JSONObject jsonDetil = new JSONObject();
        try {

            jsonHead.put("ptid", currUser.ptID);
            jsonHead.put("projectid", currUser.projectID);
            jsonHead.put("outletid", currUser.outletID);
            jsonHead.put("entryid", currUser.userID);
            jsonHead.put("paymentmethod",currUser.paymentMethod.getId());
            jsonHead.put("pharosdivisionid", currUser.dornetixDivID);


            jsonDetil.put("productid", prodid);
            jsonDetil.put("productname", prodName);
            jsonDetil.put("qty", reqUnit);
            jsonDetil.put("packname", packName);
            jsonDetil.put("salepackname", packSatuan);
            jsonDetil.put("grossprice", PriceNettoPerPackBeforPPN);
            jsonDetil.put("originalprice", PriceNetto);
            jsonDetil.put("grosspriceafterdiscb2b", NettoAfterDiscBeforePPN);
            jsonDetil.put("priceafterdiscb2b", NettoAfterDisc);
            jsonDetil.put("saleunitconverted", packforconvert);
            jsonDetil.put("updatedby", currUser.userID);
            jsonDetil.put("disc",disc);
            jsonDetil.put("percenttax",percentax);

            jsonHead.put("detail", jsonDetil);

        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest jObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.b2b-store.example/b2b-app/v1/transaction/savecartapp", jsonHead,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject data = response.getJSONObject("data");
                            // Status is compared as text ignoring case, so only a "true" value
                            // triggers the count refresh; a missing data or status key throws
                            // JSONException, which is printed.
                            if (data.getString("status").equalsIgnoreCase("true")) {

                                HomeActivtyV3.getCountCartlist();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error in request is ignored
                    }
                });


        // Adding request to request queue
        Volley.newRequestQueue(context).add(jObjReq);
    }

    /**
     * reqPreorder is sent as the preorder quantity: 1 from the heart icons, or the number typed
     * into the preorder dialog.
     */
    public void addWishlist(String ProdCode, int reqPreorder) {
        JSONObject jsonHead = new JSONObject();
        try {
            jsonHead.put("outletid", currUser.outletID);
            jsonHead.put("userid", currUser.userID);
            jsonHead.put("productid", ProdCode);
            jsonHead.put("updatedby", currUser.userID);
            jsonHead.put("pharosdivid", currUser.dornetixDivID);
            jsonHead.put("qtypreorder",reqPreorder);

        } catch (Exception e) {
            e.printStackTrace();
        }


        JsonObjectRequest jOsonObjReq = new JsonObjectRequest(Request.Method.POST, urlWishlist, jsonHead,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The message is read but not used; the read only throws
                            // JSONException, which is printed, when the data or message key is
                            // missing.
                            response.getJSONObject("data").getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });


        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(jOsonObjReq);
    }

    /**
     * The request has no body; outlet and product are sent as query parameters. Only the product
     * ID is passed through Uri.encode, and the outlet ID is appended as it is.
     */
    public void deleteWish(String productID) {
        String  wishUrl = "https://api.b2b-store.example/b2b-app/v1/product/deletewishlist?outletid=" + currUser.outletID+"&productid=" + Uri.encode(productID);
        JsonObjectRequest jObjReq = new JsonObjectRequest(Request.Method.DELETE, wishUrl, null,
                response -> {
                    try {
                        response.getJSONObject("data").getString("message");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });


        // Adding request to request queue
        Volley.newRequestQueue(context).add(jObjReq);
    }

    /**
     * A dornetixFlag of "Y" picks the Dornetix side, and any other value picks the non-Dornetix side.
     * The activity held in view is the dialog's context, so the dialog lives on that activity's
     * window.
     */
    public void dialogMaintenance(final String dornetixFlag, Product product, PopupViewHolder holder) {
        // A fresh dialog is built on each tap, so nothing from a previous preorder attempt, such
        // as the typed quantity, carries over.
        final Dialog dialog = new Dialog(view);
        dialog.setContentView(R.layout.pop_up_maintenance);

        TextView tvJudul = (TextView) dialog.findViewById(R.id.tvJudul);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
        TextView tvNanti = (TextView) dialog.findViewById(R.id.tvNanti);
        TextView tvText = (TextView) dialog.findViewById(R.id.tvText);
        TextView tvPackName = (TextView) dialog.findViewById(R.id.tvPackName);

        EditText etQty = (EditText) dialog.findViewById(R.id.etQty);

        LinearLayout llPreorderET = dialog.findViewById(R.id.llPreorderET);

        tvJudul.setText("Preorder");
        tvJudul.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The quantity input row is made visible here, since this generic pop_up_maintenance
        // layout is used as a preorder form.
        llPreorderET.setVisibility(View.VISIBLE);

        tvNanti.setVisibility(View.VISIBLE);
        tvNanti.setText("BATAL");
        tvNanti.setTextColor(view.getColor(R.color.red2));

        String text = "";

        // The flag chooses whose name goes into the HTML message and whose pack name follows the
        // slash next to the quantity; pack name Box shows as / Box.
        if (dornetixFlag.equalsIgnoreCase("Y")) {
            text = "<html>" +
                    "<body style='text-align:justify;'>" +
                    "Terima kasih untuk melakukan preorder " + product.getProductNameDornetix() + ".<br>Kami akan melengkapi stok produk yang kosong. Anda dapat memesan produk saat stock sudah tersedia dan preorder ini sifatnya tidak mengikat untuk dibeli.</body></html>";
            tvPackName.setText("/ "+product.getPackName());
        } else {
            text = "<html>" +
                    "<body style='text-align:justify;'>" +
                    "Terima kasih untuk melakukan preorder " + product.getProductNameNonDornetix() + ".<br>Kami akan melengkapi stok produk yang kosong. Anda dapat memesan produk saat stock sudah tersedia dan preorder ini sifatnya tidak mengikat untuk dibeli.</body></html>";
            tvPackName.setText("/ "+product.getPackNameNonDornetix());
        }

        tvText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));

        tvOk.setOnClickListener(v -> {
            // Commas, dots, slashes and hyphens are stripped before parsing, so 1.000 becomes 1000
            // and -5 becomes 5; any other non-digit character makes parseInt throw
            // NumberFormatException.
            String qty = etQty.getText().toString().replace(",", "").replace(".", "").replace("/", "").replace("-", "");

            if (!qty.isEmpty()) {
                int qtyI = Integer.parseInt(qty);
                // Zero and empty input give the same toast and leave the dialog open, so only a
                // positive quantity reaches the wishlist request.
                if (qtyI == 0) {
                    Toast.makeText(context, "Harap Isi Qty Preorder Terlebih Dahulu", Toast.LENGTH_SHORT).show();
                } else {
                    // On a valid quantity the matching side's active card is swapped for its
                    // disabled twin right away, before the server replies, and the dialog is then
                    // closed.
                    if (dornetixFlag.equalsIgnoreCase("Y")) {
                        addWishlist(product.getProductDornetixID(),qtyI);

                        holder.cvPreorderDornetix.setVisibility(View.GONE);
                        holder.cvPreorderDornetixDisable.setVisibility(View.VISIBLE);
                    } else {
                        addWishlist(product.getProductNonDornetixID(),qtyI);

                        holder.cvPreorderNonDornetix.setVisibility(View.GONE);
                        holder.cvPreorderNonDornetixDisable.setVisibility(View.VISIBLE);
                    }
                    dialog.cancel();
                }
            } else {
                Toast.makeText(context, "Harap Isi Qty Preorder Terlebih Dahulu", Toast.LENGTH_SHORT).show();
            }
        });

        // The cancel button only closes the dialog; no request is sent.
        tvNanti.setOnClickListener(v -> dialog.cancel());

        // The layout parameters copy the window's current attributes and change only width to full
        // screen and height to wrap content.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Back presses and outside touches are ignored, so only the two buttons can close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The background and size are applied after show(); a transparent window background leaves
        // only the inflated layout visible, and any failure while applying the size is printed so
        // the dialog stays open with its default size.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
