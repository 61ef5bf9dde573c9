/*
 * Packs one order's shipping, customer and dropshipper fields into a JSON body, POSTs it to a
 * remote endpoint and reports the outcome to a view callback. The constructor reads the logged-in
 * user once, and that user's ID is stamped on every submission as EntryID. insertAddressPelapak
 * can then be called any number of times, and each call enqueues one request on a queue shared by
 * all presenter instances. Success hands the same transaction object back to the view, while a
 * non-OK status and a network error both go to the single failure callback.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.form_pelapak;

import android.content.Context;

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

class FormAddressPelapakPresenter {
    private Context context;
    private FormAddressPelapakView view;
    private User currUser;
    /**
     * Static, so it outlives any one presenter; it is built from the application context, so the
     * shared queue does not keep a screen's context alive.
     */
    private static RequestQueue sQueue;

    /**
     * Synchronized so that two threads cannot both see null and each build a queue.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    FormAddressPelapakPresenter(Context context, FormAddressPelapakView view){
        this.context = context;
        this.view = view;
        // This is a snapshot read once at construction, and every later submission uses this same
        // user's userID.
        currUser = new UserLocalStore(context).getLoggedInUser();
    }

    void insertAddressPelapak(TransactionPelapak transactionPelapak) {
        // The body has the shape {"data":[{...}]}, a one-element array wrapping the order, so the
        // server reads fields such as data[0].CustomerName; if a put throws, the catch only logs
        // and the request below still goes out with whatever params holds, possibly an empty
        // object.
        JSONObject params = new JSONObject();
        try {
            JSONArray jsonarr = new JSONArray();
            JSONObject tm = new JSONObject();

            tm.put("OrderIDEcommerce", transactionPelapak.getNoOrderEcommerce());
            tm.put("EcommerceID", transactionPelapak.getEcommerceID());
            tm.put("EkspedisiID", transactionPelapak.getEkspedisiID());
            tm.put("EkspedisiPrice", transactionPelapak.getEkspedisiPrice());
            tm.put("OrderDate", transactionPelapak.getOrderDate());

            tm.put("CustomerName", transactionPelapak.getCustomerName());
            tm.put("CustomerPhone", transactionPelapak.getCustomerPhone());
            tm.put("CustomerProvinsi", transactionPelapak.getCustomerProvinsi());
            tm.put("CustomerCity", transactionPelapak.getCustomerCity());
            tm.put("CustomerSubDistrict", transactionPelapak.getCustomerSubDistrict());
            tm.put("CustomerPosCode", transactionPelapak.getCustomerPosCode());
            tm.put("CustomerAddress", transactionPelapak.getCustomerAddress());

            tm.put("DropshipYN", transactionPelapak.getDropshipYN());
            tm.put("DropshipperName", transactionPelapak.getDropshipperName());
            tm.put("DropshipperPhone", transactionPelapak.getDropshipperPhone());
            tm.put("EntryID", currUser.userID);
            jsonarr.put(tm);
            params.put("data", jsonarr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, so the view callbacks below may touch
        // UI directly.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.company.example/AppB2B/V30611/" + "insertAddressPelapak.php", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString throws when "status" is missing. Only an exact "OK" calls
                    // onSuccess, passing back the same transaction; any other status calls
                    // onFailed, and a missing one calls neither view method.
                    String status = response.getString("status");

                    if (status.equals("OK")){
                        view.onSuccessAddressPelapak(transactionPelapak);
                    } else {
                        view.onFailedAddressPelapak();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures and HTTP error statuses end up here and reach the view the
                // same way as a non-OK status, so the view cannot tell them apart.
                view.onFailedAddressPelapak();
            }
        });
        // One queue is built once and shared by all submissions.
        RequestQueue mQueue = getQueue(context);
        mQueue.add(objectRequest);
    }
}
