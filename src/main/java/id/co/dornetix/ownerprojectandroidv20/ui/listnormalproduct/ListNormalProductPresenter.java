/*
 * Sends the Volley JSON requests behind the product screen and hands the parsed results back to
 * ListNormalProductView. showProduct and getLoadMoreProduct read the same product fields from a
 * "result" array, one Product per element, and call onSuccessShowProduct or
 * onSuccessAddListProduct. addProductToCart posts a single line with quantity 1 and either has the
 * view refresh the cart or takes the product back out of the caller's cartList. Every request
 * builds its query from the user loaded when the presenter is constructed, and all of them go
 * through one lazily created static queue.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.listnormalproduct;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Issues the product and cart requests with Volley. All calls share one RequestQueue.
 */
class ListNormalProductPresenter {
    /**
     * Shared by every presenter instance; it is built from the application context, so the queue
     * doesn't keep an activity alive.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so that concurrent first calls create only one queue.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
    private ListNormalProductView view;
    private Context context;
    private User currUser;

    ListNormalProductPresenter(ListNormalProductView view, Context context) {
        this.view = view;
        this.context = context;
        // The user is read once here and reused for every URL and request body the presenter
        // builds.
        currUser = new UserLocalStore(context).getLoggedInUser();
    }

    void showProduct(List<Product> cartList,String urlProduct){

        // Adds a query parameter with a leading "&", so the incoming URL must already carry a
        // query, e.g. "...php?OutletID=7" becomes "...php?OutletID=7&methodid=2".
        urlProduct = urlProduct +  "&methodid="+ currUser.paymentMethod.getId();

        // POST with a null body; all parameters travel in the URL.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, urlProduct, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    List<Product> productList = new ArrayList<>();
                    JSONArray jsonArray = response.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Per-item try: a malformed element is skipped with a toast while the
                        // others are kept.
                        try {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            Product product = new Product(
                                    jsonObject.getString("ProductName"),
                                    jsonObject.getString("ProductID"),
                                    jsonObject.getString("ProductImage"),
                                    jsonObject.getInt("ProductPrice"),
                                    jsonObject.getString("GenericName"),
                                    jsonObject.getString("ProductType"),
                                    jsonObject.getInt("ProductStock"),
                                    jsonObject.getDouble("ProductPriceAfterDiscount"));
                            product.setDornetixYN(jsonObject.getString("DornetixYN"));
                            product.setPackName(jsonObject.getString("PackName"));
                            product.setPackUnitName(jsonObject.getString("PackUnitName"));
                            product.setPackUnit(jsonObject.getInt("PackUnit"));
                            product.setProductPriceBeforePPN(jsonObject.getDouble("ProductPriceBeforePPN"));
                            product.setProductPriceAfterDiscountBeforePPN(jsonObject.getDouble("ProductPriceAfterDiscountBeforePPN"));

                            // VAT and discount are optional and keep their defaults when absent;
                            // if VAT fails, discount is not read either, since both sit in one
                            // try.
                            try {
                                product.setProductVAT(jsonObject.getDouble("ProductVAT"));
                                product.setProductDiscount(jsonObject.getDouble("ProductDiscount"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            productList.add(product);

                        } catch (JSONException je) {
                            Toast.makeText(context, je.getMessage(), Toast.LENGTH_SHORT).show();
                            je.printStackTrace();
                        }

                    }
                    // Called even when every item was skipped, so the view can show its not-found
                    // state.
                    view.onSuccessShowProduct(productList,cartList);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error+"", Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue rq = getQueue(context);

        // 20-second timeout with Volley's default retry count and backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.add(postRequest);

    }

    /**
     * A URL is only built for kind 3; any other kind leaves it as an empty string.
     */
    void getLoadMoreProduct(int page, int btnClicked) {
        String url = "";
        switch (btnClicked) {
            case 3:
                url = "https://api.b2b-owner.example/AppB2B/V30611/selectProductTerlarisOwner.php?OutletID=" + currUser.outletID + "&Page=" + page + "&methodid=" + currUser.paymentMethod.getId();
                break;
        }
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    List<Product> newProductList = new ArrayList<>();
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Product temp = new Product(
                                    jsonObject.getString("ProductName"),
                                    jsonObject.getString("ProductID"),
                                    jsonObject.getString("ProductImage"),
                                    jsonObject.getInt("ProductPrice"),
                                    jsonObject.getString("GenericName"),
                                    jsonObject.getString("ProductType"),
                                    jsonObject.getInt("ProductStock"),
                                    jsonObject.getDouble("ProductPriceAfterDiscount")
                            );
                            temp.setDornetixYN(jsonObject.getString("DornetixYN"));
                            temp.setPackName(jsonObject.getString("PackName"));
                            temp.setPackUnitName(jsonObject.getString("PackUnitName"));
                            temp.setPackUnit(jsonObject.getInt("PackUnit"));
                            temp.setProductPriceBeforePPN(jsonObject.getDouble("ProductPriceBeforePPN"));
                            temp.setProductPriceAfterDiscountBeforePPN(jsonObject.getDouble("ProductPriceAfterDiscountBeforePPN"));

                            try {
                                temp.setProductVAT(jsonObject.getDouble("ProductVAT"));
                                temp.setProductDiscount(jsonObject.getDouble("ProductDiscount"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            newProductList.add(temp);

                        } catch (JSONException je) {
                            // Bad items are skipped silently here, with no toast as showProduct
                            // gives.
                            je.printStackTrace();
                        }

                    }

                    // Receives only the items that parsed, which may be an empty list.
                    view.onSuccessAddListProduct(newProductList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        RequestQueue rq = getQueue(context);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.add(postRequest);

    }

    /**
     * Sends a body of the form {"data":[{...}]} holding one line with Qty fixed at 1, priced from
     * the product and tied to the stored user's outlet, payment method and division.
     */
    void addProductToCart(List<Product> cartList, Product p) {
        JSONObject jsonRequest = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("ProductID", p.getProductId());
            object.put("Qty", 1);
            object.put("Price",p.getProductPrice());
            object.put("PriceAfterDiscount",p.getProductPriceAfterDc());
            object.put("EntryID", currUser.userID);
            object.put("UpdatedBy", currUser.userID);
            object.put("OutletID", currUser.outletID);
            object.put("PaymentID", currUser.paymentMethod.getId());
            object.put("disc", p.getProductDiscount());
            object.put("percenttax", p.getProductVAT());
            object.put("pharosdivisionid", currUser.dornetixDivID);
            jsonArray.put(object);
            jsonRequest.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.b2b-owner.example/AppB2B/V30611/addCartOwner.php", jsonRequest, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only status "OK" updates the view. Any other status, like a network error,
                    // takes the line back out of cartList and tells the user.
                    if(response.getString("status").equals("OK")){
                        view.refreshCart(cartList);
                    } else {
                        // Removes by equals from the same list the caller passed in, so the view's
                        // cart list loses the item.
                        cartList.remove(p);
                        Toast.makeText(context, response.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport failure the product is taken out of cartList too, and the error
                // text is shown.
                cartList.remove(p);
                Toast.makeText(context, error+"", Toast.LENGTH_SHORT).show();
            }
        }) ;

        // No retry policy is set here, so Volley's default timeout applies, not the 20 seconds
        // used above.
        RequestQueue queue = getQueue(context);
        queue.add(jsObjRequest);
    }
}
