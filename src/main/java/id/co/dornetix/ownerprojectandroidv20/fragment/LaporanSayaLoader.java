/*
 * A static helper the three report tabs call from onCreateView: load writes the tab's heading,
 * shows a loading text, builds a GET for the logged-in user's outlet and the tab's report kind,
 * and adds it to one shared Volley queue. Later the response or error listener replaces the
 * loading text on the same TextView, so rootView must be the inflated fragment_laporan_saya layout
 * holding section_label and tvLaporanIsi.
 */
package id.co.dornetix.ownerprojectandroidv20.fragment;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

/**
 * Loads one report of LaporanSaya's tabs for the logged-in user's outlet and shows its lines
 * ("title : value") under the tab's heading. GET getLaporanSaya.php?OutletID=&Jenis= (pembelian,
 * penjualan or karyawan) answers {"result":[{"Judul":str,"Nilai":str}]}.
 */
final class LaporanSayaLoader {

    private static final String URL_LAPORAN = "https://api-apps.example/AppB2B/V30611/getLaporanSaya.php";

    /**
     * Created lazily by queue and then reused by each later load, so all tabs share one queue.
     */
    private static RequestQueue sQueue;

    private LaporanSayaLoader() {
    }

    /**
     * Synchronized so two first calls cannot both create a queue; the queue is built on the
     * application context, so it does not keep the fragment's activity.
     */
    private static synchronized RequestQueue queue(Fragment fragment) {
        if (sQueue == null) {
            // requireContext throws IllegalStateException if the fragment is not attached, so load
            // must run while the fragment is attached, as it is in onCreateView.
            sQueue = Volley.newRequestQueue(fragment.requireContext().getApplicationContext());
        }
        return sQueue;
    }

    static void load(final Fragment fragment, View rootView, String heading, String jenis) {
        ((TextView) rootView.findViewById(R.id.section_label)).setText(heading);
        final TextView tvIsi = rootView.findViewById(R.id.tvLaporanIsi);
        tvIsi.setText("Memuat laporan...");
        User currUser = new UserLocalStore(fragment.requireContext()).getLoggedInUser();
        // Example: outlet 12 on the sales tab gives the base URL plus
        // ?OutletID=12&Jenis=penjualan.
        String url = URL_LAPORAN + "?OutletID=" + currUser.outletID + "&Jenis=" + jenis;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray result = response.optJSONArray("result");
                StringBuilder lines = new StringBuilder();
                // A missing or non-array result skips the loop, and the text then falls back to
                // the no-data message.
                for (int i = 0; result != null && i < result.length(); i++) {
                    JSONObject row = result.optJSONObject(i);
                    if (row != null) {
                        // A newline goes before every line but the first, and optString gives an
                        // empty string for a missing key. Example: rows {Judul:Januari, Nilai:5}
                        // and {Judul:Februari, Nilai:3} show as the two lines "Januari : 5" and
                        // "Februari : 3".
                        lines.append(lines.length() == 0 ? "" : "\n").append(row.optString("Judul")).append(" : ").append(row.optString("Nilai"));
                    }
                }
                tvIsi.setText(lines.length() == 0 ? "Belum ada data laporan" : lines.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LaporanSaya", String.valueOf(error));
                tvIsi.setText("Laporan tidak dapat dimuat");
            }
        });
        // A 30-second timeout with one retry, using Volley's default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue(fragment).add(request);
    }
}
