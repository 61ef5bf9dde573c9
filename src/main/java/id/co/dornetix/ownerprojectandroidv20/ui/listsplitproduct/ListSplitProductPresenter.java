/*
 * Loads product lists from a server and posts single-item cart additions, using Volley's
 * asynchronous JSON requests, then reports the results to a ListSplitProductActivity. showProduct
 * and getLoadMoreProduct both turn each row of the response's "result" array into a Product
 * carrying two parallel sets of fields, one for keys ending in Dornetix and one for keys ending in
 * NonDornetix. They differ only in which view callback gets the list and in how request errors are
 * handled. All three methods read the payment method id from the user cached at construction, so a
 * logged-in user with a payment method must exist before the presenter is built. Volley delivers
 * responses on the main thread, so the view callbacks, Toasts and changes to cartList happen
 * there.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.listsplitproduct;

import android.content.Context;
import android.widget.Toast;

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

public class ListSplitProductPresenter {
    /**
     * Static, so every presenter instance in the process sends through one queue instead of each
     * building its own worker threads.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so two callers that both see null cannot create two queues. The application
     * context is used because the queue outlives whichever activity first asked for it.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (requestQueue == null) {
            // Created lazily on the first request, not when the class loads, because a Context is
            // needed.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    private ListSplitProductActivity view;
    /**
     * Used both to obtain the shared queue and to show Toasts from the response callbacks.
     */
    private Context context;

    /**
     * Read once in the constructor. A login or payment method change made later is not seen until
     * a new presenter is created.
     */
    private User currUser;

    public ListSplitProductPresenter(Context context, ListSplitProductActivity view) {

        this.context = context;
        this.view = view;
        this.currUser = new UserLocalStore(context).getLoggedInUser();
    }

    /**
     * The url must already contain a query string, because only "&methodid=" is appended. For
     * example "…?cat=3" with payment id 7 becomes "…?cat=3&methodid=7". cartList is not read here;
     * it is passed unchanged to the view along with the parsed products.
     */
    public void showProduct(final List<Product> cartList, String url){
        url = url + "&methodid=" + currUser.paymentMethod.getId();
        // A POST with a null JSON body, so every parameter travels in the URL.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    List<Product> products = new ArrayList<>();
                    // If "result" is missing or is not an array, the outer catch swallows the
                    // error and the view is never called.
                    JSONArray jsonArray = response.getJSONArray("result");

                    for(int i=0; i<jsonArray.length(); i++){
                        // This per-row try lets one bad row be skipped without losing the others.
                        // With 10 rows where row 4 lacks "PackUnitDornetix", the view receives 9
                        // products.
                        try{
                            JSONObject dataJSON = jsonArray.getJSONObject(i);
                            //product Default
                            String productNameDornetix = dataJSON.getString("ProductNameDornetix");
                            String productDornetixId = dataJSON.getString("ProductDornetixID");
                            String productNameNonDornetix = dataJSON.getString("ProductNameNonDornetix");
                            String productNonDornetixId = dataJSON.getString("ProductNonDornetixID");
                            String productGenericDornetix = dataJSON.getString("ProductGenericDornetix");
                            String productGenericNonDornetix = dataJSON.getString("ProductGenericNonDornetix");
                            String keteranganDornetix = dataJSON.getString("KeteranganDornetix");
                            String keteranganNonDornetix = dataJSON.getString("KeteranganNonDornetix");

                            // org.json's getInt and getDouble also accept numeric strings, so "12"
                            // parses as 12. A non-numeric value throws and drops the row.
                            int productPointDornetix = dataJSON.getInt("ProductPointDornetix");
                            int productPointNonDornetix = dataJSON.getInt("ProductPointNonDornetix");
                            double productPriceDornetix = dataJSON.getDouble("ProductPriceDornetix");
                            double productPriceNonDornetix = dataJSON.getDouble("ProductPriceNonDornetix");
                            double productPriceDiscountDornetix = dataJSON.getDouble("ProductPriceDiscountDornetix");
                            double productPriceDiscountNonDornetix = dataJSON.getDouble("ProductPriceDiscountNonDornetix");
                            double productPriceFinalDiscountDornetix = dataJSON.getDouble("ProductPriceFinalDiscountDornetix");
                            double productPriceFinalDiscountNonDornetix = dataJSON.getDouble("ProductPriceFinalDiscountNonDornetix");
                            int productStockDornetix = dataJSON.getInt("ProductStockDornetix");
                            int productStockNonDornetix = dataJSON.getInt("ProductStockNonDornetix");
                            Product product = new Product(productNameDornetix, productDornetixId,
                                    productNameNonDornetix, productNonDornetixId,
                                    productGenericDornetix, productGenericNonDornetix,
                                    keteranganDornetix, keteranganNonDornetix,
                                    productPointDornetix, productPointNonDornetix,
                                    productPriceDornetix, productPriceNonDornetix,
                                    productPriceDiscountDornetix, productPriceDiscountNonDornetix,
                                    productPriceFinalDiscountDornetix, productPriceFinalDiscountNonDornetix,
                                    productStockDornetix, productStockNonDornetix);
                            // The image URLs are optional. If the first key is missing, neither
                            // URL is set. If only the second is missing, the first one stays set.
                            try{
                                String productImageUrlDornetix = dataJSON.getString("ProductImageDornetix");
                                String productImageUrlNonDornetix = dataJSON.getString("ProductImageNonDornetix");
                                product.setProductImageUrlDornetix(productImageUrlDornetix);
                                product.setProductImageUrlNonDornetix(productImageUrlNonDornetix);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // The type and pack keys are outside any inner try, so any one of them
                            // missing drops the whole row, just like the constructor fields.
                            product.setProductTypeNonDornetix(dataJSON.getString("ProductTypeClassNonDornetix"));
                            product.setProductTypeDornetix(dataJSON.getString("ProductTypeClassDornetix"));

                            product.setPackName(dataJSON.getString("PackNameDornetix"));
                            product.setPackUnitName(dataJSON.getString("PackUnitNameDornetix"));
                            product.setPackUnit(dataJSON.getInt("PackUnitDornetix"));

                            product.setPackNameNonDornetix(dataJSON.getString("PackNameNonDornetix"));
                            product.setPackUnitNameNonDornetix(dataJSON.getString("PackUnitNameNonDornetix"));
                            product.setPackUnitNonDornetix(dataJSON.getInt("PackUnitNonDornetix"));

                            // The before-PPN prices are optional. The setters run in order, so if
                            // a non-Dornetix key is missing, the Dornetix values above it stay set.
                            try{
                                product.setProductPriceDornetixBeforePPN(dataJSON.getDouble("ProductPriceDornetixBeforePPN"));
                                product.setProductPriceDiscountDornetixBeforePPN(dataJSON.getDouble("ProductPriceDiscountDornetixBeforePPN"));
                                product.setProductPriceFinalDiscountDornetixBeforePPN(dataJSON.getDouble("ProductPriceFinalDiscountDornetixBeforePPN"));

                                product.setProductPriceNonDornetixBeforePPN(dataJSON.getDouble("ProductPriceNonDornetixBeforePPN"));
                                product.setProductPriceDiscountNonDornetixBeforePPN(dataJSON.getDouble("ProductPriceDiscountNonDornetixBeforePPN"));
                                product.setProductPriceFinalDiscountNonDornetixBeforePPN(dataJSON.getDouble("ProductPriceFinalDiscountNonDornetixBeforePPN"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // A product is added only after every required key has parsed, so the
                            // list never holds a half-filled required set.
                            products.add(product);

                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                    // Also called with an empty list when "result" is an empty array or every row
                    // failed, so the view must handle zero products.
                    view.onSuccessShowProduct(products, cartList);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the VolleyError's string form. The view is not called on failure.
                Toast.makeText(context, error+"", Toast.LENGTH_SHORT).show();
            }
        });

        // Only enqueues the request; the method returns before any response arrives.
        getQueue(context).add(request);
    }
    /**
     * Posts a body of the form {"data":[{...}]} holding one line with a fixed quantity of 1. It
     * uses the product's plain getProductId/getProductPrice getters rather than the paired fields.
     * The method never adds product to cartList itself; it only removes it on failure.
     */
    public void addProductToCart(final List<Product> cartList, Product product){
        // If any put fails, the exception is printed and the request is still sent with whatever
        // data holds at that point.
        JSONObject data = new JSONObject();
        try
        {
            JSONArray dataBody = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ProductID", product.getProductId());
            jsonObject.put("Qty", 1);
            // Both the list price and the discounted price come from the product as it is, so the
            // server receives whatever the product currently reports.
            jsonObject.put("Price", product.getProductPrice());
            jsonObject.put("PriceAfterDiscount", product.getProductPriceAfterDc());
            // The same user id is sent as both creator and updater of the cart line.
            jsonObject.put("EntryID", currUser.userID);
            jsonObject.put("UpdatedBy", currUser.userID);
            jsonObject.put("OutletID", currUser.outletID);

            jsonObject.put("PaymentID", currUser.paymentMethod.getId());


            dataBody.put(jsonObject);
            data.put("data", dataBody);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Unlike the two list methods, this request goes to a fixed endpoint, and the JSON object
        // is sent as the body.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api-apps.example/AppB2B/V30611/addCartOwner.php", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    // A response without "status" throws here. Then neither branch runs: the cart
                    // is not refreshed and product stays in cartList.
                    String status = response.getString("status");
                    // Any status other than "OK", like a network error below, takes the line back
                    // out of cartList and tells the user.
                    if (status.equals("OK")) {
                        // The view gets the same list object the caller passed in, now confirmed
                        // by the server.
                        view.refreshCart(cartList);
                    } else {
                        // List.remove(Object) drops only the first element equal to product. It
                        // does nothing if the product is not there.
                        cartList.remove(product);
                        Toast.makeText(context, response.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure or an HTTP error status lands here and undoes the cart
                // change the same way a non-OK status does.
                cartList.remove(product);
                Toast.makeText(context, error+"", Toast.LENGTH_SHORT).show();
            }
        });

        getQueue(context).add(request);
    }

    /**
     * paging is concatenated directly after url, so url must end with the page parameter's name.
     * For example "…&page=" with paging 2 and payment id 7 gives "…&page=2&methodid=7".
     */
    public void getLoadMoreProduct(String url, int paging){
        url = url + paging + "&methodid=" + currUser.paymentMethod.getId();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    List<Product> products = new ArrayList<>();
                    // Parsing repeats showProduct's row handling key for key, so a change to the
                    // response format must be made in both methods.
                    JSONArray jsonArray = response.getJSONArray("result");

                    for(int i=0; i<jsonArray.length(); i++){
                        try{
                            JSONObject dataJSON = jsonArray.getJSONObject(i);
                            //product Default
                            String productNameDornetix = dataJSON.getString("ProductNameDornetix");
                            String productDornetixId = dataJSON.getString("ProductDornetixID");
                            String productNameNonDornetix = dataJSON.getString("ProductNameNonDornetix");
                            String productNonDornetixId = dataJSON.getString("ProductNonDornetixID");
                            String productGenericDornetix = dataJSON.getString("ProductGenericDornetix");
                            String productGenericNonDornetix = dataJSON.getString("ProductGenericNonDornetix");
                            String keteranganDornetix = dataJSON.getString("KeteranganDornetix");
                            String keteranganNonDornetix = dataJSON.getString("KeteranganNonDornetix");

                            int productPointDornetix = dataJSON.getInt("ProductPointDornetix");
                            int productPointNonDornetix = dataJSON.getInt("ProductPointNonDornetix");
                            double productPriceDornetix = dataJSON.getDouble("ProductPriceDornetix");
                            double productPriceNonDornetix = dataJSON.getDouble("ProductPriceNonDornetix");
                            double productPriceDiscountDornetix = dataJSON.getDouble("ProductPriceDiscountDornetix");
                            double productPriceDiscountNonDornetix = dataJSON.getDouble("ProductPriceDiscountNonDornetix");
                            double productPriceFinalDiscountDornetix = dataJSON.getDouble("ProductPriceFinalDiscountDornetix");
                            double productPriceFinalDiscountNonDornetix = dataJSON.getDouble("ProductPriceFinalDiscountNonDornetix");
                            int productStockDornetix = dataJSON.getInt("ProductStockDornetix");
                            int productStockNonDornetix = dataJSON.getInt("ProductStockNonDornetix");

                            Product product = new Product(productNameDornetix, productDornetixId,
                                    productNameNonDornetix, productNonDornetixId,
                                    productGenericDornetix, productGenericNonDornetix,
                                    keteranganDornetix, keteranganNonDornetix,
                                    productPointDornetix, productPointNonDornetix,
                                    productPriceDornetix, productPriceNonDornetix,
                                    productPriceDiscountDornetix, productPriceDiscountNonDornetix,
                                    productPriceFinalDiscountDornetix, productPriceFinalDiscountNonDornetix,
                                    productStockDornetix, productStockNonDornetix);

                            try{
                                String productImageUrlDornetix = dataJSON.getString("ProductImageDornetix");
                                String productImageUrlNonDornetix = dataJSON.getString("ProductImageNonDornetix");
                                product.setProductImageUrlDornetix(productImageUrlDornetix);
                                product.setProductImageUrlNonDornetix(productImageUrlNonDornetix);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            product.setProductTypeNonDornetix(dataJSON.getString("ProductTypeClassNonDornetix"));
                            product.setProductTypeDornetix(dataJSON.getString("ProductTypeClassDornetix"));

                            product.setPackName(dataJSON.getString("PackNameDornetix"));
                            product.setPackUnitName(dataJSON.getString("PackUnitNameDornetix"));
                            product.setPackUnit(dataJSON.getInt("PackUnitDornetix"));

                            product.setPackNameNonDornetix(dataJSON.getString("PackNameNonDornetix"));
                            product.setPackUnitNameNonDornetix(dataJSON.getString("PackUnitNameNonDornetix"));
                            product.setPackUnitNonDornetix(dataJSON.getInt("PackUnitNonDornetix"));

                            // Unlike showProduct, a missing before-PPN key here is dropped without
                            // printing, but the earlier setters in the block still keep their
                            // values.
                            try{
                                product.setProductPriceDornetixBeforePPN(dataJSON.getDouble("ProductPriceDornetixBeforePPN"));
                                product.setProductPriceDiscountDornetixBeforePPN(dataJSON.getDouble("ProductPriceDiscountDornetixBeforePPN"));
                                product.setProductPriceFinalDiscountDornetixBeforePPN(dataJSON.getDouble("ProductPriceFinalDiscountDornetixBeforePPN"));

                                product.setProductPriceNonDornetixBeforePPN(dataJSON.getDouble("ProductPriceNonDornetixBeforePPN"));
                                product.setProductPriceDiscountNonDornetixBeforePPN(dataJSON.getDouble("ProductPriceDiscountNonDornetixBeforePPN"));
                                product.setProductPriceFinalDiscountNonDornetixBeforePPN(dataJSON.getDouble("ProductPriceFinalDiscountNonDornetixBeforePPN"));
                            }catch (Exception e){
                            }

                            // Reached only when every required key in the row parsed.
                            products.add(product);

                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                    // Reports only the newly fetched page, without cartList. An empty page still
                    // triggers this callback with an empty list.
                    view.onSuccessAddListProduct(products);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored: there is no Toast and no view callback, so a failed page load
            // leaves the screen unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // this.context is the same field used elsewhere, so the shared queue is reused here too.
        getQueue(this.context).add(request);
    }
}
