/*
 * Draws each result row as two independent sides. For each side it chooses between the product
 * panel and an empty note, then fills name, pack, prices and stock through shared static helpers.
 * An add tap builds a fresh cart line from that side's fields rather than adding the row object.
 * addToCart appends it to the caller's cartList and hands the list to ListSplitProductPresenter.
 * Each side's cart check uses its own id, so the two sides of one row can be in different states.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.listsplitproduct;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row shows one search result as two sides, Dornetix and non-Dornetix, each with its name,
 * pack, prices, stock warning and an add-to-cart button. A side whose name or id is empty or the
 * text "null" shows "Tidak ada produk" instead.
 */
public class ListSplitProductAdapter extends RecyclerView.Adapter<ListSplitProductAdapter.SplitViewHolder> {
    private Context context;
    private ListSplitProductPresenter presenter;
    /**
     * Replaced only by copies, so paging appends to the adapter's own list and never to the
     * caller's.
     */
    private List<Product> productList = new ArrayList<>();
    /**
     * The caller's list; addToCart appends lines to it in place.
     */
    private List<Product> cartList = new ArrayList<>();

    public ListSplitProductAdapter(Context context, ListSplitProductPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Shows a filtered copy of the loaded products (local search).
     */
    public void updateList(ArrayList<Product> newList) {
        productList = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    public void updateProductAndCartList(List<Product> productList, List<Product> cartList) {
        this.productList = new ArrayList<>(productList);
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    public void updateCartList(List<Product> cartList) {
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    public void addNewProductList(List<Product> newProducts) {
        productList.addAll(newProducts);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SplitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_list_split_product, parent, false);
        return new SplitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SplitViewHolder holder, int position) {
        final Product product = productList.get(position);

        // ---- Dornetix side ----
        if (isAbsent(product.getProductNameDornetix(), product.getProductDornetixID())) {
            holder.llDornetix.setVisibility(View.GONE);
            holder.tvKosongDornetix.setVisibility(View.VISIBLE);
        } else {
            holder.llDornetix.setVisibility(View.VISIBLE);
            holder.tvKosongDornetix.setVisibility(View.GONE);
            holder.tvNameDornetix.setText(nameLabel(product.getProductTypeDornetix(), product.getProductNameDornetix()));
            // The Dornetix side takes the pack fields without a side suffix, while the other side
            // reads its own NonDornetix pack fields.
            holder.tvPackDornetix.setText(packLabel(product.getPackName(), product.getPackUnit(), product.getPackUnitName()));
            bindPrices(holder.tvPriceDornetix, holder.tvPriceAfterDcDornetix,
                    product.getProductPriceDornetixBeforePPN(), product.getProductPriceDiscountDornetixBeforePPN());
            bindStockAndCart(holder.tvWarningDornetix, holder.btnAddDornetix,
                    product.productStockDornetix, product.getProductDornetixID());
            holder.btnAddDornetix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new line carries only this side's name, id, four prices and pack name,
                    // so the two-sided row object itself is never put in the cart.
                    Product line = new Product(product.getProductNameDornetix(), product.getProductDornetixID());
                    line.setProductPrice(product.getProductPriceDornetix());
                    line.setProductPriceAfterDc(product.getProductPriceAfterdcDornetix());
                    line.setProductPriceBeforePPN(product.getProductPriceDornetixBeforePPN());
                    line.setProductPriceAfterDiscountBeforePPN(product.getProductPriceDiscountDornetixBeforePPN());
                    line.setPackName(product.getPackName());
                    addToCart(line, holder.btnAddDornetix);
                }
            });
        }

        // ---- non-Dornetix side ----
        if (isAbsent(product.getProductNameNonDornetix(), product.getProductNonDornetixID())) {
            holder.llNonDornetix.setVisibility(View.GONE);
            holder.tvKosongNonDornetix.setVisibility(View.VISIBLE);
        } else {
            holder.llNonDornetix.setVisibility(View.VISIBLE);
            holder.tvKosongNonDornetix.setVisibility(View.GONE);
            holder.tvNameNonDornetix.setText(nameLabel(product.getProductTypeNonDornetix(), product.getProductNameNonDornetix()));
            holder.tvPackNonDornetix.setText(packLabel(product.getPackNameNonDornetix(), product.getPackUnitNonDornetix(), product.getPackUnitNameNonDornetix()));
            bindPrices(holder.tvPriceNonDornetix, holder.tvPriceAfterDcNonDornetix,
                    product.getProductPriceNonDornetixBeforePPN(), product.getProductPriceDiscountNonDornetixBeforePPN());
            bindStockAndCart(holder.tvWarningNonDornetix, holder.btnAddNonDornetix,
                    product.productStockNonDornetix, product.getProductNonDornetixID());
            holder.btnAddNonDornetix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Product line = new Product(product.getProductNameNonDornetix(), product.getProductNonDornetixID());
                    line.setProductPrice(product.getProductPriceNonDornetix());
                    line.setProductPriceAfterDc(product.getProductPriceAfterdcNonDornetix());
                    line.setProductPriceBeforePPN(product.getProductPriceNonDornetixBeforePPN());
                    line.setProductPriceAfterDiscountBeforePPN(product.getProductPriceDiscountNonDornetixBeforePPN());
                    line.setPackName(product.getPackNameNonDornetix());
                    addToCart(line, holder.btnAddNonDornetix);
                }
            });
        }
    }

    /**
     * Puts one unit of the line into the cart list (the presenter hands the list back unchanged on
     * success) and sends it to the server.
     */
    private void addToCart(Product line, Button button) {
        // A second tap, or any line already in the cart with this id, stops here before anything
        // is sent.
        if (isInCart(line.getProductId())) {
            setButtonState(button, false, "Sudah di Keranjang");
            return;
        }
        // Each new line starts at one unit.
        line.productQty = 1;
        cartList.add(line);
        setButtonState(button, false, "Sudah di Keranjang");
        presenter.addProductToCart(cartList, line);
    }

    /**
     * The name is matched to "null" in any case, but the id only in exact lower case, e.g. id
     * "NULL" with a real name counts as present.
     */
    private static boolean isAbsent(String name, String id) {
        return name == null || id == null || name.isEmpty() || id.isEmpty()
                || name.equalsIgnoreCase("null") || id.equals("null");
    }

    /**
     * Adds "Kel <type>" only when a usable type exists, e.g. ("B", "Amoxicillin") gives "Kel B
     * Amoxicillin"; otherwise the name is returned unchanged.
     */
    private static String nameLabel(String type, String name) {
        if (type == null || type.isEmpty() || type.equalsIgnoreCase("null")) return name;
        return String.format("Kel %s %s", type, name);
    }

    /**
     * Nulls become empty text, and both empty give an empty label. Equal names ignoring case give
     * e.g. "10 Tablet"; otherwise ("Strip", 10, "Tablet") gives "Strip [10 Tablet]".
     */
    private static String packLabel(String packName, int packUnit, String packUnitName) {
        if (packName == null) packName = "";
        if (packUnitName == null) packUnitName = "";
        if (packName.isEmpty() && packUnitName.isEmpty()) return "";
        if (packName.equalsIgnoreCase(packUnitName)) {
            return String.format("%s %s", packUnit, packUnitName);
        }
        return String.format("%s [%s %s]", packName, packUnit, packUnitName);
    }

    private static void bindPrices(TextView tvPrice, TextView tvPriceAfterDc, double price, double priceAfterDiscount) {
        tvPrice.setText(CONFIG.ConvertNominalF(price));
        // The strike-through is cleared first because a recycled view may still carry it from an
        // earlier row.
        tvPrice.setPaintFlags(tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // A discount of 0 is read as no discount: price 20,000 with 0 shows 20,000 plainly, while
        // price 20,000 with 18,000 strikes out 20,000 and shows 18,000.
        if (priceAfterDiscount != 0 && price != priceAfterDiscount) {
            tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceAfterDc.setVisibility(View.VISIBLE);
            tvPriceAfterDc.setText(CONFIG.ConvertNominalF(priceAfterDiscount));
        } else {
            tvPriceAfterDc.setVisibility(View.GONE);
        }
    }

    private void bindStockAndCart(TextView tvWarning, Button button, int stock, String productId) {
        // Zero or negative stock disables the button whatever the cart holds.
        if (stock <= 0) {
            tvWarning.setVisibility(View.VISIBLE);
            setButtonState(button, false, "Stok Habis");
        } else {
            tvWarning.setVisibility(View.GONE);
            if (isInCart(productId)) {
                setButtonState(button, false, "Sudah di Keranjang");
            } else {
                setButtonState(button, true, "Tambah");
            }
        }
    }

    private boolean isInCart(String productId) {
        // A side without an id, or no cart at all, counts as not in the cart.
        if (cartList == null || productId == null) return false;
        for (Product cart : cartList) {
            if (productId.equals(cart.getProductId())) {
                return true;
            }
        }
        return false;
    }

    private static void setButtonState(Button button, boolean enabled, String label) {
        button.setEnabled(enabled);
        button.setBackgroundResource(enabled ? R.drawable.btn_unclicked : R.drawable.btn_clicked);
        button.setText(label);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public class SplitViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llDornetix, llNonDornetix;
        TextView tvKosongDornetix, tvKosongNonDornetix;
        TextView tvNameDornetix, tvNameNonDornetix, tvPackDornetix, tvPackNonDornetix;
        TextView tvPriceDornetix, tvPriceNonDornetix, tvPriceAfterDcDornetix, tvPriceAfterDcNonDornetix;
        TextView tvWarningDornetix, tvWarningNonDornetix;
        Button btnAddDornetix, btnAddNonDornetix;

        public SplitViewHolder(@NonNull View itemView) {
            super(itemView);
            llDornetix = itemView.findViewById(R.id.llSplitDornetix);
            llNonDornetix = itemView.findViewById(R.id.llSplitNonDornetix);
            tvKosongDornetix = itemView.findViewById(R.id.tvSplitKosongDornetix);
            tvKosongNonDornetix = itemView.findViewById(R.id.tvSplitKosongNonDornetix);
            tvNameDornetix = itemView.findViewById(R.id.tvSplitNameDornetix);
            tvNameNonDornetix = itemView.findViewById(R.id.tvSplitNameNonDornetix);
            tvPackDornetix = itemView.findViewById(R.id.tvSplitPackDornetix);
            tvPackNonDornetix = itemView.findViewById(R.id.tvSplitPackNonDornetix);
            tvPriceDornetix = itemView.findViewById(R.id.tvSplitPriceDornetix);
            tvPriceNonDornetix = itemView.findViewById(R.id.tvSplitPriceNonDornetix);
            tvPriceAfterDcDornetix = itemView.findViewById(R.id.tvSplitPriceAfterDcDornetix);
            tvPriceAfterDcNonDornetix = itemView.findViewById(R.id.tvSplitPriceAfterDcNonDornetix);
            tvWarningDornetix = itemView.findViewById(R.id.tvSplitWarningDornetix);
            tvWarningNonDornetix = itemView.findViewById(R.id.tvSplitWarningNonDornetix);
            btnAddDornetix = itemView.findViewById(R.id.btnSplitAddDornetix);
            btnAddNonDornetix = itemView.findViewById(R.id.btnSplitAddNonDornetix);
        }
    }
}
