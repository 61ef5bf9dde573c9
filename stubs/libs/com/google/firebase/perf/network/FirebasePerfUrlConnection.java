// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, not served
// here): FirebasePerfUrlConnection.openStream(URL), which the library uses to time a request. There
// is no monitoring service, so it opens the URL's stream as URL.openStream() does.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
