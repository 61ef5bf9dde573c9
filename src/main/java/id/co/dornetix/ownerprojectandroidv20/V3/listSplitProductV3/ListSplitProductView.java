package id.co.dornetix.ownerprojectandroidv20.V3.listSplitProductV3;

import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.List;

/**
 * View side of the V3 split (Dornetix / non-Dornetix) product lists: SplitProductActivityV3,
 * WishlistActivityV3 and FragmentProductV3. SplitProductPresenterV3 hands its results to these
 * methods. The cart callbacks live in activity.cart.NonFinalCartView.
 */
public interface ListSplitProductView {

    /**
     * A first page (or a fresh search) has been loaded. cartList is the cart the caller passed
     * with the request, handed back so the adapter can disable the products already in it.
     */
    void onSuccessShowProduct(List<Product> productList, List<Product> cartList);

    /**
     * A further page has been loaded. An empty list means there are no more pages.
     */
    void onSuccessAddListProduct(List<Product> productList);

    /**
     * The cart has changed; the product rows must be re-checked against it.
     */
    void refreshShowProduct(List<Product> cartList);

    /**
     * Called when the screen comes back to the front, to refresh the cart badge.
     */
    void onRestart();
}
