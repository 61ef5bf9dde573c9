package id.co.dornetix.ownerprojectandroidv20.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences store of the failed-login lockout: how many logins failed in a row and when
 * the last failure past the limit happened ("dd/M/yyyy HH:mm:ss").
 */
public class LoginLocalStore {

    public static final String SP_NAME = "loginAttempt";

    private static final String KEY_COUNT = "countLoginAttempt";
    private static final String KEY_LAST_ATTEMPT = "lastLoginAttempt";

    private final SharedPreferences loginLocalDatabase;

    public LoginLocalStore(Context context) {
        loginLocalDatabase = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void storeCountLoginAttempt(int count) {
        loginLocalDatabase.edit().putInt(KEY_COUNT, count).commit();
    }

    public int getCountLoginAttempt() {
        return loginLocalDatabase.getInt(KEY_COUNT, 0);
    }

    public void storeLastLoginAttempt(String lastAttempt) {
        loginLocalDatabase.edit().putString(KEY_LAST_ATTEMPT, lastAttempt).commit();
    }

    /** "" when no lockout time is stored. */
    public String getLastLoginAttempt() {
        return loginLocalDatabase.getString(KEY_LAST_ATTEMPT, "");
    }

    public void clearLoginData() {
        loginLocalDatabase.edit().remove(KEY_COUNT).remove(KEY_LAST_ATTEMPT).commit();
    }
}
