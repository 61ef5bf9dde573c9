/*
 * A full-screen recommendation pop-up: it loads the logged-in user's cart and a list of
 * recommended products from two JSON endpoints and shows the products in a two-column grid.
 * onCreate starts the cart request and then the recommendation request; both run on one static
 * Volley queue and fill static lists that are cleared and refilled in place. The recommendation
 * response builds a Popup_adapter over both lists, and closing the screen by button or back press
 * records the previous page on HomeActivity and logs analytics.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.adapter.Popup_adapter;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlurPopupWindow extends AppCompatActivity {

    private ImageButton btn_close;
    private RecyclerView rvProdukRekomendasi;
    /**
     * Static, so every instance of this screen and each refresh share one list; each successful
     * recommendation response clears and refills it.
     */
    private static List<Product> productList = new ArrayList<>();
    /**
     * Cart items from get_cartlist, cleared and refilled on each successful cart response; the
     * same list object is handed to every Popup_adapter built here.
     */
    private static List<Product> cartList = new ArrayList<>();
    private static Popup_adapter popupAdapter;
    private User currUser;
    private UserLocalStore userLocal;
    private String urlRekomendasi;
    private String urlCart = "https://api-apps.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?id=";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to the application context in onCreate; the static get_cartlist reads it, so that method
     * needs onCreate to have run at least once.
     */
    private static Context context;
    /**
     * Created only when still null, so later openings of this screen reuse the first queue.
     */
    private static RequestQueue queue;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up_home);
        // Ends in "&" because showProductRekomendasi appends the OutletID, EntryID and methodid
        // parameters straight after it.
        urlRekomendasi = "https://api-apps.example/AppB2B/V30611/selectProductRekomendasiOwner.php?Type=OTC&";
        swipeRefreshLayout = findViewById(R.id.swipe);
        // The spinner is switched off once the recommendation request has answered or failed.
        swipeRefreshLayout.setRefreshing(true);
        // Pull-to-refresh repeats the whole setup, re-finding the RecyclerView and fitting a new
        // grid manager, and sends a fresh request.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initProductRekomendasi();
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("Open_Pop_Up_Screen", bundle);

        userLocal = new UserLocalStore(this.getApplicationContext());
        // currUser is dereferenced throughout (userID, outletID, paymentMethod) with no null
        // check, so a logged-in user must be stored before this screen opens.
        currUser = userLocal.getLoggedInUser();
        context = this.getApplicationContext();

        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        // The cart request goes out before the recommendation request, but both answer
        // asynchronously and in no fixed order; because the lists are filled in place, the adapter
        // receives whatever cart items have arrived when the recommendations are bound.
        get_cartlist(urlCart, currUser.userID);

        //init toolbar obat rekomendasi
        Toolbar toolbar = findViewById(R.id.tbProductRekomendasi);
        toolbar.setTitle("REKOMENDASI UNTUK ANDA");

        btn_close = findViewById(R.id.btn_close);
        // The close path writes HomeActivity.lastPage and the CONFIG.Analytical event before
        // finish(), so the home screen can read where the user came from; unlike back press it
        // also logs a Firebase close event.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("PREV_PAGE", "PopUp Activity");
                HomeActivity.lastPage = intent;
                CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Close-PopUp", "PopUp Activity", String.valueOf(currUser.userID), "Intent Activity", "Home Activity", "PopUp Activity", "PopUp Activity", "Home Activity");
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("Close_Pop_Up_Screen", bundle);
                finish();
            }
        });
        initProductRekomendasi();

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("PREV_PAGE", "PopUp Activity");
        HomeActivity.lastPage = intent;
        CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Close", "PopUp Activity", String.valueOf(currUser.userID), "Intent Activity", "Home Activity", "PopUp Activity", "PopUp Activity", "Home Activity");
        super.onBackPressed();
    }

    private void initProductRekomendasi() {
                rvProdukRekomendasi = (RecyclerView) findViewById(R.id.rv_cv_obat_rekomendasi);
                rvProdukRekomendasi.setHasFixedSize(true);
                rvProdukRekomendasi.setVisibility(View.VISIBLE);
                LinearLayoutManager gGridLayoutManager = new LinearLayoutManager(this.getApplicationContext());
                gGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // A two-column grid is the manager actually attached; the request is always sent
                // with app set to "OTC".
                GridLayoutManager layoutManager = new GridLayoutManager(this.getApplicationContext(), 2);
                rvProdukRekomendasi.setLayoutManager(layoutManager);
                showProductRekomendasi(productList, cartList, urlRekomendasi, "OTC");
    }

    public void showProductRekomendasi(final List<Product> productList, final List<Product> cartList, String urls, final String app) {
        Log.d("URLBLURPOPUP", urls + "OutletID=" + currUser.outletID + "&EntryID=" + currUser.userID+"&methodid="+currUser.paymentMethod.getId());
        // The final URL is the base plus OutletID, EntryID and methodid, for example
        // "...Type=OTC&OutletID=5&EntryID=12&methodid=1" for outlet 5, user 12 and method 1.
        JsonObjectRequest obatHitamRequest      = new JsonObjectRequest(Request.Method.GET,urls + "OutletID=" + currUser.outletID + "&EntryID=" + currUser.userID+"&methodid="+currUser.paymentMethod.getId(),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    // Cleared before checking the size, so an empty result also empties the shared
                    // list.
                    productList.clear();
                    if(jsonArray.length()<1){
                        // finish() only asks the activity to close; the method keeps going and
                        // still builds and attaches an empty adapter.
                        finish();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A JSONException on one item skips only that item; the rest of the array
                        // is still read.
                        try {
                            final int stock;
                            rvProdukRekomendasi.setVisibility(View.VISIBLE);
                            final JSONObject jsonObject = jsonArray.getJSONObject(i);

                            //display products by Application Type
                            if (app.equals("PharmanetB2B")) {
                                String productTypeDornetix = jsonObject.getString("ProductTypeDornetix");
                                String productTypeNonDornetix = jsonObject.getString("ProductTypeNonDornetix");
                                String productImageDornetix = jsonObject.getString("ProductImageDornetix");
                                String productImageNonDornetix = jsonObject.getString("ProductImageNonDornetix");
                                String productIDDornetix = jsonObject.getString("ProductIDDornetix");
                                String productIDNonDornetix = jsonObject.getString("ProductIDNonDornetix");
                                String productNameDornetix = jsonObject.getString("ProductNameDornetix");
                                String genericNameDornetix = jsonObject.getString("GenericNameDornetix");
                                String productNameNonDornetix = jsonObject.getString("ProductNameNonDornetix");
                                String genericNameNonDornetix = jsonObject.getString("GenericNameNonDornetix");
                                double productPriceDornetix = jsonObject.getInt("ProductPriceDornetix");
                                double productPriceDiscountDornetix = jsonObject.getInt("ProductPriceAfterDiscountDornetix");
                                double productPriceNonDornetix = jsonObject.getInt("ProductPriceNonDornetix");
                                int productPriceDiscountNonDornetix = jsonObject.getInt("ProductPriceAfterDiscountNonDornetix");
                                int productStockDornetix = jsonObject.getInt("ProductStockDornetix");
                                int productStockNonDornetix = jsonObject.getInt("ProductStockNonDornetix");

                                Product product = new Product(productTypeDornetix, productTypeNonDornetix, productImageDornetix, productImageNonDornetix, productIDDornetix, productIDNonDornetix, productNameDornetix,
                                        genericNameDornetix, productNameNonDornetix, genericNameNonDornetix, productPriceDornetix, productPriceDiscountDornetix,
                                        productPriceNonDornetix, productPriceDiscountNonDornetix, productStockDornetix, productStockNonDornetix);

                                product.setPackName(jsonObject.getString("PackNameDornetix"));
                                product.setPackUnitName(jsonObject.getString("PackUnitNameDornetix"));
                                product.setPackUnit(jsonObject.getInt("PackUnitDornetix"));
                                product.setPackNameNonDornetix(jsonObject.getString("PackNameNonDornetix"));
                                product.setPackUnitNameNonDornetix(jsonObject.getString("PackUnitNameNonDornetix"));
                                product.setPackUnitNonDornetix(jsonObject.getInt("PackUnitNonDornetix"));
                                // Kept in its own try so a missing before-PPN field is logged and
                                // the product is still added with its other values.
                                try {
                                    product.setProductPriceDornetixBeforePPN(jsonObject.getInt("ProductPriceDornetixBeforePPN"));
                                    product.setProductPriceDiscountDornetixBeforePPN(jsonObject.getInt("ProductPriceAfterDiscountDornetixBeforePPN"));
                                    product.setProductPriceNonDornetixBeforePPN(jsonObject.getInt("ProductPriceNonDornetixBeforePPN"));
                                    product.setProductPriceDiscountNonDornetixBeforePPN(jsonObject.getInt("ProductPriceAfterDiscountNonDornetixBeforePPN"));
                                } catch (Exception e) {
                                    Log.d("popupbro", "onResponse: "+e);
                                }
                                productList.add(product);

                            } else if (app.equals("Nutrisains") || app.equals("OTC") || app.equals("NJA") || app.equals("ETC") || app.equals("OTCRS")) {
                                String productType = jsonObject.getString("ProductType");
                                String productImage = jsonObject.getString("ProductImage");
                                String productID = jsonObject.getString("ProductID");
                                String productName = jsonObject.getString("ProductName");
                                String genericName = jsonObject.getString("GenericName");
                                double productPrice = jsonObject.getInt("ProductPrice");
                                int productPriceDiscount = jsonObject.getInt("ProductPriceAfterDiscount");
                                stock = jsonObject.getInt("ProductStock");

                                // The NonDornetix fields get the string "null" rather than a Java
                                // null, and zero for their prices and stock.
                                Product product = new Product(productType, "null", productImage, "null", productID, "null",
                                        productName, genericName, "null", "null", productPrice,
                                        productPriceDiscount, 0, 0, stock, 0);
                                product.setPackName(jsonObject.getString("PackName"));
                                product.setPackUnitName(jsonObject.getString("PackUnitName"));
                                product.setPackUnit(jsonObject.getInt("PackUnit"));
                                productList.add(product);

                            }
                            // Reached only after an item parsed without throwing; the list is then
                            // still empty only when app matched neither branch, which closes the
                            // screen.
                            if(productList.size()<1){
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // A new adapter replaces the static one on every successful response, so a
                    // refresh rebinds the grid rather than updating the old adapter.
                    popupAdapter = new Popup_adapter(productList,cartList, getApplicationContext(),app);
                    rvProdukRekomendasi.setAdapter(popupAdapter);
                    // The spinner stops here, after a malformed "result", or on a network error,
                    // so every outcome clears it.
                    swipeRefreshLayout.setRefreshing(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("URLBLURPOPUP", "onErrorResponse: " + error);
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        // A 180000 ms timeout with zero retries: one slow attempt is allowed and a failure is not
        // resent.
        obatHitamRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This request goes to the static queue.
        queue.add(obatHitamRequest);
    }

    /**
     * Static, so it depends on the static context and queue set in onCreate; the userID is
     * appended directly after url, which ends in "id=".
     */
    public static void get_cartlist(String url, int userID) {
        JsonObjectRequest mRequest =
                new JsonObjectRequest(url + userID+"&methodid="+new UserLocalStore(context).getLoggedInUser().paymentMethod.getId(), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            // Only a response with a readable "result" array clears the cart;
                            // otherwise the previous contents stay.
                            cartList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each cart entry keeps name, ID, cart price and quantity; an
                                    // entry missing any of the four, or either before-PPN price,
                                    // is skipped whole.
                                    Product getProduct = new Product(jsonObject.getString("ProductName"),
                                            jsonObject.getString("ProductID"),
                                            jsonObject.getInt("CartProductPrice"),
                                            jsonObject.getInt("CartProductQty"));
                                    getProduct.setProductPriceBeforePPN(jsonObject.getInt("CartProductPriceBeforePPN"));
                                    getProduct.setProductPriceAfterDiscountBeforePPN(jsonObject.getInt("CartProductPriceAfterDiscountBeforePPN"));
                                    cartList.add(getProduct);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        queue.add(mRequest);
    }

    /**
     * Formats a whole amount with the default locale's currency pattern but the symbol "Rp. ", '.'
     * for thousands and ',' for decimals; where that pattern puts the symbol first, 1500000
     * becomes "Rp. 1.500.000".
     */
    public static String ConvertNominal(int amount) {
        DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');

        kursIndonesia.setDecimalFormatSymbols(formatRp);
        // No fraction digits are printed, so the output never shows a decimal part.
        kursIndonesia.setMaximumFractionDigits(0);

        return String.valueOf(kursIndonesia.format(amount));
    }

}
