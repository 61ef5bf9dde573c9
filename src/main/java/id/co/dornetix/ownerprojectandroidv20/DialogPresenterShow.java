package id.co.dornetix.ownerprojectandroidv20;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import id.co.dornetix.ownerprojectandroidv20.model.DialogView;
import id.co.dornetix.ownerprojectandroidv20.model.TempProduct;

/**
 * Notice dialogs of the cart and order screens. The button reports back through
 * DialogView.onYesPressed; closing the dialog otherwise (back) through onNoPressed. A list of
 * products is turned into text by the screen's own DialogView.messageListProduct.
 */
public class DialogPresenterShow {

    private static final String TAG = "DialogPresenterShow";

    private final Context context;
    private final DialogView view;

    public DialogPresenterShow(Context context, DialogView view) {
        this.context = context;
        this.view = view;
    }

    public void DialogYes(String title, String message) {
        show(title, message);
    }

    public void DialogYesWithListProducts(String title, String message, List<TempProduct> products) {
        String text = view.messageListProduct(products, message);
        show(title, text != null ? text : message);
    }

    private void show(String title, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String shownTitle = displayTitle(title);
        if (!shownTitle.isEmpty()) {
            builder.setTitle(shownTitle);
        }
        builder.setMessage(message);
        builder.setCancelable(true);
        final boolean[] answered = {false};
        builder.setPositiveButton("OK", (dialog, which) -> {
            answered[0] = true;
            dialog.dismiss();
            view.onYesPressed();
        });
        builder.setOnDismissListener(dialog -> {
            if (!answered[0]) {
                answered[0] = true;
                view.onNoPressed();
            }
        });
        try {
            builder.create().show();
        } catch (Exception e) {
            Log.w(TAG, "dialog not shown: " + e);
        }
    }

    /**
     * The callers pass a few titles that are keys rather than text ("ConfirmedOrderListError" for
     * a failed transaction); those get a readable title.
     */
    private static String displayTitle(String title) {
        if (title == null) {
            return "";
        }
        if (title.equals("ConfirmedOrderListError")) {
            return "Transaksi Gagal";
        }
        return title;
    }
}
