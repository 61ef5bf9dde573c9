/*
 * Draws the loaded products as rows and sets each row's add button from two lists. productList is
 * the adapter's own copy, which local search replaces and paging extends. cartList is the caller's
 * list, held by reference. A tap on an enabled button appends the product to that shared cartList
 * with quantity 1, disables the button and hands the list to ListNormalProductPresenter. Every
 * later bind then sees the new line in its cart check.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.listnormalproduct;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * One product per row (Rekomendasi / Promo / Terlaris lists): name, generic name, pack, price and
 * discounted price, stock warning and an add-to-cart button. The button is disabled when the stock
 * is 0 or the product is already in the cart.
 */
class ListNormalProductAdapter extends RecyclerView.Adapter<ListNormalProductAdapter.ProductViewHolder> {
    private ListNormalProductPresenter presenter;
    /**
     * Owned by the adapter: both replacing methods copy their input, so addNewProductList appends
     * to this copy and not to a list the caller holds.
     */
    private List<Product> productList = new ArrayList<>();
    /**
     * Shared with the caller; the add button appends to it in place.
     */
    private List<Product> cartList = new ArrayList<>();

    ListNormalProductAdapter(ListNormalProductPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows a filtered copy of the loaded products (local search).
     */
    void updateList(ArrayList<Product> newList) {
        productList = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    void updateProductAndCartList(List<Product> productList, List<Product> cartList) {
        this.productList = new ArrayList<>(productList);
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    void updateCartList(List<Product> cartList) {
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    void addNewProductList(List<Product> newProducts) {
        // Adds the next page at the end, keeping the rows already shown.
        productList.addAll(newProducts);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_list_normal_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductViewHolder holder, int position) {
        final Product product = productList.get(position);
        Context context = holder.itemView.getContext();

        String productType = product.getProductType();
        if (productType == null || productType.isEmpty() || productType.equalsIgnoreCase("null")) {
            holder.tvName.setText(product.getProductName());
        } else {
            holder.tvName.setText(String.format("Kel %s %s", productType, product.getProductName()));
        }
        // The generic name is hidden when missing, empty or the text "null". Otherwise it is made
        // visible again, because a recycled row may have it hidden.
        if (product.genericName == null || product.genericName.isEmpty() || product.genericName.equalsIgnoreCase("null")) {
            holder.tvGeneric.setVisibility(View.GONE);
        } else {
            holder.tvGeneric.setVisibility(View.VISIBLE);
            holder.tvGeneric.setText("(" + product.genericName + ")");
        }
        // "Box [10 Tablet]", or "10 Tablet" when the pack and the unit are the same.
        if (product.getPackName().equalsIgnoreCase(product.getPackUnitName())) {
            holder.tvPack.setText(String.format("%s %s", product.getPackUnit(), product.getPackUnitName()));
        } else {
            holder.tvPack.setText(String.format("%s [%s %s]", product.getPackName(), product.getPackUnit(), product.getPackUnitName()));
        }

        holder.tvPrice.setText(CONFIG.ConvertNominalF(product.getProductPriceBeforePPN()));
        // Recycled rows may carry the strike-through of an earlier discounted product.
        holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Prices are compared exactly. For example, 15,000 before and 13,500 after discount
        // strikes out 15,000 and shows 13,500 beside it; equal prices hide the second price.
        if (product.getProductPriceBeforePPN() != product.getProductPriceAfterDiscountBeforePPN()) {
            holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPriceAfterDiscount.setVisibility(View.VISIBLE);
            holder.tvPriceAfterDiscount.setText(CONFIG.ConvertNominalF(product.getProductPriceAfterDiscountBeforePPN()));
        } else {
            holder.tvPriceAfterDiscount.setVisibility(View.GONE);
        }

        // Out of stock outranks the cart state: such a product shows "Stok Habis" even if it is
        // already in the cart, and its name turns grey until the row is bound to a product in
        // stock.
        if (product.productStock <= 0) {
            holder.tvWarning.setVisibility(View.VISIBLE);
            holder.tvName.setTextColor(context.getResources().getColor(R.color.grey));
            setButtonState(holder.btnAdd, false, "Stok Habis");
        } else {
            holder.tvWarning.setVisibility(View.GONE);
            holder.tvName.setTextColor(context.getResources().getColor(R.color.black));
            if (isInCart(product.getProductId())) {
                setButtonState(holder.btnAdd, false, "Sudah di Keranjang");
            } else {
                setButtonState(holder.btnAdd, true, "Tambah");
            }
        }

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is checked again on click because it may have gained this product after
                // the row was bound.
                if (isInCart(product.getProductId())) {
                    setButtonState(holder.btnAdd, false, "Sudah di Keranjang");
                    return;
                }
                // The presenter hands cartList back unchanged on success, so the line is put in
                // here: one unit of the product.
                product.productQty = 1;
                cartList.add(product);
                setButtonState(holder.btnAdd, false, "Sudah di Keranjang");
                presenter.addProductToCart(cartList, product);
            }
        });
    }

    /**
     * A linear scan by product id; a null cart means nothing is in it.
     */
    private boolean isInCart(String productId) {
        if (cartList == null) return false;
        for (Product cart : cartList) {
            if (productId.equals(cart.getProductId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The background follows the enabled state: btn_unclicked for an active button and btn_clicked
     * for a disabled one.
     */
    private void setButtonState(Button button, boolean enabled, String label) {
        button.setEnabled(enabled);
        button.setBackgroundResource(enabled ? R.drawable.btn_unclicked : R.drawable.btn_clicked);
        button.setText(label);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvGeneric, tvPack, tvPrice, tvPriceAfterDiscount, tvWarning;
        Button btnAdd;

        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvProductName);
            tvGeneric = itemView.findViewById(R.id.tvGenericName);
            tvPack = itemView.findViewById(R.id.tvProductPack);
            tvPrice = itemView.findViewById(R.id.tvProductPrice);
            tvPriceAfterDiscount = itemView.findViewById(R.id.tvProductPriceAfterDc);
            tvWarning = itemView.findViewById(R.id.tvWarning);
            btnAdd = itemView.findViewById(R.id.btnAdd);
        }
    }
}
