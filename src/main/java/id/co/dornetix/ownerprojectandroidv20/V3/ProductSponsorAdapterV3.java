/*
 * Shows a list of Product rows as product cards and handles their two buttons. onBindViewHolder
 * picks the prices to show, and uses productStock to choose the cart or the preorder button;
 * whether that button is enabled depends on whether the product id is already in cartList or
 * wishList. Each button disables itself as soon as it is tapped and is enabled again only if the
 * request fails. saveCart and addWishlist POST to the store API through one static Volley queue.
 * saveCart is static and reports back through two Runnables, so other adapters can use it too.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Products of one banner (BlurProductBannerV3), one per card in a horizontal list: name, generic
 * name, pack, price and discounted price. In stock: "Tambah ke Keranjang" puts one unit into the
 * cart (disabled once the product is in the cart). Out of stock: "Preorder" puts the product on
 * the outlet's preorder list (disabled once it is there).
 */
public class ProductSponsorAdapterV3 extends RecyclerView.Adapter<ProductSponsorAdapterV3.SponsorViewHolder> {
    /**
     * productList and cartList are swapped by the update methods. wishList is the caller's list
     * and is added to in place after a successful preorder. currUser is read once, when the
     * adapter is built.
     */
    private List<Product> productList;
    private List<Product> cartList;
    private List<Product> wishList;
    private Context context;
    private User currUser;

    private String urlWishlist = "https://api.b2b-store.example/b2b-app/v1/product/insertwishlist";

    /**
     * Shared by every instance of this adapter and by the static saveCart; it is created in the
     * synchronized queue(context).
     */
    private static RequestQueue requestQueue;

    public ProductSponsorAdapterV3(List<Product> productList, List<Product> cartList, Context context, List<Product> wishList) {
        this.productList = productList;
        this.cartList = cartList;
        this.context = context;
        this.wishList = wishList;
        this.currUser = new UserLocalStore(context).getLoggedInUser();
    }

    /**
     * Replaces the list and redraws every card, so each cart button's state is worked out again
     * from the new cart.
     */
    public void updateCartList(List<Product> cartList) {
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    public void updateList(List<Product> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SponsorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_product_single_v3, parent, false);
        return new SponsorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SponsorViewHolder holder, int position) {
        final Product product = productList.get(position);

        holder.tvName.setText(product.getProductName());
        // The generic name is hidden when it is null, empty, or the text "null".
        if (product.genericName == null || product.genericName.isEmpty() || product.genericName.equalsIgnoreCase("null")) {
            holder.tvGeneric.setVisibility(View.GONE);
        } else {
            holder.tvGeneric.setVisibility(View.VISIBLE);
            holder.tvGeneric.setText("(" + product.genericName + ")");
        }
        holder.tvPack.setText(product.getPackName());
        bindImage(holder.ivProduct, product);

        // Prefers the before-tax values and falls back to the plain prices when a before-tax value
        // is 0. Example: before-tax price 10000 and before-tax discounted price 9000 show 10000
        // struck through, with 9000 beside it; equal values show a single price.
        double price = product.getProductPriceBeforePPN() != 0 ? product.getProductPriceBeforePPN() : product.getProductPrice();
        double priceAfterDiscount = product.getProductPriceAfterDiscountBeforePPN() != 0
                ? product.getProductPriceAfterDiscountBeforePPN() : product.getProductPriceAfterDc();
        holder.tvPrice.setText(CONFIG.ConvertNominalF(price));
        // The strike-through is cleared first because a recycled view may still carry it from the
        // product it showed before.
        holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        if (price != priceAfterDiscount) {
            holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPriceAfterDc.setVisibility(View.VISIBLE);
            holder.tvPriceAfterDc.setText(CONFIG.ConvertNominalF(priceAfterDiscount));
        } else {
            holder.tvPriceAfterDc.setVisibility(View.GONE);
        }

        // A stock above zero shows the cart button. Zero or negative stock shows the warning and
        // the preorder button instead.
        if (product.productStock > 0) {
            holder.tvWarning.setVisibility(View.GONE);
            holder.btnPreorder.setVisibility(View.GONE);
            holder.btnCart.setVisibility(View.VISIBLE);
            // The state is taken from the current lists every time a card is bound, so a recycled
            // card never keeps another product's state.
            if (contains(cartList, product.getProductId())) {
                setButtonState(holder.btnCart, false, "Sudah di Keranjang");
            } else {
                setButtonState(holder.btnCart, true, "Tambah ke Keranjang");
            }
        } else {
            holder.tvWarning.setVisibility(View.VISIBLE);
            holder.btnCart.setVisibility(View.GONE);
            holder.btnPreorder.setVisibility(View.VISIBLE);
            if (contains(wishList, product.getProductId())) {
                setButtonState(holder.btnPreorder, false, "Sudah Preorder");
            } else {
                setButtonState(holder.btnPreorder, true, "Preorder");
            }
        }

        holder.btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request, so repeated taps cannot add the
                // product twice. The failure callback enables it again.
                setButtonState(holder.btnCart, false, "Sudah di Keranjang");
                saveCart(context, currUser, product, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Produk berhasil dimasukkan ke keranjang", Toast.LENGTH_SHORT).show();
                        // Reloads the banner screen's cart, which redraws these cards.
                        BlurProductBannerV3.get_cartlist(null, currUser.userID);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Produk gagal dimasukkan ke keranjang", Toast.LENGTH_SHORT).show();
                        setButtonState(holder.btnCart, true, "Tambah ke Keranjang");
                    }
                });
            }
        });

        holder.btnPreorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled right away; addWishlist's error handler enables it again if the request
                // fails.
                setButtonState(holder.btnPreorder, false, "Sudah Preorder");
                addWishlist(product, holder);
            }
        });
    }

    private void bindImage(ImageView imageView, Product product) {
        String url = imageUrlOf(product);
        // The launcher image is shown when there is no usable URL. Picasso also shows it while
        // loading and when loading fails.
        if (url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
            imageView.setImageResource(R.mipmap.ic_launcher_foreground);
        } else {
            Picasso.get().load(url).placeholder(R.mipmap.ic_launcher_foreground).error(R.mipmap.ic_launcher_foreground).into(imageView);
        }
    }

    private static String imageUrlOf(Product product) {
        return product.getProductImageUrl();
    }

    /**
     * Puts the product on the outlet's preorder list with a quantity of 1.
     */
    private void addWishlist(final Product product, final SponsorViewHolder holder) {
        JSONObject body = new JSONObject();
        try {
            body.put("outletid", currUser.outletID);
            body.put("userid", currUser.userID);
            body.put("productid", product.getProductId());
            body.put("updatedby", currUser.userID);
            body.put("pharosdivid", currUser.dornetixDivID);
            // A preorder always asks for one unit.
            body.put("qtypreorder", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, urlWishlist, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any successful HTTP response counts as saved; the body is not checked.
                        // Only the product id is stored, because contains compares nothing else.
                        // The button already shows its final state, so the card is not redrawn.
                        Product wish = new Product();
                        wish.setProductId(product.getProductId());
                        wishList.add(wish);
                        Toast.makeText(context, "Preorder berhasil disimpan", Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Preorder gagal disimpan", Toast.LENGTH_SHORT).show();
                        setButtonState(holder.btnPreorder, true, "Preorder");
                    }
                });
        queue(context).add(request);
    }

    /**
     * Puts one unit of a product into the server cart (savecartapp), with the user's pt, project,
     * outlet, division and payment method in the header. The preorder list's adapter puts its rows
     * into the cart through this too.
     */
    static void saveCart(final Context context, final User currUser, final Product product, final Runnable onSaved, final Runnable onFailed) {
        JSONObject jsonHead = new JSONObject();
        JSONObject jsonDetail = new JSONObject();
        try {
            jsonHead.put("ptid", currUser.ptID);
            jsonHead.put("projectid", currUser.projectID);
            jsonHead.put("outletid", currUser.outletID);
            jsonHead.put("entryid", currUser.userID);
            // The user must have a payment method set, because getId is called on it directly.
            jsonHead.put("paymentmethod", currUser.paymentMethod.getId());
            jsonHead.put("pharosdivisionid", currUser.dornetixDivID);

            jsonDetail.put("productid", product.getProductId());
            jsonDetail.put("productname", product.getProductName());
            // Always one unit. Both the before-tax prices and the plain prices are sent, with the
            // discount and tax percent.
            jsonDetail.put("qty", 1);
            jsonDetail.put("packname", product.getPackName());
            jsonDetail.put("salepackname", product.getPackUnitName());
            jsonDetail.put("grossprice", product.getProductPriceBeforePPN());
            jsonDetail.put("originalprice", product.getProductPrice());
            jsonDetail.put("grosspriceafterdiscb2b", product.getProductPriceAfterDiscountBeforePPN());
            jsonDetail.put("priceafterdiscb2b", product.getProductPriceAfterDc());
            jsonDetail.put("saleunitconverted", product.getPackUnit());
            jsonDetail.put("updatedby", currUser.userID);
            jsonDetail.put("disc", product.getProductDiscount());
            jsonDetail.put("percenttax", product.getProductVAT());
            jsonHead.put("detail", jsonDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.b2b-store.example/b2b-app/v1/transaction/savecartapp", jsonHead,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A boolean true reads back as "true" too.
                            if (response.getJSONObject("data").getString("status").equalsIgnoreCase("true")) {
                                onSaved.run();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached when the status is not true or the response is malformed.
                        // Exactly one of onSaved and onFailed runs for each request.
                        onFailed.run();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onFailed.run();
                    }
                });
        queue(context).add(request);
    }

    /**
     * synchronized, so two first calls cannot create two queues. The application context keeps the
     * queue from holding an activity.
     */
    private static synchronized RequestQueue queue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Returns false for a null list or id. It loops over a copy of the list, so the list can be
     * added to while it is being searched.
     */
    private static boolean contains(List<Product> list, String productId) {
        if (list == null || productId == null) return false;
        for (Product p : new ArrayList<>(list)) {
            if (productId.equals(p.getProductId())) {
                return true;
            }
        }
        return false;
    }

    private static void setButtonState(Button button, boolean enabled, String label) {
        button.setEnabled(enabled);
        // The background drawable is chosen to match the enabled state.
        button.setBackgroundResource(enabled ? R.drawable.btn_unclicked : R.drawable.btn_clicked);
        button.setText(label);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return productList == null ? 0 : productList.size();
    }

    /**
     * Looks up the views of one card once, when it is created, so binding does not search the
     * layout again.
     */
    public class SponsorViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        TextView tvName, tvGeneric, tvPack, tvPrice, tvPriceAfterDc, tvWarning;
        Button btnCart, btnPreorder;

        public SponsorViewHolder(@NonNull View itemView) {
            super(itemView);
            ivProduct = itemView.findViewById(R.id.ivSingleProduct);
            tvName = itemView.findViewById(R.id.tvSingleName);
            tvGeneric = itemView.findViewById(R.id.tvSingleGeneric);
            tvPack = itemView.findViewById(R.id.tvSinglePack);
            tvPrice = itemView.findViewById(R.id.tvSinglePrice);
            tvPriceAfterDc = itemView.findViewById(R.id.tvSinglePriceAfterDc);
            tvWarning = itemView.findViewById(R.id.tvSingleWarning);
            btnCart = itemView.findViewById(R.id.btnSingleCart);
            btnPreorder = itemView.findViewById(R.id.btnSinglePreorder);
        }
    }
}
