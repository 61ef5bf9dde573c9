package id.co.dornetix.ownerprojectandroidv20.model;

import java.util.List;

/** The screen behind a DialogPresenterShow dialog. */
public interface DialogView {

    /** The dialog's button was tapped. */
    void onYesPressed();

    /** The dialog was dismissed without its button (back / outside). */
    void onNoPressed();

    /** Builds the dialog text from the products the check reported and the base message. */
    String messageListProduct(List<TempProduct> tempProducts, String message);
}
