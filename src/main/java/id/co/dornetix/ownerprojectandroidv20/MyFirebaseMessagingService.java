package id.co.dornetix.ownerprojectandroidv20;

import com.google.firebase.messaging.FirebaseMessagingService;

import id.co.dornetix.ownerprojectandroidv20.model.SharedPrefTokenFireBase;

/**
 * The app's messaging service: the messaging host hands it this device's token on the app's first
 * start (and whenever the token changes); it is kept for checkToken to register.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        SharedPrefTokenFireBase.getInstance(getApplicationContext()).saveDeviceToken(token);
    }
}
