package id.co.dornetix.ownerprojectandroidv20.activity.cart;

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

/**
 * Presenter of the cart that is still being filled, shown in the bottom sheet of the product
 * lists. It loads the cart, changes a line's quantity and removes a line, and hands the results
 * to the NonFinalCartView.
 */
public class NonFinalCartPresenter {
    /**
     * Cap on one line's quantity when the cart response carries no MaximalQtyPurchase.
     */
    private static final int DEFAULT_MAXIMUM_QTY_PURCHASE = 100;

    private NonFinalCartView view;
    private Context context;
    private User currUser;

    private static RequestQueue requestQueue;

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public NonFinalCartPresenter(NonFinalCartView view, Context context) {
        this.view = view;
        this.context = context;
        // The logged-in user is read once; every request below uses this snapshot.
        this.currUser = new UserLocalStore(context).getLoggedInUser();
    }

    /**
     * Loads the current cart. urlCart ends in "id=", so the user id and the payment method are
     * appended, e.g. "...selectCurrentCartOwnerNew.php?id=" gives "...?id=57&methodid=3".
     */
    public void showCart(String urlCart) {
        String url = urlCart + currUser.userID + "&methodid=" + currUser.paymentMethod.getId();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<Product> cartList = new ArrayList<>();
                int totalPrice = 0;
                int maximumQty = DEFAULT_MAXIMUM_QTY_PURCHASE;
                try {
                    maximumQty = response.getInt("MaximalQtyPurchase");
                } catch (JSONException e) {
                    // optional
                }
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A malformed line is skipped; the rest of the cart still loads.
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Product product = new Product(
                                    jsonObject.getString("ProductName"),
                                    jsonObject.getString("ProductID"),
                                    jsonObject.getDouble("CartProductPrice"),
                                    jsonObject.getDouble("CartProductPriceAfterDiscount"),
                                    jsonObject.getInt("CartProductQty"),
                                    jsonObject.getString("ProductType"),
                                    jsonObject.getString("PackName"),
                                    jsonObject.getInt("PackUnit"),
                                    jsonObject.getInt("ProductStock"));
                            // The before-PPN prices are optional; without them the line keeps
                            // the prices above.
                            try {
                                product.setProductPriceBeforePPN(jsonObject.getDouble("CartProductPriceBeforePPN"));
                                product.setProductPriceAfterDiscountBeforePPN(jsonObject.getDouble("CartProductPriceAfterBeforePPN"));
                            } catch (JSONException e) {
                                product.setProductPriceBeforePPN(jsonObject.getDouble("CartProductPrice"));
                                product.setProductPriceAfterDiscountBeforePPN(jsonObject.getDouble("CartProductPriceAfterDiscount"));
                            }
                            cartList.add(product);
                            // Same total as the views compute: price after discount before PPN
                            // times quantity, truncated to int after each line.
                            totalPrice = (int) (totalPrice + (product.getProductPriceAfterDiscountBeforePPN() * product.productQty));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    // No "result": the cart is empty.
                    e.printStackTrace();
                }
                view.onSuccessShowCart(cartList, totalPrice, maximumQty);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Gagal memuat keranjang, silakan coba lagi", Toast.LENGTH_SHORT).show();
            }
        });
        getRequestQueue(context).add(request);
    }

    /**
     * Sends the new quantity of one line (product.productQty, already changed by the caller). On
     * status OK the total and badge are redrawn from cartList.
     */
    public void updateQtyProduct(final List<Product> cartList, final Product product) {
        JSONObject body = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            JSONObject line = new JSONObject();
            line.put("Id_Product", product.getProductId());
            line.put("Qty", product.productQty);
            line.put("UserID", currUser.userID);
            array.put(line);
            body.put("data", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api-apps.example/AppB2B/V30611/updateCartOwner.php", body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("OK")) {
                        view.refreshTotalPriceCart(cartList);
                    } else {
                        Toast.makeText(context, "Jumlah produk gagal diubah", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Jumlah produk gagal diubah", Toast.LENGTH_SHORT).show();
            }
        });
        getRequestQueue(context).add(request);
    }

    /**
     * Removes one line from the server cart. Only on status OK is it removed from cartList, and
     * then the cart rows, total, badge and product rows are redrawn.
     */
    public void deleteProductFromCart(final List<Product> cartList, final Product product) {
        JSONObject body = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            JSONObject line = new JSONObject();
            line.put("ProductID", product.getProductId());
            line.put("EntryID", currUser.userID);
            line.put("MethodID", currUser.paymentMethod.getId());
            array.put(line);
            body.put("data", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api-apps.example/AppB2B/V30611/deleteCartOwner.php", body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("OK")) {
                        cartList.remove(product);
                        view.refreshCart(cartList);
                        view.refreshShowProduct(cartList);
                    } else {
                        Toast.makeText(context, "Produk gagal dihapus dari keranjang", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Produk gagal dihapus dari keranjang", Toast.LENGTH_SHORT).show();
            }
        });
        getRequestQueue(context).add(request);
    }
}
