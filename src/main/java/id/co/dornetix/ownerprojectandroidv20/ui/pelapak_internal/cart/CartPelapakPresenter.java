/*
 * Loads, filters and edits the logged-in user's cart through a remote JSON API and reports each
 * result to a CartPelapakView. All requests go through one lazily created static Volley queue. The
 * user and payment method are captured from local storage when the presenter is built, and each
 * request carries the user ID. show_cart is the central reload: it reports clear-cart,
 * price-change and address notices, then the product list with a computed total. Delete and
 * quantity-edit call show_cart on failure, so the view is redrawn from the server's copy of the
 * cart.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.TransactionPelapak;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.view.CartPelapakView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartPelapakPresenter {
    private CartPelapakView view;
    private Context context;
    private User currUser;
    /**
     * Static, so every presenter instance shares one queue for the life of the process.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized lazy creation, so two presenters built at once cannot each create a queue; it
     * is built from the application context so the shared queue does not keep the first caller's
     * activity alive.
     */
    private static synchronized RequestQueue getRequestQueue(Context context){
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public CartPelapakPresenter(Context context, CartPelapakView view){
        this.context=context;
        this.view=view;
        // Read once here, so later requests keep using this user and payment method even if the
        // stored login changes afterwards.
        currUser = new UserLocalStore(context).getLoggedInUser();
    }

    /**
     * Sends a one-element data array naming the product, the user (as EntryID) and the payment
     * method. On success the view is given the caller's cartList as it is; this method never
     * removes the product from that list itself.
     */
    public void deleteProductFromCart(final List<Product> cartList, final Product product){
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            JSONObject data = new JSONObject();
            data.put("ProductID",product.getProductId());
            data.put("EntryID",currUser.userID);
            data.put("MethodID",currUser.paymentMethod.getId());
            array.put(data);
            obj.put("data",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://b2b-api.example/AppB2B/V30611/deleteCartOwner.php";
        JsonObjectRequest posRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String result = response.getString("status");
                    // Only an exact "OK" status refreshes; any other status leaves the view
                    // unchanged, and a missing status key lands in the catch with no callback at
                    // all.
                    if(result.equals("OK")){
                        view.refreshCart(cartList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Produk gagal dihapus dari keranjang", Toast.LENGTH_SHORT).show();
                // After a network failure the cart is reloaded from the server, so the view shows
                // what the server actually holds.
                show_cart();
            }
        });
        getRequestQueue(context).add(posRequest);
    }

    /**
     * Case-insensitive substring match on product name that keeps the input order, e.g. "kopi"
     * keeps "Kopi Susu" and drops "Teh"; an empty filter keeps every product, because every string
     * contains "".
     */
    public void filterList(String filterString, List<Product> productList){
        ArrayList<Product> savedList = new ArrayList<>();
        String filterString2 = filterString.toUpperCase();

        for(Product product : productList) {
            if(product.getProductName().toUpperCase().contains(filterString2)) {
                savedList.add(product);
            }
        }
        view.onFilter(savedList);
    }

    /**
     * Sends the new quantity and after-discount price for one product. The request carries no
     * payment method, unlike delete and load.
     */
    public void editQtyProduct(String productId, int newQty, double priceAfterDisc){
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            JSONObject data = new JSONObject();
            data.put("Id_Product",productId);
            data.put("Qty",newQty);
            data.put("UserID",currUser.userID);
            data.put("ProductPriceAfterDiscount",priceAfterDisc);
            array.put(data);
            obj.put("data",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://b2b-api.example/AppB2B/V30611/updateCartOwnerPelapakInternal.php";
        JsonObjectRequest posRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String result = response.getString("status");
                    // An "OK" status needs no action here; any other status, or a network error,
                    // triggers show_cart so the quantity shown reverts to the server's value.
                    if(result.equals("OK")){
                    } else {
                        show_cart();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                show_cart();
            }
        });
        getRequestQueue(context).add(posRequest);
    }

    public void show_cart(){
        // Loads the cart for this user and payment method, both passed as query parameters.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://b2b-api.example/AppB2B/V30611/selectCurrentCartOwnerFinalPelapak.php?id="+currUser.userID
                +"&methodid="+currUser.paymentMethod.getId(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject txtResult) {
                        try {
                            // The flags are read in this order and each is required: a missing
                            // isClearCart, isChangePrice or isHaveAddressPelapak key throws to the
                            // outer catch. That catch calls onFailedShowCart, possibly after
                            // earlier notices were already sent to the view.
                            if (txtResult.getString("isClearCart").equals("Y")){
                                view.onSuccessShowCartClearCart();
                            }

                            if (txtResult.getString("isChangePrice").equals("Y")){
                                JSONArray jsonArray = txtResult.getJSONArray("ChangePrice");
                                ArrayList<Product> arrayList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String productName = object.getString("ProductName");
                                    String productId = object.getString("ProductID");
                                    // Prices are read with getInt and widened to double, so any
                                    // fractional part sent by the server is dropped.
                                    double productPrice = object.getInt("CartProductPriceAfterDiscount");
                                    double productPriceAfterDiscount = object.getInt("ProductPriceAfterDiscount");
                                    int productQty = object.getInt("CartProductQty");
                                    // Here the product type comes from the ProductTypeClass key,
                                    // while the main cart list below reads ProductType.
                                    String productType = object.getString("ProductTypeClass");
                                    String packName = object.getString("PackName");
                                    int packUnit = object.getInt("PackUnit");
                                    int productStock = object.getInt("ProductStock");
                                    Product product = new Product(productName, productId, productPrice, productPriceAfterDiscount, productQty, productType, packName, packUnit, productStock);
                                    // For changed-price items the before-PPN price comes from the
                                    // product's wholesale before-PPN field rather than a cart
                                    // field.
                                    product.setProductPriceBeforePPN(object.getInt("ProductPriceWholesaleBeforePPN"));
                                    arrayList.add(product);
                                }
                                view.onSuccessShowCartChangePrice(arrayList);
                            }

                            // When an address record is present, all fifteen fields must be there;
                            // any missing one throws to the outer catch and the cart list is not
                            // shown.
                            if (txtResult.getString("isHaveAddressPelapak").equals("Y")){
                                JSONObject jsonObject = txtResult.getJSONObject("AddressPelapak");
                                int EcommerceID = jsonObject.getInt("EcommerceID");
                                String EkspedisiID = jsonObject.getString("EkspedisiID");
                                int EkspedisiPrice = jsonObject.getInt("EkspedisiPrice");
                                String OrderDate = jsonObject.getString("OrderDate");
                                String CustomerName = jsonObject.getString("CustomerName");
                                String CustomerPhone = jsonObject.getString("CustomerPhone");
                                String CustomerProvinsi = jsonObject.getString("CustomerProvinsi");
                                String CustomerCity = jsonObject.getString("CustomerCity");
                                String CustomerSubDistrict = jsonObject.getString("CustomerSubDistrict");
                                String CustomerPosCode = jsonObject.getString("CustomerPosCode");
                                String CustomerAddress = jsonObject.getString("CustomerAddress");
                                String OrderIDEcommerce = jsonObject.getString("OrderIDEcommerce");
                                String DropshipYN = jsonObject.getString("DropshipYN");
                                String DropshipperName = jsonObject.getString("DropshipperName");
                                String DropshipperPhone = jsonObject.getString("DropshipperPhone");
                                TransactionPelapak transactionPelapak = new TransactionPelapak(EcommerceID, EkspedisiID, EkspedisiPrice, OrderDate, CustomerName, CustomerPhone, CustomerProvinsi,
                                        CustomerCity, CustomerSubDistrict, CustomerPosCode, CustomerAddress, OrderIDEcommerce,DropshipYN, DropshipperName, DropshipperPhone);
                                view.onSuccessAddressPelapak(transactionPelapak);
                            }

                            // A missing result array also goes to the outer catch, so the view
                            // gets onFailedShowCart instead of a list.
                            JSONArray jsonArray = txtResult.getJSONArray("result");
                            List<Product> productList = new ArrayList<>();
                            int total_cart = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // a malformed cart item is skipped, the rest of the cart is still shown
                                try {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String productName = object.getString("ProductName");
                                    String productId = object.getString("ProductID");
                                    double productPrice = object.getInt("CartProductPrice");
                                    double productPriceAfterDiscount = object.getInt("CartProductPriceAfterDiscount");
                                    int productQty = object.getInt("CartProductQty");
                                    String productType = object.getString("ProductType");
                                    String packName = object.getString("PackName");
                                    int packUnit = object.getInt("PackUnit");
                                    int productStock =  object.getInt("ProductStock");
                                    Product product = new Product(productName, productId, productPrice, productPriceAfterDiscount, productQty, productType, packName, packUnit, productStock);
                                    product.setProductPriceBeforePPN(object.getInt("CartProductPriceBeforePPN"));
                                    product.setProductPriceAfterDiscountBeforePPN(object.getInt("CartProductPriceAfterDiscountBeforePPN"));

                                    // Each wholesale tier is appended to three parallel lists, so
                                    // index j in QtyStart, QtyEnd and ProductPriceWholesale
                                    // describes the same tier. A missing wholesale key throws, and
                                    // the item is skipped.
                                    JSONArray jsonArrayWholesale2 = object.getJSONArray("wholesale");
                                    if (jsonArrayWholesale2.length()>0){
                                        for (int j = 0; j < jsonArrayWholesale2.length(); j++) {
                                            JSONObject obj2 = jsonArrayWholesale2.getJSONObject(j);
                                            product.getQtyStart().add(obj2.getInt("QtyStart"));
                                            product.getQtyEnd().add(obj2.getInt("QtyEnd"));
                                            product.getProductPriceWholesale().add(obj2.getInt("ProductPriceWholesale"));
                                        }
                                    }

                                    productList.add(product);
                                    // The total uses the before-PPN after-discount price and
                                    // counts only items that parsed fully, e.g. 3 × 10000 + 2 ×
                                    // 5000 = 40000.
                                    total_cart = total_cart + (object.getInt("CartProductQty") * object.getInt("CartProductPriceAfterDiscountBeforePPN"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Called even for an empty result array, giving an empty list and a
                            // total of 0.
                            view.onSuccessShowCart(productList, total_cart);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.onFailedShowCart();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error reports failure without any of the notices above.
                view.onFailedShowCart();
            }

        });

        getRequestQueue(context).add(request);
    }
}
