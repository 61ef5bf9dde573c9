/*
 * Binds product rows for a preorder list and runs two actions per row: adding the product to the
 * cart through ProductSponsorAdapterV3.saveCart, and deleting it from the outlet's preorder list
 * with a Volley DELETE. The list methods replace or extend productList and cartList and rebind all
 * rows. onBindViewHolder reads cartList and the stock to choose each cart button's label and
 * state. Both actions update their row's buttons right away. A successful delete also removes the
 * product from productList, and when flag is 1 it reaches into WishlistActivityV3's static members
 * for the cart count and the empty label.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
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

import org.json.JSONObject;

/**
 * Rows of the preorder (wishlist) screen, one product each: image, name, pack, price and
 * discounted price. A product back in stock can be put into the cart ("Tambah ke Keranjang",
 * disabled once it is in the cart); one still out of stock shows "Menunggu Stok". "Hapus dari
 * Preorder" takes the product off the outlet's preorder list (deletewishlist) and out of the rows.
 * flag 1 = WishlistActivityV3, whose cart badge is refreshed after an add.
 */
public class WishlistProductAdapterV3 extends RecyclerView.Adapter<WishlistProductAdapterV3.WishlistViewHolder> {
    public static final int FLAG_WISHLIST_ACTIVITY = 1;

    private Context context;
    private int flag;
    private User currUser;
    /**
     * productList is always this adapter's own list, since it is copied on replacement. cartList
     * is kept as the caller's list, not copied, so changes the caller makes to it show at the next
     * bind.
     */
    private List<Product> productList = new ArrayList<>();
    private List<Product> cartList = new ArrayList<>();

    public WishlistProductAdapterV3(Context context, int flag) {
        this.context = context;
        this.flag = flag;
        // The logged-in user is read once here. Its outletID goes into the delete URL, and the
        // whole user is passed to saveCart.
        this.currUser = new UserLocalStore(context).getLoggedInUser();
    }

    /**
     * Shows a filtered copy of the loaded products (local search).
     */
    public void updateList(ArrayList<Product> newList) {
        productList = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list as is and rebinds every row so the cart button labels follow it.
     */
    public void updateCartList(List<Product> cartList) {
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    public void updateProductAndCartList(List<Product> productList, List<Product> cartList) {
        this.productList = new ArrayList<>(productList);
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    public void addNewProductList(List<Product> newProducts) {
        // Appends to the adapter's own copy, so the list given to updateList or
        // updateProductAndCartList is not touched.
        productList.addAll(newProducts);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WishlistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_product_single_v3, parent, false);
        return new WishlistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final WishlistViewHolder holder, int position) {
        final Product product = productList.get(position);

        holder.tvName.setText(product.getProductName());
        holder.tvGeneric.setVisibility(View.GONE);
        // "Box [10 Tablet]", or "10 Tablet" when the pack and the unit are the same.
        if (product.getPackName().equalsIgnoreCase(product.getPackUnitName())) {
            holder.tvPack.setText(String.format("%s %s", product.getPackUnit(), product.getPackUnitName()));
        } else {
            holder.tvPack.setText(String.format("%s [%s %s]", product.getPackName(), product.getPackUnit(), product.getPackUnitName()));
        }
        bindImage(holder.ivProduct, product);

        // Both prices are the values before PPN.
        double price = product.getProductPriceBeforePPN();
        double priceAfterDiscount = product.getProductPriceAfterDiscountBeforePPN();
        holder.tvPrice.setText(CONFIG.ConvertNominalF(price));
        // Rows are recycled, so the strike-through is cleared first. Otherwise a row that once
        // showed a discount would keep striking the price.
        holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // A discounted price of 0, or one equal to the price, counts as no discount. For example,
        // 10000 and 9000 show 10000 struck through with 9000 below it, while 10000 and 0 show only
        // 10000.
        if (priceAfterDiscount != 0 && price != priceAfterDiscount) {
            holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPriceAfterDc.setVisibility(View.VISIBLE);
            holder.tvPriceAfterDc.setText(CONFIG.ConvertNominalF(priceAfterDiscount));
        } else {
            holder.tvPriceAfterDc.setVisibility(View.GONE);
        }

        // The row layout is shared with other lists, so the preorder button is hidden and the cart
        // button shown on every bind.
        holder.btnPreorder.setVisibility(View.GONE);
        holder.btnCart.setVisibility(View.VISIBLE);
        // Zero or negative stock wins over the cart check: the button stays disabled as "Menunggu
        // Stok" even when the product is already in the cart.
        if (product.productStock <= 0) {
            holder.tvWarning.setVisibility(View.VISIBLE);
            setButtonState(holder.btnCart, false, "Menunggu Stok");
        } else {
            holder.tvWarning.setVisibility(View.GONE);
            if (inCart(product.getProductId())) {
                setButtonState(holder.btnCart, false, "Sudah di Keranjang");
            } else {
                setButtonState(holder.btnCart, true, "Tambah ke Keranjang");
            }
        }

        holder.btnHapus.setVisibility(View.VISIBLE);
        holder.btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from sending another DELETE while the
                // first is pending. Only the error listener enables it again, because on success
                // the row is removed.
                holder.btnHapus.setEnabled(false);
                deletePreorder(product, holder.btnHapus);
            }
        });

        holder.btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button changes to in-cart before saveCart answers. The second Runnable puts
                // it back when saving fails. cartList itself is not changed, so a later rebind
                // shows whatever cartList gives.
                setButtonState(holder.btnCart, false, "Sudah di Keranjang");
                ProductSponsorAdapterV3.saveCart(context, currUser, product, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Produk berhasil dimasukkan ke keranjang", Toast.LENGTH_SHORT).show();
                        if (flag == FLAG_WISHLIST_ACTIVITY) {
                            // Refreshes the cart count on WishlistActivityV3 through a static
                            // method, and only when this adapter was created with flag 1.
                            WishlistActivityV3.getCountCartlist();
                        }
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
    }

    private void bindImage(ImageView imageView, Product product) {
        String url = product.getProductImageUrl();
        // A null, empty or "null" URL shows the launcher icon directly. Otherwise that same icon
        // serves as both the placeholder and the error image.
        if (url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
            imageView.setImageResource(R.mipmap.ic_launcher_foreground);
        } else {
            Picasso.get().load(url).placeholder(R.mipmap.ic_launcher_foreground).error(R.mipmap.ic_launcher_foreground).into(imageView);
        }
    }

    private boolean inCart(String productId) {
        // A null cart or product id counts as not in the cart, so a product in stock gets an
        // enabled add button.
        if (cartList == null || productId == null) return false;
        for (Product p : cartList) {
            // Products are matched by productId with equals, not by object identity.
            if (productId.equals(p.getProductId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the product off the outlet's preorder list; on success its row goes, and an empty
     * list shows the screen's "Tidak ada Preorder".
     */
    private void deletePreorder(final Product product, final Button button) {
        // productId is URL-encoded so that characters such as '&' or spaces stay inside the
        // parameter, for example "A&B" becomes "A%26B". outletID is appended as is.
        String url = "https://api.b2b-store.example/b2b-app/v1/product/deletewishlist?outletid=" + currUser.outletID
                + "&productid=" + Uri.encode(product.getProductId());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // List.remove(Object) takes out the Product bound to this row from
                        // whatever productList holds when the response arrives.
                        productList.remove(product);
                        notifyDataSetChanged();
                        Toast.makeText(context, "Produk dihapus dari preorder", Toast.LENGTH_SHORT).show();
                        // The empty label is a static view on WishlistActivityV3, so it is checked
                        // for null and only touched when flag is 1.
                        if (productList.isEmpty() && flag == FLAG_WISHLIST_ACTIVITY && WishlistActivityV3.tvKosong != null) {
                            WishlistActivityV3.tvKosong.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        button.setEnabled(true);
                        Toast.makeText(context, "Produk gagal dihapus dari preorder", Toast.LENGTH_SHORT).show();
                    }
                });
        // Each delete creates its own Volley request queue from the context.
        Volley.newRequestQueue(context).add(request);
    }

    /**
     * Enabled buttons get the btn_unclicked drawable and disabled ones btn_clicked, the same
     * mapping the agreement screen uses.
     */
    private static void setButtonState(Button button, boolean enabled, String label) {
        button.setEnabled(enabled);
        button.setBackgroundResource(enabled ? R.drawable.btn_unclicked : R.drawable.btn_clicked);
        button.setText(label);
    }

    @Override
    public int getItemCount() {
        // The row count always follows productList, so the change notifications after each list
        // update and delete keep the rows in step with the list.
        return productList.size();
    }

    /**
     * Looks up every view of the shared row layout once. tvGeneric and btnPreorder are found here
     * but hidden on each bind.
     */
    public class WishlistViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        TextView tvName, tvGeneric, tvPack, tvPrice, tvPriceAfterDc, tvWarning;
        Button btnCart, btnPreorder, btnHapus;

        public WishlistViewHolder(@NonNull View itemView) {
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
            btnHapus = itemView.findViewById(R.id.btnSingleHapus);
        }
    }
}
