/*
 * Lists the survey types fetched from a fixed endpoint, shows the logged-in user's name, and opens
 * SurveyFormActivity when Next is tapped. onCreate sets up the list layout and the Volley queue
 * before show_view adds its request. The response appends each Survey to arrayList and attaches a
 * survey_adapter to the list. The user's name, store and label view are static, so onDestroy
 * clears the label only when it belongs to this instance.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.adapter.survey_adapter;
import id.co.dornetix.ownerprojectandroidv20.model.Survey;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSurveyActivity extends AppCompatActivity {

    RecyclerView cardListJenisSurvey;
    Button btnNext;
    survey_adapter sa;
    Context context;
    RequestQueue queue;

    /**
     * show_view only appends to this list and never clears it, so each call adds to whatever it
     * already holds.
     */
    List<Survey> arrayList = new ArrayList<>();

    public static String userName;
    public static UserLocalStore userLocalStore;
    public static TextView tvNIP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_survey);

        context = SelectSurveyActivity.this;
        CONFIG.setStatusBarGradiant(this);
        cardListJenisSurvey = (RecyclerView)findViewById(R.id.rv_cv_pilih_survey);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        cardListJenisSurvey.setLayoutManager(linearLayoutManager);
        // Must be created before show_view runs at the end of onCreate, since that method adds its
        // request to this queue.
        queue = Volley.newRequestQueue(SelectSurveyActivity.this);

        tvNIP = (TextView)findViewById(R.id.tvNIP);

        userLocalStore = new UserLocalStore(SelectSurveyActivity.this);
        userName = userLocalStore.getLoggedInUser().userName;

        tvNIP.setText(userName);

        btnNext = (Button)findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i= new Intent(context, SurveyFormActivity.class);
                context.startActivity(i);
            }
        });
        // Passes this activity's own list view and list; the response fills the list and attaches
        // the adapter to that view.
        show_view(cardListJenisSurvey, arrayList, "https://api-apps.owner-portal.example/AppB2B/V30611/PilihSurvey.php");
    }

    @Override
    protected void onDestroy() {
        // The static label is cleared only while it still refers to this instance's view, so a
        // newer instance keeps its label.
        if (tvNIP == findViewById(R.id.tvNIP)) {
            tvNIP = null;
        }
        if (queue != null) {
            // Stops the queue's dispatch threads so it processes no further requests after the
            // activity is gone.
            queue.stop();
        }
        super.onDestroy();
    }


    public void show_view(final RecyclerView cardlist, final List<Survey> list, String url){
        final JsonObjectRequest jArray = new JsonObjectRequest(url , null, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray = null;
                try {
                    // If "result" is missing, the outer catch skips the loop and the adapter,
                    // leaving the list view as it was.
                    jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // Visibility changes only inside the loop, so an empty result leaves
                            // the list view's visibility unchanged.
                            cardlist.setVisibility(View.VISIBLE);
                            JSONObject obj = jsonArray.getJSONObject(i);
                            list.add(new Survey(obj.getInt("id_survey"),obj.getString("judul_survey")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("asdasd",""+e);
                        }
                    }
                    // A new adapter is created on each response over the same list, replacing any
                    // earlier one.
                    sa = new survey_adapter(SelectSurveyActivity.this, list);
                    cardlist.setAdapter(sa);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener(){
            // Network and parse errors are ignored, so a failed request leaves the list empty with
            // no adapter set.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(jArray);
    }
}
