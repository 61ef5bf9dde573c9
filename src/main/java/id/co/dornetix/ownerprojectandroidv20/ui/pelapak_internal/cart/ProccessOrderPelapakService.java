/*
 * Builds a one-element JSON payload from the transaction and the logged-in user, posts it once
 * with Volley and reports the server's answer as a toast. Starts may overlap: each one raises a
 * running counter, and each answer or error lowers it. The service asks to stop only when the
 * counter reaches zero. One request queue is made lazily on the first start, reused by later
 * starts and stopped in onDestroy.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.model.TransactionPelapak;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processes a pelapak order in the background: started by FinalConfirmationPelapakActivity with
 * the order's TransactionPelapak under "BUNDLE_FINAL_PELAPAK", it posts the transaction
 * (insertPelapakTransaction.php, the fields CartOwnerActivity sends for a pelapak transaction plus
 * the order date, dropshipper and the user's ids), which makes the order of the user's pelapak cart.
 * It runs until the server answers; while it runs the cart's agreement box waits
 * ("Mohon tunggu proses sebelumnya selesai").
 */
public class ProccessOrderPelapakService extends Service {

    /**
     * Counts requests that are posted but not yet answered. It is changed only on the main thread,
     * where both onStartCommand and Volley's callbacks run, so it is never touched from two
     * threads at once.
     */
    private int running;

    private RequestQueue queue;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        TransactionPelapak transaction = intent == null ? null
                : (TransactionPelapak) intent.getParcelableExtra(FinalConfirmationPelapakActivity.BUNDLE_FINAL_PELAPAK);
        // A start without the parcelable, or with a null intent, ends just this start request and
        // posts nothing.
        if (transaction == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        User currUser = new UserLocalStore(this).getLoggedInUser();
        // The resulting body is {"data":[{...the fields below...}]}, an array holding exactly this
        // one order.
        JSONObject jsonCompound = new JSONObject();
        try {
            JSONObject in = new JSONObject();
            in.put("NoOrderEcommerce", transaction.getNoOrderEcommerce());
            in.put("EcommerceID", transaction.getEcommerceID());
            in.put("EkspedisiID", transaction.getEkspedisiID());
            in.put("NoResi", transaction.getNoResi());
            in.put("EkspedisiPrice", transaction.getEkspedisiPrice());
            in.put("OrderDate", transaction.getOrderDate());
            in.put("CustomerName", transaction.getCustomerName());
            in.put("CustomerPhone", transaction.getCustomerPhone());
            in.put("CustomerProvinsi", transaction.getCustomerProvinsi());
            in.put("CustomerCity", transaction.getCustomerCity());
            in.put("CustomerSubDistrict", transaction.getCustomerSubDistrict());
            in.put("CustomerPosCode", transaction.getCustomerPosCode());
            in.put("CustomerAddress", transaction.getCustomerAddress());
            in.put("DropshipYN", transaction.getDropshipYN());
            in.put("DropshipperName", transaction.getDropshipperName());
            in.put("DropshipperPhone", transaction.getDropshipperPhone());
            // The user's ids come from the local store at send time, not from the transaction.
            in.put("EntryID", currUser.userID);
            in.put("OutletID", currUser.outletID);
            in.put("MethodID", currUser.paymentMethod.getId());
            JSONArray data = new JSONArray();
            data.put(in);
            jsonCompound.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The matching decrease is in done(), which both the answer listener and the error
        // listener reach.
        running++;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api-apps.b2b.example/AppB2B/V30611/insertPelapakTransaction.php", jsonCompound,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString gives an empty string for a missing status, which falls into
                        // the last branch. This way every answer ends in a toast and a done()
                        // call.
                        String status = response.optString("status");
                        if (status.equals("OK")) {
                            Toast.makeText(getApplicationContext(), "Pesanan " + response.optString("orderID")
                                    + " berhasil diproses", Toast.LENGTH_LONG).show();
                        } else if (status.equals("FALSE")) {
                            Toast.makeText(getApplicationContext(), "Keranjang kosong", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), response.optString("message", "Pesanan gagal diproses"),
                                    Toast.LENGTH_LONG).show();
                        }
                        done(startId);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Terjadi Kesalahan Koneksi", Toast.LENGTH_LONG).show();
                done(startId);
            }
        });
        // Not retried: a second post of the same order would be refused as already input.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        queue.add(request);
        // NOT_STICKY: if the process is killed mid-request, the system does not restart the
        // service, so the order is not sent again.
        return START_NOT_STICKY;
    }

    /**
     * Example: two orders in flight give running 2. The first answer brings it to 1 and nothing
     * stops; the second brings it to 0 and calls stopSelf with that request's startId.
     * stopSelf(int) stops the service only if that id belongs to the latest start, so a start
     * arriving in between keeps it alive.
     */
    private void done(int startId) {
        running--;
        if (running <= 0) {
            stopSelf(startId);
        }
    }

    @Override
    public void onDestroy() {
        if (queue != null) {
            // Halts the queue's dispatcher threads so they do not outlive the service.
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; binding to it gives no interface.
        return null;
    }
}
