/*
 * A Volley request that posts an optional JSON body as UTF-8 and delivers the raw response bytes
 * without parsing them. The response is wrapped with cache headers parsed from the reply.
 * deliverResponse reads the listener under a lock and calls it outside the lock. cancel clears the
 * listener, so a cancelled request delivers nothing to it.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A Volley request that sends a JSON body and hands back the raw response bytes (for example a
 * PDF document).
 */
public class VolleyCustomRequest extends Request<byte[]> {

    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * Guards the listener between cancel, which may be called from any thread, and delivery.
     */
    private final Object lock = new Object();
    @Nullable
    private Response.Listener<byte[]> listener;
    @Nullable
    private final JSONObject body;

    public VolleyCustomRequest(int method, String url, @Nullable JSONObject body,
                               Response.Listener<byte[]> listener, @Nullable Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        // Without a body, none is sent.
        return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Missing data becomes an empty array, so the listener never receives null.
        byte[] data = response.data != null ? response.data : new byte[0];
        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        Response.Listener<byte[]> current;
        synchronized (lock) {
            // The listener is copied under the lock and called outside it, so the callback never
            // runs while the lock is held.
            current = listener;
        }
        if (current != null) {
            current.onResponse(response);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            // Dropping the listener releases whatever it references and stops any later delivery.
            listener = null;
        }
    }
}
