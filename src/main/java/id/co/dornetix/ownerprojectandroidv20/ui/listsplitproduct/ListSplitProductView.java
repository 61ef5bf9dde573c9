package id.co.dornetix.ownerprojectandroidv20.ui.listsplitproduct;

import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.List;

/**
 * View side of the split (Dornetix / non-Dornetix) product list screens: ListSplitProductActivity
 * and V3 ProductCategoryDetailActivity. The cart callbacks live in activity.cart.NonFinalCartView.
 */
public interface ListSplitProductView {

    /**
     * A first page has been loaded; cartList is the cart passed with the request.
     */
    void onSuccessShowProduct(List<Product> productList, List<Product> cartList);

    /**
     * A further page has been loaded. An empty list means there are no more pages.
     */
    void onSuccessAddListProduct(List<Product> productList);

    /**
     * The cart has changed after a product was added to it.
     */
    void refreshCart(List<Product> cartList);
}
