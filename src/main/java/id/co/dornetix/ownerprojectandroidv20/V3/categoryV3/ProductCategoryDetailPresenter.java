package id.co.dornetix.ownerprojectandroidv20.V3.categoryV3;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.V3.listSplitProductV3.SplitProductPresenterV3;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.listsplitproduct.ListSplitProductView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the products of a category or a search (selectProductBySearchSplit.php) for
 * ProductCategoryDetailActivity. The URLs end in "Page="; the page number and the user's payment
 * method are appended here, e.g. "...&Page=" gives "...&Page=2&methodid=3".
 */
public class ProductCategoryDetailPresenter {
    private Context context;
    private ListSplitProductView view;
    private User currUser;

    public ProductCategoryDetailPresenter(Context context, ListSplitProductView view) {
        this.context = context;
        this.view = view;
        // The logged-in user is read once; its payment method goes into every request.
        this.currUser = new UserLocalStore(context).getLoggedInUser();
    }

    /**
     * Loads one page (the URL already carries the page number) and hands it to the view with the
     * cart passed in.
     */
    public void showProduct(final List<Product> cartList, String url) {
        url = url + "&methodid=" + currUser.paymentMethod.getId();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<Product> products = new ArrayList<>();
                try {
                    products = SplitProductPresenterV3.parseRows(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.onSuccessShowProduct(products, cartList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Gagal memuat produk, silakan coba lagi", Toast.LENGTH_SHORT).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(context).add(request);
    }

    /**
     * Loads page `page` of the list whose URL ends in "Page=". The view gets an empty list at the
     * end of the data, or when the page cannot be loaded.
     */
    public void getLoadMoreProduct(String url, int page) {
        url = url + page + "&methodid=" + currUser.paymentMethod.getId();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<Product> products = new ArrayList<>();
                try {
                    products = SplitProductPresenterV3.parseRows(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.onSuccessAddListProduct(products);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Gagal memuat halaman berikutnya", Toast.LENGTH_SHORT).show();
                view.onSuccessAddListProduct(new ArrayList<Product>());
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(context).add(request);
    }
}
