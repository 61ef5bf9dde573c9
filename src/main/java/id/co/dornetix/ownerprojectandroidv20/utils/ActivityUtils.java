package id.co.dornetix.ownerprojectandroidv20.utils;

import android.app.Activity;

/** Small Activity helpers. */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /** Closes the screen once it has handed over to the next one. */
    public static void closeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
