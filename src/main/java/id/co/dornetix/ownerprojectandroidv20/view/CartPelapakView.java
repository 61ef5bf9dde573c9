package id.co.dornetix.ownerprojectandroidv20.view;

import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.TransactionPelapak;

import java.util.ArrayList;
import java.util.List;

/** What the pelapak cart presenter (CartPelapakPresenter) reports back to its screen. */
public interface CartPelapakView {

    /** A product was removed: the list holds the remaining cart lines. */
    void refreshCart(List<Product> products);

    /** The cart was loaded: its lines and the total (qty x price after discount before PPN). */
    void onSuccessShowCart(List<Product> products, int totalCart);

    /** The server cleared the cart because it was not touched for 3 days. */
    void onSuccessShowCartClearCart();

    /** Prices of some cart lines changed since they were added. */
    void onSuccessShowCartChangePrice(ArrayList<Product> products);

    void onFailedShowCart();

    /** The cart lines matching the search text. */
    void onFilter(ArrayList<Product> products);

    /** The cart already has a destination address stored on the server. */
    void onSuccessAddressPelapak(TransactionPelapak transactionPelapak);
}
