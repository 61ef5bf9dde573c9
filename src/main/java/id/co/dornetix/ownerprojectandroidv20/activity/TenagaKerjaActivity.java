/*
 * Lists job applicants and lets the user narrow the list to one of four position categories chosen
 * with radio buttons. onCreate sets up the toolbar and RecyclerView, loads the unfiltered list,
 * then wires each button to reload from its own endpoint. showRVActivityTK is the single loading
 * path: it posts the category letter taken from the URL, rebuilds the shared applicant list from
 * the "result" array and attaches a new adapter. The view, adapter, queue and context are static,
 * so every instance of this screen shares them.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.adapter.TenagaKerjaAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.TenagaKerja;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenagaKerjaActivity extends AppCompatActivity {

    private static final String TAG = "TenagaKerjaActvity";

    /**
     * The one list every load refills; it is cleared on each successful response before new rows
     * are added.
     */
    ArrayList<TenagaKerja> tenagaKerjas = new ArrayList<>();
    private static RecyclerView recyclerViewTenagaKerja;
    private static TenagaKerjaAdapter tenagaKerjaAdapter;
    /**
     * Created once with the application context and reused by later instances, since it is only
     * built while still null.
     */
    static RequestQueue queue;

    /**
     * Unfiltered endpoint used for the first load. The A to D endpoints below are chosen by the
     * radio buttons, and the letter in each file name becomes the posted position value.
     */
    private static String urlTenagaKerjaActivity = "https://api-apps.example/AppB2B/V30611/getTenagaKerja.php";
    private static String urlTenagaKerjaActivityA = "https://api-apps.example/AppB2B/V30611/getTenagaKerjaA.php";
    private static String urlTenagaKerjaActivityB = "https://api-apps.example/AppB2B/V30611/getTenagaKerjaB.php";
    private static String urlTenagaKerjaActivityC = "https://api-apps.example/AppB2B/V30611/getTenagaKerjaC.php";
    private static String urlTenagaKerjaActivityD = "https://api-apps.example/AppB2B/V30611/getTenagaKerjaD.php";

    private static Context context;
    RadioButton radioButtonA, radioButtonB, radioButtonC, radioButtonD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenaga_kerja);

        CONFIG.setStatusBarGradiant(this);

        // Application context, so the static field does not keep this activity; the adapter built
        // later receives it.
        context = getApplicationContext();
        if (queue == null) queue = Volley.newRequestQueue(getApplicationContext());

        Toolbar toolbarHome = findViewById(R.id.tbTenagaKerja);
        toolbarHome.setTitle("Cari Tenaga Kerja");
        toolbarHome.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbarHome.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TenagaKerjaActivity.this.finish();
            }
        });

        initiateTenagaKerjaAdapter();

        radioButtonA = findViewById(R.id.radioButtonA);
        radioButtonB = findViewById(R.id.radioButtonB);
        radioButtonC = findViewById(R.id.radioButtonC);
        radioButtonD = findViewById(R.id.radioButtonD);

        // Each of the four listeners checks its own button, clears the other three so only one
        // shows as selected, then reloads from that button's endpoint. Tapping C, for example,
        // posts to getTenagaKerjaC.php.
        radioButtonA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonA.setChecked(true);
                radioButtonB.setChecked(false);
                radioButtonC.setChecked(false);
                radioButtonD.setChecked(false);
                if (radioButtonA.isChecked()){
                    showRVActivityTK(tenagaKerjas, urlTenagaKerjaActivityA);
                }
            }
        });

        radioButtonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonA.setChecked(false);
                radioButtonB.setChecked(true);
                radioButtonC.setChecked(false);
                radioButtonD.setChecked(false);
                if (radioButtonB.isChecked()){
                    showRVActivityTK(tenagaKerjas, urlTenagaKerjaActivityB);
                }
            }
        });

        radioButtonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonA.setChecked(false);
                radioButtonB.setChecked(false);
                radioButtonC.setChecked(true);
                radioButtonD.setChecked(false);
                if (radioButtonC.isChecked()){
                    showRVActivityTK(tenagaKerjas, urlTenagaKerjaActivityC);
                }
            }
        });

        radioButtonD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonA.setChecked(false);
                radioButtonB.setChecked(false);
                radioButtonC.setChecked(false);
                radioButtonD.setChecked(true);
                if (radioButtonD.isChecked()){
                    showRVActivityTK(tenagaKerjas, urlTenagaKerjaActivityD);
                }
            }
        });
    }

    /**
     * Must run after setContentView because it looks up the list view; it issues the initial,
     * unfiltered request.
     */
    private void initiateTenagaKerjaAdapter(){
        recyclerViewTenagaKerja = findViewById(R.id.rvTenagaKerja);
        recyclerViewTenagaKerja.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerViewTenagaKerja.setLayoutManager(layoutManager);

        showRVActivityTK(tenagaKerjas, urlTenagaKerjaActivity);
    }

    /**
     * Builds the request body, posts it to the given endpoint and replaces the list contents when
     * the reply arrives. The tenagaKerjas parameter shadows the field, but every caller passes
     * that same list.
     */
    private void showRVActivityTK(final ArrayList<TenagaKerja> tenagaKerjas, String myurlTenagaKerjaActivity){

        JSONObject JobApplicantPosition = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            // The regex keeps only the optional letter before ".php". getTenagaKerjaB.php gives
            // "B", and the unfiltered getTenagaKerja.php gives an empty string because the group
            // matches nothing. The body then reads {"data":[{"JobApplicantPosition":"B"}]}.
            jsonObject.put("JobApplicantPosition", myurlTenagaKerjaActivity.replaceAll(".*getTenagaKerja([A-D]?)\\.php$", "$1"));
            jsonArray.put(jsonObject);
            JobApplicantPosition.put("data", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Failures reach an empty error handler, so the list already shown stays in place.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, myurlTenagaKerjaActivity, JobApplicantPosition, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    // Clearing happens only after "result" was read, so a reply without that key
                    // throws first and keeps the old rows.
                    tenagaKerjas.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // The list becomes visible only when the result has at least one row.
                            recyclerViewTenagaKerja.setVisibility(View.VISIBLE);
                            JSONObject obj = jsonArray.getJSONObject(i);

                            // A row missing any of the six fields throws before add, so that row
                            // is skipped and the rest still load.
                            tenagaKerjas.add(
                                    new TenagaKerja(
                                            obj.getString("JobApplicantID"),
                                            obj.getString("JobApplicantPhoto"),
                                            obj.getString("JobApplicantName"),
                                            obj.getString("JobApplicantDOB"),
                                            obj.getString("JobApplicantPosition"),
                                            obj.getString("JobApplicantWorkRegion")
                                    ));
                                    Log.d(TAG, "onResponse: Done Dude!");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A fresh adapter is built on every response over the one shared list. When
                    // two filters are tapped quickly, whichever reply arrives last decides what is
                    // shown.
                    tenagaKerjaAdapter = new TenagaKerjaAdapter(tenagaKerjas, context);
                    recyclerViewTenagaKerja.setAdapter(tenagaKerjaAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(jsonObjectRequest);
    }
}
