/*
 * Shows the logged-in user's wishlist as a paged, searchable product list and keeps a cart badge
 * up to date. onCreate wires the views through init(), then initProduct builds the adapter, loads
 * the first page with showProduct and attaches a scroll listener that fetches later pages with
 * showProduct2. getCountCartlist runs on start and restart to refill the cart list and the badge.
 * Views, the user, the page index, the product lists and the Volley queue are all static fields,
 * so the static request methods can reach them from their callbacks. init() must run before any
 * request, because every request reads currUser and context.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nex3z.notificationbadge.NotificationBadge;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.V3.listSplitProductV3.ListSplitProductView;
import id.co.dornetix.ownerprojectandroidv20.activity.cart.NonFinalCartView;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives view callbacks through ListSplitProductView and NonFinalCartView; several of these
 * repeat what the static request handlers already do.
 */
public class WishlistActivityV3 extends AppCompatActivity implements ListSplitProductView, NonFinalCartView {
    static View icLoading;
    /**
     * Sum of CartProductQty over the parsed cart rows, set by getCountCartlist; the badge shows
     * the row count instead.
     */
    private static int count;
    EditText etSearch;
    ImageView ivBack, ivCart;
    /**
     * Set when a touch drag starts and cleared once a page load is triggered, so each drag can
     * request at most one extra page.
     */
    Boolean isScrolling = false;
    TextView tvJudul;
    String category;
    List<Product> cartListZa = new ArrayList<>();
    public static final String PARAMETER_URL = "PARAM";
    public static final String SEARCH_RESULT = "Search_result";
    /**
     * Holds the URL of the most recent wishlist request built by showProduct or showProduct2.
     */
    public static String URL_PRODUCT = "";
    String keyword = "";
    static TextView tvKosong;

    static User currUser;

    static ProgressBar progressBar;
    static NotificationBadge mBadge;
    static RecyclerView rvListProduct;
    static SwipeRefreshLayout swipeRefreshLayout;
    static WishlistProductAdapterV3 listSplitProductAdapter;
    /**
     * Created lazily from the static context by whichever request method runs first, then shared
     * by all three request methods.
     */
    public static RequestQueue requestQueue, queue;
    /**
     * Zero-based page index sent in the wishlist URL. init(), pull-to-refresh and a search set it
     * to 0, and each scroll-triggered load increments it.
     */
    static int page;
    static Context context;
    /**
     * Snapshot of the last list handed to the adapter; search() filters this copy locally rather
     * than asking the server.
     */
    private static ArrayList<Product> productListSearchedActivity = new ArrayList<>();
    /**
     * Cart endpoint base; getCountCartlist appends the user ID and then a methodid parameter.
     */
    public static String urlbawah = "https://api-apps.shopcart.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?apptype=OTC&appversion=3.06.11&id=";
    /**
     * Cart rows filled by getCountCartlist and passed to the adapter with every product load.
     */
    private static List<Product> cartList2 = new ArrayList<>();
    /**
     * Products loaded so far: showProduct replaces it, and showProduct2 either replaces it or
     * appends to it, depending on isReset.
     */
    static List<Product> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist_product_v3);
        init();
        // On a first launch cartList2 may still be empty, because onStart, which calls
        // getCountCartlist, runs after onCreate.
        WishlistActivityV3.this.initProduct(cartList2);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes the cart badge alongside the product reload so both reflect the server
                // after a pull.
                getCountCartlist();
                productList = new ArrayList<>();
                page = 0;
                showProduct(cartList2, "");
                // Stops the spinner at once; the response handler stops it again when data
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(
                new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Accepts both the search and done keyboard actions, so either one submits
                        // the typed text.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                                actionId == EditorInfo.IME_ACTION_DONE) {
                            String text = etSearch.getText().toString();
                            page = 0;
                            // The query replaces the list; while the box holds text, the scroll
                            // listener does not load further pages.
                            showProduct(cartList2, text);
                        }
                        // Returning false leaves the event unconsumed, so the keyboard's default
                        // handling still runs.
                        return false;
                    }
                });

    }

    private void init() {
        etSearch = (EditText) findViewById(R.id.search);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        rvListProduct = (RecyclerView) findViewById(R.id.rvListProduct);
        progressBar = (ProgressBar) findViewById(R.id.pgBot);
        icLoading = findViewById(R.id.icLoading);
        tvKosong = (TextView) findViewById(R.id.tvKosong);
        // The stored user supplies the IDs and payment method that every request sends.
        currUser = new UserLocalStore(getApplicationContext()).getLoggedInUser();
        // Kept so the static request methods can create the Volley queue.
        context = this;
        page = 0;
        // The caller's SEARCH_RESULT extra becomes the screen title.
        category = getIntent().getStringExtra(SEARCH_RESULT);


        CONFIG.setStatusBarGradiant(this);
        ivBack = (ImageView) findViewById(R.id.ivBackProduct);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvJudul = (TextView) findViewById(R.id.tvJudulProduct);
        tvJudul.setText(category);

        mBadge = findViewById(R.id.badge_v3);
        ivCart = (ImageView) findViewById(R.id.ivCart);
        ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WishlistActivityV3.this, CartActivityV3NEW.class);
                startActivity(i);
            }
        });
        // Empty-state message, shown when a load returns no products or fails.
        tvKosong.setText("Tidak ada Preorder");

    }

    /**
     * Creates a new adapter, attaches it with a vertical layout, requests the current page and
     * adds a paging scroll listener. The cartListZa parameter is forwarded to showProduct as the
     * cart list the adapter marks products against.
     */
    private void initProduct(List<Product> cartListZa) {
        listSplitProductAdapter = new WishlistProductAdapterV3(context, WishlistProductAdapterV3.FLAG_WISHLIST_ACTIVITY);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        rvListProduct.setLayoutManager(layoutManager);
        rvListProduct.setAdapter(listSplitProductAdapter);
        showProduct(cartListZa, "");

        rvListProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a user drag arms paging; fling or programmatic scrolling alone does not set
                // the flag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The end is reached when the first visible position plus the visible child count
                // equals the item count; for example 6 + 4 == 10 with ten items loaded.
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // load the next page once the end of the list is reached and no search is active
                if (isScrolling && (visibleItemCount + firstVisibleItemPosition == totalItemCount)) {
                    if (etSearch.getText().toString().equals("")) {
                        // Disarmed before the request so further onScrolled calls during the same
                        // drag do not fire duplicate page loads.
                        isScrolling = false;
                        page++;
                        progressBar.setVisibility(View.VISIBLE);
                        // Passing "N" makes showProduct2 append the new page to productList
                        // instead of replacing it.
                        showProduct2(cartList2, "", "N");
                    }
                }
            }
        });
    }

    /**
     * Keeps products whose non-Dornetix or Dornetix name contains the text, ignoring case; for
     * example "vit" matches "Vitamin C". An empty text matches every product.
     */
    void search(String text) {
        ArrayList<Product> filterdNames = new ArrayList<>();
        for (Product s : productListSearchedActivity) {
            if (s.getProductNameNonDornetix().toLowerCase().contains(text.toLowerCase()) || s.getProductNameDornetix().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
            }
        }
        listSplitProductAdapter.updateList(filterdNames);
    }


    /**
     * Pushes a new cart list into the adapter without reloading the products.
     */
    @Override
    public void refreshShowProduct(List<Product> productList) {
        listSplitProductAdapter.updateCartList(productList);
    }

    @Override
    public void refreshTotalPriceCart(List<Product> cartList) {

    }

    @Override
    public void refreshCart(List<Product> cartList) {

    }

    /**
     * Sets the badge to the number of cart rows, then rebuilds the adapter through initProduct,
     * which reissues the product request for the current page with this cart list.
     */
    @Override
    public void onSuccessShowCart(List<Product> cartList, int totalQty, int itemCount) {
        mBadge.setNumber(cartList.size());
        WishlistActivityV3.this.initProduct(cartList);
    }

    /**
     * Mirrors the success path of showProduct: shows the list, stores a snapshot for search() and
     * hides every loading indicator.
     */
    @Override
    public void onSuccessShowProduct(List<Product> productList, List<Product> cartList) {
        if (productList.size() == 0) {
            tvKosong.setVisibility(View.VISIBLE);
            icLoading.setVisibility(View.GONE);
        }
        rvListProduct.setVisibility(View.VISIBLE);
        listSplitProductAdapter.updateProductAndCartList(productList, cartList);
        swipeRefreshLayout.setRefreshing(false);
        productListSearchedActivity.clear();
        productListSearchedActivity.addAll(productList);
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        icLoading.setVisibility(View.GONE);
    }

    /**
     * An empty page means nothing is left to fetch, so the scroll listeners are removed to stop
     * further page requests; otherwise the page is appended to the adapter.
     */
    @Override
    public void onSuccessAddListProduct(List<Product> productList) {
        if (productList.size() == 0) {
            rvListProduct.clearOnScrollListeners();
        } else {
            listSplitProductAdapter.addNewProductList(productList);
            listSplitProductAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-reads the cart when the user returns to this screen, for example after changing the cart.
     */
    @Override
    public void onRestart() {
        getCountCartlist();
        super.onRestart();
    }

    /**
     * Finishes this activity through the default back handling and also opens the home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(WishlistActivityV3.this, HomeActivtyV3.class));
    }

    /**
     * Every time the activity becomes visible the cart badge is refreshed; the response updates
     * the badge asynchronously.
     */
    @Override
    protected void onStart() {
        getCountCartlist();
        super.onStart();
    }

    /**
     * Issues a GET for the current user's cart and rebuilds cartList2 from the "result" array. A
     * row with a missing required key is skipped, and network errors leave the list and badge
     * unchanged.
     */
    public static void getCountCartlist() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlbawah + currUser.userID + "&methodid=" + currUser.paymentMethod.getId(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("result");
                            // Cleared only after the "result" array has parsed, so a malformed
                            // response keeps the previous cart.
                            cartList2.clear();
                            count = 0;
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject object = array.getJSONObject(i);
                                    String productName = object.getString("ProductName");
                                    String productID = object.getString("ProductID");
                                    // Prices are read with getInt, so fractional values are
                                    // truncated before widening to double; for example 12500.75
                                    // becomes 12500.0.
                                    double productPrice = object.getInt("CartProductPrice");
                                    double productPriceAfterDiscount = object.getInt("CartProductPriceAfterDiscount");
                                    int productQty = object.getInt("CartProductQty");
                                    String productType = object.getString("ProductType");
                                    String productPackName = object.getString("PackName");
                                    int productPackUnit = object.getInt("PackUnit");
                                    int productStock = object.getInt("ProductStock");
                                    cartList2.add(new Product(productName, productID, productPrice, productPriceAfterDiscount, productQty, productType, productPackName, productPackUnit, productStock));
                                    // These two price fields are optional; if either key is
                                    // missing, the row stays in the list without it.
                                    try {
                                        cartList2.get(cartList2.size() - 1).setProductPriceBeforePPN(object.getInt("CartProductPriceBeforePPN"));
                                        cartList2.get(cartList2.size() - 1).setProductPriceAfterDiscountBeforePPN(object.getInt("CartProductPriceAfterBeforePPN"));
                                    } catch (Exception e) {

                                    }
                                    // Example: rows with quantities 3 and 5 give count 8, while
                                    // the badge shows 2.
                                    count = count + object.getInt("CartProductQty");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The badge counts distinct cart rows, not the total quantity.
                            mBadge.setNumber(cartList2.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The first request made after process start creates the queue; later calls reuse it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(request);
    }

    /**
     * POSTs the user's IDs to the wishlist endpoint for the current page and search text, then
     * replaces productList with the parsed items and hands it to the adapter together with the
     * given cart list.
     */
    public static void showProduct(List<Product> cartListZa, String search) {
        JSONObject infoAkun = new JSONObject();
        // The keyword is URL-encoded, so "vit c" is sent as "vit%20c"; the page is read from the
        // static field when the request is built.
        URL_PRODUCT = "https://api.wishlist.example/b2b-app/v1/product/getwishlistby?keyword=" + Uri.encode(search) + "&limit=0&page=" + page;
        // If a put fails, the error is only printed and the request is still sent with a partial
        // body.
        try {
            infoAkun.put("outletid", currUser.outletID);
            infoAkun.put("entryid", currUser.userID);
            infoAkun.put("pharosdivisionid", currUser.dornetixDivID);
            infoAkun.put("paymentmethodid", currUser.paymentMethod.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL_PRODUCT, infoAkun, response -> {
            try {
                // A fresh list, so this response replaces rather than extends what was shown
                // before.
                productList = new ArrayList<>();
                JSONArray productArr = response.getJSONArray("data");
                for (int i = 0; i < productArr.length(); i++) {
                    try {
                        JSONObject productObj = productArr.getJSONObject(i);
                        Product temp = new Product();
                        temp.setProductName(productObj.getString("productname"));
                        temp.setProductId(productObj.getString("productid"));
                        temp.setProductImageUrl(productObj.getString("productimage"));
                        temp.setProductStock(productObj.getInt("productstock"));
                        temp.setPackName(productObj.getString("medpackname"));
                        temp.setPackUnitName(productObj.getString("salepackname"));
                        temp.setPackUnit(productObj.getInt("productsaleunitconverted"));
                        temp.setProductPrice(productObj.getDouble("productprice"));
                        temp.setProductPriceBeforePPN(productObj.getDouble("productgrossprice"));
                        temp.setProductPriceAfterDiscountBeforePPN(productObj.getDouble("productgrosspriceafterdiscount"));
                        temp.setProductPriceAfterDc(productObj.getDouble("productpriceafterdiscount"));
                        // VAT and discount are optional; an item missing them is still added,
                        // while an item missing any earlier key is skipped.
                        try {
                            temp.setProductVAT(productObj.getDouble("productvat"));
                            temp.setProductDiscount(productObj.getDouble("productdiscount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        productList.add(temp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                rvListProduct.setVisibility(View.VISIBLE);
                // The adapter receives the cart list together with the products so it can relate
                // each product to the cart.
                listSplitProductAdapter.updateProductAndCartList(productList, cartListZa);
                swipeRefreshLayout.setRefreshing(false);
                productListSearchedActivity.clear();
                productListSearchedActivity.addAll(productList);
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                icLoading.setVisibility(View.GONE);
                // An empty result shows the empty-state text; a non-empty one hides it, which
                // clears any earlier empty state.
                if (productList.size() == 0) {
                    tvKosong.setVisibility(View.VISIBLE);
                    icLoading.setVisibility(View.GONE);
                } else tvKosong.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
                tvKosong.setVisibility(View.VISIBLE);
                icLoading.setVisibility(View.GONE);
            }
        }, error -> {
            tvKosong.setVisibility(View.VISIBLE);
            icLoading.setVisibility(View.GONE);
        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Same request as showProduct, used for paging; isReset "Y" (case-insensitive) starts a new
     * list, and any other value appends the parsed page to productList.
     */
    public static void showProduct2(List<Product> cartListZa, String search, String isReset) {
        JSONObject infoAkun = new JSONObject();
        URL_PRODUCT = "https://api.wishlist.example/b2b-app/v1/product/getwishlistby?keyword=" + Uri.encode(search) + "&limit=0&page=" + page;
        try {
            infoAkun.put("outletid", currUser.outletID);
            infoAkun.put("entryid", currUser.userID);
            infoAkun.put("pharosdivisionid", currUser.dornetixDivID);
            infoAkun.put("paymentmethodid", currUser.paymentMethod.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL_PRODUCT, infoAkun, response -> {
            try {
                // With "N", the items from earlier pages stay in productList, so the list grows
                // with each page.
                if (isReset.equalsIgnoreCase("Y")) {
                    productList = new ArrayList<>();
                }
                JSONArray productArr = response.getJSONArray("data");
                for (int i = 0; i < productArr.length(); i++) {
                    try {
                        JSONObject productObj = productArr.getJSONObject(i);
                        Product temp = new Product();
                        temp.setProductName(productObj.getString("productname"));
                        temp.setProductId(productObj.getString("productid"));
                        temp.setProductImageUrl(productObj.getString("productimage"));
                        temp.setProductStock(productObj.getInt("productstock"));
                        temp.setPackName(productObj.getString("medpackname"));
                        temp.setPackUnitName(productObj.getString("salepackname"));
                        temp.setPackUnit(productObj.getInt("productsaleunitconverted"));
                        temp.setProductPrice(productObj.getDouble("productprice"));
                        temp.setProductPriceBeforePPN(productObj.getDouble("productgrossprice"));
                        temp.setProductPriceAfterDiscountBeforePPN(productObj.getDouble("productgrosspriceafterdiscount"));
                        temp.setProductPriceAfterDc(productObj.getDouble("productpriceafterdiscount"));
                        try {
                            temp.setProductVAT(productObj.getDouble("productvat"));
                            temp.setProductDiscount(productObj.getDouble("productdiscount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        productList.add(temp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                icLoading.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                rvListProduct.setVisibility(View.VISIBLE);
                // The adapter receives the whole accumulated list, not only the new page; for
                // example two pages of 20 items pass 40 products.
                listSplitProductAdapter.updateProductAndCartList(productList, cartListZa);
                productListSearchedActivity.clear();
                productListSearchedActivity.addAll(productList);
                swipeRefreshLayout.setRefreshing(false);
                // Unlike showProduct, this path never hides the empty-state text when items
                // arrive.
                if (productList.size() == 0) {
                    tvKosong.setVisibility(View.VISIBLE);
                    icLoading.setVisibility(View.GONE);
                }
                // An explicit full redraw is requested only when the list was reset.
                if (isReset.equalsIgnoreCase("Y")) {
                    listSplitProductAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        }, error -> {
            tvKosong.setVisibility(View.VISIBLE);
            rvListProduct.setVisibility(View.GONE);
            icLoading.setVisibility(View.GONE);
        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(jsonObjectRequest);
    }
}
