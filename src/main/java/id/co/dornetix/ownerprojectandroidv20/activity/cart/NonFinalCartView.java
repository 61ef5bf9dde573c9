package id.co.dornetix.ownerprojectandroidv20.activity.cart;

import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.List;

/**
 * View side of the cart that is still being filled (not yet checked out), shown under the product
 * lists. NonFinalCartPresenter hands its results to these methods.
 */
public interface NonFinalCartView {

    /**
     * The cart has been loaded. totalPrice is the sum of price after discount (before PPN) times
     * quantity; outletMaximumQtyPurchasePerItem is the outlet's cap on one line's quantity.
     */
    void onSuccessShowCart(List<Product> cartList, int totalPrice, int outletMaximumQtyPurchasePerItem);

    /**
     * The cart lines have changed (a line was added or removed): redraw the total, the badge and
     * the cart rows.
     */
    void refreshCart(List<Product> cartList);

    /**
     * A quantity has changed: redraw the total and the badge only.
     */
    void refreshTotalPriceCart(List<Product> cartList);

    /**
     * The cart has changed: re-check the product rows against it (e.g. re-enable the add button of
     * a product removed from the cart).
     */
    void refreshShowProduct(List<Product> cartList);
}
