/*
 * Shows a list of e-commerce entries for the logged-in user's outlet, fetched with one Volley GET
 * request. onCreate sets up the RecyclerView and adapter first, then starts the request, and the
 * response callback appends parsed entries to ecommerceList and refreshes the adapter. The static
 * instance field gives other code a handle on the live screen, and it is cleared only by the same
 * instance on destroy. The back button is disabled, so another path must close this screen.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal;

import android.os.Bundle;
import android.widget.Toast;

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

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.adapter.pelapak_internal.PilihEcommercePelapakInternalAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.Ecommerce;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PilihEcommercePelapakInternalActivity extends AppCompatActivity {
    Toolbar mToolbar;
    PilihEcommercePelapakInternalAdapter
            pilihEcommercePelapakInternalAdapter ;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this object, so a
     * newer instance's handle is not wiped by an older instance's teardown.
     */
    public static PilihEcommercePelapakInternalActivity instance;
    private RecyclerView rvPilihEcommerce ;
    /**
     * The response callback appends to this list and then notifies the adapter, which was handed
     * this list in showRecyclerView.
     */
    private ArrayList<Ecommerce> ecommerceList;
    private RequestQueue queueEcommerce ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_ecommerce_pelapak_internal);
        mToolbar = (Toolbar) findViewById(R.id.tb_pilih_pelapak_internal);
        mToolbar.setTitle("Pilih Ecommerce");

        instance = this;
        queueEcommerce = Volley.newRequestQueue(this);
        rvPilihEcommerce = (RecyclerView) findViewById(R.id.rv_pilih_ecommerce);
        rvPilihEcommerce.setHasFixedSize(true);
        ecommerceList = new ArrayList<>();
        // Order matters: showRecyclerView creates the adapter that the response callback later
        // calls notifyDataSetChanged on.
        showRecyclerView();
        getEcommerce();
    }

    public void showRecyclerView(){
        rvPilihEcommerce.setLayoutManager(new LinearLayoutManager(this));
        pilihEcommercePelapakInternalAdapter = new PilihEcommercePelapakInternalAdapter(this);
        pilihEcommercePelapakInternalAdapter.setecommerceList(ecommerceList);
        rvPilihEcommerce.setAdapter(pilihEcommercePelapakInternalAdapter);
    }

    public void getEcommerce(){
        UserLocalStore userLocalStore = new UserLocalStore(getApplicationContext());
        User loggedInUser = userLocalStore.getLoggedInUser();
        // The outlet id comes from the locally stored logged-in user and is appended to the query
        // as-is.
        String url = "https://api-apps.example/AppB2B/V30611/getEcommerce.php?outletID="+loggedInUser.outletID;
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Each element must have all four keys. A missing key or a wrong type
                            // throws JSONException, which ends the loop and keeps the entries
                            // parsed up to that point.
                            JSONArray jsonArray =response.getJSONArray("queryResult");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject result = jsonArray.getJSONObject(i);
                                int ecommerceID = result.getInt("EcommerceID");
                                int realEcommerceID = result.getInt("RealEcommerceID");
                                String ecommerceName= result.getString("EcommerceName");
                                String ecommerceLogoURL= result.getString("EcommerceLogoURL");
                                Ecommerce ecommerce = new Ecommerce(ecommerceID,realEcommerceID,ecommerceName,ecommerceLogoURL);
                                ecommerceList.add(ecommerce);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a parse error too, so any entries added before the failure
                        // are still shown.
                        pilihEcommercePelapakInternalAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only shows a short toast, and the list stays as it
                // was.
                Toast.makeText(PilihEcommercePelapakInternalActivity.this, "Gagal memuat data ecommerce", Toast.LENGTH_SHORT).show();
            }
        });
        queueEcommerce.add(req);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        // Stops the queue created in onCreate so its dispatcher threads do not outlive the screen.
        queueEcommerce.stop();
        super.onDestroy();
    }
}
