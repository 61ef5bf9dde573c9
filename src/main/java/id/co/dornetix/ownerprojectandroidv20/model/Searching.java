/*
 * Runs one PO-letter search per instance. The constructor fixes the query text, outlet and target
 * list; search() sends a Volley GET, filters the JSON reply and passes the matches to showResult.
 * showResult binds them to the RecyclerView on the main thread, where Volley delivers responses.
 * All instances share one lazily created request queue.
 */
package id.co.dornetix.ownerprojectandroidv20.model;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import id.co.dornetix.ownerprojectandroidv20.adapter.SearchAdapter;

/**
 * Searches the outlet's PO letters ("Surat Pesanan") on the server for the typed text and shows the
 * matches in the given list, through a SearchAdapter. It asks getPOForSearch.php for the outlet's PO
 * numbers with the text as "search" and keeps those whose number contains the text (an empty text
 * keeps all), so the list is right whether or not the server already filtered.
 */
public class Searching {

    private static final String URL_PO_FOR_SEARCH = "https://api-apps.owner-portal.example/AppB2B/V30611/getPOForSearch.php";

    /**
     * Shared by every instance and created on first use in getRequestQueue, so repeated searches
     * reuse one queue.
     */
    private static RequestQueue requestQueue;

    private final Context context;
    private final String input;
    private final String outletID;
    private final RecyclerView recyclerView;

    public Searching(Context context, String input, String outletID, RecyclerView recyclerView) {
        this.context = context;
        // Null becomes empty and surrounding spaces are dropped, so "  0123 " searches for "0123",
        // and a blank box matches every number.
        this.input = input == null ? "" : input.trim();
        this.outletID = outletID == null ? "" : outletID;
        this.recyclerView = recyclerView;
    }

    public void search() {
        // Both values are percent-encoded, so a space or & in the typed text cannot break the
        // query string.
        String url = URL_PO_FOR_SEARCH + "?outletID=" + Uri.encode(outletID) + "&search=" + Uri.encode(input);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<PONumber> found = new ArrayList<>();
                JSONArray jsonArray = response.optJSONArray("result");
                // A reply without a "result" array leaves found empty, which then shows the
                // not-found message.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    // A row missing PONumber or PODate skips only that row; the remaining rows are
                    // still checked.
                    try {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        PONumber poNumber = new PONumber(obj.getString("PONumber"), obj.getString("PODate"));
                        // The match is case-sensitive and may fall anywhere in the number.
                        if (poNumber.getpONumber().contains(input)) {
                            found.add(poNumber);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showResult(found);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Searching", "onErrorResponse: " + error);
                // On failure the list is left showing whatever it held before.
                Toast.makeText(context, "Gagal mencari surat pesanan", Toast.LENGTH_SHORT).show();
            }
        });
        // Allows 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(context).add(request);
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context keeps the long-lived queue from holding on to the calling
            // screen.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    private void showResult(List<PONumber> found) {
        // A layout manager the caller already set is kept.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        // A new adapter replaces the previous results on every search. An empty list is still
        // shown, and the toast below explains it.
        recyclerView.setAdapter(new SearchAdapter(found, context));
        recyclerView.setVisibility(View.VISIBLE);
        if (found.isEmpty()) {
            Toast.makeText(context, "Surat pesanan tidak ditemukan", Toast.LENGTH_SHORT).show();
        }
    }
}
