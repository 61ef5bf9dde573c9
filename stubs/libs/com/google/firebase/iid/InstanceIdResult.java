// Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid, replaced here by these
// stand-ins): what FirebaseInstanceId.getInstanceId() answers; only the token the app reads.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
