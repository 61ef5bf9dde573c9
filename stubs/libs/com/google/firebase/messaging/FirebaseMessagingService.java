// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, not served
// here): the base class of the app's own messaging service. The push host hands that service a new
// registration token through onNewToken; here the FirebaseMessaging stand-in does it, once per
// installation, for each service that the manifest registers for com.google.firebase.MESSAGING_EVENT.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /** Called with this installation's new registration token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Hands the token to the app's messaging services, as the host does on the app's first start. */
    static void deliverNewToken(Context app, String token) {
        Intent event = new Intent(ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(event, 0)) {
            FirebaseMessagingService service;
            try {
                service = (FirebaseMessagingService) app.getClassLoader().loadClass(info.serviceInfo.name)
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("cannot create messaging service " + info.serviceInfo.name, e);
            }
            service.attachBaseContext(app);
            service.onCreate();
            service.onNewToken(token);
            service.onDestroy();
        }
    }
}
