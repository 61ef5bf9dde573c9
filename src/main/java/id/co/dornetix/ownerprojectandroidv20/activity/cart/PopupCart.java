package id.co.dornetix.ownerprojectandroidv20.activity.cart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Price-change notice of the old owner carts (CartActivity, CartOwnerActivity), opened when the
 * cart answer says isChangePrice=Y. Extra "CHANGED_PRICE" holds the affected rows: productPrice is
 * the price kept in the cart after discount, productPriceAfterDc the current one. SETUJU sends the
 * rows to updateCartFinal.php so the cart takes the current prices, as the pelapak cart's popup
 * does, and closes the notice once the server has accepted them; the cart below then shows the update.
 */
public class PopupCart extends AppCompatActivity {

    private static final String URL_CART_FINAL =
            "https://api-apps.b2b.example/AppB2B/V30611/selectCurrentCartOwnerFinal.php?id=";

    private ArrayList<Product> productArrayList = new ArrayList<>();
    private User currUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_cart);
        currUser = new UserLocalStore(this).getLoggedInUser();

        ArrayList<Product> changedPrice = getIntent().getParcelableArrayListExtra("CHANGED_PRICE");
        if (changedPrice != null) {
            productArrayList = changedPrice;
        }

        RecyclerView rvChangePrice = findViewById(R.id.rvChangePrice);
        rvChangePrice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvChangePrice.setAdapter(new ChangePriceAdapter(productArrayList, this));

        final Button btnOK = findViewById(R.id.btnOkChangePrice);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOK.setEnabled(false);
                updateCartPrices();
            }
        });
    }

    /**
     * Body {"data":[{"ProductID":..,"StockProduct":..}, …]}, one row per changed product; the
     * answer is not read. The notice closes once the server has accepted the update, so the cart screen
     * below (CartActivity reloads on resume) reads the updated cart.
     */
    private void updateCartPrices() {
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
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

        String url = "https://api-apps.b2b.example/AppB2B/V30611/updateCartFinal.php?id=" + currUser.userID
                + "&methodid=" + currUser.paymentMethod.getId();
        final int userID = currUser.userID;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                reloadCart(userID);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Gagal memperbarui harga, silakan coba lagi", Toast.LENGTH_SHORT).show();
                findViewById(R.id.btnOkChangePrice).setEnabled(true);
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    /**
     * CartActivity reloads its cart in onResume when this notice closes; CartOwnerActivity does
     * not, so its cart is reloaded here when it is the screen still open.
     */
    private static void reloadCart(int userID) {
        if (isOpen(CartOwnerActivity.context)) {
            CartOwnerActivity.show_cart(URL_CART_FINAL, userID);
        }
    }

    private static boolean isOpen(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }
}
