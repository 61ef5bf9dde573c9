// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid). The served library needs
// the default FirebaseApp and Google's push servers; this one answers the installation's
// registration token that the FirebaseMessaging stand-in makes and hands to the app's messaging
// service, so both give the same token.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** The token, delivered to the task's listeners on the main thread. */
    public Task<InstanceIdResult> getInstanceId() {
        return FirebaseMessaging.getInstance().getToken().continueWith(task -> {
            String token = task.getResult();
            return () -> token;
        });
    }
}
