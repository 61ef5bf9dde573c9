/*
 * Fills split product cards from productList, uses cartList to block adding an item that is
 * already in the cart, and posts add-to-cart requests to a server. Callers supply data through
 * updateProductAndCartList, updateCartList, updateList or addNewProductList. For each recycled
 * card, onBindViewHolder first resets colours and strike-through, then applies the discount, stock
 * and cart rules in that order. A cart tap calls addv3, which builds a JSON body from the
 * logged-in user and the tapped half, sends it through a Volley queue created on first use and,
 * when the status is true, calls PembelianHomeActivityV3.getCountCartlist. Wishlist marks live
 * only in two in-memory sets on the adapter, and Firebase Analytics events are logged on bind and
 * on cart taps.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.pembelianV3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one card per Product, with a Dornetix offer and a non-Dornetix offer side by side. Each half
 * has its own image, prices, stock state and cart button, and either half can be missing.
 */
public class FragmentProductAdapter extends RecyclerView.Adapter<FragmentProductAdapter.ProductSplitViewHolder> {

    /**
     * Starts empty, so getItemCount returns zero until a list is supplied; the update methods
     * either replace this list or append to it.
     */
    private List<Product> productList = new ArrayList<>();
    /**
     * Read only in onBindViewHolder, where each entry's getProductId is compared against the
     * card's two product IDs.
     */
    private List<Product> cartList = new ArrayList<>();
    /**
     * Read once in the constructor; addv3 takes the ids it sends from this user, so a user change
     * after construction does not reach this adapter.
     */
    private User currUser;
    FragmentManager mFragmentManager;
    Boolean boolWishlistNonDornetix = false;
    Boolean boolWishlistDornetix = false;
    /**
     * Assigned during onBindViewHolder, and the cart click listeners read this field, so it is
     * already set by the time any card can be tapped.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Keyed by product ID and held only in memory for the adapter's lifetime; the two halves keep
     * separate sets, so marking one half leaves the other unchanged.
     */
    private final Set<String> wishlistNonDornetix = new HashSet<>();
    private final Set<String> wishlistDornetix = new HashSet<>();
    /**
     * Left null until the first addv3 call, then reused for every later request.
     */
    private RequestQueue requestQueue;

    private Context context;

    /**
     * The context also serves resource lookups, the analytics instance and creation of the Volley
     * queue, so this adapter keeps a reference to it.
     */
    public FragmentProductAdapter(Context context) {
        this.context = context;
        this.currUser = new UserLocalStore(context).getLoggedInUser();
    }

    /**
     * Keeps references to the caller's lists rather than copies, so later changes the caller makes
     * to them show on the next bind; every row is redrawn.
     */
    public void updateProductAndCartList(List<Product> productList, List<Product> cartList) {
        this.productList = productList;
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so each card's cart buttons are checked again against the new cart
     * entries.
     */
    public void updateCartList(List<Product> cartList) {
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    @Override
    public FragmentProductAdapter.ProductSplitViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_product_detail_v3, viewGroup, false);
        return new ProductSplitViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductSplitViewHolder holder, int position) {
        // position indexes directly into productList, so the list must not shrink between
        // getItemCount and a bind.
        Product product = productList.get(position);
        // A missing URL string or the literal text "null" in any letter case skips the load and
        // shows the launcher icon as the background instead.
        try {
            if (!product.getProductImageUrlDornetix().equalsIgnoreCase("null") && !product.getProductImageUrlDornetix().isEmpty()) {
                Picasso.get()
                        .load(product.getProductImageUrlDornetix())
                        .into(holder.ivImageDornetix, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                // When Picasso cannot load the image, the launcher icon is set as
                                // the view's background; the image content itself is not changed.
                                holder.ivImageDornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
                            }
                        });
            } else {
                holder.ivImageDornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
            }
        } catch (Exception e) {
            // A null URL throws at equalsIgnoreCase and ends up here, which gives the same
            // fallback icon.
            holder.ivImageDornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
        }

        try {
            if (!product.getProductImageUrlNonDornetix().equalsIgnoreCase("null") && !product.getProductImageUrlNonDornetix().isEmpty()) {
                Picasso.get()
                        .load(product.getProductImageUrlNonDornetix())
                        .into(holder.ivImageNonDornetix, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception e) {
                                holder.ivImageNonDornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
                            }
                        });
            } else {
                holder.ivImageNonDornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
            }
        } catch (Exception e) {
            holder.ivImageNonDornetix.setBackgroundResource(R.mipmap.ic_launcher_foreground);
        }

        // A Dornetix half exists only when its ID is neither the text "null" nor empty; otherwise
        // the "not available" text replaces the whole block. This comparison is case-sensitive,
        // unlike the image URL check.
        if ((!product.getProductDornetixID().equals("null")) && (!product.getProductDornetixID().isEmpty())) {
            holder.tvTidakAdaDornetix.setVisibility(View.GONE);
            holder.llProdukDornetix.setVisibility(View.VISIBLE);

            // Joins the literal prefix, the type and the name; for example, type A and name B give
            // "Kel A B".
            holder.tvProductNameDornetix.setText(String.format("Kel %s %s", product.getProductTypeDornetix(), product.getProductNameDornetix()));
            holder.tvPriceBeforePPNDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceDornetixBeforePPN()));
            holder.tvPriceBeforeDiscountDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceDiscountDornetixBeforePPN()));
            holder.ivCartDornetix.setEnabled(true);
            // For example, pack "Box", unit 10 and unit name "Tab" produce "Box [10 Tab]".
            holder.tvMedPackDornetix.setText(String.format("%s [%s %s]", product.getPackName(), product.getPackUnit(), product.getPackUnitName()));
            holder.tvPriceAfterPPNDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceAfterdcDornetix()));
        } else {
            holder.tvTidakAdaDornetix.setVisibility(View.VISIBLE);
            holder.llProdukDornetix.setVisibility(View.GONE);
        }

        // The non-Dornetix half follows the same rule: a case-sensitive "null" check plus an empty
        // check on its own ID.
        if ((!product.getProductNonDornetixID().equals("null")) && (!product.getProductNonDornetixID().isEmpty())) {
            holder.tvTidakAdaNonDornetix.setVisibility(View.GONE);
            holder.llProdukNonDornetix.setVisibility(View.VISIBLE);

            holder.tvProductNameNonDornetix.setText(String.format("Kel %s %s", product.getProductTypeNonDornetix(), product.getProductNameNonDornetix()));
            holder.tvPriceBeforePPNNonDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceNonDornetixBeforePPN()));
            holder.tvPriceBeforeDiscountNonDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceDiscountNonDornetixBeforePPN()));
            holder.ivCartNonDornetix.setEnabled(true);
            holder.tvMedPackNonDornetix.setText(String.format("%s [%s %s]", product.getPackNameNonDornetix(), product.getPackUnitNonDornetix(), product.getPackUnitNameNonDornetix()));
            holder.tvPriceAfterPPNNonDornetix.setText(CONFIG.ConvertNominalF(product.getProductPriceAfterdcNonDornetix()));
        } else {
            holder.tvTidakAdaNonDornetix.setVisibility(View.VISIBLE);
            holder.llProdukNonDornetix.setVisibility(View.GONE);
        }

        // Each card is reset to visible first because a recycled view may still be INVISIBLE from
        // an earlier product; INVISIBLE keeps the label's space, so the card layout does not
        // shift.
        holder.tvMedPackDornetix.setVisibility(View.VISIBLE);
        holder.tvMedPackNonDornetix.setVisibility(View.VISIBLE);
        if (product.getPackName().isEmpty() && product.getPackUnitName().isEmpty()) {
            holder.tvMedPackDornetix.setVisibility(View.INVISIBLE);
        }
        if (product.getPackNameNonDornetix().isEmpty() && product.getPackUnitNameNonDornetix().isEmpty()) {
            holder.tvMedPackNonDornetix.setVisibility(View.INVISIBLE);
        }

        // Puts the price labels back to visible and clears any strike-through left by a previous
        // bind, before the discount and zero checks below change them again.
        holder.tvPriceBeforePPNDornetix.setVisibility(View.VISIBLE);
        holder.tvPriceBeforePPNNonDornetix.setVisibility(View.VISIBLE);
        holder.tvPriceBeforeDiscountNonDornetix.setVisibility(View.VISIBLE);
        holder.tvPriceBeforeDiscountDornetix.setVisibility(View.VISIBLE);
        holder.tvPriceBeforePPNDornetix.setPaintFlags(holder.tvPriceBeforePPNDornetix.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvPriceBeforePPNNonDornetix.setPaintFlags(holder.tvPriceBeforePPNNonDornetix.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Restores the colours captured in the holder constructor. This must run before the red
        // and grey steps below, or a recycled card would keep the colours of an earlier product.
        for (int i = 0; i < holder.colouredTexts.length; i++) {
            holder.colouredTexts[i].setTextColor(holder.defaultTextColors[i]);
        }

        // Exact equality decides the case. For example, 10000 before and 10000 discounted hides
        // the discount label, while 12000 before and 10000 discounted shows 10000 and puts 12000
        // in red with a strike-through.
        if (product.getProductPriceDornetixBeforePPN() == product.getProductPriceDiscountDornetixBeforePPN()) {
            holder.tvPriceBeforeDiscountDornetix.setVisibility(View.INVISIBLE);
        } else {
            holder.tvPriceBeforeDiscountDornetix.setVisibility(View.VISIBLE);
            holder.tvPriceBeforePPNDornetix.setTextColor(context.getResources().getColor(R.color.red));
            holder.tvPriceBeforePPNDornetix.setPaintFlags(holder.tvPriceBeforePPNDornetix.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (product.getProductPriceNonDornetixBeforePPN() == product.getProductPriceDiscountNonDornetixBeforePPN()) {
            holder.tvPriceBeforeDiscountNonDornetix.setVisibility(View.INVISIBLE);
        } else {
            holder.tvPriceBeforeDiscountNonDornetix.setVisibility(View.VISIBLE);
            holder.tvPriceBeforePPNNonDornetix.setTextColor(context.getResources().getColor(R.color.red));
            holder.tvPriceBeforePPNNonDornetix.setPaintFlags(holder.tvPriceBeforePPNNonDornetix.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // These zero checks run after the equality checks, so a zero price always hides its label.
        // For example, before 0 and discount 0 hides both labels.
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

        // Two VIEW_ITEM events are logged on every bind, one for each half, each carrying that
        // half's ID and name.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductDornetixID());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameDornetix());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle NonPharosbundle = new Bundle();
        NonPharosbundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductNonDornetixID());
        NonPharosbundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameNonDornetix());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, NonPharosbundle);

        // A stock of exactly zero greys out the Dornetix texts and disables the cart button. Any
        // other value, including a negative one, counts as in stock.
        if (product.productStockDornetix != 0) {
            holder.ivCartDornetix.setEnabled(true);
            holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3);
            holder.tvWarningDornetix.setVisibility(View.INVISIBLE);
        } else {
            holder.ivCartDornetix.setEnabled(false);
            holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3_disable);
            // Grey is applied after the discount red, so an out-of-stock item with a discount
            // shows its struck-through price in grey.
            holder.tvProductNameDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvMedPackDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceAfterPPNDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceBeforePPNDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceBeforeDiscountDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvWarningDornetix.setVisibility(View.VISIBLE);
        }
        if (product.productStockNonDornetix != 0) {
            holder.ivCartNonDornetix.setEnabled(true);
            holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3);
            holder.tvWarningNonDornetix.setVisibility(View.INVISIBLE);
        } else {
            holder.ivCartNonDornetix.setEnabled(false);
            holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3_disable);
            holder.tvProductNameNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvMedPackNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceAfterPPNNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceBeforePPNNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvPriceBeforeDiscountNonDornetix.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvWarningNonDornetix.setVisibility(View.VISIBLE);
        }

        // This check must stay after the stock block: the stock block re-enables the cart button
        // for any in-stock item, and this loop then disables it again when the Dornetix ID is
        // already among the cart entries' product IDs.
        for (int i = 0; i < cartList.size(); i++) {
            if (product.getProductDornetixID().equals(cartList.get(i).getProductId())) {
                holder.ivCartDornetix.setEnabled(false);
                holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3_disable);
                break;
            }
        }
        // Each loop stops at the first match, so duplicate cart entries with the same ID have no
        // further effect.
        for (int i = 0; i < cartList.size(); i++) {
            if (product.getProductNonDornetixID().equals(cartList.get(i).getProductId())) {
                holder.ivCartNonDornetix.setEnabled(false);
                holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3_disable);
                break;
            }
        }

        // The icon is worked out from the set on every bind, so a recycled card shows the wishlist
        // state of its current product rather than the previous one.
        holder.ivWishlistNonDornetix.setImageResource(wishlistNonDornetix.contains(product.getProductNonDornetixID()) ? R.drawable.favorite_fill_v3 : R.drawable.favorite_unfill);
        // Each bind replaces the listener, which captures this bind's product and holder; a toggle
        // updates both the icon and the set so the two stay in step.
        holder.ivWishlistNonDornetix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!wishlistNonDornetix.contains(product.getProductNonDornetixID())) {
                    wishlistNonDornetix.add(product.getProductNonDornetixID());
                    holder.ivWishlistNonDornetix.setImageResource(R.drawable.favorite_fill_v3);
                } else {
                    holder.ivWishlistNonDornetix.setImageResource(R.drawable.favorite_unfill);
                    wishlistNonDornetix.remove(product.getProductNonDornetixID());
                }
            }
        });


        holder.ivWishlistDornetix.setImageResource(wishlistDornetix.contains(product.getProductDornetixID()) ? R.drawable.favorite_fill_v3 : R.drawable.favorite_unfill);
        holder.ivWishlistDornetix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!wishlistDornetix.contains(product.getProductDornetixID())) {
                    holder.ivWishlistDornetix.setImageResource(R.drawable.favorite_fill_v3);
                    wishlistDornetix.add(product.getProductDornetixID());
                } else {
                    holder.ivWishlistDornetix.setImageResource(R.drawable.favorite_unfill);
                    wishlistDornetix.remove(product.getProductDornetixID());
                }
            }
        });

        // Both halves show the same tooltip string.
        holder.ivInfoDornetix.setTooltipText(context.getString(R.string.EdStock));
        holder.ivInfoNonDornetix.setTooltipText(context.getString(R.string.EdStock));

        // Tapping sends a single unit of the Dornetix half. The before-PPN price goes as
        // grossprice, getProductPriceDornetix as originalprice, the discounted before-PPN price as
        // grosspriceafterdiscb2b, the after-discount price as priceafterdiscb2b and the pack unit
        // as saleunitconverted.
        holder.ivCartDornetix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addv3(product.getProductDornetixID(),
                        product.getProductNameDornetix(),
                        1,
                        product.getPackName(),
                        product.getPackUnitName(),
                        product.getProductPriceDornetixBeforePPN(),
                        product.getProductPriceDornetix(),
                        product.getProductPriceDiscountDornetixBeforePPN(),
                        product.getProductPriceAfterdcDornetix(),
                        product.getPackUnit()
                );

                // The button is disabled at once, before the server answers, so a second tap on
                // this card sends no further request. It stays disabled until the next bind, which
                // re-enables it only if stock is non-zero and the ID is not in cartList.
                holder.ivCartDornetix.setEnabled(false);
                holder.ivCartDornetix.setImageResource(R.drawable.add_cart_v3_disable);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductDornetixID());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameDornetix());
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Product Popup");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);

                Bundle addToCart = new Bundle();
                addToCart.putString("product_id", product.getProductDornetixID());
                // Uses the same "Kel type name" format as the name shown on the card.
                addToCart.putString("product_name", "Kel " + product.getProductTypeDornetix() + " " + product.getProductNameDornetix());
                addToCart.putString("product_generic", product.getGenericNameDornetix());
                mFirebaseAnalytics.logEvent("product_add_to_cart_popup", addToCart);
            }
        });

        holder.ivCartNonDornetix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the non-Dornetix pack name, pack unit name and pack unit, not the shared
                // pack fields used by the Dornetix half.
                addv3(product.getProductNonDornetixID(),
                        product.getProductNameNonDornetix(),
                        1,
                        product.getPackNameNonDornetix(),
                        product.getPackUnitNameNonDornetix(),
                        product.getProductPriceNonDornetixBeforePPN(),
                        product.getProductPriceNonDornetix(),
                        product.getProductPriceDiscountNonDornetixBeforePPN(),
                        product.getProductPriceAfterdcNonDornetix(),
                        product.getPackUnitNonDornetix());

                holder.ivCartNonDornetix.setEnabled(false);
                holder.ivCartNonDornetix.setImageResource(R.drawable.add_cart_v3_disable);

                Bundle Nonpharsbundle = new Bundle();
                Nonpharsbundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getProductNonDornetixID());
                Nonpharsbundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getProductNameNonDornetix());
                Nonpharsbundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Product Popup non Dornetix");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, Nonpharsbundle);

                Bundle addToCart = new Bundle();
                addToCart.putString("product_id", product.getProductNonDornetixID());
                addToCart.putString("product_name", "Kel " + product.getProductTypeNonDornetix() + " " + product.getProductNameNonDornetix());
                addToCart.putString("product_generic", product.genericNameNonDornetix);
                mFirebaseAnalytics.logEvent("product_add_to_cart_popup", addToCart);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts productList only; cartList size has no effect on the number of rows.
        return productList.size();
    }

    /**
     * Looks up every child view once per inflated row, so a bind only sets values and never
     * searches the view tree.
     */
    class ProductSplitViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImageNonDornetix;
        ImageView ivImageDornetix;
        ImageView ivWishlistNonDornetix;
        ImageView ivWishlistDornetix;
        ImageView ivCartNonDornetix;
        ImageView ivCartDornetix;
        ImageView ivInfoNonDornetix, ivInfoDornetix;
        TextView tvProductNameNonDornetix;
        TextView tvProductNameDornetix;
        TextView tvPriceAfterPPNNonDornetix;
        TextView tvPriceAfterPPNDornetix;
        TextView tvPriceBeforePPNNonDornetix;
        TextView tvPriceBeforePPNDornetix;
        TextView tvWarningNonDornetix;
        TextView tvWarningDornetix;
        TextView tvTidakAdaNonDornetix, tvTidakAdaDornetix;
        LinearLayout llProdukNonDornetix, llProdukDornetix;
        TextView tvMedPackNonDornetix, tvMedPackDornetix;
        TextView tvPriceBeforeDiscountNonDornetix;
        TextView tvPriceBeforeDiscountDornetix;
        /**
         * colouredTexts and defaultTextColors are parallel arrays: index i of one matches index i
         * of the other.
         */
        TextView[] colouredTexts;
        ColorStateList[] defaultTextColors;


        public ProductSplitViewHolder(@NonNull View itemView) {
            super(itemView);

            ivImageNonDornetix = itemView.findViewById(R.id.ivProductnonDornetix);
            ivImageDornetix = itemView.findViewById(R.id.ivProductDornetix);
            ivWishlistNonDornetix = itemView.findViewById(R.id.ivWishlistnonDornetix);
            ivWishlistDornetix = itemView.findViewById(R.id.ivWishlistDornetix);
            ivCartNonDornetix = itemView.findViewById(R.id.ivCartnonDornetix);
            ivCartDornetix = itemView.findViewById(R.id.ivCartDornetix);
            ivInfoNonDornetix = itemView.findViewById(R.id.ivInfoNonDornetix);
            ivInfoDornetix = itemView.findViewById(R.id.ivInfoDornetix);
            tvProductNameNonDornetix = itemView.findViewById(R.id.tvProductNamenonDornetix);
            tvProductNameDornetix = itemView.findViewById(R.id.tvProductNameDornetix);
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
            tvMedPackNonDornetix = itemView.findViewById(R.id.tvMedPackNonDornetix);
            tvMedPackDornetix = itemView.findViewById(R.id.tvMedPackDornetix);
            tvPriceBeforeDiscountNonDornetix = itemView.findViewById(R.id.tvHargaDiskonnonDornetix);
            tvPriceBeforeDiscountDornetix = itemView.findViewById(R.id.tvHargaDiskonDornetix);
            // Holds the ten texts whose colour the bind can change to red or grey. A text newly
            // given such a colour change must be added here, or it will keep that colour after
            // recycling.
            colouredTexts = new TextView[]{tvProductNameDornetix, tvMedPackDornetix, tvPriceAfterPPNDornetix, tvPriceBeforePPNDornetix, tvPriceBeforeDiscountDornetix,
                    tvProductNameNonDornetix, tvMedPackNonDornetix, tvPriceAfterPPNNonDornetix, tvPriceBeforePPNNonDornetix, tvPriceBeforeDiscountNonDornetix};
            // Captured in the constructor, before any bind has changed a colour, so these are the
            // colours defined by the layout.
            defaultTextColors = new ColorStateList[colouredTexts.length];
            for (int i = 0; i < colouredTexts.length; i++) {
                defaultTextColors[i] = colouredTexts[i].getTextColors();
            }

        }

    }

    /**
     * Appends to whatever list is in use and calls no notify method, so new rows appear only after
     * the caller notifies the adapter. If the current list came from updateProductAndCartList, the
     * caller's own list grows as well.
     */
    public void addNewProductList(List<Product> productList){
        this.productList.addAll(productList);
    }


    /**
     * Copies into a fresh ArrayList, so unlike updateProductAndCartList, later changes to the
     * passed list do not reach the adapter.
     */
    public void updateList(ArrayList<Product> updatedProductList) {
        productList = new ArrayList<>();
        productList.addAll(updatedProductList);
        notifyDataSetChanged();
    }

    /**
     * Sends a single cart line as a POST; the result only triggers a cart count refresh and is not
     * returned to the caller.
     */
    public void addv3(String productid,String productname,int qty,String packname,String salepackname,
                      double grossprice,double originalprice,double grosspriceafterdiscb2b,double priceafterdiscb2b,int saleunitconverted){
        JSONObject body = new JSONObject();
        JSONObject detail = new JSONObject();
        try {
            // The ptid, project, outlet, entry, payment method and division values all come from
            // the user read in the constructor.
            body.put("ptid", currUser.ptID);
            body.put("projectid", currUser.projectID);
            body.put("outletid", currUser.outletID);
            body.put("entryid", currUser.userID);
            body.put("paymentmethod", currUser.paymentMethod.getId());
            body.put("pharosdivisionid", currUser.dornetixDivID);

            detail.put("productid", productid);
            detail.put("productname", productname);
            detail.put("qty", qty);
            detail.put("packname", packname);
            detail.put("salepackname", salepackname);
            detail.put("grossprice", grossprice);
            detail.put("originalprice", originalprice);
            detail.put("grosspriceafterdiscb2b", grosspriceafterdiscb2b);
            detail.put("priceafterdiscb2b", priceafterdiscb2b);
            detail.put("updatedby", currUser.userID);
            detail.put("saleunitconverted", saleunitconverted);
            // The cart line goes in as a single nested object under "detail", not as an array.
            body.put("detail",detail);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String url = "https://api.b2b-shop.example/b2b-app/v1/transaction/savecartapp";
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject responses) {
                        try {
                            // Expects a "data" object with a string "status". "true" in any letter
                            // case triggers the count refresh, any other value does nothing, and a
                            // missing key is printed as a JSONException.
                            JSONObject data = responses.getJSONObject("data");
                            String stat = data.getString("status");
                            if(stat.equalsIgnoreCase("true")){
                                // Static call on the purchase activity made after a successful
                                // save.
                                PembelianHomeActivityV3.getCountCartlist();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // The error listener is empty, so a failed request changes nothing beyond the cart
            // button already disabled by the tap.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // The queue is created on the first call and reused for all later calls, so requests share
        // one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(stringRequest);
    }

}
