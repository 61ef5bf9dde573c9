package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;

import id.co.dornetix.ownerprojectandroidv20.activity.PesanUlangSearchCategoryResultActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.PesanUlangSearchProductResultActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.List;

/**
 * Cart rows in the bottom sheet of the reorder result screens (PesanUlangSearchCategoryResultActivity
 * and PesanUlangSearchProductResultActivity; the context tells which one hosts it). The rows work as
 * in CartAdapterProductName; on status OK the host's totals (and, after a removal, its cart and
 * product list) are refreshed.
 */
public class CartAdapterPesanUlangCategory extends CartAdapterProductName {

    public CartAdapterPesanUlangCategory(Context context, int userID) {
        super(context, null, userID);
    }

    public void setCartList(List<Product> cartList) {
        this.cartList = cartList;
    }

    @Override
    protected void onQtyChanged() {
        if (context instanceof PesanUlangSearchCategoryResultActivity) {
            PesanUlangSearchCategoryResultActivity.refresh_total_cart(cartList);
        } else if (context instanceof PesanUlangSearchProductResultActivity) {
            PesanUlangSearchProductResultActivity.refresh_total_cart(cartList);
        }
    }

    /** The product list holds the same cart list, so a redraw re-enables the removed product's add button. */
    @Override
    protected void onRemoved() {
        if (context instanceof PesanUlangSearchCategoryResultActivity) {
            PesanUlangSearchCategoryResultActivity.refresh_cart(cartList);
            if (PesanUlangSearchCategoryResultActivity.PesanUlangProductAdapter != null) {
                PesanUlangSearchCategoryResultActivity.PesanUlangProductAdapter.notifyDataSetChanged();
            }
        } else if (context instanceof PesanUlangSearchProductResultActivity) {
            PesanUlangSearchProductResultActivity.refresh_cart(cartList);
            if (PesanUlangSearchProductResultActivity.PesanUlangProductAdapter != null) {
                PesanUlangSearchProductResultActivity.PesanUlangProductAdapter.notifyDataSetChanged();
            }
        }
    }
}
