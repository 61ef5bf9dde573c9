/*
 * Shows one product category as a scrollable, locally searchable list, with the category title and
 * product URL taken from the launching intent. The title also picks the loading mode: "Terlaris"
 * pages the URL as the user scrolls, while any other title loads the URL once. The presenter does
 * the fetching and reports back through the view callbacks, which fill the adapter and
 * productListSearchedActivity, the unfiltered copy that search() filters. Static fields (user,
 * context, badge, cart list, request queue) are shared with the static cart-count request. init()
 * must run first because both network methods read currUser and context.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.listSplitProductV3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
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
 * Serves as the view for the list presenter and for cart callbacks; the two cart-total callbacks
 * are left empty.
 */
public class SplitProductActivityV3 extends AppCompatActivity implements ListSplitProductView, NonFinalCartView {

    public static RequestQueue queue;
    /**
     * Created lazily from the static context by whichever request method runs first, then reused
     * by both.
     */
    public static RequestQueue requestQueue;
    /**
     * Intent extra key for the product URL read in init().
     */
    public static final String  PARAMETER_URL  = "PARAM";
    /**
     * Intent extra key for the category title, which is shown as the heading and compared against
     * "Terlaris".
     */
    public static final String SEARCH_RESULT = "Search_result";
    static User currUser;
    /**
     * Set to this activity in init() and replaced by the application context in onDestroy while it
     * still points here.
     */
    static Context context;

    private static int count;
    /**
     * Nulled in onDestroy, so the cart callbacks test it before each use.
     */
    static NotificationBadge mBadge;
    /**
     * Rebuilt by each cart response with only name and id per item; its size is the badge number.
     */
    static List<Product> cartListZa = new ArrayList<>();
    public static String urlbawah = "https://api-apps.vendor-one.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?apptype=OTC&appversion=3.06.11&id=";
    /**
     * In paged mode the page number is concatenated onto the end of this string.
     */
    public String URL_PRODUCT;
    public String URLWishlist;

    SplitProductPresenterV3 productPresenter;
    SplitProductAdapterV3 listSplitProductAdapter;

    EditText etSearch;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView tvTidakAdaProd,tvJudul;
    ProgressBar progressBar;
    RecyclerView rvListProduct;
    View icLoading;
    ImageView ivBack,ivCart;

    /**
     * Static list handed to every adapter; getWishlist clears and refills it with id-only
     * products.
     */
    private static List<Product> wishList = new ArrayList<>();

    String category;

    /**
     * Set by a drag and cleared when a page load fires, so one drag triggers at most one load.
     */
    Boolean isScrolling = false;
    /**
     * Next page to request; starts at 1 and is reset to 1 by pull-to-refresh.
     */
    int page  = 1;

    /**
     * Every product loaded so far, before filtering; search() always filters this list, never the
     * adapter's current contents.
     */
    private ArrayList<Product> productListSearchedActivity= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_product_v3);

        init();

        // The wishlist and product requests are both asynchronous, so their responses may arrive
        // in either order.
        getWishlist(wishList);

        // category comes straight from the intent extra; without SEARCH_RESULT this call throws a
        // NullPointerException.
        if (category.equalsIgnoreCase("Terlaris")) {
            initProduct(cartListZa);
        }
        else {
            initProductRek(cartListZa);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Only the paged Terlaris URL ends where the page value goes; the others are
                // fetched as given, as on the first load.
                productPresenter.showProduct(cartListZa, category.equalsIgnoreCase("Terlaris") ? URL_PRODUCT + page : URL_PRODUCT);
                // A refresh also reloads the cart badge, not just the products.
                getCountCartlist();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before an adapter exists is ignored.
                if(listSplitProductAdapter != null){
                    // An empty query first restores the full list; search("") then matches every
                    // item anyway, because every string contains "".
                    if(s.toString().equals("")){
                        listSplitProductAdapter.updateList(productListSearchedActivity);
                    }
                    search(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Binds views, reads the user and intent extras, and creates the presenter; every later step
     * depends on these fields.
     */
    private void init(){

        etSearch = findViewById(R.id.search);
        swipeRefreshLayout = findViewById(R.id.swipe);
        rvListProduct = findViewById(R.id.rvListProduct);
        progressBar = findViewById(R.id.pgBot);
        icLoading = findViewById(R.id.icLoading);
        tvTidakAdaProd = findViewById(R.id.tvTidakAdaProd);

        UserLocalStore userLocalStore = new UserLocalStore(this.getApplicationContext());
        currUser = userLocalStore.getLoggedInUser();

        context = this;

        // Either extra may be null if the caller omitted it.
        category = getIntent().getStringExtra(SEARCH_RESULT);
        URL_PRODUCT = getIntent().getStringExtra(PARAMETER_URL);
        URLWishlist = "https://api.b2b-portal.example/b2b-app/v1/product/getwishlistby?keyword=&limit=0&page=0";

        CONFIG.setStatusBarGradiant(SplitProductActivityV3.this);
        ivBack = findViewById(R.id.ivBackProduct);
        ivBack.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }));
        tvJudul = findViewById(R.id.tvJudulProduct);
        tvJudul.setText(category);

        mBadge = (NotificationBadge) findViewById(R.id.badge_v3);
        ivCart = findViewById(R.id.ivCart);
        ivCart.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplitProductActivityV3.this, CartActivityV3NEW.class);
                startActivity(intent);
            }
        }));

        // The presenter gets the "no product" label so it can show or hide it itself.
        productPresenter = new SplitProductPresenterV3(context, this,tvTidakAdaProd);
    }

    /**
     * Sets up the paged list: page `page` is requested at once and later pages load from the
     * scroll listener.
     */
    private void initProduct(List<Product> list){

        listSplitProductAdapter = new SplitProductAdapterV3(context, 1, wishList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvListProduct.setLayoutManager(layoutManager);
        rvListProduct.setAdapter(listSplitProductAdapter);

        // With page 1 this is URL_PRODUCT followed by the text "1".
        productPresenter.showProduct(list,URL_PRODUCT + page);

        // Load the next page once the user drags to the end of the list (only when not searching)
        rvListProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // End test: 6 attached rows with the first visible at position 14 of 20 gives 6 +
                // 14 = 20, so the next page is loaded.
                int currItems = recyclerView.getChildCount();
                int totalItems = layoutManager.getItemCount();
                int scrollOutItems = layoutManager.findFirstVisibleItemPosition();

                // Paging is skipped while a search query is active, so filtered results are not
                // mixed with new pages.
                if(isScrolling && (currItems + scrollOutItems == totalItems) && etSearch.getText().toString().equals("")){
                    isScrolling = false;
                    page++;
                    progressBar.setVisibility(View.VISIBLE);
                    // Here the base URL and page are passed separately, unlike the first load,
                    // which concatenates them.
                    productPresenter.getLoadMoreProduct(URL_PRODUCT,page);
                }
            }
        });

    }

    /**
     * Non-paged mode: one request with the URL as given and no scroll listener.
     */
    private void initProductRek(List<Product> list){

        listSplitProductAdapter = new SplitProductAdapterV3(context, 1, wishList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvListProduct.setLayoutManager(layoutManager);
        rvListProduct.setAdapter(listSplitProductAdapter);

        productPresenter.showProduct(list,URL_PRODUCT);

    }

    /**
     * Case-insensitive substring match on either product name; "PARA" becomes "para" and matches
     * "Paracetamol". Both names must be non-null or toLowerCase throws.
     */
    void search(final String tempStrSearch) {
        ArrayList<Product> tempProductList = new ArrayList<>();
        for (Product temp : productListSearchedActivity) {
            if (temp.getProductNameNonDornetix().toLowerCase().contains(tempStrSearch.toLowerCase()) || temp.getProductNameDornetix().toLowerCase().contains(tempStrSearch.toLowerCase()) ) {
                tempProductList.add(temp);
            }
        }
        listSplitProductAdapter.updateList(tempProductList);
    }

    @Override
    public void refreshCart(List<Product> list){

    }


    @Override
    public void refreshTotalPriceCart(List<Product> listCart) {

    }

    @Override
    public void refreshShowProduct(List<Product> listProduct) {
        // Only the adapter's cart list is updated; the product rows stay as they are.
        listSplitProductAdapter.updateCartList(listProduct);
    }

    @Override
    public void onSuccessShowCart(List<Product> list, int totalPrice, int totalQty) {
        // Rebuilds the adapter and layout manager through initProduct, which also adds one more
        // scroll listener and requests page `page` again.
        initProduct(list);
    }

    /**
     * Handles a first load or refresh: the loading view is swapped for the list, and the search
     * source is replaced, not appended.
     */
    @Override
    public void onSuccessShowProduct(List<Product> productList, List<Product> cartList) {
        icLoading.setVisibility(View.GONE);
        rvListProduct.setVisibility(View.VISIBLE);
        listSplitProductAdapter.updateProductAndCartList(productList,cartList);
        swipeRefreshLayout.setRefreshing(false);
        productListSearchedActivity.clear();
        productListSearchedActivity.addAll(productList);
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onSuccessAddListProduct(List<Product> list) {
        progressBar.setVisibility(View.GONE);
        // An empty page is taken as the end of the data: removing the scroll listeners stops any
        // further loads for this list.
        if (list.size() == 0){
            rvListProduct.clearOnScrollListeners();
        }
        else {
            listSplitProductAdapter.addNewProductList(list);
            // New items join the search source so later queries cover them too.
            productListSearchedActivity.addAll(list);
            listSplitProductAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRestart() {

        // Refreshes the badge when the user comes back to this screen.
        getCountCartlist();
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the home screen is opened explicitly.
        super.onBackPressed();
        Intent intent = new Intent(SplitProductActivityV3.this, HomeActivtyV3.class);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        // Runs on every start, so the first launch fetches the wishlist twice: once in onCreate
        // and once here.
        getCountCartlist();
        getWishlist(wishList);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Only clears the statics if no newer instance has taken over context, so the static cart
        // callbacks do not keep this destroyed activity referenced.
        if (context == this) {
            context = getApplicationContext();
            mBadge = null;
        }
        super.onDestroy();
    }

    /**
     * Static, so it can be called without an instance, but it needs currUser and context from
     * init(). It posts the cart request; on success the badge shows the item count (3 details give
     * 3), and on a parse or network failure the badge is hidden and cartListZa is emptied.
     */
    public static void getCountCartlist(){
        JSONObject jsonBody = new JSONObject();
        // Any exception while building the body, including a null currUser or payment method, is
        // only printed, and the request is still sent with the fields put so far.
        try {
            jsonBody.put("outletid", currUser.outletID);
            jsonBody.put("entryid", currUser.userID);
            jsonBody.put("roleid", currUser.roleID);
            jsonBody.put("paymenttype", "");
            jsonBody.put("extradiscount", 0);
            jsonBody.put("percentextradiscount", 0);
            jsonBody.put("b2btype", "");
            jsonBody.put("statuswarn", false);
            jsonBody.put("dropshipyn", "N");
            jsonBody.put("dropshippername", null);
            jsonBody.put("dropshipperphone", null);
            jsonBody.put("paymentcompanycode", "");
            jsonBody.put("paymentcustomerid", "");
            jsonBody.put("additionalfee", 0);
            jsonBody.put("paymentmethodid", currUser.paymentMethod.getId());
            jsonBody.put("pharosdivisionid", currUser.dornetixDivID);
            jsonBody.put("checkchangedatayn", "Y");
            jsonBody.put("forcedeleteproductyn", "Y");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.b2b-portal.example/b2b-app/v1/transaction/getcartapp", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The badge is shown before parsing and hidden again in the catch if the response
                // has no data.details array.
                if (mBadge != null) mBadge.setVisibility(View.VISIBLE);
                try {
                    JSONArray jsonArray = response.getJSONObject("data").getJSONArray("details");

                    // Clearing before the loop means a partial parse failure still leaves an empty
                    // cart, because the catch clears it again.
                    cartListZa.clear();
                    count = 0;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cartObject = jsonArray.getJSONObject(i);
                        Product cartProduct = new Product(cartObject.getString("productname"), cartObject.getString("productid"));

                        cartListZa.add(cartProduct);

                    }

                    if (mBadge != null) mBadge.setNumber(cartListZa.size());
                } catch (Exception e) {
                    if (mBadge != null) mBadge.setVisibility(View.GONE);
                    cartListZa.clear();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mBadge != null) mBadge.setVisibility(View.GONE);
                cartListZa.clear();
            }
        });

        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(context);
        }

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Posts the user's ids and refills the given list with products that carry only a productid.
     */
    public void getWishlist(final List<Product> wishlist) {

        JSONObject wishlistObject = new JSONObject();
        // Only JSONException is caught here, so currUser and its payment method must be non-null.
        try {
            wishlistObject.put("outletid", currUser.outletID);
            wishlistObject.put("entryid", currUser.userID);
            wishlistObject.put("pharosdivisionid", currUser.dornetixDivID);
            wishlistObject.put("paymentmethodid", currUser.paymentMethod.getId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLWishlist, wishlistObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Cleared before "data" is read, so a response without that array leaves the
                    // list empty rather than stale.
                    wishlist.clear();
                    JSONArray wishlistJsonArrayData = response.getJSONArray("data");

                    for (int i = 0; i < wishlistJsonArrayData.length(); i++) {
                        // A malformed entry is skipped and the remaining entries are still read.
                        try {
                            JSONObject wishlistJsonObject = wishlistJsonArrayData.getJSONObject(i);
                            Product wishlistProduct = new Product();
                            wishlistProduct.setProductId(wishlistJsonObject.getString("productid"));
                            wishlist.add(wishlistProduct);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            // On a network error the list keeps its previous contents.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Shares the lazily created static queue with getCountCartlist.
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(jsonObjectRequest);
    }


}
