/*
 * Fills a RecyclerView with rows that each show two products side by side and lets the user add
 * either one to a cart over HTTP. The host passes in the product rows, the items already in the
 * cart and an optional cart ID. onBindViewHolder resets every view on the recycled holder, then
 * applies, in order: which side exists, stock, texts and prices, whether each product is already
 * in the cart, and the discount styling. An add click posts one item through a request queue
 * shared by all instances. On success the host's cart is refreshed or the approval screen is
 * reopened; on failure the matching rows are rebound.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.ListProductNameActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.PersetujuanPemesananActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.PesanUlangSearchCategoryResultActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.PesanUlangSearchProductResultActivity;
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
 * Each row pairs a Dornetix product with its non-Dornetix alternative, and each side has its own add
 * button. A non-null CartID sends additions to the approval cart; a null CartID sends them to the
 * owner's re-order cart.
 */
public class PesanUlangProductAdapter extends RecyclerView.Adapter<PesanUlangProductAdapter.PesanUlangProductViewHolder> {
    /**
     * Rows to display, one Product per row holding both the Dornetix and non-Dornetix halves;
     * replaced through setProductList.
     */
    private List<Product> productList;
    /**
     * Items already in the cart, matched by product ID on every bind to disable add buttons; it is
     * read only, so the caller's later changes show on the next bind.
     */
    private List<Product> cartList;
    Context context;
    /**
     * Read once in the constructor; the user's userID and outletID are copied into every add
     * request, and userID is also passed to the host's show_cart.
     */
    UserLocalStore userLocal;
    User currUser;
    /**
     * Chooses the endpoint on each click: non-null sends the item, with this ID, to the approval
     * cart; null sends it to the re-order cart.
     */
    String CartID;
    /**
     * Set on every bind and then read by the click listeners, so it is always assigned before any
     * button can be pressed.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static, so every adapter instance shares one queue; it is created lazily on the first add
     * from the application context, not from the hosting activity.
     */
    private static RequestQueue rQueue;

    /**
     * The logged-in user is loaded here only once, so a later change of user in UserLocalStore is
     * not seen by an existing adapter.
     */
    public PesanUlangProductAdapter(List<Product> productList, Context context, List<Product> cartList, String CartID){
        this.productList = productList;
        this.cartList = cartList;
        this.context = context;
        this.userLocal = new UserLocalStore(context);
        this.currUser = userLocal.getLoggedInUser();
        this.CartID = CartID;
    }

    /**
     * Formats an integer string as rupiah with no decimals. Where the default locale's currency
     * pattern puts the symbol first, "15000" becomes "Rp. 15.000".
     */
    public static String ConvertNominal(String Nominal){
        // Any string that is not a plain int, such as "12.5" or "", throws NumberFormatException
        // to the caller.
        int nominal = Integer.parseInt(Nominal);
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        // Built for the default locale, then only the currency symbol and the two separators are
        // replaced; the grouping size and the symbol position still come from the locale's
        // currency pattern.
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');

        formatter.setDecimalFormatSymbols(formatRp);
        // Drops the fraction digits that the currency format would otherwise show, so 15000 prints
        // without a trailing ",00".
        formatter.setMaximumFractionDigits(0);

        return formatter.format(nominal);
    }

    /**
     * Swaps only the list reference; the caller must notify the adapter afterwards, or the rows
     * and getItemCount disagree with what is on screen.
     */
    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    @Override
    public PesanUlangProductAdapter.PesanUlangProductViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pesan_ulang_bars, parent, false);
        return new PesanUlangProductAdapter.PesanUlangProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PesanUlangProductAdapter.PesanUlangProductViewHolder holder, int position) {
        // The product is final so that the click listeners created below can capture this row's
        // product.
        final Product p = productList.get(position);

        // Each bind logs a VIEW_ITEM event for both halves, so a row that is scrolled back into
        // view, or rebound after a failed add, is logged again, including a half with no product.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, p.getProductDornetixID());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME,  p.productNameDornetix);
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Dornetix");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        Bundle params1 = new Bundle();
        params1.putString(FirebaseAnalytics.Param.ITEM_ID, p.getProductNonDornetixID());
        params1.putString(FirebaseAnalytics.Param.ITEM_NAME,  p.productNameNonDornetix);
        params1.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Non Dornetix");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params1);

        // The server sends the text "null" for a missing product. In that case the whole half is
        // hidden except the name, which shows a no-alternative message. The else branch re-shows
        // every view, because the holder may come from a row where this half was hidden.
        if(p.getProductNameDornetix().equalsIgnoreCase("null")){
            holder.tvProductNameDornetix.setText("Tidak Ada Alternatif Produk Sejenis");
            holder.tvProductGenericNameDornetix.setVisibility(View.INVISIBLE);
            holder.tvProductPriceAfterDiscountDornetix.setVisibility(View.INVISIBLE);
            holder.tvProductPriceBeforeDiscountDornetix.setVisibility(View.INVISIBLE);
            holder.tvProductKeteranganDornetix.setVisibility(View.INVISIBLE);
            holder.btnAddObatDornetix.setVisibility(View.INVISIBLE);
            holder.tvProductPriceAfterTaxDornetix.setVisibility(View.INVISIBLE);
            holder.tvHabisDornetix.setVisibility(View.INVISIBLE);
            holder.llPoinDornetix.setVisibility(View.INVISIBLE);
        } else{
            // Every view of this half is made visible here; the later checks hide single views
            // again (stock badge, profit note, before-discount price), so they must run after this
            // block.
            holder.tvProductNameDornetix.setText(p.getProductNameDornetix());
            holder.tvProductGenericNameDornetix.setVisibility(View.VISIBLE);
            holder.tvProductPriceAfterDiscountDornetix.setVisibility(View.VISIBLE);
            holder.tvProductPriceBeforeDiscountDornetix.setVisibility(View.VISIBLE);
            holder.tvProductKeteranganDornetix.setVisibility(View.VISIBLE);
            holder.btnAddObatDornetix.setVisibility(View.VISIBLE);
            holder.tvProductPriceAfterTaxDornetix.setVisibility(View.VISIBLE);
            holder.tvHabisDornetix.setVisibility(View.VISIBLE);
            holder.llPoinDornetix.setVisibility(View.VISIBLE);
        }

        // Same visibility reset for the non-Dornetix half, using its own name field.
        if(p.getProductNameNonDornetix().equalsIgnoreCase("null")){
            holder.tvProductNameNonDornetix.setText("Tidak Ada Alternatif Produk Sejenis");
            holder.tvProductGenericNameNonDornetix.setVisibility(View.INVISIBLE);
            holder.tvProductPriceAfterDiscountNonDornetix.setVisibility(View.INVISIBLE);
            holder.tvProductPriceBeforeDiscountNonDornetix.setVisibility(View.INVISIBLE);
            holder.tvProductKeteranganNonDornetix.setVisibility(View.INVISIBLE);
            holder.btnAddObatNonDornetix.setVisibility(View.INVISIBLE);
            holder.tvProductPriceAfterTaxNonDornetix.setVisibility(View.INVISIBLE);
            holder.tvHabisNonDornetix.setVisibility(View.INVISIBLE);
            holder.llPoinNonDornetix.setVisibility(View.INVISIBLE);
        } else{
            holder.tvProductNameNonDornetix.setText(p.getProductNameNonDornetix());
            holder.tvProductGenericNameNonDornetix.setVisibility(View.VISIBLE);
            holder.tvProductPriceAfterDiscountNonDornetix.setVisibility(View.VISIBLE);
            holder.tvProductPriceBeforeDiscountNonDornetix.setVisibility(View.VISIBLE);
            holder.tvProductKeteranganNonDornetix.setVisibility(View.VISIBLE);
            holder.btnAddObatNonDornetix.setVisibility(View.VISIBLE);
            holder.tvProductPriceAfterTaxNonDornetix.setVisibility(View.VISIBLE);
            holder.tvHabisNonDornetix.setVisibility(View.VISIBLE);
            holder.llPoinNonDornetix.setVisibility(View.VISIBLE);
        }

        // A stock of zero or below greys the half, shows the sold-out text and disables the add
        // button. The badge only stays visible if the name check above made it visible.
        if(p.productStockDornetix<=0){
            holder.llDornetix.setBackgroundResource(R.color.linear);
            holder.tvHabisDornetix.setText("Produk ini Telah HABIS");
            holder.btnAddObatDornetix.setEnabled(false);
            holder.btnAddObatDornetix.setBackgroundResource(R.drawable.btn_clicked);
        }else{
            // When in stock, the sold-out badge is hidden again and the button is re-enabled. This
            // is what lets a failed add rebind the row and turn the button back on.
            holder.tvHabisDornetix.setVisibility(View.INVISIBLE);
            holder.llDornetix.setBackgroundResource(R.color.white);
            holder.btnAddObatDornetix.setEnabled(true);
            holder.btnAddObatDornetix.setBackgroundResource(R.drawable.btn_unclicked);
        }

        // Same stock rule for the non-Dornetix half.
        if(p.productStockNonDornetix<=0){
            holder.llNonDornetix.setBackgroundResource(R.color.linear);
            holder.tvHabisNonDornetix.setText("Produk ini Telah HABIS");
            holder.btnAddObatNonDornetix.setEnabled(false);
            holder.btnAddObatNonDornetix.setBackgroundResource(R.drawable.btn_clicked);
        }else{
            holder.tvHabisNonDornetix.setVisibility(View.INVISIBLE);
            holder.llNonDornetix.setBackgroundResource(R.color.white);
            holder.btnAddObatNonDornetix.setEnabled(true);
            holder.btnAddObatNonDornetix.setBackgroundResource(R.drawable.btn_unclicked);
        }

        // A generic name of "null" is replaced with a placeholder rather than hidden, unlike the
        // profit note below.
        if(p.getGenericNameDornetix().equalsIgnoreCase("null")){
            holder.tvProductGenericNameDornetix.setText("Generic Tidak Ada");
        } else {
            holder.tvProductGenericNameDornetix.setText(p.getGenericNameDornetix());
        }

        if(p.getGenericNameNonDornetix().equalsIgnoreCase("null")){
            holder.tvProductGenericNameNonDornetix.setText("Generic Tidak Ada");
        } else {
            holder.tvProductGenericNameNonDornetix.setText(p.getGenericNameNonDornetix());
        }

        // keteranganDornetix is both shown as an amount and sent as ProductProfit on add. Any value
        // other than "null" must therefore parse as an integer, or ConvertNominal throws during
        // binding.
        if(p.getKeteranganDornetix().equalsIgnoreCase("null")){
            holder.tvProductKeteranganDornetix.setVisibility(View.INVISIBLE);
        } else {
            // Only reached for a non-"null" value, which must be an integer string; for example
            // "2500" is shown as the profit with the rupiah format of ConvertNominal.
            holder.tvProductKeteranganDornetix.setText("Keuntungan Anda " + ConvertNominal(p.getKeteranganDornetix()));
        }

        // For the non-Dornetix half, the note is shown as raw text after a fixed prefix, with no
        // number parsing.
        if(p.getKeteranganNonDornetix().equalsIgnoreCase("null")){
            holder.tvProductKeteranganNonDornetix.setVisibility(View.INVISIBLE);
        } else {
            holder.tvProductKeteranganNonDornetix.setText("Ikuti Program " + p.getKeteranganNonDornetix());
        }

        // Points at or below zero display as "0"; positive points are shown as plain numbers.
        if(p.getPoinNonDornetix()<=0){
            holder.tvPoinNonDornetix.setText("0");
        } else {
            holder.tvPoinNonDornetix.setText(""+p.getPoinNonDornetix());
        }

        if(p.getPoinDornetix()<=0){
            holder.tvPoinDornetix.setText("0");
        } else {
            holder.tvPoinDornetix.setText(""+p.getPoinDornetix());
        }

        // Any price of zero or below shows a not-available text. The check uses the list price,
        // while the text shows the before-PPN value.
        if(p.getProductPriceDornetix()<=0 ||p.getProductPriceDornetix()==-1){
            holder.tvProductPriceBeforeDiscountDornetix.setText("Harga Tidak Ada");
        } else {
            // CONFIG.ConvertNominalF formats these numeric price fields; ConvertNominal in this
            // class is only used for the string-based profit value.
            holder.tvProductPriceBeforeDiscountDornetix.setText("Harga " + CONFIG.ConvertNominalF(p.getProductPriceDornetixBeforePPN()));
        }

        if(p.getProductPriceNonDornetix()<=0 ||p.getProductPriceNonDornetix()==-1){
            holder.tvProductPriceBeforeDiscountNonDornetix.setText("Harga Tidak Ada");
        } else {
            holder.tvProductPriceBeforeDiscountNonDornetix.setText("Harga " + CONFIG.ConvertNominalF(p.getProductPriceNonDornetixBeforePPN()));
        }

        // The text set here for the after-discount view is always replaced by the discount block
        // further down, which runs on every bind.
        if(p.getProductPriceAfterdcDornetix()<=0 ||p.getProductPriceAfterdcDornetix()==-1){
            holder.tvProductPriceAfterDiscountDornetix.setText("Harga Tidak Ada");
        } else {
            holder.tvProductPriceAfterDiscountDornetix.setText(CONFIG.ConvertNominalF(p.getProductPriceAfterdcDornetix()));
        }

        if(p.getProductPriceAfterdcNonDornetix()<=0 ||p.getProductPriceAfterdcNonDornetix()==-1){
            holder.tvProductPriceAfterDiscountNonDornetix.setText("Harga Tidak Ada");
        } else {
            holder.tvProductPriceAfterDiscountNonDornetix.setText(CONFIG.ConvertNominalF(p.getProductPriceAfterdcNonDornetix()));
        }

        // The price after PPN has its own view and is not touched by the discount block below.
        if(p.getProductPriceAfterPpnDornetix()<=0 ||p.getProductPriceAfterPpnDornetix()==-1){
            holder.tvProductPriceAfterTaxDornetix.setText("Harga Tidak Ada");
        } else {
            holder.tvProductPriceAfterTaxDornetix.setText("Harga + Ppn " + CONFIG.ConvertNominalF(p.getProductPriceAfterPpnDornetix()));
        }

        if(p.getProductPriceAfterPpnNonDornetix()<=0 ||p.getProductPriceAfterPpnNonDornetix()==-1){
            holder.tvProductPriceAfterTaxNonDornetix.setText("Harga Tidak Ada");
        } else {
            holder.tvProductPriceAfterTaxNonDornetix.setText("Harga + Ppn " + CONFIG.ConvertNominalF(p.getProductPriceAfterPpnNonDornetix()));
        }

        // Products already in the cart cannot be added again
        for(int j=0; j<cartList.size(); j++){
            // Only the first match matters, so the loop stops there. This runs after the stock
            // check, so it can only disable a button, never enable it.
            if(p.getProductNonDornetixID().equals(cartList.get(j).getProductId())){
                holder.btnAddObatNonDornetix.setEnabled(false);
                holder.btnAddObatNonDornetix.setBackgroundResource(R.drawable.btn_clicked);
                break;
            }
        }

        // Same check for the Dornetix product ID.
        for(int j=0; j<cartList.size(); j++){
            if(p.getProductDornetixID().equals(cartList.get(j).getProductId())){
                holder.btnAddObatDornetix.setEnabled(false);
                holder.btnAddObatDornetix.setBackgroundResource(R.drawable.btn_clicked);
                break;
            }
        }

        // A recycled holder may still carry the strike-through flag from another product; it is
        // cleared first so the flag reflects only the current product.
        if ((holder.tvProductPriceBeforeDiscountDornetix.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0){
            holder.tvProductPriceBeforeDiscountDornetix.setPaintFlags(holder.tvProductPriceBeforeDiscountDornetix.getPaintFlags() &  ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // A list price that differs from the discounted price counts as a discount. For example,
        // 10000 and 9000 strike through and show the list price, and show the discounted figure in
        // red, formatted by ListProductNameActivity.ConvertNominal from the discount-before-PPN
        // value. Equal prices hide the list price and show it, in green, as the only price.
        if(p.productPriceDornetix != p.productPriceAfterdcDornetix){
            holder.tvProductPriceBeforeDiscountDornetix.setPaintFlags(holder.tvProductPriceBeforeDiscountDornetix.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvProductPriceBeforeDiscountDornetix.setVisibility(View.VISIBLE);
            holder.tvProductPriceAfterDiscountDornetix.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.tvProductPriceAfterDiscountDornetix.setText(ListProductNameActivity.ConvertNominal(p.getProductPriceDiscountDornetixBeforePPN()));
        }else{
            // With no discount, the before-discount view is hidden, which overrides the VISIBLE
            // set in the name check.
            holder.tvProductPriceBeforeDiscountDornetix.setVisibility(View.INVISIBLE);
            holder.tvProductPriceAfterDiscountDornetix.setText(CONFIG.ConvertNominalF(p.productPriceDornetix));
            holder.tvProductPriceAfterDiscountDornetix.setTextColor(ContextCompat.getColor(context, R.color.ijo));
        }


        // Clears any strike-through left by a recycled holder, for the non-Dornetix half.
        if ((holder.tvProductPriceBeforeDiscountNonDornetix.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0){
            holder.tvProductPriceBeforeDiscountNonDornetix.setPaintFlags(holder.tvProductPriceBeforeDiscountNonDornetix.getPaintFlags() &  ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // This applies the same discount rule to the non-Dornetix side.
        if(p.productPriceNonDornetix != p.productPriceAfterdcNonDornetix){
            holder.tvProductPriceBeforeDiscountNonDornetix.setPaintFlags(holder.tvProductPriceBeforeDiscountNonDornetix.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvProductPriceBeforeDiscountNonDornetix.setVisibility(View.VISIBLE);
            holder.tvProductPriceAfterDiscountNonDornetix.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.tvProductPriceAfterDiscountNonDornetix.setText(ListProductNameActivity.ConvertNominal(p.getProductPriceDiscountNonDornetixBeforePPN()));
        }else{
            holder.tvProductPriceBeforeDiscountNonDornetix.setVisibility(View.INVISIBLE);
            holder.tvProductPriceAfterDiscountNonDornetix.setText(CONFIG.ConvertNominalF(p.productPriceNonDornetix));
            holder.tvProductPriceAfterDiscountNonDornetix.setTextColor(ContextCompat.getColor(context, R.color.ijo));
        }

        // The listener is reattached on every bind, so a recycled holder never acts for its
        // previous product. The non-Dornetix side always sends "0" as profit, which add turns into a
        // numeric 0.
        holder.btnAddObatNonDornetix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is read from the adapter field at click time, not at bind time. Quantity
                // is always 1, and the user ID goes in as both EntryID and UpdatedBy.
                if(PesanUlangProductAdapter.this.CartID!=null){
                    addPersetujuanPemesanan(p.getProductNonDornetixID(), p.productPriceNonDornetix, p.productPriceAfterdcNonDornetix, 1, currUser.userID, currUser.outletID, "0", CartID);
                }else{
                    add(p.getProductNonDornetixID(), p.productPriceNonDornetix, p.productPriceAfterdcNonDornetix, 1, currUser.userID, currUser.outletID, "0");
                }
                // The button is disabled as soon as the request is queued, before any response. A
                // failed request rebinds the product's row, which enables it again.
                holder.btnAddObatNonDornetix.setEnabled(false);
                holder.btnAddObatNonDornetix.setBackgroundResource(R.drawable.btn_clicked);

                // ADD_TO_CART is logged when the click happens, whether or not the request later
                // succeeds.
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, p.getProductNonDornetixID());
                params.putString(FirebaseAnalytics.Param.ITEM_NAME,  p.productNameNonDornetix);
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Non Dornetix");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);
            }
        });

        // The Dornetix side sends keteranganDornetix as the profit value.
        holder.btnAddObatDornetix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the other button. The raw keteranganDornetix string is passed,
                // and the request builders decide whether it goes out as text or as 0.
                if(PesanUlangProductAdapter.this.CartID!=null){
                    addPersetujuanPemesanan(p.getProductDornetixID(), p.productPriceDornetix, p.productPriceAfterdcDornetix, 1, currUser.userID, currUser.outletID, p.keteranganDornetix, CartID);
                }else{
                    add(p.getProductDornetixID(), p.productPriceDornetix, p.productPriceAfterdcDornetix, 1, currUser.userID, currUser.outletID, p.keteranganDornetix);
                }
                // Disabled right away so that a second tap cannot queue a duplicate request while
                // the first is in flight.
                holder.btnAddObatDornetix.setEnabled(false);
                holder.btnAddObatDornetix.setBackgroundResource(R.drawable.btn_clicked);

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, p.getProductDornetixID());
                params.putString(FirebaseAnalytics.Param.ITEM_NAME,  p.productNameDornetix);
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Dornetix");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows whichever list setProductList last installed.
        return productList.size();
    }

    /**
     * Posts one item to the re-order cart. The body has the form {"data":[{ProductID, Price,
     * PriceAfterDiscount, Qty, EntryID, UpdatedBy, OutletID, ProductProfit}]}. The reply either
     * refreshes the host's cart or, on failure, rebinds the rows for this product.
     */
    public void add(String productId, double Price, double Price_after_discount, int qty, int entryId, String outletId, String ProductProfit) {
        JSONObject obj = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("ProductID", productId);
            jsonobj.put("Price", Price);
            jsonobj.put("PriceAfterDiscount", Price_after_discount);
            jsonobj.put("Qty", qty);
            jsonobj.put("EntryID", entryId);
            jsonobj.put("UpdatedBy", entryId);
            jsonobj.put("OutletID", outletId);

            // A usable profit goes out as the original string, for example "2500"; "null" in any
            // case, or an empty string, goes out as the number 0. The server therefore receives
            // either a string or a number in this field.
            if(!ProductProfit.equalsIgnoreCase("null") && !ProductProfit.isEmpty()) {
                jsonobj.put("ProductProfit", ProductProfit);
            } else {
                jsonobj.put("ProductProfit", 0);
            }

            // The item is wrapped in a one-element array under "data", which is the envelope both
            // endpoints receive.
            jsonArray.put(jsonobj);

            obj.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        }
        // Logs the full request body, including user and outlet IDs, under the tag objadd.
        Log.d("objadd", obj.toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api-apps.example/AppB2B/V30611/addCartOwnerPesanUlang.php",
                obj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("123", "onResponse: ");
                try {
                    // A missing "status" key throws JSONException and goes to the catch below. Any
                    // status other than "OK" is ignored without telling the user.
                    if (response.getString("status").equals("OK")) {
                        // Refresh the cart of whichever activity hosts this adapter
                        if (context.toString().contains("PesanUlangSearchCategoryResultActivity")) {
                            // The host is found by matching the context's string form against
                            // activity class names. A host matching neither name gets no cart
                            // refresh. The refresh runs through the activity's static show_cart
                            // with its static urlbawah.
                            PesanUlangSearchCategoryResultActivity.show_cart(PesanUlangSearchCategoryResultActivity.urlbawah, currUser.userID);
                        } else if (context.toString().contains("PesanUlangSearchProductResultActivity")) {
                            PesanUlangSearchProductResultActivity.show_cart(PesanUlangSearchProductResultActivity.urlbawah, currUser.userID);
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the response has no "status" string.
                    e.printStackTrace();
                    Toast.makeText(context, "catch2", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every row whose Dornetix or non-Dornetix ID equals the failed product is
                // rebound. The bind turns the button back on, unless that product is out of stock
                // or already in cartList.
                Toast.makeText(context, "error" + error.getMessage(), Toast.LENGTH_SHORT).show();
                for (int i = 0; i < productList.size(); i++) {
                    if (productId.equals(productList.get(i).getProductDornetixID()) || productId.equals(productList.get(i).getProductNonDornetixID())) {
                        notifyItemChanged(i);
                    }
                }
            }
        });

        // Without this check, each call would build a new queue and its own worker threads; with
        // it, the first request creates the one shared queue.
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        rQueue.add(request);
    }

    /**
     * Same request as add, with the CartID added, sent to the approval-cart endpoint. On success
     * the host activity is closed and the approval screen is opened again.
     */
    public void addPersetujuanPemesanan(String productId, double Price, double Price_after_discount, int qty, int entryId, String outletId, String ProductProfit, String CartID) {
        JSONObject obj = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("ProductID", productId);
            jsonobj.put("Price", Price);
            jsonobj.put("PriceAfterDiscount", Price_after_discount);
            jsonobj.put("Qty", qty);
            jsonobj.put("EntryID", entryId);
            jsonobj.put("UpdatedBy", entryId);
            jsonobj.put("OutletID", outletId);
            // Same profit rule as in add: "null" or empty becomes the number 0.
            if(!ProductProfit.equalsIgnoreCase("null") && !ProductProfit.isEmpty()) {
                jsonobj.put("ProductProfit", ProductProfit);
            } else {
                jsonobj.put("ProductProfit", 0);
            }
            // The cart ID comes from the caller's parameter, which the click listeners fill from
            // the adapter's CartID field.
            jsonobj.put("CartID", CartID);

            jsonArray.put(jsonobj);

            obj.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("objadd", obj.toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api-apps.example/AppB2B/V30611/addCartPerstujuanPemesanan.php",
                obj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("OK")) {
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing PersetujuanPemesananActivity
                        // back to the top by removing the activities above it. The cast on the
                        // next line requires the adapter's context to be an Activity.
                        Intent intent = new Intent(context, PersetujuanPemesananActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((Activity)context).finish();
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure is shown to the user as a retry message, and the matching rows are
                // then rebound so their buttons are enabled again.
                Toast.makeText(context, "Gagal menambahkan produk ke keranjang, silakan coba lagi", Toast.LENGTH_SHORT).show();
                for (int i = 0; i < productList.size(); i++) {
                    if (productId.equals(productList.get(i).getProductDornetixID()) || productId.equals(productList.get(i).getProductNonDornetixID())) {
                        notifyItemChanged(i);
                    }
                }
            }
        });

        // Shares the same lazily created static queue as add.
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        rQueue.add(request);
    }

    /**
     * Holds both halves of the row. Some fields bind to differently named ids: for example, the
     * before-discount price view is R.id.tvProductPriceDornetix.
     */
    public class PesanUlangProductViewHolder extends RecyclerView.ViewHolder{
        TextView tvProductNameDornetix;
        TextView tvProductNameNonDornetix;
        TextView tvProductGenericNameDornetix;
        TextView tvProductGenericNameNonDornetix;
        TextView tvProductKeteranganDornetix;
        TextView tvProductKeteranganNonDornetix;
        TextView tvPoinDornetix;
        TextView tvPoinNonDornetix;
        TextView tvProductPriceBeforeDiscountDornetix;
        TextView tvProductPriceBeforeDiscountNonDornetix;
        TextView tvProductPriceAfterDiscountDornetix;
        TextView tvProductPriceAfterDiscountNonDornetix;
        TextView tvProductPriceAfterTaxDornetix;
        TextView tvProductPriceAfterTaxNonDornetix;
        Button btnAddObatNonDornetix;
        Button btnAddObatDornetix;
        LinearLayout llPoinNonDornetix;
        LinearLayout llPoinDornetix;
        TextView tvHabisDornetix;
        TextView tvHabisNonDornetix;
        LinearLayout llNonDornetix;
        LinearLayout llDornetix;

        /**
         * Each lookup runs once per inflated row, so binding only reads these cached fields. The
         * before-discount price fields bind to ids without "BeforeDiscount", and the Keterangan
         * fields bind to tvKeterangan ids.
         */
        public PesanUlangProductViewHolder(View v) {
            super(v);
            tvProductNameDornetix = (TextView) v.findViewById(R.id.tvProductNameDornetix);
            tvProductNameNonDornetix = (TextView) v.findViewById(R.id.tvProductNameNonDornetix);
            tvProductGenericNameDornetix = (TextView) v.findViewById(R.id.tvProductGenericNameDornetix);
            tvProductGenericNameNonDornetix = (TextView) v.findViewById(R.id.tvProductGenericNameNonDornetix);
            tvProductKeteranganDornetix = (TextView) v.findViewById(R.id.tvKeteranganDornetix);
            tvProductKeteranganNonDornetix = (TextView) v.findViewById(R.id.tvKeteranganNonDornetix);
            tvPoinDornetix = (TextView) v.findViewById(R.id.tvPoinDornetix);
            tvPoinNonDornetix = (TextView) v.findViewById(R.id.tvPoinNonDornetix);
            tvProductPriceBeforeDiscountDornetix = (TextView) v.findViewById(R.id.tvProductPriceDornetix);
            tvProductPriceBeforeDiscountNonDornetix = (TextView) v.findViewById(R.id.tvProductPriceNonDornetix);
            tvProductPriceAfterDiscountDornetix = (TextView) v.findViewById(R.id.tvProductPriceAfterDcDornetix);
            tvProductPriceAfterDiscountNonDornetix = (TextView) v.findViewById(R.id.tvProductPriceAfterDcNonDornetix);
            tvProductPriceAfterTaxDornetix = (TextView) v.findViewById(R.id.tvProductPriceAfterPpnDornetix);
            tvProductPriceAfterTaxNonDornetix = (TextView) v.findViewById(R.id.tvProductPriceAfterPpnNonDornetix);
            btnAddObatNonDornetix = v.findViewById(R.id.btnAddObatNonDornetix);
            btnAddObatDornetix = v.findViewById(R.id.btnAddObatDornetix);
            llPoinNonDornetix = v.findViewById(R.id.llPoinNonDornetix);
            llPoinDornetix = v.findViewById(R.id.llPoinDornetix);
            tvHabisDornetix = v.findViewById(R.id.tvHabisDornetix);
            tvHabisNonDornetix = v.findViewById(R.id.tvHabisNonDornetix);
            llNonDornetix = v.findViewById(R.id.llNonDornetix);
            llDornetix = v.findViewById(R.id.llDornetix);
        }
    }
}
