// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served here).
// There is no push server to register with: topic subscriptions are kept for this process
// and the returned play-services Tasks succeed (their listeners run on the main thread).
// Like the host on an app's first start, the first getInstance() of an installation makes its
// registration token (random, kept in the app's SharedPreferences, so it stays across starts) and
// hands it to the app's messaging service (FirebaseMessagingService.onNewToken).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.AppContext;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        token();
        return instance;
    }

    /** This installation's registration token; fails while the app has not started. */
    public Task<String> getToken() {
        String token = token();
        return token == null ? Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE")) : Tasks.forResult(token);
    }

    private static synchronized String token() {
        Context app = AppContext.get();
        if (app == null) {
            return null;
        }
        SharedPreferences prefs = app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
            FirebaseMessagingService.deliverNewToken(app, token);
        }
        return token;
    }

    public Task<Void> subscribeToTopic(String topic) {
        checkTopic(topic);
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        checkTopic(topic);
        synchronized (topics) {
            topics.remove(topic);
        }
        return Tasks.forResult(null);
    }

    private static void checkTopic(String topic) {
        // The library's rule for topic names.
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic
                    + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}.");
        }
    }
}
