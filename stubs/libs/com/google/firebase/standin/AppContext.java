// Part of the Firebase stand-ins (remote config, storage, messaging): stands in for the application Context
// that the real SDK keeps in FirebaseApp. The real FirebaseApp is set up at start by
// FirebaseInitProvider, a content provider that the library's manifest adds; these stand-ins bring
// no manifest, and Robolectric does not create manifest providers at start either. So the Context
// is the process's Application as the framework itself records it:
// android.app.ActivityThread.currentApplication(), looked up by reflection because the class is
// not public SDK. It is set on devices once the app has started and under Robolectric (whose
// ActivityThread shadow answers it). No app code or test has to initialise anything.
package com.google.firebase.standin;

import android.content.Context;

import java.lang.reflect.Method;

public final class AppContext {

    private AppContext() {
    }

    /** The running Application (as an application Context), or null if there is none yet. */
    public static Context get() {
        try {
            Method current = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            Object app = current.invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
