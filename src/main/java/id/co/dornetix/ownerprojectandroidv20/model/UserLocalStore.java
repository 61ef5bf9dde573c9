/*
 * Keeps the logged-in owner in one private preferences file and builds a fresh User from it on
 * every getLoggedInUser call, so a change made through any method shows on the next read.
 * storeUserData writes the whole user, while the flag and payment-method methods each rewrite only
 * their own keys. Every write uses commit, so the values are on disk when the method returns.
 * Storing a payment method also records it in SetPaymentMethod's per-id file, which lets a later
 * switch by id restore that method's name and flags.
 */
package id.co.dornetix.ownerprojectandroidv20.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences store of the logged-in user: the session flag, the user's data, the flags the
 * app refreshes after login (integra, kredivo), the chosen payment method and the warning-popup
 * flag. getLoggedInUser rebuilds a User from everything stored here.
 */
public class UserLocalStore {

    /**
     * Public, so other code can open the same file by name.
     */
    public static final String SP_NAME = "userDetails";

    private static final String KEY_LOGGED_IN = "loggedIn";
    private static final String KEY_FULL_NAME = "fullName";
    private static final String KEY_ROLE_ID = "roleID";
    private static final String KEY_USER_ID = "userID";
    private static final String KEY_OUTLET_ID = "outletID";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_STATUS_INTEGRA = "statusIntegra";
    private static final String KEY_STATUS_OUTLET = "statusOutlet";
    private static final String KEY_STATUS_KREDIVO = "statusKredivo";
    private static final String KEY_DORNETIX_DIV_ID = "dornetixDivID";
    private static final String KEY_PT_ID = "ptID";
    private static final String KEY_PROJECT_ID = "projectID";
    private static final String KEY_LAST_LOGIN = "lastLogin";
    /**
     * The chosen payment method is flattened into these six keys rather than stored as one object.
     */
    private static final String KEY_PM_ID = "paymentMethodID";
    private static final String KEY_PM_NAME = "paymentMethodName";
    private static final String KEY_PM_EPAYMENT = "paymentMethodEPaymentYN";
    private static final String KEY_PM_PT_ID = "paymentMethodPtID";
    private static final String KEY_PM_DISCOUNT = "paymentMethodDiscount";
    private static final String KEY_PM_DIV_ID = "paymentMethodDivisionID";
    private static final String KEY_WARNING_POPUP = "warningPopUp";

    private final SharedPreferences userLocalDatabase;
    private final Context context;

    public UserLocalStore(Context context) {
        // The application context is held instead of the caller's, so neither this store nor the
        // context it passes to SetPaymentMethod.remember keeps an Activity alive; the passed
        // context is used only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        userLocalDatabase = this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes every persisted field except the password and the logged-in flag. When the user has
     * no payment method, the keys of the previously stored method are left untouched rather than
     * cleared.
     */
    public void storeUserData(User user) {
        SharedPreferences.Editor editor = userLocalDatabase.edit();
        editor.putString(KEY_FULL_NAME, user.fullName);
        editor.putInt(KEY_ROLE_ID, user.roleID);
        editor.putInt(KEY_USER_ID, user.userID);
        editor.putString(KEY_OUTLET_ID, user.outletID);
        editor.putString(KEY_USER_NAME, user.userName);
        editor.putBoolean(KEY_STATUS_INTEGRA, user.status_integra);
        editor.putBoolean(KEY_STATUS_OUTLET, user.status_outlet);
        editor.putBoolean(KEY_STATUS_KREDIVO, user.status_kredivo);
        editor.putInt(KEY_DORNETIX_DIV_ID, user.dornetixDivID);
        editor.putInt(KEY_PT_ID, user.ptID);
        editor.putInt(KEY_PROJECT_ID, user.projectID);
        editor.putString(KEY_LAST_LOGIN, user.lastLogin);
        if (user.paymentMethod != null) {
            putPaymentMethod(editor, user.paymentMethod);
        }
        editor.commit();
    }

    public User getLoggedInUser() {
        // Missing keys fall back to 0, false or empty text, so after clearUserData this returns a
        // blank user instead of null.
        User user = new User(
                userLocalDatabase.getString(KEY_FULL_NAME, ""),
                userLocalDatabase.getInt(KEY_ROLE_ID, 0),
                userLocalDatabase.getInt(KEY_USER_ID, 0),
                userLocalDatabase.getString(KEY_OUTLET_ID, ""),
                userLocalDatabase.getString(KEY_USER_NAME, ""),
                userLocalDatabase.getBoolean(KEY_STATUS_INTEGRA, false),
                userLocalDatabase.getBoolean(KEY_STATUS_OUTLET, false),
                userLocalDatabase.getBoolean(KEY_STATUS_KREDIVO, false),
                userLocalDatabase.getInt(KEY_DORNETIX_DIV_ID, 0),
                userLocalDatabase.getInt(KEY_PT_ID, 0),
                userLocalDatabase.getInt(KEY_PROJECT_ID, 0),
                userLocalDatabase.getString(KEY_LAST_LOGIN, ""));
        // Until a method is chosen the user carries the app's own default method (id -1).
        user.paymentMethod = new PaymentMethod(
                userLocalDatabase.getInt(KEY_PM_ID, -1),
                userLocalDatabase.getString(KEY_PM_NAME, "DEFAULT"),
                userLocalDatabase.getString(KEY_PM_EPAYMENT, ""),
                userLocalDatabase.getInt(KEY_PM_PT_ID, 0),
                userLocalDatabase.getFloat(KEY_PM_DISCOUNT, 0.0f),
                userLocalDatabase.getInt(KEY_PM_DIV_ID, 0));
        // ePaymentYN is not stored on its own but copied from the method. With nothing stored, the
        // method has id -1 and name DEFAULT, and ePaymentYN is empty.
        user.ePaymentYN = user.paymentMethod.getEPaymentYN();
        return user;
    }

    public void setUserLoggedIn(boolean loggedIn) {
        userLocalDatabase.edit().putBoolean(KEY_LOGGED_IN, loggedIn).commit();
    }

    public boolean getUserLoggedIn() {
        return userLocalDatabase.getBoolean(KEY_LOGGED_IN, false);
    }

    /** Logs out: removes the session flag and everything stored about the user. */
    public void clearUserData() {
        // Clears only this file; the per-id methods in SetPaymentMethod's file survive a logout.
        userLocalDatabase.edit().clear().commit();
    }

    public void storeFlagIntegraData(boolean statusIntegra, boolean statusOutlet) {
        userLocalDatabase.edit()
                .putBoolean(KEY_STATUS_INTEGRA, statusIntegra)
                .putBoolean(KEY_STATUS_OUTLET, statusOutlet)
                .commit();
    }

    /**
     * Overwrites the division, PT and project ids that storeUserData saved at login.
     */
    public void storeFlagKredivo(boolean isKredivo, int dornetixDivisionID, int ptID, int projectID) {
        userLocalDatabase.edit()
                .putBoolean(KEY_STATUS_KREDIVO, isKredivo)
                .putInt(KEY_DORNETIX_DIV_ID, dornetixDivisionID)
                .putInt(KEY_PT_ID, ptID)
                .putInt(KEY_PROJECT_ID, projectID)
                .commit();
    }

    public void storePaymentMethod(PaymentMethod paymentMethod) {
        // A null method leaves both the stored method and the per-id file unchanged.
        if (paymentMethod == null) {
            return;
        }
        SharedPreferences.Editor editor = userLocalDatabase.edit();
        putPaymentMethod(editor, paymentMethod);
        editor.commit();
        // Runs after the commit. For id 5 it writes keys such as 5.name and 5.discount in the
        // paymentMethods file, but it skips a method whose name is empty.
        SetPaymentMethod.remember(context, paymentMethod);
    }

    /** "Y" once the owner has been sent on from the maintenance warning popup. */
    public void setStoreWarningPopUp(String warningPopUp) {
        userLocalDatabase.edit().putString(KEY_WARNING_POPUP, warningPopUp).commit();
    }

    /**
     * Shared by storeUserData and storePaymentMethod so both write the same keys; it only fills
     * the editor, and the caller must commit.
     */
    private static void putPaymentMethod(SharedPreferences.Editor editor, PaymentMethod paymentMethod) {
        editor.putInt(KEY_PM_ID, paymentMethod.getId());
        editor.putString(KEY_PM_NAME, paymentMethod.getName());
        editor.putString(KEY_PM_EPAYMENT, paymentMethod.getEPaymentYN());
        editor.putInt(KEY_PM_PT_ID, paymentMethod.getPtID());
        editor.putFloat(KEY_PM_DISCOUNT, paymentMethod.getDiscount());
        editor.putInt(KEY_PM_DIV_ID, paymentMethod.getDornetixDivisionID());
    }
}
