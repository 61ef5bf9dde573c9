package id.co.dornetix.ownerprojectandroidv20.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Payment-method helper. It draws the payment-method strip of the product screens from the stored
 * user, and switches the stored method to another id. Every method the app has stored is kept in
 * its own SharedPreferences file, so a switch by id gets that method's name and flags back.
 */
public class SetPaymentMethod {

    private static final String SP_NAME = "paymentMethods";

    private final Context context;
    private final UserLocalStore userLocalStore;

    public SetPaymentMethod(Context context) {
        this.context = context;
        this.userLocalStore = new UserLocalStore(context);
    }

    /**
     * Shows the chosen method's name in the strip. While no method has been chosen (id -1) the
     * strip asks the owner to choose one.
     */
    public void changeStatePaymentMethod(LinearLayout llPaymentMethod, TextView tvPaymentMethod, ImageView ivPaymentMethod) {
        PaymentMethod paymentMethod = userLocalStore.getLoggedInUser().paymentMethod;
        boolean chosen = paymentMethod != null && paymentMethod.getId() != -1
                && !paymentMethod.getName().trim().isEmpty();
        if (tvPaymentMethod != null) {
            tvPaymentMethod.setText(chosen ? paymentMethod.getName() : "Pilih Metode Pembayaran");
        }
        if (ivPaymentMethod != null) {
            ivPaymentMethod.setVisibility(View.VISIBLE);
        }
        if (llPaymentMethod != null) {
            llPaymentMethod.setVisibility(View.VISIBLE);
            llPaymentMethod.setClickable(true);
        }
    }

    /**
     * Makes the method with this id the stored one (the backend names the method the outlet is
     * actually using) and returns the user as now stored.
     */
    public User setPaymentMethod(int paymentMethodId) {
        User user = userLocalStore.getLoggedInUser();
        if (user.paymentMethod != null && user.paymentMethod.getId() == paymentMethodId) {
            return user;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String prefix = paymentMethodId + ".";
        PaymentMethod paymentMethod = new PaymentMethod(
                paymentMethodId,
                sp.getString(prefix + "name", ""),
                sp.getString(prefix + "ePaymentYN", ""),
                sp.getInt(prefix + "ptID", 0),
                sp.getFloat(prefix + "discount", 0.0f),
                sp.getInt(prefix + "dornetixDivisionID", 0));
        userLocalStore.storePaymentMethod(paymentMethod);
        return userLocalStore.getLoggedInUser();
    }

    /** Called by UserLocalStore.storePaymentMethod, so a later switch by id knows this method. */
    static void remember(Context context, PaymentMethod paymentMethod) {
        if (paymentMethod.getName().isEmpty()) {
            return;
        }
        String prefix = paymentMethod.getId() + ".";
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(prefix + "name", paymentMethod.getName())
                .putString(prefix + "ePaymentYN", paymentMethod.getEPaymentYN())
                .putInt(prefix + "ptID", paymentMethod.getPtID())
                .putFloat(prefix + "discount", paymentMethod.getDiscount())
                .putInt(prefix + "dornetixDivisionID", paymentMethod.getDornetixDivisionID())
                .commit();
    }
}
