// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served here).
// There is no crash-report service: recorded exceptions, log lines and the user id go to the
// Android log (tag "FirebaseCrashlytics"), which is where the library also echoes them.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.w(TAG, "Non-fatal exception recorded", throwable);
    }

    public void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public void setUserId(String identifier) {
        Log.d(TAG, "User id: " + identifier);
    }
}
