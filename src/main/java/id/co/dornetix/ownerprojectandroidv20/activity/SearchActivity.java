/*
 * Fetches the PO numbers for the logged-in user's outlet and lets the user narrow the list as they
 * type. onCreate wires the views, then initShowPONumber creates the Volley queue and list layout
 * before showPONumber requests the outlet's JSON. Each response refills the shared PONumberList
 * and installs a fresh SearchAdapter, which filter then narrows in place; the search icon instead
 * hands the text to Searching. Context, recycler view, queue and adapter are static and shared by
 * every instance, so onDestroy clears them only when this instance is the one stored in context.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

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
import id.co.dornetix.ownerprojectandroidv20.adapter.SearchAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.PONumber;
import id.co.dornetix.ownerprojectandroidv20.model.Searching;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    Searching searching;
    private Intent lastPage;
    static User currUser;
    private UserLocalStore userLocal;
    ImageView ivSearch;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
     * destroying an older instance leaves a newer instance's reference intact.
     */
    static Context context;

    /**
     * Shared across instances; each successful response clears and refills it, and filter reads it
     * as the unfiltered source.
     */
    static List<PONumber> PONumberList = new ArrayList<>();
    static RecyclerView recyclerView;

    static RequestQueue queue;
    private static String urlPOForSearch = "https://api-apps.owner-portal.example/AppB2B/V30611/getPOForSearch.php?outletID=";
    /**
     * Stays null until the first response arrives, which is why both text listeners check it
     * before calling filter.
     */
    private static SearchAdapter poForSearchAdapter;

    TextView etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        HomeActivity.setStatusBarGradiant(this);

        lastPage = getIntent();
        userLocal = new UserLocalStore(getApplicationContext());

        currUser = userLocal.getLoggedInUser();
        context = this;

        etSearch = findViewById(R.id.search);
        ivSearch = findViewById(R.id.ivSearch);
        recyclerView = findViewById(R.id.rvSearch);

        // Toolbar
        Toolbar myToolbar = findViewById(R.id.tbSuratPesanan);
        myToolbar.setTitle("Surat Pesanan");
        myToolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);



        // Must come after context and recyclerView are assigned above, because initShowPONumber
        // uses both.
        initShowPONumber();

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent returnIntent=new Intent();
                returnIntent.putExtra("PREV_PAGE","Surat Pemesanan Activity");
                // Returns RESULT_OK with a PREV_PAGE extra so the calling screen can tell which
                // page it came back from.
                setResult(Activity.RESULT_OK,returnIntent);

                // Both branches send the same analytics event; only the branch with a non-null
                // extra also logs it.
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Home", "Click-Button-Back-Toolbar", "Surat Pemesanan Activity", String.valueOf(currUser.userID),
                            "Intent Activity", "Home Activity", lastPage.getStringExtra("PREV_PAGE"), "Surat Pemesanan Activity", "Home Activity");
                    Log.d("last_page",lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Home", "Click-Button-Back-Toolbar", "Surat Pemesanan Activity", String.valueOf(currUser.userID),
                            "Intent Activity", "Home Activity", lastPage.getStringExtra("PREV_PAGE"), "Surat Pemesanan Activity", "Home Activity");
                }

                finish();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchProcess();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Search action filters and is consumed with true; any other
                // action returns false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (poForSearchAdapter != null)
                        filter(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-filters on every keystroke, but only once the adapter exists, since filter
                // calls updateList on it.
                if (poForSearchAdapter != null)
                    filter(etSearch.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onBackPressed() {

        Intent returnIntent=new Intent();
        returnIntent.putExtra("PREV_PAGE","Surat Pemesanan Activity");
        setResult(Activity.RESULT_OK,returnIntent);

        if (lastPage.getStringExtra("PREV_PAGE")!=null){
            CONFIG.Analytical(getApplicationContext(),"Open-Screen Home", "Click-Button-Back", "Surat Pemesanan Activity", String.valueOf(currUser.userID),
                    "Intent Activity", "Home Activity", lastPage.getStringExtra("PREV_PAGE"), "Surat Pemesanan Activity", "Home Activity");
            Log.d("last_page",lastPage.getStringExtra("PREV_PAGE"));
        }else {
            CONFIG.Analytical(getApplicationContext(),"Open-Screen Home", "Click-Button-Back", "Surat Pemesanan Activity", String.valueOf(currUser.userID),
                    "Intent Activity", "Home Activity", lastPage.getStringExtra("PREV_PAGE"), "Surat Pemesanan Activity", "Home Activity");
        }

        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Only the instance that owns the shared statics tears them down, so a newer instance
        // keeps its queue, adapter and list view.
        if (context == this) {
            if (queue != null) {
                // A filter returning true cancels every pending request, so Volley delivers no
                // response into the statics being cleared below; nulling the queue makes the next
                // initShowPONumber build a new one.
                queue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                queue.stop();
                queue = null;
            }
            poForSearchAdapter = null;
            recyclerView = null;
            context = null;
        }
        super.onDestroy();
    }

    public void searchProcess () {
        // A new Searching is built on each click from the current text, the user's outlet and the
        // shared list view.
        searching = new Searching(context, etSearch.getText().toString(), currUser.outletID, recyclerView);
        searching.search();
    }


    public void initShowPONumber() {
        // The queue must exist before showPONumber runs, because that method adds its request to
        // it.
        queue = Volley.newRequestQueue(context);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        showPONumber(currUser.outletID);
    }

    public static void showPONumber(final String outletID) {
        // The outlet ID is appended to the query string as is, e.g. "123" gives a URL ending in
        // "outletID=123"; a null body makes this a GET.
        JsonObjectRequest jArr = new JsonObjectRequest(urlPOForSearch + outletID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray = null;

                try {
                    // If "result" is missing, jsonArray stays null, the loop below never runs, and
                    // the list ends up cleared and shown empty.
                    jsonArray = response.getJSONArray("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Cleared before refilling so a repeated request does not duplicate entries.
                PONumberList.clear();
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    try {
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Each element has its own catch, so one malformed entry is skipped while
                        // the rest are still added.
                        PONumberList.add(new PONumber(obj.getString("PONumber"),obj.getString("PODate")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A new adapter is built on every response over the shared list, replacing any
                // earlier one.
                poForSearchAdapter = new SearchAdapter(PONumberList, context);
                recyclerView.setAdapter(poForSearchAdapter);
            }
        }, new Response.ErrorListener() {
            // Errors are ignored: the list keeps its previous contents, and if nothing ever
            // loaded, the adapter stays null and filtering stays off.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(jArr);
    }

    /**
     * Builds a new list and leaves PONumberList untouched, so deleting characters brings earlier
     * matches back.
     */
    void filter (String text) {
        ArrayList<PONumber> temp = new ArrayList<>();
        for (PONumber d : PONumberList) {
            // Case-sensitive substring match: "PO-12" matches "PO-1234" but not "po-1234", and
            // empty text matches every entry because contains("") is true.
            if (d.getpONumber().contains(text)) {
                temp.add(d);
            }
        }
        poForSearchAdapter.updateList(temp);
    }

}
