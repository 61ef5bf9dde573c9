/*
 * Lists the products whose price changed, passed in through the CHANGED_PRICE intent extra, and on
 * OK sends each product's ID and stock with the cart and outlet IDs to the cart update endpoint.
 * The screen closes right after the request is queued, so the result is handled only by callbacks
 * that run once the activity has already finished. Success, error and back press all call
 * PersetujuanPemesananActivity.showview(), and an error also shows a toast. The request queue is
 * static and created lazily from the application context, so later instances reuse it.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.adapter.ChangePriceAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupCartPersetujuanPemesanan extends AppCompatActivity {

    private RecyclerView rvChangePrice;
    private Button btnOK;
    private ArrayList<Product> productArrayList = new ArrayList<>();
    private String Link;
    private String CartID;
    /**
     * Static and built from the application context on the first OK tap, so it outlives this
     * activity and later instances reuse it.
     */
    private static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_cart_persetujuan_pemesanan);

        rvChangePrice = (RecyclerView) findViewById(R.id.rvChangePrice);

        btnOK = (Button) findViewById(R.id.btnOkChangePrice);



        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvChangePrice.setLayoutManager(layoutManager);

        initContentPrice();
    }

    private void initContentPrice() {

        // Replaces the empty list from the field initializer; the adapter shows this same list and
        // the OK handler reads it when building the request.
        productArrayList = getIntent().getParcelableArrayListExtra("CHANGED_PRICE");

        ChangePriceAdapter mAdapter = new ChangePriceAdapter(productArrayList,this);
        rvChangePrice.setAdapter(mAdapter);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Link="https://api-apps.b2b-owner.example/AppB2B/V30611/updateCartFinalPersetujanPemesanan.php";
                //Untuk Update Stok
                JSONObject objaddnya = new JSONObject();

                try {
                    JSONArray detailarr = new JSONArray();

                    // Builds one array element per listed product; CartID comes from the "CartID1"
                    // extra with a default of 0, and the same CartID and OutletID are repeated in
                    // every element.
                    for (int a = 0; a <productArrayList.size();a++){
                        JSONObject obj = new JSONObject();

                        obj.put("ProductID", productArrayList.get(a).getProductId());
                        obj.put("StockProduct", productArrayList.get(a).getProductStock());
                        obj.put("CartID", getIntent().getIntExtra("CartID1",0));
                        obj.put("OutletID", getIntent().getStringExtra("OutletID"));

                        detailarr.put(obj);

                    }

                    // The payload has the form {"data":[{ProductID, StockProduct, CartID,
                    // OutletID}, ...]}; with an empty list it is {"data":[]}.
                    objaddnya.put("data", detailarr);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d("objaddnya1", objaddnya.toString());

                JsonObjectRequest upobjectreq = new JsonObjectRequest(Request.Method.POST, Link, objaddnya, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Runs after finish() has been called, so it uses the static showview()
                        // and does not touch this activity's views.
                        PersetujuanPemesananActivity.showview();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("objaddnya1", String.valueOf(error));
                        Toast.makeText(getApplicationContext(), "Gagal memperbarui keranjang", Toast.LENGTH_SHORT).show();
                        // showview() runs on failure as well, so the caller is refreshed whatever
                        // the outcome.
                        PersetujuanPemesananActivity.showview();
                    }
                });
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(getApplicationContext());
                }
                requestQueue.add(upobjectreq);
                // Closing right after enqueueing means the user does not wait for the update; only
                // the toast and showview() report the outcome.
                finish();
            }
        });


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press also calls showview(), even though no update was sent.
        PersetujuanPemesananActivity.showview();
    }
}
