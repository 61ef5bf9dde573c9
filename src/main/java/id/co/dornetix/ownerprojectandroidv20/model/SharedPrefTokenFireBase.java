package id.co.dornetix.ownerprojectandroidv20.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences store of this device's Firebase messaging token and whether it has been
 * registered with the backend (RegisterTokenOwner.php).
 */
public class SharedPrefTokenFireBase {

    private static final String SP_NAME = "fcmToken";
    private static final String KEY_TOKEN = "deviceToken";
    private static final String KEY_ADDED = "tokenAdded";

    private final SharedPreferences sharedPreferences;

    private SharedPrefTokenFireBase(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The framework already keeps one SharedPreferences per file, so each call just wraps it; no
     * Context is held statically.
     */
    public static SharedPrefTokenFireBase getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new SharedPrefTokenFireBase(app != null ? app : context);
    }

    public boolean saveDeviceToken(String token) {
        return sharedPreferences.edit().putString(KEY_TOKEN, token).commit();
    }

    /** null while no token has been saved. */
    public String getDeviceToken() {
        return sharedPreferences.getString(KEY_TOKEN, null);
    }

    /** Marks the saved token as registered with the backend. */
    public void saveAdd() {
        sharedPreferences.edit().putBoolean(KEY_ADDED, true).commit();
    }

    public boolean getAddedStatus() {
        return sharedPreferences.getBoolean(KEY_ADDED, false);
    }
}
