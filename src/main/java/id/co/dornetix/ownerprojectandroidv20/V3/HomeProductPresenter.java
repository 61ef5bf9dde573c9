package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.kingfisher.easyviewindicator.RecyclerViewIndicator;

import id.co.dornetix.ownerprojectandroidv20.V3.listSplitProductV3.SplitProductPresenterV3;
import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the product rows of the home screen (Rekomendasi, Terlaris) and shows them in their
 * horizontal lists through PopupAdapterV3. The URLs already carry the outlet and payment method.
 */
public class HomeProductPresenter {
    private Context context;
    private HomeActivtyV3 view;
    private static RequestQueue requestQueue;

    public HomeProductPresenter(Context context, HomeActivtyV3 view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Fetches url and refills productList in place (the list is shared with the adapter), then
     * sets a new PopupAdapterV3 on rv, binds the page indicator to it and hides the loading view.
     * The cart and wishlist lists are handed to the adapter by reference, so later reloads of
     * them show on the next bind. An empty result or an error hides the row's list.
     */
    public void showProductTerlaris(final List<Product> productList, final List<Product> cartList, String url, final String appType,
                                    final RecyclerView rv, final RecyclerViewIndicator indicator, final View loading,
                                    final List<Product> wishList, final HomeActivtyV3 homeView) {
        loading.setVisibility(View.VISIBLE);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<Product> products = new ArrayList<>();
                try {
                    products = SplitProductPresenterV3.parseRows(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                productList.clear();
                productList.addAll(products);

                PopupAdapterV3 adapter = new PopupAdapterV3(productList, cartList, context, appType, homeView, wishList);
                rv.setAdapter(adapter);
                loading.setVisibility(View.GONE);
                if (productList.isEmpty()) {
                    rv.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                } else {
                    rv.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setRecyclerView(rv);
                    indicator.forceUpdateItemCount();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
                rv.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }
}
