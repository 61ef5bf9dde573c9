/*
 * Shows a pop-up with the SIA and SIPA expiry status of the logged-in user's outlet. onCreate logs
 * an analytics event, loads the stored user and starts a chain of two GET requests: the SIA
 * handler sends the SIPA request, and the SIPA handler calls showStatus, which picks the panels to
 * show and fills them. Parsed values are kept in class-wide static fields that each handler resets
 * before reading its array. A network or JSON failure at either step shows a toast and ends the
 * chain, so showStatus is not reached and the layout keeps its default text. Back press records
 * this screen in HomeActivity.lastPage and sends an analytics event before closing.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopUpAlertSIA_SIPA extends AppCompatActivity {
    private Toolbar tbPopUpSIASIPA;
    private TextView tv_SIA_header, tv_SIPA_header, tv_SIA_days_left, tv_SIPA_days_left, tv_SIA_exp_date, tv_SIPA_exp_date;
    private ImageButton btn_close;
    private View v_bottom, v_top;
    private LinearLayout ll_SIA, ll_SIPA;

    private UserLocalStore userLocal;
    private User currUser;
    private RequestQueue requestQueue;

    /**
     * Both base URLs end with "?" so that "OutletID=" plus the outlet ID can be appended directly
     * when the requests are built.
     */
    private String urlSIA = "https://api-apps.b2b-owner.example/AppB2B/V30611/getSIAExpiredStatus.php?";
    private String urlSIPA = "https://api-apps.b2b-owner.example/AppB2B/V30611/getSIPAExpiredStatus.php?";

    /**
     * Static, so one set of values is shared by every instance of this activity; the response
     * handlers write them and showStatus and initSIASIPA read them, with 0 and "" left in place
     * when a response array is empty.
     */
    public static Integer SIADaysLeft = 0, SIPADaysLeft = 0;
    public static String SIADate =       "", SIPADate = "";
    //Activity env
    private static Context context;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up_sia_sipa);

        //analytics
        // Obtain the FirebaseAnalytics instance.

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // An empty Bundle is passed, so the event is logged with no parameters.
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent("Open_Pop_Up_Screen", params);

        //Class
        userLocal = new UserLocalStore(getApplicationContext());
        // This user supplies outletID for both status requests and userID for the back-press
        // analytics call.
        currUser = userLocal.getLoggedInUser();
        context = getApplicationContext();

        //Casting content view
        tbPopUpSIASIPA = (Toolbar) findViewById(R.id.tbPopUpSIASIPA);
        tv_SIA_header = (TextView) findViewById(R.id.tv_SIA_header);
        tv_SIPA_header = (TextView) findViewById(R.id.tv_SIPA_header);
        tv_SIA_days_left = (TextView) findViewById(R.id.tv_SIA_days_left);
        tv_SIPA_days_left = (TextView) findViewById(R.id.tv_SIPA_days_left);
        tv_SIA_exp_date = (TextView) findViewById(R.id.tv_SIA_exp_date);
        tv_SIPA_exp_date = (TextView) findViewById(R.id.tv_SIPA_exp_date);
        btn_close = (ImageButton) findViewById(R.id.btn_close);
        v_bottom = findViewById(R.id.v_bottom);
        v_top = findViewById(R.id.v_top);
        ll_SIA = (LinearLayout) findViewById(R.id.ll_SIA);
        ll_SIPA = (LinearLayout) findViewById(R.id.ll_SIPA);

        tbPopUpSIASIPA.setTitle("PEMBERITAHUAN");

        // The queue must exist before showSIAStatus runs on the next line, and onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        // Only the SIA request starts here; the SIPA request and showStatus follow from its
        // success handler.
        showSIAStatus();

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Decides the layout from the two day counts: SIA in 0..90 with SIPA exactly 0 shows only the
     * SIA panel, SIPA in 0..90 with SIA exactly 0 shows only the SIPA panel, and anything else
     * shows both. For example SIA 45 and SIPA 0 takes the first branch, SIA 120 and SIPA 0 fails
     * both tests and shows both panels, and SIA 0 with SIPA 0 takes the first branch because it is
     * tested first.
     */
    public void showStatus() {
        Log.d("SIA Days Left", ""+ SIADaysLeft);
        Log.d("SIPA Days Left", ""+ SIPADaysLeft);

        if (SIADaysLeft <= 90 && SIADaysLeft >= 0 && SIPADaysLeft == 0) {
            ll_SIPA.setVisibility(View.GONE);
            tv_SIA_days_left.setText("SISA HARI               : "+SIADaysLeft+" HARI");
            tv_SIA_exp_date.setText("BERLAKU HINGGA: "+ SIADate);
            // The bottom divider sits with the SIPA panel, so it is hidden when only SIA is shown.
            v_bottom.setVisibility(View.GONE);

            // Inside this branch the value is already at least 0, so red text covers 0 to 10 days
            // left.
            if (SIADaysLeft <= 10) {
                tv_SIA_days_left.setTextColor(Color.RED);
                tv_SIA_exp_date.setTextColor(Color.RED);
            }
        } else if (SIPADaysLeft <= 90 && SIPADaysLeft >= 0 && SIADaysLeft == 0) {
            // The top divider belongs with the SIA panel, which this branch hides.
            v_top.setVisibility(View.GONE);
            ll_SIA.setVisibility(View.GONE);
            tv_SIPA_days_left.setText("SISA HARI              : "+SIPADaysLeft+" HARI");
            tv_SIPA_exp_date.setText("BERLAKU HINGGA: "+ SIPADate);
            v_bottom.setVisibility(View.VISIBLE);

            if (SIPADaysLeft <= 10) {
                tv_SIPA_days_left.setTextColor(Color.RED);
                tv_SIPA_exp_date.setTextColor(Color.RED);
            }
        } else {
            // Reached for every mix outside the two single-panel cases, including negative values
            // and values above 90.
            initSIASIPA();
        }
    }

    /**
     * Fills both panels and leaves every visibility as set by the layout. The colour test has no
     * lower bound, so an overdue count such as -3 also turns red.
     */
    public void initSIASIPA() {
        tv_SIA_days_left.setText("SISA HARI               : "+SIADaysLeft+" HARI");
        tv_SIA_exp_date.setText("BERLAKU HINGGA: "+ SIADate);
        tv_SIPA_days_left.setText("SISA HARI               : "+SIPADaysLeft+" HARI");
        tv_SIPA_exp_date.setText("BERLAKU HINGGA: "+ SIPADate);

        if (SIADaysLeft <= 10) {
            tv_SIA_days_left.setTextColor(Color.RED);
            tv_SIA_exp_date.setTextColor(Color.RED);
        }

        if (SIPADaysLeft <= 10) {
            tv_SIPA_days_left.setTextColor(Color.RED);
            tv_SIPA_exp_date.setTextColor(Color.RED);
        }
    }

    /**
     * Requests SIA status for the outlet and reads the "queryResult" array. Each element
     * overwrites the static fields, so with several rows only the last row's values remain.
     * showSIPAStatus is called only after the whole array parses, so a failure here means no SIPA
     * request is sent.
     */
    public void showSIAStatus() {
        JsonObjectRequest SIAExpiredRequest = new JsonObjectRequest(Request.Method.GET, urlSIA+"OutletID="+currUser.outletID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray SIAExpiredArr;
                try {
                    SIAExpiredArr = response.getJSONArray("queryResult");
                    // Reset before the loop so an empty array yields 0 and "" instead of values
                    // left by an earlier instance in the static fields.
                    SIADaysLeft = 0;
                    SIADate = "";
                    for (int i = 0; i < SIAExpiredArr.length(); i++){
                        JSONObject SIAExpiredObj = SIAExpiredArr.getJSONObject(i);

                        // getInt and getString throw when a key is missing; control then jumps to
                        // the catch block with any values from earlier rows already stored.
                        int dateDiffSIA = SIAExpiredObj.getInt("dateDifferenceSIA");
                        SIADaysLeft = dateDiffSIA;

                        String expDateSIA = SIAExpiredObj.getString("expiredDateSIA");
                        SIADate = expDateSIA;

                        Log.d("SIA", SIADate);
                    }
                    showSIPAStatus();
                }  catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors such as a timeout or a non-success HTTP status end the chain here
                // with a toast.
                showLoadError();
            }
        });
        requestQueue.add(SIAExpiredRequest);
    }

    /**
     * Same shape as showSIAStatus, using the SIPA URL and keys, but its success handler calls
     * showStatus instead of sending another request.
     */
    public void showSIPAStatus() {
        JsonObjectRequest SIPAExpiredRequest = new JsonObjectRequest(Request.Method.GET, urlSIPA +"OutletID="+currUser.outletID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray SIPAExpiredArr;
                try {
                    SIPAExpiredArr = response.getJSONArray("queryResult");
                    SIPADaysLeft = 0;
                    SIPADate = "";
                    for (int i = 0; i < SIPAExpiredArr.length(); i++){
                        JSONObject SIPAExpiredObj = SIPAExpiredArr.getJSONObject(i);

                        int dateDiffSIPA = SIPAExpiredObj.getInt("dateDifferenceSIPA");
                        SIPADaysLeft = dateDiffSIPA;

                        String expDateSIPA = SIPAExpiredObj.getString("expiredDateSIPA");
                        SIPADate = expDateSIPA;

                        Log.d("SIPA", SIPADate);
                    }
                    // Called only after both arrays have parsed, so showStatus compares the two
                    // values just fetched.
                    showStatus();
                }  catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadError();
            }
        });
        requestQueue.add(SIPAExpiredRequest);
    }

    private void showLoadError() {
        Toast.makeText(this, "Gagal memuat data. Silakan coba lagi.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so no queued request of the chain is processed
        // after the activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // This intent is never started; it is only stored in HomeActivity.lastPage with a
        // PREV_PAGE extra that names this screen.
        Intent backToHome = new Intent();
        backToHome.putExtra("PREV_PAGE", "PopUp Activity");

        HomeActivity.lastPage = backToHome;

        //Analytic
        CONFIG.Analytical(getApplicationContext(), "Open-Screen Home","Click-Button-Close","PopUp Activity", String.valueOf(currUser.userID),"Intent Activity","Home Activity","PopUp Activity","PopUp Activity", "Home Activity");

        // super.onBackPressed is not called; finish closes the screen instead.
        finish();
    }
}
