/*
 * Shows the logged-in owner's profile and outlet details, and routes to the bank account, NPWP,
 * permit, edit-profile and cvKoinworks screens. onCreate reads the stored user into currUser,
 * binds views in init, then fires two Volley requests on one lazily created queue: getOwner fills
 * the text views, and getButtonKoinworks shows or hides the cvKoinworks card. A swipe refresh
 * repeats both requests. Logout drops the Firebase Messaging topic subscriptions, clears the
 * stored user and starts Login in a fresh task. init and onRestart both record "profile" as the
 * current page in the AppPrefs shared preferences.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessaging;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.KoinworksHomeV3;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.Login;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileOwnerActivity_v3 extends AppCompatActivity {

    CardView cvLogout, cvEditProfile, cvRekeningBank, cvDataPerijinan, cvNPWP, cvKoinworks;
    ImageView ivBack;
    TextView tvNama, tvNomorTelepon, tvEmail, tvNamaOutlet, tvAlamat, tvProvinsi, tvKota, tvKecamatan, tvKodepos, tvVersion;
    String ownerName, ownerKTP, ownerNPWP, ownerGender, ownerPhone, ownerDoB, ownerEmail;
    String ownerApotekName, ownerApotekAddress, ownerPhoto, ownerProvinsi, ownerKota, ownerKecamatan, ownerID;

    /**
     * Static, so every instance of this activity shares it; each onCreate overwrites it with the
     * stored user before anything reads it.
     */
    static User currUser;
    private static UserLocalStore userLocal;

    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout llSetFunction;

    RequestQueue requestQueue;

    /**
     * Preference file and key used to record which screen is in front; the value written here is
     * always "profile".
     */
    final String PREFS_NAME = "AppPrefs";
    final String KEY_CURRENT_PAGE = "currentPage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_owner_v3);
        HomeActivity.setStatusBarGradiant(this);

        userLocal = new UserLocalStore(getApplicationContext());
        // Must run before init, getOwner and getButtonKoinworks, since all three read currUser's
        // roleID or ids.
        currUser = userLocal.getLoggedInUser();

        // Sent as a string, e.g. userID 42 becomes "42" in the request body.
        ownerID = String.valueOf(currUser.userID);

        init();
        getOwner(ownerID);
        getButtonKoinworks();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOwner(ownerID);
                getButtonKoinworks();
                // Runs as soon as both requests are queued, not when they answer, so the spinner
                // stops before the new data arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new home screen without finishing this one, so this profile stays on
                // the back stack beneath it.
                Intent intent = new Intent(ProfileOwnerActivity_v3.this, HomeActivtyV3.class);
                startActivity(intent);
            }
        });


        cvRekeningBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileOwnerActivity_v3.this, RekeningOwnerActivityV3.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // PREV_PAGE tells the next screen where the user came from.
                intent.putExtra("PREV_PAGE", "Profile Owner Activity");
                startActivity(intent);
            }
        });
        cvNPWP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileOwnerActivity_v3.this, NPWPProfileV3.class);
                startActivity(intent);
            }
        });

        cvDataPerijinan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileOwnerActivity_v3.this, DataPerijinanActivityV3.class);
                startActivity(intent);
            }
        });

        cvKoinworks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileOwnerActivity_v3.this, KoinworksHomeV3.class);
                startActivity(intent);
            }
        });


        cvEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileOwnerActivity_v3.this, EditProfileV3.class);
                startActivity(intent);
            }
        });

        cvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Topic names join a fixed prefix with an id, e.g. outletID 15 gives "OLT15",
                // "PaymentOrder_15", "KoinworksCallback_15" and "KoinworksTopup_15", and userID 42
                // gives "USR42".
                FirebaseMessaging.getInstance().unsubscribeFromTopic("OLT" + currUser.outletID);
                FirebaseMessaging.getInstance().unsubscribeFromTopic("USR" + currUser.userID);
                FirebaseMessaging.getInstance().unsubscribeFromTopic("PaymentOrder_" + currUser.outletID);
                FirebaseMessaging.getInstance().unsubscribeFromTopic("KoinworksCallback_" + currUser.outletID);
                FirebaseMessaging.getInstance().unsubscribeFromTopic("KoinworksTopup_" + currUser.outletID);

                // The stored user is cleared before Login starts, so the next screen finds no
                // logged-in user.
                userLocal.clearUserData();
                Intent intent = new Intent(getApplicationContext(), Login.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // Back from Login cannot return to this profile or the home screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("PREV_PAGE", "Profile Owner Activity");
                // finish only marks this activity for removal, so the startActivity call below
                // still runs with this activity as its context.
                finish();
                startActivity(intent);
            }
        });
    }

    private void init() {
        cvLogout = (CardView) findViewById(R.id.cvLogout);
        cvEditProfile = (CardView) findViewById(R.id.cvEditProfile);
        cvRekeningBank = (CardView) findViewById(R.id.cvEditRekening);
        cvDataPerijinan = (CardView) findViewById(R.id.cvEditDataPerijinan);
        cvNPWP = (CardView) findViewById(R.id.cvEditNpwp);
        cvKoinworks = (CardView) findViewById(R.id.cvKOinworks);
        tvNama = (TextView) findViewById(R.id.tvNamaProfile);
        tvEmail = (TextView) findViewById(R.id.tvEmailProfile);
        tvNomorTelepon = (TextView) findViewById(R.id.tvNomorTeleponProfile);
        tvNamaOutlet = (TextView) findViewById(R.id.tvNamaOutlet);
        tvAlamat = (TextView) findViewById(R.id.tvAlamatOutlet);
        tvKota = (TextView) findViewById(R.id.tvKota);
        tvKecamatan = (TextView) findViewById(R.id.tvKecamatan);
        tvProvinsi = (TextView) findViewById(R.id.tvProvinsi);
        tvKodepos = (TextView) findViewById(R.id.tvKodepos);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        ivBack = findViewById(R.id.ivBackProfile);
        swipeRefreshLayout = findViewById(R.id.swipe);
        llSetFunction = findViewById(R.id.llSetFunction);

        // Records this screen as current; onRestart writes the same value again when the activity
        // comes back to the front.
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString(KEY_CURRENT_PAGE, "profile");
        editor.apply();


        // Roles 7 and 2 hide both the llSetFunction block and the edit-profile card; every other
        // roleID shows them.
        if(currUser.roleID == 7) {
            llSetFunction.setVisibility(View.GONE);
            cvEditProfile.setVisibility(View.GONE);
        } else if(currUser.roleID == 2){
            llSetFunction.setVisibility(View.GONE);
            cvEditProfile.setVisibility(View.GONE);
        } else {
            llSetFunction.setVisibility(View.VISIBLE);
            cvEditProfile.setVisibility(View.VISIBLE);
        }

        tvVersion.setText("V3.06.11");
    }

    /**
     * Posts the owner id and copies the first fields of each returned record into the text views.
     * It does not finish the swipe refresh and does not touch the cvKoinworks card.
     */
    private void getOwner(String ownerID) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObjectChild = new JSONObject();
            // Request body has the shape {"data":[{"UserID":"42"}]}.
            jsonObjectChild.put("UserID", ownerID);
            jsonArray.put(jsonObjectChild);

            jsonObject.put("data",jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String URL = "https://api-apps.ownerapp.example/AppB2B/V30611/PROFILE_PELAPAK/getOwnerProfile.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray = null;

                try {
                    // With no "result" array the handler returns early and every view keeps its
                    // previous text.
                    jsonArray = response.getJSONArray("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // Each record overwrites the same fields and views, so with several records the
                // last one is shown; an empty array changes nothing.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ownerName = object.getString("UserFullName");
                        ownerKTP = object.getString("UserKTP");
                        ownerNPWP = object.getString("UserNPWP");
                        ownerGender = object.getString("UserGender");
                        ownerPhone = object.getString("UserPhone");
                        ownerDoB = object.getString("UserDOB");
                        ownerEmail = object.getString("UserEmail");
                        ownerApotekName = object.getString("OutletName");
                        ownerApotekAddress = object.getString("OutletAddress");
                        ownerPhoto = object.getString("UserPhoto");

                        ownerProvinsi = object.getString("ProvinsiName");
                        ownerKota = object.getString("KotaName");
                        ownerKecamatan = object.getString("KecamatanName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tvNama.setText(ownerName);
                    tvNomorTelepon.setText(ownerPhone);
                    tvEmail.setText(ownerEmail);
                    tvNamaOutlet.setText(ownerApotekName);
                    tvAlamat.setText(ownerApotekAddress);
                    tvProvinsi.setText(ownerProvinsi);
                    tvKota.setText(ownerKota);
                    tvKecamatan.setText(ownerKecamatan);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // getOwner and getButtonKoinworks share this queue; whichever runs first creates it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Asks the payment service whether the cvKoinworks card should be shown for this division,
     * outlet, user, ptID and project; the ids go straight into the query string.
     */
    public void getButtonKoinworks(){
        String urlParsing = "https://api.paymentgateway.example/koinworks-payment/v2/koinworks/checkstatusapp?apptype=OTC&appversion=3.06.11&divid="
                +currUser.dornetixDivID+"&outletid="+currUser.outletID+"&userid="+currUser.userID+"&ptid="+ currUser.ptID+"&projectid="+currUser.projectID;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlParsing, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonObject = response.getJSONObject("data");
                    String buttonKoinworksYN = jsonObject.getString("koinworksbuttonyn");
                    String buttonKoinworksMessage = jsonObject.getString("message");

                    // Only "Y", in any letter case, shows the card; every other value hides it.
                    if(buttonKoinworksYN.equalsIgnoreCase("Y")){
                        cvKoinworks.setVisibility(View.VISIBLE);
                    }else{
                        cvKoinworks.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response hides the card, the same as a "N" answer.
                    cvKoinworks.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure or timeout also hides the card, so it is visible only after a
                // successful "Y" reply.
                cvKoinworks.setVisibility(View.GONE);
            }
        });

        // One attempt with no retries, waiting up to 60000 ms (60 s) before the error listener
        // fires.
        request.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the home screen is then started as a new instance
        // instead of resuming whatever was below.
        super.onBackPressed();

        Intent intent = new Intent(this, HomeActivtyV3.class);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        // Written before super.onRestart so the page marker again says "profile" when the user
        // returns here from another screen.
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString(KEY_CURRENT_PAGE, "profile");
        editor.apply();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no more queued requests are sent once the activity is
        // destroyed; null when neither request has been made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
