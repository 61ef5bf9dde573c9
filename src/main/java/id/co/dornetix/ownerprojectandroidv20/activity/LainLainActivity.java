/*
 * Shows a grid of shortcut icons for secondary features, and each tap either opens another screen
 * or shows a short "Segera Datang" toast. onCreate loads the logged-in user into a static field
 * and wires the toolbar back button. It then calls InitIcon, which binds every icon, hides the
 * employee icon for role IDs 2 and 4, and attaches the click handlers. The message and survey
 * icons are hidden right after InitIcon returns. Both back paths set a RESULT_OK result carrying
 * PREV_PAGE "Lain Lain", record an analytics event through CONFIG.Analytical, and finish.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import id.co.dornetix.ownerprojectandroidv20.activity.chat.ChatWithActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.chat_tokopedia.ChatTokopediaActivity;
import id.co.dornetix.ownerprojectandroidv20.model.SharedPrefTokenFireBase;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class LainLainActivity extends AppCompatActivity {
    /**
     * Assigned in InitIcon and null until it runs, so any code in onCreate that touches these
     * views must come after that call.
     */
    private ImageView ivModalKerja, ivPemetaanPenyakit, ivPerbandinganHarga, ivPesan, ivStokBerlebih,
            ivTenagaKerja, ivTrading, ivTraining, ivUsulanProduk, ivKaryawanku, ivLaporan, ivSurvey, ivAboutUs;
    /**
     * Intent that launched this screen; its PREV_PAGE extra names the caller and is passed to the
     * analytics calls and the debug log.
     */
    private Intent lastPage;
    /**
     * Static, so every instance shares it and each onCreate overwrites it; the handlers read
     * userID and roleID from it, so it must be loaded before InitIcon runs.
     */
    static User currUser;
    /**
     * Device token last read in the message handler; being static, its value outlives this
     * activity instance.
     */
    private static String token;
    private static UserLocalStore userLocal;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lain_lain);
        CONFIG.setStatusBarGradiant(this);

        // Counts each opening of the screen; onCreate runs again when the activity is recreated,
        // so a recreation is logged as another opening.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("Open_Others_Screen", bundle);

        // Kept so the back handlers and the report shortcut can read the caller's PREV_PAGE extra
        // later.
        lastPage = getIntent();

        userLocal = new UserLocalStore(getApplicationContext());
        // Must come before InitIcon, which reads roleID, and before any click, since the handlers
        // read userID.
        currUser = userLocal.getLoggedInUser();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbLainLain);
        toolbar.setTitle("Lain-lain");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The result is set before finish so the calling activity receives PREV_PAGE "Lain
            // Lain" along with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("PREV_PAGE", "Lain Lain");
            setResult(RESULT_OK, intent);

            // Both branches record the same event with the same arguments, including the caller's
            // PREV_PAGE even when it is null; the branch only decides whether that value is also
            // written to the debug log.
            if(lastPage.getStringExtra("PREV_PAGE") != null) {
              CONFIG.Analytical(getApplicationContext(),
                      "Open-Screen Home",
                      "Click-Button-Back-Toolbar",
                      "Lain Lain",
                      String.valueOf(currUser.userID),
                      "Intent Activity",
                      "Home Activity",
                      lastPage.getStringExtra("PREV_PAGE"),
                      "Lain Lain",
                      "Home Activity");

              Log.d("last_page", lastPage.getStringExtra("PREV_PAGE"));
            } else {
              CONFIG.Analytical(getApplicationContext(),
                      "Open-Screen Home",
                      "Click-Button-Back-Toolbar",
                      "Lain Lain",
                      String.valueOf(currUser.userID),
                      "Intent Activity",
                      "Home Activity",
                      lastPage.getStringExtra("PREV_PAGE"),
                      "Lain Lain",
                      "Home Activity");
            }

            finish();
          }
        });

        // Must run before the two setVisibility calls below, which use fields that InitIcon
        // assigns.
        InitIcon();

        // A view set to GONE cannot be tapped, so the message and survey handlers wired in
        // InitIcon stay attached but cannot be reached while these icons are hidden.
        ivPesan.setVisibility(View.GONE);
        ivSurvey.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

        // Gives the same result and analytics as the toolbar back button, except the event is
        // tagged "Click-Button-Back", so the two exits can be told apart.
        Intent intent = new Intent();
        intent.putExtra("PREV_PAGE", "Lain Lain");
        setResult(RESULT_OK, intent);

        if(lastPage.getStringExtra("PREV_PAGE") != null) {
            CONFIG.Analytical(getApplicationContext(),
                    "Open-Screen Home",
                    "Click-Button-Back",
                    "Lain Lain",
                    String.valueOf(currUser.userID),
                    "Intent Activity",
                    "Home Activity",
                    lastPage.getStringExtra("PREV_PAGE"),
                    "Lain Lain",
                    "Home Activity");

            Log.d("last_page", lastPage.getStringExtra("PREV_PAGE"));
        } else {
            CONFIG.Analytical(getApplicationContext(),
                    "Open-Screen Home",
                    "Click-Button-Back",
                    "Lain Lain",
                    String.valueOf(currUser.userID),
                    "Intent Activity",
                    "Home Activity",
                    lastPage.getStringExtra("PREV_PAGE"),
                    "Lain Lain",
                    "Home Activity");
        }

        // finish comes before super.onBackPressed, whose default handling would also close the
        // screen; the caller receives the result set above either way.
        finish();
        super.onBackPressed();
    }

    /**
     * Binds each icon view, hides the employee shortcut for some roles and attaches one click
     * handler per icon; several handlers only show a toast and open nothing.
     */
    private void InitIcon(){
        ivModalKerja = (ImageView) findViewById(R.id.ivModalKerja);
        ivPemetaanPenyakit = (ImageView) findViewById(R.id.ivPemetaanPenyakit);
        ivPerbandinganHarga = (ImageView) findViewById(R.id.ivPerbandinganHarga);
        ivPesan = (ImageView) findViewById(R.id.ivPesan);
        ivStokBerlebih = (ImageView) findViewById(R.id.ivStockBerlebih);
        ivTenagaKerja = (ImageView) findViewById(R.id.ivTenagaKerja);
        ivTrading = (ImageView) findViewById(R.id.ivTrading);
        ivTraining = (ImageView) findViewById(R.id.ivTraining);
        ivUsulanProduk = (ImageView) findViewById(R.id.ivUsulanProduk);
        ivKaryawanku = (ImageView) findViewById(R.id.ivKaryawanku);
        ivSurvey = (ImageView) findViewById(R.id.icSurvey);
        ivAboutUs = (ImageView) findViewById(R.id.ivAboutUs);

        ivLaporan = (ImageView) findViewById(R.id.ivLaporan);

        // Role IDs 2 and 4 both hide the employee shortcut; any other role ID keeps it visible.
        if (currUser.roleID == 2) {
            ivKaryawanku.setVisibility(View.GONE);
        } else if (currUser.roleID == 4){
            ivKaryawanku.setVisibility(View.GONE);
        }

        // Toast-only handler: the tap shows a short message and nothing else changes. The same
        // pattern repeats for several icons below.
        ivModalKerja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LainLainActivity.this, "Segera Datang", Toast.LENGTH_SHORT).show();
            }
        });

        ivPemetaanPenyakit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LainLainActivity.this, "Segera Datang", Toast.LENGTH_SHORT).show();
            }
        });

        ivPerbandinganHarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LainLainActivity.this, "Segera Datang", Toast.LENGTH_SHORT).show();
            }
        });
        ivPesan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userID is read at tap time from the static currUser, so it is the user that the
                // latest onCreate loaded.
                int userId = currUser.userID;
                SharedPrefTokenFireBase sharedTokenFireBase = SharedPrefTokenFireBase.getInstance(getApplicationContext());
                // When no device token is stored, the whole branch is skipped and the tap does
                // nothing, not even opening the chat screen.
                token = sharedTokenFireBase.getDeviceToken();
                if (token != null) {
                    // The request body has the shape {"data":[{"Token":token,"UserID":userId}]};
                    // for user 42 with token "abc" it becomes
                    // {"data":[{"Token":"abc","UserID":42}]}.
                    JSONObject obj = new JSONObject();
                    try {
                        JSONObject json;
                        org.json.JSONArray jsonArray = new org.json.JSONArray();
                        json = new JSONObject();
                        json.put("Token", token);
                        json.put("UserID", userId);
                        jsonArray.put(json);
                        obj.put("data", jsonArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("objadd", obj.toString());
                    // Both listeners are empty, so neither success nor failure of the registration
                    // changes anything on this screen.
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                            "https://api.b2b-app.example/AppB2B/V30611/RegisterTokenOwner.php", obj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            }) ;
                    // add only queues the request, which Volley runs in the background, so the
                    // lines below run without waiting for the server's reply.
                    RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                    queue.add(jsObjRequest);
                    // Marks the token as added locally right after queuing, not after the server
                    // answers; the token is then read again if the stored status says it was
                    // added.
                    sharedTokenFireBase.saveAdd();
                    if (sharedTokenFireBase.getAddedStatus()){
                        token = sharedTokenFireBase.getDeviceToken();
                    }
                    if (token != null) {
                        Log.d("token ada", "" + token);
                    } else {
                        Log.d("no token", "Token not generated ");
                    }
                    // The chat screen opens whenever a token existed, whatever the outcome of the
                    // registration.
                    Intent i = new Intent(LainLainActivity.this, ChatWithActivity.class);
                    startActivity(i);
                }
            }
        });

      ivLaporan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Unlike the back handlers, nothing is recorded here when PREV_PAGE is absent; the
          // report screen still opens.
          if(lastPage.getStringExtra("PREV_PAGE") != null) {
            CONFIG.Analytical(getApplicationContext(),
                    "Open-Screen Laporan Saya",
                    "Click-Button-Laporan-Saya",
                    "Lain Lain Activity",
                    String.valueOf(currUser.userID),
                    "Intent Activity",
                    "Laporan Saya",
                    lastPage.getStringExtra("PREV_PAGE"),
                    "Lain Lain Activity",
                    "Laporan Saya Activity");

            Log.d("last_page", lastPage.getStringExtra("PREV_PAGE") + "");
          }

          Intent i = new Intent(LainLainActivity.this, LaporanSaya.class);
          // LaporanSaya keeps this launching intent and passes this PREV_PAGE value to analytics
          // in its own back handlers.
          i.putExtra("PREV_PAGE", "LainLain Activity");
          startActivity(i);
        }
      });

        ivStokBerlebih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LainLainActivity.this, "Segera Datang", Toast.LENGTH_SHORT).show();
            }
        });
        ivTenagaKerja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chat screen directly, with no analytics and no token check.
                Intent i = new Intent(LainLainActivity.this, ChatTokopediaActivity.class);
                startActivity(i);
            }
        });
        ivTrading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LainLainActivity.this, "Segera Datang", Toast.LENGTH_SHORT).show();
            }
        });
        ivTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LainLainActivity.this, "Segera Datang", Toast.LENGTH_SHORT).show();
            }
        });
        ivUsulanProduk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LainLainActivity.this, "Segera Datang", Toast.LENGTH_SHORT).show();
            }
        });

        // The role check above may hide this icon, and then this handler cannot be reached.
        ivKaryawanku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LainLainActivity.this, MyEmployeeActivity.class);
                startActivity(i);
            }
        });
        ivSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LainLainActivity.this, SelectSurveyActivity.class);
                startActivity(i);
            }
        });
        ivAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LainLainActivity.this, AboutUsActivity.class);
                startActivity(i);
            }
        });

    }
}
