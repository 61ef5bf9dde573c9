package id.co.dornetix.ownerprojectandroidv20;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

/** App-wide helpers: status bar, units, rupiah formatting, search terms, analytics, last open. */
public class CONFIG {

    private static final String TAG = "CONFIG";

    public CONFIG() {
    }

    /**
     * Transparent status bar over the window's gradient background. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
     * is needed for setStatusBarColor to take effect.
     */
    public static void setStatusBarGradiant(Activity activity) {
        Window window = activity.getWindow();
        Drawable background = activity.getResources().getDrawable(R.drawable.border);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);
    }

    public static float dpToPx(Context context, float valueInDp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp,
                context.getResources().getDisplayMetrics());
    }

    // ---- Rupiah ----

    private static DecimalFormat rupiahFormat(int fractionDigits) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        symbols.setMonetaryDecimalSeparator(',');
        symbols.setMinusSign('-');
        DecimalFormat format = new DecimalFormat("#,##0", symbols);
        format.setPositivePrefix("Rp. ");
        format.setNegativePrefix("-Rp. ");
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(fractionDigits);
        return format;
    }

    /** Whole rupiah, e.g. 1500000 gives "Rp. 1.500.000" (fractions rounded half-even). */
    public static String ConvertNominal(double value) {
        return rupiahFormat(0).format(value);
    }

    /** Whole rupiah for final prices and totals, e.g. 1500000 gives "Rp. 1.500.000". */
    public static String ConvertNominalF(double value) {
        return rupiahFormat(0).format(value);
    }

    /** Rupiah keeping up to two decimals (DPP, PPN, estimates), e.g. 1234.5 gives "Rp. 1.234,5". */
    public static String ConvertNominalD(double value) {
        return rupiahFormat(2).format(value);
    }

    /** The search term as it goes into a query string (SearchedInput=...). */
    public static String convertSearched(String searched) {
        if (searched == null) {
            return "";
        }
        try {
            return URLEncoder.encode(searched.trim(), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return searched.trim().replace(" ", "%20");
        }
    }

    // ---- Analytics ----

    /**
     * Logs one screen/click event: the event, the action, the screen it happened on, the user, the
     * kind of action, where it leads, the previous, current and next page.
     */
    public static void Analytical(Context context, String eventName, String action, String screen, String userID,
                                  String actionType, String destination, String previousPage, String currentPage,
                                  String nextPage) {
        Bundle bundle = new Bundle();
        bundle.putString("action", clip(action));
        bundle.putString("screen", clip(screen));
        bundle.putString("user_id", clip(userID));
        bundle.putString("action_type", clip(actionType));
        bundle.putString("destination", clip(destination));
        bundle.putString("previous_page", clip(previousPage));
        bundle.putString("current_page", clip(currentPage));
        bundle.putString("next_page", clip(nextPage));
        logEvent(context, eventName, bundle);
    }

    /** As Analytical, with the search term the owner typed or picked. */
    public static void AnalyticalSearch(Context context, String eventName, String action, String screen, String userID,
                                        String actionType, String destination, String searchTerm, String previousPage,
                                        String currentPage, String nextPage) {
        Bundle bundle = new Bundle();
        bundle.putString("action", clip(action));
        bundle.putString("screen", clip(screen));
        bundle.putString("user_id", clip(userID));
        bundle.putString("action_type", clip(actionType));
        bundle.putString("destination", clip(destination));
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, clip(searchTerm));
        bundle.putString("previous_page", clip(previousPage));
        bundle.putString("current_page", clip(currentPage));
        bundle.putString("next_page", clip(nextPage));
        logEvent(context, eventName, bundle);
    }

    private static void logEvent(Context context, String eventName, Bundle bundle) {
        String name = eventKey(eventName);
        Log.d(TAG, "analytics " + name + " " + bundle);
        if (context == null) {
            return;
        }
        try {
            FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
        } catch (Throwable t) {
            // Analytics must never break a screen.
            Log.w(TAG, "analytics not sent: " + t);
        }
    }

    /** Firebase event names: letters, digits and underscores, starting with a letter, at most 40. */
    private static String eventKey(String eventName) {
        String key = eventName == null ? "" : eventName.trim().replaceAll("[^A-Za-z0-9_]+", "_");
        key = key.replaceAll("^[^A-Za-z]+", "");
        if (key.isEmpty()) {
            key = "event";
        }
        return key.length() > 40 ? key.substring(0, 40) : key;
    }

    /** Firebase parameter values: at most 100 characters; null becomes "". */
    private static String clip(String value) {
        if (value == null) {
            return "";
        }
        return value.length() > 100 ? value.substring(0, 100) : value;
    }

    // ---- Session ----

    /**
     * Records that the logged-in owner opened the app today, so the three-day inactivity logout
     * (LoadingActivity) counts from this day. Only the stored user with this id is touched.
     */
    public static void updateLastOpen(int userID, Context context) {
        UserLocalStore userLocalStore = new UserLocalStore(context);
        if (!userLocalStore.getUserLoggedIn()) {
            return;
        }
        User user = userLocalStore.getLoggedInUser();
        if (user.userID != userID) {
            return;
        }
        // Same pattern and locale that LoadingActivity parses back.
        user.lastLogin = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(new Date());
        userLocalStore.storeUserData(user);
    }
}
