/*
 * Shows the products of one banner in a horizontally paged list, and keeps the outlet's cart and
 * wishlist beside them so the adapter receives all three. The banner id and title come from the
 * launching intent. The logged-in user, read from local storage, supplies the outlet, role,
 * division and payment method for every request. Volley requests run on create, on every start
 * and, for cart and products, on swipe refresh. Wishlist and cart responses fill static lists,
 * while each banner response rebuilds productList and installs a new ProductSponsorAdapterV3. A
 * cart response that arrives after an adapter exists pushes the fresh cart into it instead.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlurProductBannerV3 extends AppCompatActivity {
    /**
     * Static so the static get_cartlist can reach it; it holds the application context, not the
     * activity.
     */
    private static Context context;
    RelativeLayout rlBlurProduct;
    TextView tvWarn;
    TextView tvJudul;
    TextView tvWarnBanner;
    LinearLayout llBanner;

    ProgressBar pgBanner;

    ImageButton btnClose;

    /**
     * Public static so static code such as get_cartlist can read the user's fields; it is reloaded
     * from local storage on each onCreate.
     */
    public static User currUser;
    private UserLocalStore userLocal;

    String bannerId;
    String bannerName;

    private String urlCart = "https://apps-api.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?id=";

    /**
     * queue serves the wishlist and banner requests; requestQueue is created separately by
     * get_cartlist and carries only the cart request.
     */
    public static RequestQueue queue;
    public static RequestQueue requestQueue;

    /**
     * These lists are static and outlive the activity, so a new instance sees the previous
     * banner's products, cart and wishlist until each response clears and refills its list.
     */
    private static List<Product> productList = new ArrayList<>();
    private static List<Product> cartList = new ArrayList<>();
    private static List<Product> wishList = new ArrayList<>();

    /**
     * Static so get_cartlist can push a newer cart into whichever adapter the last banner response
     * installed; it stays null until a banner response gets as far as building one.
     */
    static ProductSponsorAdapterV3 popupAdapter;

    RecyclerView rvProduk;
    Product product;

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Assigned in onCreate before getWishlist reads it as the POST target.
     */
    public String URLWishlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur_product_banner_v3);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because the field is static, the queue is created once per process and reused by later
        // instances.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }

        swipeRefreshLayout = findViewById(R.id.swipe);
        // A swipe reloads the cart and banner products but not the wishlist, and stops the spinner
        // at once without waiting for either response.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get_cartlist(urlCart, BlurProductBannerV3.currUser.userID);
                showProductBanner(bannerId);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        userLocal = new UserLocalStore(getApplicationContext());
        // currUser must be loaded before any fetch below, because every request reads its
        // outletID, userID, roleID, dornetixDivID or paymentMethod.
        currUser = userLocal.getLoggedInUser();

        // context must be set before get_cartlist, which builds its request queue from it.
        context = getApplicationContext();
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        URLWishlist= "https://b2b-api.example/b2b-app/v1/product/getwishlistby?keyword=&limit=0&page=0";

        // Both requests are asynchronous, so the adapter built by the banner response may see an
        // empty or older cart until get_cartlist calls updateCartList on it.
        getWishlist(wishList);
        get_cartlist(urlCart, currUser.userID);

        rlBlurProduct = (RelativeLayout) findViewById(R.id.rl_blur_product);
        tvWarn = (TextView) findViewById(R.id.tv_warning);
        btnClose = (ImageButton) findViewById(R.id.btn_close);
        tvJudul = (TextView) findViewById(R.id.tv_judul);
        tvWarnBanner = (TextView) findViewById(R.id.tvWarningBanner);
        pgBanner = (ProgressBar) findViewById(R.id.pg_banner);
        llBanner = (LinearLayout) findViewById(R.id.ll_banner);

        // The close button simply ends the activity.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // A missing extra gives null, and a null bannerId is concatenated into the request URL as
        // the text null.
        bannerId = intent.getStringExtra("bannerId");
        bannerName = intent.getStringExtra("bannerName");

        tvJudul.setText(bannerName);

        rvProduk = (RecyclerView) findViewById(R.id.rv_cv_obat_blurProduct);
        rvProduk.setHasFixedSize(true);
        rvProduk.setVisibility(View.VISIBLE);

        // A horizontal layout with a PagerSnapHelper makes each swipe settle on one product card.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getApplicationContext());
        layoutManager
                .setOrientation(LinearLayoutManager.HORIZONTAL);
        rvProduk.setLayoutManager(layoutManager);

        SnapHelper snapHelper = new PagerSnapHelper();
        // attachToRecyclerView throws IllegalStateException if the list already has a fling
        // listener; the catch logs it and leaves the list without snapping.
        try {
            snapHelper.attachToRecyclerView(rvProduk);
        } catch (Exception e) {
            e.printStackTrace();
        }

        showProductBanner(bannerId);
        // The banner request has only just been queued, so this check sees productList as left by
        // an earlier response in this process; on a first launch it is empty and the response
        // callback does the showing instead.
        if (productList.size() != 0) {
            pgBanner.setVisibility(View.GONE);
            rlBlurProduct.setVisibility(View.VISIBLE);
            tvWarnBanner.setVisibility(View.GONE);
            rvProduk.setVisibility(View.VISIBLE);
            tvWarn.setText("Geser ke samping untuk melihat lebih");
        }
    }
    /**
     * onStart follows onCreate and runs again on every return to the screen, so a first launch
     * sends each of the three requests twice, and whichever response arrives last decides the
     * lists.
     */
    @Override
    public void onStart(){
        super.onStart();
        getWishlist(wishList);
        get_cartlist(urlCart, currUser.userID);
        showProductBanner(bannerId);
    }

    /**
     * Variant that fills the given productList and builds the adapter over the given lists plus
     * the static wishList. Unlike showProductBanner(String), it reads prices with getInt, closes
     * the screen when no product survives, stops the swipe spinner and hides llBanner.
     */
    public void showProductBanner (List<Product> productList, List<Product> cartList){
        String URL = "https://apps-api.example/AppB2B/V30611/getBannerProduct.php?OutletID="+ BlurProductBannerV3.currUser.outletID +"&BannerID="+bannerId;
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before parsing, so a malformed response leaves the list empty
                        // rather than stale.
                        productList.clear();
                        try {
                            JSONArray loadData;
                            JSONObject jsons;
                            loadData = response.getJSONArray("result");
                            //Create and add products into arraylist
                            for (int i = 0; i < loadData.length(); i++) {
                                try {
                                    rvProduk.setVisibility(View.VISIBLE);
                                    jsons = loadData.getJSONObject(i);
                                    Product product = new Product();
                                    product.setProductId(jsons.getString("ProductID"));
                                    product.setProductName(jsons.getString("ProductName"));
                                    product.genericName = jsons.getString("GenericName");
                                    // getInt truncates a fractional price, e.g. 12500.75 is stored
                                    // as 12500.
                                    product.setProductPrice(jsons.getInt("ProductPrice"));
                                    product.setPackName(jsons.getString("PackName"));
                                    product.medpack = jsons.getInt("ProductSaleUnitConverted");
                                    product.productDiscount = jsons.getDouble("ProductDiscount");
                                    product.setProductPriceAfterDc(jsons.getInt("ProductPriceAfterDiscount"));
                                    product.setProductStock(jsons.getInt("ProductStock"));
                                    product.setProductImageUrl(jsons.getString("ProductImage"));
                                    // Pre-tax prices are optional: if the first key is missing
                                    // neither is set, and if only the second is missing the first
                                    // stays set; the product is kept either way.
                                    try{
                                        product.setProductPriceBeforePPN(jsons.getInt("ProductPriceBeforePPN"));
                                        product.setProductPriceAfterDiscountBeforePPN(jsons.getInt("ProductPriceAfterDiscountBeforePPN"));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // Rows whose discounted price is 0 are dropped even when in
                                    // stock, e.g. ProductPriceAfterDiscount 0 never reaches the
                                    // list.
                                    if (product.getProductPriceAfterDc() != 0) {
                                        productList.add(product);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // When no product survives the filter, the screen closes instead of
                            // showing an empty pager.
                            if (productList.size() <= 0){
                                finish();
                            }else{
                                rlBlurProduct.setVisibility(View.VISIBLE);
                                tvWarnBanner.setVisibility(View.GONE);
                                rvProduk.setVisibility(View.VISIBLE);
                                tvWarn.setText("Geser ke samping untuk melihat lebih");
                            }
                            // Each response creates a new adapter over the same list objects,
                            // replacing the previous one in popupAdapter.
                            popupAdapter = new ProductSponsorAdapterV3(productList, cartList, getApplicationContext(), wishList);
                            rvProduk.setAdapter(popupAdapter);
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (Exception erro) {
                            erro.printStackTrace();
                        }

                        // This sits outside the try, so llBanner is hidden even when parsing
                        // failed.
                        llBanner.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            // Network errors are ignored here, leaving the views as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // A 180000 ms timeout, 0 retries and backoff multiplier 1 give one attempt that waits up
        // to three minutes.
        jsonobj.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1f));
        Volley.newRequestQueue(context);
        queue.add(jsonobj);
    }

    /**
     * Static so it can run without an activity instance. The POST body is built only from currUser
     * fields and fixed values, and the request goes through requestQueue.
     */
    public static void get_cartlist(String url, int userID) {
        JSONObject jsonobj = new JSONObject();
        // Any exception here, for instance a NullPointerException from a null paymentMethod, is
        // logged and the request is still sent with the keys put before it.
        try {
            jsonobj.put("outletid", currUser.outletID);
            jsonobj.put("entryid", currUser.userID);
            jsonobj.put("roleid", currUser.roleID);
            jsonobj.put("paymenttype", "");
            jsonobj.put("extradiscount", 0);
            jsonobj.put("percentextradiscount", 0);
            jsonobj.put("b2btype", "");
            jsonobj.put("statuswarn", false);
            jsonobj.put("dropshipyn", "N");
            // In org.json, putting null removes the key, so these two names are absent from the
            // sent body rather than sent as JSON null.
            jsonobj.put("dropshippername", null);
            jsonobj.put("dropshipperphone", null);
            jsonobj.put("paymentcompanycode", "");
            jsonobj.put("paymentcustomerid", "");
            jsonobj.put("additionalfee", 0);
            jsonobj.put("paymentmethodid", currUser.paymentMethod.getId());
            jsonobj.put("pharosdivisionid", currUser.dornetixDivID);
            jsonobj.put("checkchangedatayn", "Y");
            jsonobj.put("forcedeleteproductyn", "Y");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fetch the current cart of the logged-in outlet.
        JsonObjectRequest jsonObjectRequestAll = new JsonObjectRequest(Request.Method.POST,
                "https://b2b-api.example/b2b-app/v1/transaction/getcartapp", jsonobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = null;
                            JSONObject object = null;
                            // Expects data.details; if either is missing, the catch below clears
                            // the cart.
                            jsonArray = response.getJSONObject("data").getJSONArray("details");
                            // A failure partway through the loop also lands in the catch, which
                            // discards the partial cart rather than keeping half of it.
                            cartList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                object = jsonArray.getJSONObject(i);
                                // Cart entries carry only a product name and id.
                                Product product = new Product(object.getString("productname"), object.getString("productid"));
                                cartList.add(product);
                            }
                            // Without popupAdapter yet, the adapter built later reads cartList.
                            if (popupAdapter != null) {
                                // The existing adapter gets the new cart and is handed the static
                                // productList again.
                                popupAdapter.updateCartList(cartList);
                                popupAdapter.updateList(productList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            cartList.clear();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request empties the cart, so the next adapter built from
                        // cartList sees no cart items.
                        cartList.clear();
                    }
                });
        // Creates the shared static queue on first use.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(jsonObjectRequestAll);
    }
    /**
     * Loads the outlet's wishlisted product ids into the given list, which callers pass as the
     * static wishList. It uses queue, so onCreate must create that first; a failed request is
     * ignored and keeps the previous entries.
     */
    public void getWishlist(List<Product> wishList) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("outletid", currUser.outletID);
            jsonobj.put("entryid", currUser.userID);
            jsonobj.put("pharosdivisionid", currUser.dornetixDivID);
            jsonobj.put("paymentmethodid", currUser.paymentMethod.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequestAll = new JsonObjectRequest(Request.Method.POST,
                URLWishlist, jsonobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Cleared first, so a response without data leaves the wishlist empty,
                            // while a single bad row is skipped by the inner catch.
                            wishList.clear();
                            JSONArray jsonArray = null;
                            JSONObject object = null;
                            jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    object = jsonArray.getJSONObject(i);
                                    Product product = new Product();
                                    // Only the product id is stored for each wishlist entry.
                                    product.setProductId(object.getString("productid"));
                                    wishList.add(product);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        queue.add(jsonObjectRequestAll);
    }

    /**
     * Main banner loader, used by onCreate, onStart and swipe refresh. It keeps products with a
     * non-zero discounted price, reveals the list when any remain and installs a fresh adapter
     * over productList, cartList and wishList. Prices are read as doubles, and an empty result
     * leaves the screen open with the progress bar still visible.
     */
    public void showProductBanner (String bannerId){
        String URL = "https://apps-api.example/AppB2B/V30611/getBannerProduct.php?OutletID="+ currUser.outletID +"&BannerID="+bannerId;
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before parsing, so a malformed body empties the list, skips the
                        // adapter rebuild and leaves the progress bar visible.
                        productList.clear();
                        try {
                            JSONArray loadData;
                            JSONObject jsons;
                            loadData = response.getJSONArray("result");
                            //Create and add products into arraylist
                            for (int i = 0; i < loadData.length(); i++) {
                                try {
                                    jsons = loadData.getJSONObject(i);
                                    Product product = new Product();
                                    product.setProductId(jsons.getString("ProductID"));
                                    product.setProductName(jsons.getString("ProductName"));
                                    product.setGenericName(jsons.getString("GenericName"));
                                    product.setProductPrice(jsons.getDouble("ProductPrice"));
                                    product.setPackName(jsons.getString("PackName"));
                                    product.medpack = jsons.getInt("ProductSaleUnitConverted");
                                    product.productDiscount = jsons.getDouble("ProductDiscount");
                                    product.setProductPriceAfterDc(jsons.getDouble("ProductPriceAfterDiscount"));
                                    product.setProductStock(jsons.getInt("ProductStock"));
                                    product.setProductImageUrl(jsons.getString("ProductImage"));
                                    try{
                                        product.setProductPriceBeforePPN(jsons.getDouble("ProductPriceBeforePPN"));
                                        product.setProductPriceAfterDiscountBeforePPN(jsons.getDouble("ProductPriceAfterDiscountBeforePPN"));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // ProductDiscount is set again through its setter together
                                    // with VAT; if ProductVAT is absent, only VAT stays unset and
                                    // the product is still kept.
                                    try{
                                        product.setProductDiscount(jsons.getDouble("ProductDiscount"));
                                        product.setProductVAT(jsons.getDouble("ProductVAT"));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // The same zero-price rule as the other overload: a row with
                                    // ProductPriceAfterDiscount 0.0 is dropped.
                                    if (product.getProductPriceAfterDc() != 0) {
                                        productList.add(product);
                                        productList.size();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // With no products left, nothing is hidden or revealed here and the
                            // progress bar keeps spinning; this variant never closes the screen.
                            if (productList.size() != 0) {
                                pgBanner.setVisibility(View.GONE);
                                rlBlurProduct.setVisibility(View.VISIBLE);
                                tvWarnBanner.setVisibility(View.GONE);
                                rvProduk.setVisibility(View.VISIBLE);
                                tvWarn.setText("Geser ke samping untuk melihat lebih");
                            }
                            // The adapter is rebuilt even for an empty list, so a banner with no
                            // valid products shows an empty pager.
                            popupAdapter = new ProductSponsorAdapterV3(productList, cartList, getApplicationContext(), wishList);
                            rvProduk.setAdapter(popupAdapter);
                        } catch (Exception erro) {
                            erro.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error text appears only when no products are held, so a failed refresh keeps
                // showing products from an earlier response, since the static list is not cleared
                // on error.
                pgBanner.setVisibility(View.GONE);
                if (productList.isEmpty()) {
                    tvWarnBanner.setText("Terjadi kendala pada sistem");
                    tvWarnBanner.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same single three-minute attempt as the other overload.
        jsonobj.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1f));
        // Guards calls that could come before onCreate has created the shared queue, using the
        // stored application context.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        queue.add(jsonobj);
    }
}
