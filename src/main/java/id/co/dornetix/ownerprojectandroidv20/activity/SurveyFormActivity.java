/*
 * Shows the questions of one survey and their answer choices in a vertical list. onCreate reads
 * the survey id from the survey session and calls show_view, which fetches the questions. That
 * response then calls showpertanyaan once per question, and each of those responses adds choices
 * to a list shared by every call and attaches the adapter. The save button only opens a thank-you
 * dialog whose Ok button starts the home screen. onDestroy cancels pending requests so no response
 * handler runs against a destroyed screen.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.adapter.soalAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.Jawaban;
import id.co.dornetix.ownerprojectandroidv20.model.Soal;
import id.co.dornetix.ownerprojectandroidv20.model.session_survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyFormActivity extends AppCompatActivity {

    Context context;
    /**
     * Static, so it can outlive a single instance; onDestroy clears it only when it still belongs
     * to the activity being destroyed.
     */
    public static RecyclerView rv_cv_soal;
    soalAdapter soalAdapter;
    RequestQueue queue;
    Button btnSave;
    session_survey Session;
    /**
     * Read once in onCreate; its "id_survey" value goes into both request URLs.
     */
    HashMap<String,String> detail_survey;


    /**
     * Filled by show_view and handed to the adapter; cleared at the start of each question
     * response.
     */
    List<Soal> soalList = new ArrayList<>();
    /**
     * Never cleared here, so every answer response adds to the choices gathered by earlier
     * responses for other questions.
     */
    List<Jawaban> listJawaban = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_form);
        context = this;

        CONFIG.setStatusBarGradiant(this);
        Session = new session_survey(getApplicationContext());
        // Must run before show_view, since both request URLs read "id_survey" from this map.
        detail_survey = Session.getUserDetails();

        rv_cv_soal = findViewById(R.id.rv_cv_soal);
        rv_cv_soal.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        rv_cv_soal.setLayoutManager(layoutManager);

        btnSave = findViewById(R.id.btnSave);


        // One queue per activity instance; onDestroy cancels and stops it.
        queue = Volley.newRequestQueue(context);

        show_view();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

    }

    /**
     * Sends a GET for the questions of the current survey. The handler builds Soal items from the
     * "result" array, creates the adapter, then issues one answer request per question. The error
     * handler is empty, so a failed request leaves the list hidden or unchanged.
     */
    public void show_view() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api-apps.example/AppB2B/V30611/soalsurvey.php?id="
                        +detail_survey.get("id_survey"),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                soalList.clear();
                try {
                    JSONArray jsons = response.getJSONArray("result");
                    Log.d("listSoal", jsons.toString());

                    // A row missing any of the seven fields throws inside the inner try, so that
                    // row is skipped and the loop continues with the next one.
                    for (int i = 0; i < jsons.length(); i++) {
                        try {
                            rv_cv_soal.setVisibility(View.VISIBLE);
                            JSONObject jsonObject = jsons.getJSONObject(i);
                            int id_survey = jsonObject.getInt("id_survey");
                            String isi_pertanyaan = jsonObject.getString("isi_pertanyaan");
                            String tipe_jawaban = jsonObject.getString("tipe_jawaban");
                            int soal_ke = jsonObject.getInt("pertanyaan_ke");
                            String picture_link = jsonObject.getString("picture_link");
                            String video_link = jsonObject.getString("video_link");
                            String group_jawaban = jsonObject.getString("group_jawaban");



                            soalList.add(new Soal(
                                    id_survey,
                                    isi_pertanyaan,
                                    tipe_jawaban,
                                    soal_ke,
                                    picture_link,
                                    video_link,
                                    group_jawaban
                            ));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                            // Created here but attached to the RecyclerView only in
                            // showpertanyaan, so the list appears once the first answer response
                            // arrives. With zero questions no answer request follows and no
                            // adapter is attached.
                            soalAdapter = new soalAdapter(context);
                            soalAdapter.setSoalList(soalList);


                    // load the answer choices for each question
                    for (Soal soal : soalList){
                        // These requests run concurrently and may complete in any order. For three
                        // questions, three requests are queued, and each completion attaches the
                        // adapter again with all choices seen so far.
                        showpertanyaan(soal.soal_ke);
                    }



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


    /**
     * Fetches the choices for one question number by sending both the survey id and pertanyaan. It
     * relies on soalAdapter having been created by show_view first, because the handler calls it.
     */
    private void showpertanyaan(final int pertanyaan) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api-apps.example/AppB2B/V30611/jawabansurvey.php?id="
                        +detail_survey.get("id_survey")
                        +"&pertanyaan="+pertanyaan,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {
                    JSONArray jsons = response.getJSONArray("result");

                    for (int i = 0; i < jsons.length(); i++) {
                        try {
                            JSONObject jsonObject = jsons.getJSONObject(i);
                            int id_survey = jsonObject.getInt("id_survey");
                            int pertanyaan_ke = jsonObject.getInt("pertanyaan_ke");
                            String pilihan_jawaban = jsonObject.getString("pilihan_jawaban");
                            String video_link = jsonObject.getString("video_link");

                            listJawaban.add(new Jawaban(
                                    id_survey,
                                    pertanyaan_ke,
                                    pilihan_jawaban,
                                    video_link
                            ));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Passes the whole accumulated list rather than only this question's rows, so
                    // the adapter receives choices for every question loaded so far.
                    soalAdapter.setJawabanList(listJawaban);
                    // Attaching again on each response makes the list show the latest set of
                    // choices.
                    rv_cv_soal.setAdapter(soalAdapter);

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

    /**
     * Confirms completion with a thank-you message. Pressing Ok starts HomeActivtyV3; finish is
     * not called, so this activity stays beneath it.
     */
    public void showDialog () {

        AlertDialog.Builder builder = new AlertDialog.Builder(SurveyFormActivity.this);
        builder.setMessage("Terima Kasih Sudah Mengisi Survey");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent goToHome = new Intent(SurveyFormActivity.this, HomeActivtyV3.class);
                startActivity(goToHome);
            }
        });
        builder.show();

    }

    @Override
    protected void onDestroy() {
        // The filter returns true for every request, so all queued and in-flight requests are
        // cancelled and their listeners are not invoked.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        queue.stop();
        // A newer instance may have replaced the static view since this one was created; comparing
        // the view's context to this activity leaves that newer reference intact.
        if (rv_cv_soal != null && rv_cv_soal.getContext() == this) {
            rv_cv_soal = null;
        }
        super.onDestroy();
    }
}
