/*
 * Holds two lists: cartList, the whole cart given by setCartList, and cartListTemp, a search
 * subset that, when non-null, is what shown() returns for binding and counting. The quantity
 * buttons change the Product in place, reprice it from its wholesale tiers, redraw the row and
 * report to the presenter, while delete builds the full cart minus the line and hands it to the
 * presenter. setCartList also trims an active search down to the lines still in the cart.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.pelapak_internal;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart.CartPelapakPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of the pelapak cart (CartPelapakInternalActivity). Each line shows the product, its
 * pack, price and subtotal; - and + change the quantity (1 up to the stock) and send it through
 * CartPelapakPresenter.editQtyProduct with the price of the wholesale tier the new quantity falls
 * in; the bin removes the line through CartPelapakPresenter.deleteProductFromCart after a
 * confirmation. While a search is active (setCartListTemp) only the matching lines are shown.
 */
public class CartAdapterFinalPelapak extends RecyclerView.Adapter<CartAdapterFinalPelapak.ViewHolder> {
    private final Context context;
    private final CartPelapakPresenter presenter;
    /**
     * Starts as an empty list and setCartList maps null to empty, so shown().size() works before
     * and after any refresh.
     */
    private List<Product> cartList = new ArrayList<>();
    /**
     * Null means no search; an empty list means a search that matched nothing, and then no rows
     * are shown.
     */
    private ArrayList<Product> cartListTemp;

    public CartAdapterFinalPelapak(Context context, CartPelapakPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setCartList(List<Product> cartList) {
        this.cartList = cartList == null ? new ArrayList<Product>() : cartList;
        if (cartListTemp != null) {
            // Keep the searched lines that are still in the cart, as the new list holds them.
            ArrayList<Product> kept = new ArrayList<>();
            for (Product line : this.cartList) {
                for (Product searched : cartListTemp) {
                    // Example: the search held A and C and the new cart holds A and B, so kept
                    // becomes [A], taken from the new list so the row shows the refreshed A; C is
                    // dropped and the order follows the new cart.
                    if (line.getProductId().equals(searched.getProductId())) {
                        kept.add(line);
                        break;
                    }
                }
            }
            cartListTemp = kept;
        }
        notifyDataSetChanged();
    }

    public void setCartListTemp(ArrayList<Product> cartListTemp) {
        this.cartListTemp = cartListTemp;
        notifyDataSetChanged();
    }

    public void clearCartListTemp() {
        this.cartListTemp = null;
        notifyDataSetChanged();
    }

    /**
     * Binding and counting both go through here, so they always use the same list.
     */
    private List<Product> shown() {
        return cartListTemp != null ? cartListTemp : cartList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_pelapak, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The listeners below capture this Product object, not the position, so they act on it
        // even if rows move.
        final Product product = shown().get(position);
        holder.tvName.setText(product.getProductName());
        holder.tvPack.setText(product.getPackUnit() + " " + product.getPackName() + " - Stok " + product.getProductStock());
        bindQty(holder, product);

        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button never takes a line below 1; removing it is left to the bin.
                if (product.getProductQty() <= 1) {
                    return;
                }
                changeQty(holder, product, product.getProductQty() - 1);
            }
        });

        holder.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With stock 5 and quantity 5 this shows the toast and sends nothing.
                if (product.getProductQty() >= product.getProductStock()) {
                    Toast.makeText(context, "Stok tidak mencukupi", Toast.LENGTH_SHORT).show();
                    return;
                }
                changeQty(holder, product, product.getProductQty() + 1);
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Hapus " + product.getProductName() + " dari keranjang?");
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The presenter hands this list back through refreshCart once the server
                        // has removed the line.
                        List<Product> remaining = new ArrayList<>(cartList);
                        // List.remove(Object) drops the first element equal to product; the copy
                        // is taken from the full cartList, not the search subset, so the presenter
                        // gets the whole remaining cart.
                        remaining.remove(product);
                        presenter.deleteProductFromCart(remaining, product);
                    }
                });
                builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes the dialog and leaves the cart as it is.
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }

    private void changeQty(ViewHolder holder, Product product, int newQty) {
        // Changes the shown Product object itself, so its quantity and price stay changed locally
        // whatever the presenter does next.
        product.setProductQty(newQty);
        // Quantity is set before repricing and redraw, so the row and the presenter both get the
        // price of the new quantity's tier.
        product.productPriceAfterDc = priceForQty(product, newQty);
        bindQty(holder, product);
        presenter.editQtyProduct(product.getProductId(), newQty, product.getProductPriceAfterDc());
    }

    /** The wholesale tier price of qty, or the line's current price when no tier covers it. */
    private double priceForQty(Product product, int qty) {
        // The three lists are parallel, index i describing one tier; the loop stops at the
        // shortest list and the first tier that covers qty wins.
        List<Integer> starts = product.getQtyStart();
        List<Integer> ends = product.getQtyEnd();
        List<Integer> prices = product.getProductPriceWholesale();
        for (int i = 0; i < starts.size() && i < ends.size() && i < prices.size(); i++) {
            // Example: starts [1, 10], ends [9, 49], prices [5000, 4500]: qty 12 falls in the
            // second tier and gets 4500.
            if (qty >= starts.get(i) && qty <= ends.get(i)) {
                return prices.get(i);
            }
        }
        // With the tiers above, qty 60 matches none, so the line keeps the price it already had,
        // 4500 if it came from 49.
        return product.getProductPriceAfterDc();
    }

    private void bindQty(ViewHolder holder, Product product) {
        holder.tvQty.setText(String.valueOf(product.getProductQty()));
        holder.tvPrice.setText(CONFIG.ConvertNominalF(product.getProductPriceAfterDc()));
        // Subtotal is price times quantity, e.g. 4500 × 12 = 54000, then formatted by
        // ConvertNominalF.
        holder.tvSubtotal.setText("Subtotal " + CONFIG.ConvertNominalF(product.getProductPriceAfterDc() * product.getProductQty()));
    }

    @Override
    public int getItemCount() {
        return shown().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPack, tvPrice, tvSubtotal, tvQty, btnMinus, btnPlus;
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_cart_pelapak_name);
            tvPack = itemView.findViewById(R.id.tv_cart_pelapak_pack);
            tvPrice = itemView.findViewById(R.id.tv_cart_pelapak_price);
            tvSubtotal = itemView.findViewById(R.id.tv_cart_pelapak_subtotal);
            tvQty = itemView.findViewById(R.id.tv_cart_pelapak_qty);
            btnMinus = itemView.findViewById(R.id.btn_cart_pelapak_minus);
            btnPlus = itemView.findViewById(R.id.btn_cart_pelapak_plus);
            ivDelete = itemView.findViewById(R.id.iv_cart_pelapak_delete);
        }
    }
}
