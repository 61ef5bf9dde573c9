/*
 * Shows the answer choices of one survey question as checkboxes, so several can be ticked at once,
 * and sends each tick or untick straight to the server. A tick posts the answer to the save
 * endpoint, and an untick posts the same payload to the delete endpoint. Both payloads carry the
 * user's ID as NIP, the survey ID from the survey session, the question number and the answer
 * text. Ticked rows are tracked locally in checkedPositions, which survives view recycling and is
 * never updated from server replies. All instances share one lazily created request queue.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Jawaban;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.model.session_survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JawabanAdapterCheck extends RecyclerView.Adapter<JawabanAdapterCheck.JawabanViewHolderCheck> {

    List<Jawaban> jawabanList;
    public static List<Jawaban> tempJawaban = new ArrayList<>();
    Context context;
    User user;
    session_survey session_survey;
    /**
     * The save endpoint and the delete endpoint below take the same {"data":[{...}]} body.
     */
    public static final String SERVER_ADDRESS = "https://api-apps.shop.example/AppB2B/V30611/SaveCheckBox.php";
    HashMap<String, String> sessionya;
    UserLocalStore sessionJawaban;
    public static final String SERVER_ADDRESS1 = "https://api-apps.shop.example/AppB2B/V30611/DeleteCheckBox.php";


    /**
     * -1 until a row is tapped; each click stores the tapped position here.
     */
    int lastSelectedPosition = -1;
    /**
     * The set of ticked positions. It decides each row's checked state when the row is bound.
     */
    Set<Integer> checkedPositions = new HashSet<>();
    private static RequestQueue sharedRequestQueue;

    /**
     * Creates the static queue on first use from the application context, so it outlives any
     * single adapter and does not keep the activity alive.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    public JawabanAdapterCheck(List<Jawaban> jawabanList, Context context) {
        this.jawabanList = jawabanList;
        this.context = context;
        this.sessionJawaban = new UserLocalStore(context);
        this.user = sessionJawaban.getLoggedInUser();
        this.session_survey = new session_survey(context);
        // Survey session values are read once, here. A survey ID changed later is not seen by this
        // adapter.
        this.sessionya = session_survey.getUserDetails();
    }

    @NonNull
    @Override
    public JawabanViewHolderCheck onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_jawaban_checkbox, parent, false);
        return new JawabanViewHolderCheck(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final JawabanViewHolderCheck holder, final int position) {
        final Jawaban jawaban = jawabanList.get(position);
        holder.rbPilihJawaban.setText(jawaban.getPilihan_jawaban());
        // Restores the tick from checkedPositions, so a recycled view does not keep another row's
        // state. Because the listener is a click listener, not a change listener, this setChecked
        // sends nothing to the server.
        holder.rbPilihJawaban.setChecked(checkedPositions.contains(position));

        holder.rbPilihJawaban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A CheckBox toggles itself before calling onClick, so isChecked already gives the
                // new state: true means just ticked, false means just unticked.
                if (holder.rbPilihJawaban.isChecked()){
                    checkedPositions.add(position);
                    saveCheckBox(jawaban);
                }else{
                    checkedPositions.remove(position);
                    deleteCheckBox(jawaban);
                }
                lastSelectedPosition = position;
               // Rebinds every row, which reapplies each row's state from checkedPositions.
               notifyDataSetChanged();
            }
        });


    }
    /**
     * Posts a tick for this answer. The reply body is ignored and failures are only logged, so the
     * local tick stays whatever the outcome.
     */
    public void saveCheckBox(final Jawaban jawaban) {
        JSONObject obj1 = new JSONObject();
        try {
            JSONArray jsonArray1;
            jsonArray1 = new JSONArray();
            JSONObject dt1 = new JSONObject();
            dt1.put("NIP", user.userID);
            // If the session has no id_survey, get returns null, and JSONObject.put with a null
            // value leaves the key out of the payload.
            dt1.put("id_survey", sessionya.get("id_survey"));
            dt1.put("pertanyaan_ke", jawaban.pertanyaan_ke);
            dt1.put("jawaban", jawaban.pilihan_jawaban);
            jsonArray1.put(dt1);

            obj1.put("data", jsonArray1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("dataaaaaaa",obj1.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, SERVER_ADDRESS, obj1,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure is only logged, with no retry and no message to the user.
                Log.d("error_response_register", String.valueOf(error.getMessage()));
            }
        });
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Mirrors saveCheckBox with the same payload, sent to the delete endpoint when an answer is
     * unticked. The reply is likewise ignored.
     */
    public void deleteCheckBox(final Jawaban jawaban) {
        JSONObject obj1 = new JSONObject();
        try {
            JSONArray jsonArray1;
            jsonArray1 = new JSONArray();
            JSONObject dt1 = new JSONObject();
            dt1.put("NIP", user.userID);
            dt1.put("id_survey", sessionya.get("id_survey"));
            dt1.put("pertanyaan_ke", jawaban.pertanyaan_ke);
            dt1.put("jawaban", jawaban.pilihan_jawaban);
            jsonArray1.put(dt1);

            obj1.put("data", jsonArray1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("dataaaaaaa",obj1.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, SERVER_ADDRESS1, obj1,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error_response_register", String.valueOf(error.getMessage()));
            }
        });
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);
    }


    @Override
    public int getItemCount() {
        return jawabanList.size();
    }

    public class JawabanViewHolderCheck extends RecyclerView.ViewHolder {

        CheckBox rbPilihJawaban;
        public JawabanViewHolderCheck(@NonNull View itemView) {
            super(itemView);
            // Each row is one CheckBox, and its text is the answer choice.
            rbPilihJawaban = itemView.findViewById(R.id.jawaban_checkbox);
        }
    }
}
