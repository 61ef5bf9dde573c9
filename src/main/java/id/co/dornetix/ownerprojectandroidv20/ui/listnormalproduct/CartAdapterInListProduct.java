/*
 * Binds each cart line to a row and turns the row's controls into cart changes. The - and +
 * buttons and the Done key of the quantity field all go through changeQty. changeQty clamps the
 * quantity to the outlet's cap, writes it into the shared Product and the row, then asks the
 * presenter to save it. The delete icon goes straight to the presenter. The adapter holds the
 * caller's list rather than a copy, so the presenter gets the same list the rows are drawn from.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.listnormalproduct;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.cart.NonFinalCartPresenter;
import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the cart bottom sheet under the product lists: name, pack, price, quantity with - / +
 * and a delete icon. Every change goes to the server through NonFinalCartPresenter, which then
 * redraws the total, badge and rows of its view.
 */
public class CartAdapterInListProduct extends RecyclerView.Adapter<CartAdapterInListProduct.CartViewHolder> {
    private Context context;
    private int userID;
    private NonFinalCartPresenter cartPresenter;
    private List<Product> cartList = new ArrayList<>();
    /**
     * Cap on one line's quantity, from the outlet's settings (the cart response).
     */
    private int outletMaximumQtyPurchasePerItem = 100;

    public CartAdapterInListProduct(Context context, int userID, NonFinalCartPresenter cartPresenter) {
        this.context = context;
        this.userID = userID;
        this.cartPresenter = cartPresenter;
    }

    /**
     * Only later calls to changeQty see a new cap, and quantities already in the cart are not
     * reduced by it.
     */
    public void setOutletMaximumQtyPurchasePerItem(int outletMaximumQtyPurchasePerItem) {
        this.outletMaximumQtyPurchasePerItem = outletMaximumQtyPurchasePerItem;
    }

    /**
     * Keeps the caller's list, so the presenter and the view work on the same lines.
     */
    public void updateCartList(List<Product> cartList) {
        this.cartList = cartList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_cart_in_list_product, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartViewHolder holder, int position) {
        final Product product = cartList.get(position);
        String type = product.getProductType();
        // A type that is missing, empty or the text "null" in any case is left out; otherwise the
        // name gets a "Kel" prefix, e.g. type "A" and name "Paracetamol" give "Kel A Paracetamol".
        if (type == null || type.isEmpty() || type.equalsIgnoreCase("null")) {
            holder.tvName.setText(product.getProductName());
        } else {
            holder.tvName.setText(String.format("Kel %s %s", type, product.getProductName()));
        }
        holder.tvPack.setText(product.getPackName());
        holder.tvPrice.setText(CONFIG.ConvertNominalF(product.getProductPriceAfterDiscountBeforePPN()));
        holder.edtQty.setText(String.valueOf(product.productQty));
        // The subtotal uses the discounted price before PPN times the quantity, e.g. 12,500 × 3 =
        // 37,500, formatted by CONFIG.ConvertNominalF.
        holder.tvSubtotal.setText(CONFIG.ConvertNominalF(product.getProductPriceAfterDiscountBeforePPN() * product.productQty));

        holder.btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads product.productQty at click time, not at bind time, so
                // repeated taps build on the latest value; a step past the cap is clamped in
                // changeQty.
                changeQty(holder, product, product.productQty + 1);
            }
        });

        holder.btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button never takes the quantity below 1; removing a line is left to the
                // delete icon.
                if (product.productQty <= 1) {
                    Toast.makeText(context, "Jumlah minimal 1, gunakan tombol hapus untuk menghapus produk", Toast.LENGTH_SHORT).show();
                    return;
                }
                changeQty(holder, product, product.productQty - 1);
            }
        });

        holder.edtQty.setImeOptions(EditorInfo.IME_ACTION_DONE);
        holder.edtQty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = holder.edtQty.getText().toString().trim();
                    int qty;
                    try {
                        qty = Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        // Empty text, non-numeric text and numbers too large for an int all become
                        // 0. They then fall into the below-1 branch, which restores the field to
                        // the stored quantity.
                        qty = 0;
                    }
                    if (qty < 1) {
                        Toast.makeText(context, "Jumlah minimal 1", Toast.LENGTH_SHORT).show();
                        holder.edtQty.setText(String.valueOf(product.productQty));
                    } else {
                        changeQty(holder, product, qty);
                    }
                }
                // The action is not consumed, so the default handling of the editor action still
                // runs after the quantity is applied.
                return false;
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list goes along with the line so the presenter can redraw the rows and
                // totals from it.
                cartPresenter.deleteProductFromCart(cartList, product);
            }
        });
    }

    /**
     * Applies the outlet's cap, updates the line locally and sends the new quantity.
     */
    private void changeQty(CartViewHolder holder, Product product, int newQty) {
        // Example: with a cap of 100 and a quantity of 100, + asks for 101, the toast shows and
        // the quantity stays 100, yet the update is still sent.
        if (newQty > outletMaximumQtyPurchasePerItem) {
            Toast.makeText(context, "Maksimal pembelian " + outletMaximumQtyPurchasePerItem + " per produk", Toast.LENGTH_SHORT).show();
            newQty = outletMaximumQtyPurchasePerItem;
        }
        // The Product is changed before the server call, so the row shows the new value at once
        // and the presenter finds it already in cartList.
        product.productQty = newQty;
        holder.edtQty.setText(String.valueOf(newQty));
        holder.tvSubtotal.setText(CONFIG.ConvertNominalF(product.getProductPriceAfterDiscountBeforePPN() * newQty));
        cartPresenter.updateQtyProduct(cartList, product);
    }

    @Override
    public int getItemCount() {
        // A null list passed to updateCartList counts as an empty cart.
        return cartList == null ? 0 : cartList.size();
    }

    public class CartViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPack, tvPrice, tvSubtotal;
        EditText edtQty;
        Button btnIncrease, btnDecrease;
        ImageView ivDelete;

        public CartViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvCartProductName);
            tvPack = itemView.findViewById(R.id.tvCartProductPack);
            tvPrice = itemView.findViewById(R.id.tvCartProductPrice);
            tvSubtotal = itemView.findViewById(R.id.tvCartProductSubtotal);
            edtQty = itemView.findViewById(R.id.edtCartQty);
            btnIncrease = itemView.findViewById(R.id.btnCartIncrease);
            btnDecrease = itemView.findViewById(R.id.btnCartDecrease);
            ivDelete = itemView.findViewById(R.id.ivCartDelete);
        }
    }
}
