package id.co.dornetix.ownerprojectandroidv20.ui.listnormalproduct;

import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.List;

/**
 * View side of ListNormalProductActivity, called by ListNormalProductPresenter.
 */
interface ListNormalProductView {

    /**
     * The product list has been loaded; cartList is the cart passed with the request.
     */
    void onSuccessShowProduct(List<Product> productList, List<Product> cartList);

    /**
     * A further page has been loaded (Terlaris only).
     */
    void onSuccessAddListProduct(List<Product> productList);

    /**
     * A product has been added to the cart; cartList already holds it.
     */
    void refreshCart(List<Product> cartList);
}
