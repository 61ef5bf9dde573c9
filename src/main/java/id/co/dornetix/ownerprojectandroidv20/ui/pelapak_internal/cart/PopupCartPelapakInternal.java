/*
 * Shows the products whose prices changed, taken from the intent extra CHANGED_PRICE, and lets the
 * user confirm them. Confirming posts each product's ID and stock to the server, then closes the
 * screen without waiting for the reply. Both the reply and a back press reload the cart through
 * the static presenter held by CartPelapakInternalActivity, so the cart screen is refreshed
 * whichever way the popup is left.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.widget.Button;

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
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupCartPelapakInternal extends AppCompatActivity {
    private RecyclerView rvChangePrice;
    private Button btnOK;

    /**
     * The empty list is replaced by the intent extra in initContentPrice; the click handler reads
     * this field, not the adapter.
     */
    private ArrayList<Product> productArrayList = new ArrayList<>();
    private User currUser;
    /**
     * A static queue separate from the presenter's, created on the first confirm click from the
     * application context.
     */
    private static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_cart);
        currUser = new UserLocalStore(this).getLoggedInUser();
        rvChangePrice = findViewById(R.id.rvChangePrice);
        btnOK = findViewById(R.id.btnOkChangePrice);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvChangePrice.setLayoutManager(linearLayoutManager);

        // Runs last because it needs the recycler view and button looked up above.
        initContentPrice();
    }

    private void initContentPrice(){
        // The caller must put the changed products under CHANGED_PRICE; the same list backs both
        // the adapter and the request body.
        productArrayList = getIntent().getParcelableArrayListExtra("CHANGED_PRICE");
        ChangePriceAdapter changePriceAdapter = new ChangePriceAdapter(productArrayList, PopupCartPelapakInternal.this);
        rvChangePrice.setAdapter(changePriceAdapter);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject obj = new JSONObject();
                try {
                    JSONArray array = new JSONArray();
                    // One entry per displayed product, pairing its ID with its stock as
                    // StockProduct.
                    for (int i = 0; i < productArrayList.size(); i++) {
                        JSONObject data = new JSONObject();
                        data.put("ProductID", productArrayList.get(i).getProductId());
                        data.put("StockProduct", productArrayList.get(i).getProductStock());
                        array.put(data);
                    }
                    obj.put("data", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The user and payment method travel in the query string while the product list
                // travels in the body.
                String url = "https://b2b-api.example/AppB2B/V30611/updateCartFinal.php?id=" + currUser.userID + "&methodid=" + currUser.paymentMethod.getId();

                JsonObjectRequest posRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply body is not inspected; any successful response reloads the
                        // cart.
                        CartPelapakInternalActivity.pelapakPresenter.show_cart();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Uses the application context because this activity has usually already
                        // finished when the error arrives.
                        Toast.makeText(getApplicationContext(), "Gagal memperbarui harga, silakan coba lagi", Toast.LENGTH_SHORT).show();
                        CartPelapakInternalActivity.pelapakPresenter.show_cart();
                    }
                });
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(getApplicationContext());
                }
                requestQueue.add(posRequest);

                // Finishes at once; the callbacks above do not depend on this activity, so they
                // still run after it closes.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reloads the cart even though nothing was sent, so the cart screen is refreshed after the
        // user leaves without confirming.
        CartPelapakInternalActivity.pelapakPresenter.show_cart();
    }
}
