/*
 * Shows a searchable list of outlets loaded from a registration endpoint. onCreate wires the
 * toolbar, the search box and the RecyclerView, then calls JSON with an empty keyword, which posts
 * one Volley request. Its listener parses the "result" array into RegisterApotikItem objects and
 * appends them to registerApotikItems, then attaches the adapter and reveals the card that holds
 * the list. The adapter is built over that same list object, so rows added in the response show
 * through it. Typing in the search box only runs the adapter's filter and sends no new request.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.adapter.register.ListApotikRegisterAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.RegisterApotikItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListApotikRegister extends AppCompatActivity {
    private RequestQueue requestQueue;
    private RecyclerView recyclerView;
    private Toolbar mToolbar;
    private EditText search;
    /**
     * Backing list shared by reference with the adapter; rows are added to it only in the response
     * listener.
     */
    private ArrayList<RegisterApotikItem> registerApotikItems;
    public ProgressBar loading;
    /**
     * Null until the end of onCreate, so the text watcher checks it before filtering.
     */
    private ListApotikRegisterAdapter listApotikRegisterAdapter;
    CardView cvRecyclerview;
    private FirebaseAnalytics mFirebaseAnalytics;
    private TextView tvBottom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_apotik_register);
        CONFIG.setStatusBarGradiant(this);
        loading = findViewById(R.id.regisListApotikProgressBar);
        // Shown by JSON when a request starts, and hidden again on both success and error.
        loading.setVisibility(View.INVISIBLE);
        cvRecyclerview = findViewById(R.id.cardViewRv);
        // Stays GONE until a response is parsed, so no empty card shows while loading or after an
        // error.
        cvRecyclerview.setVisibility(View.GONE);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mToolbar = findViewById(R.id.tbListApotikRegister);
        mToolbar.setTitle("List Apotik");
        mToolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ButtonClick");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
                        "BackToolbarListApotikRegister");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                finish();
            }
        });

        search = findViewById(R.id.searchApotikET);
        search.setHint("Cari Apotik");
        search.setImeOptions(EditorInfo.IME_ACTION_DONE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is registered before the adapter is created further down in
                // onCreate, hence the null guard; filtering works in memory over the rows already
                // loaded.
                if (listApotikRegisterAdapter != null) {
                    listApotikRegisterAdapter.getFilter().filter(s.toString());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        recyclerView = findViewById(R.id.rvListApotikRegister);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayout);

        registerApotikItems = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);
        // Volley delivers the response on the main thread, which cannot happen until onCreate
        // returns, so the adapter built on the next line already exists when the listener calls
        // setAdapter.
        JSON("");
        listApotikRegisterAdapter = new ListApotikRegisterAdapter(registerApotikItems,this);
        tvBottom = findViewById(R.id.tvBottom);
    }

    void typeOTCRS(){
        mToolbar.setTitle("List Rumah Sakit");
        search.setHint("Cari Rumah Sakit");
        tvBottom.setText("Jika Rumah Sakit Tidak Terdaftar Mohon Hubungi Email Berikut Ini");
    }

    /**
     * Posts {"data":[{"KeyWord": keyWord, "type":"OTC"}]} and appends each parsed row to
     * registerApotikItems without clearing it first.
     */
    void JSON(final String keyWord) {
        loading.setVisibility(View.VISIBLE);
        String linkPRoduct = "https://api-apps.example/AppB2B/V30611/REGISTER/selectListRegisterApotik.php";
        Log.d("linkPRoduct", linkPRoduct);

        JSONObject jsonObject = new JSONObject();
        // A failed put only prints the trace; the request below is still sent with whatever body
        // was built so far.
        try {
            JSONArray arr = new JSONArray();
            JSONObject dataObj = new JSONObject();
            dataObj.put("KeyWord", keyWord);
            dataObj.put("type","OTC");
            arr.put(dataObj);
            jsonObject.put("data", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("test", jsonObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, linkPRoduct, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ListApotikRegister.this.loading.setVisibility(View.INVISIBLE);
                            // getJSONArray throws if "result" is missing or is not an array, and
                            // the catch then skips setAdapter and leaves the list card hidden; the
                            // spinner was already hidden on the line above.
                            JSONArray array = response.getJSONArray("result");
                            Log.d("TRY ERROR", "onResponse: ERROR 0");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject apotik = array.getJSONObject(i);
                                RegisterApotikItem registerApotikItem = new RegisterApotikItem();
                                // For a JSON null, org.json's getString returns the text "null",
                                // so each field maps that text to an empty string; for example
                                // {"ID_PI": null} gives an outlet ID of "". A missing key throws
                                // instead, which ends the loop and keeps the rows added before it.
                                if(apotik.getString("ID_PI").equals("null")){
                                    registerApotikItem.setOutletID("");
                                }else {
                                    registerApotikItem.setOutletID(apotik.getString("ID_PI"));
                                }

                                if(apotik.getString("OutletName").equals("null")){
                                    registerApotikItem.setOutletName("");
                                }else {
                                    registerApotikItem.setOutletName(apotik.getString("OutletName"));
                                }
                                if(apotik.getString("OutletAddress").equals("null")){
                                    registerApotikItem.setOutletAddress("");
                                }else {
                                    registerApotikItem.setOutletAddress(apotik.getString("OutletAddress").replace("\r\n", ""));
                                }
                                if(apotik.getString("Outlet_Type_ID").equals("null")){
                                    registerApotikItem.setOutletType("");
                                }else {
                                    registerApotikItem.setOutletType(apotik.getString("Outlet_Type_ID"));
                                }
                                registerApotikItems.add(registerApotikItem);
                            }
                            Log.d("Size List", "" + registerApotikItems.size());
                            // The adapter is attached here rather than in onCreate, so the list
                            // appears only after a parse gets this far.
                            recyclerView.setAdapter(listApotikRegisterAdapter);
                            cvRecyclerview.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            Log.d("CATCH ERROR", "onResponse: ERROR 0");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the spinner is hidden and a toast is shown, while the
                // list card stays hidden.
                ListApotikRegister.this.loading.setVisibility(View.INVISIBLE);
                Toast.makeText(ListApotikRegister.this, "Gagal memuat data", Toast.LENGTH_SHORT).show();

            }
        });

        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
