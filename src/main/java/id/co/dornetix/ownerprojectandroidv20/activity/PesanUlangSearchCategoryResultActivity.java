/*
 * Lists one category's products for reordering and keeps a bottom sheet with the running cart
 * totals. onCreate reads the category from an extra, getCategorySearched escapes it and calls
 * showProductName, which caches the whole result array in products and shows its first ten rows.
 * Scrolling to the end makes addPUcategory append ten more from that cache, and typing swaps in
 * rows from getProductKategori. show_cart fills cartList and the totals, and refresh_cart or
 * refresh_total_cart recompute them from a given list. Most state is static, reached through the
 * context of the latest onCreate, and every request goes through the one queue from getQueue.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.nex3z.notificationbadge.NotificationBadge;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.adapter.CartAdapterPesanUlangCategory;
import id.co.dornetix.ownerprojectandroidv20.adapter.PesanUlangProductAdapter;
import id.co.dornetix.ownerprojectandroidv20.adapter.SearchCategoryAdapter;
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

/**
 * Public static members such as rvTenaga, productList, CartID and the refresh methods are
 * reachable without an instance. Each onCreate overwrites the static views and context with those
 * of the newest instance.
 */
public class PesanUlangSearchCategoryResultActivity extends AppCompatActivity {

    /**
     * Intent extra key for the category name. getCategorySearched reads it again on each refresh,
     * uses it raw as the toolbar title, and uses it escaped in request URLs.
     */
    public static final String SEARCH_RESULT = "search_result";

    public static RecyclerView rvTenaga;
    /**
     * This field has the same name as its type. In expressions such as
     * PesanUlangProductAdapter.setProductList the name resolves to this field, because Java
     * prefers a variable over a type. After new it names the class.
     */
    public static PesanUlangProductAdapter PesanUlangProductAdapter;

    /**
     * Rows shown while the search box is blank. showProductName fills it and addPUcategory grows
     * it. The search path builds its own local list and leaves this one alone.
     */
    public static List<Product> productList = new ArrayList<>();
    /**
     * Cart rows from show_cart. This list object is passed to each new PesanUlangProductAdapter
     * and is cleared and refilled on each cart load, not replaced.
     */
    private static List<Product> cartList = new ArrayList<>();

    /**
     * Set from the CartID extra. Null selects the owner cart by user ID and keeps the bottom
     * sheet. Any other value hides the sheet and loads the approval cart, so it must parse as an
     * int.
     */
    public static String CartID;

    private static RecyclerView recyclerViewCartList;
    TextView tvProductName, etSearch;
    RecyclerView recyclerView;

    private static int totalPrice = 0; //total price di keranjang
    private static int count = 0; //item yang di cart
    private static int totalProfit = 0; // total profit (keuntungan yang didapat)
    /**
     * Like the three totals above, this is static, so a new instance first shows the value left by
     * the previous one until show_cart finishes.
     */
    private static int totalPoint = 0;

    private BottomSheetBehavior mBottomSheetBehavior;

    SearchCategoryAdapter searchCategoryAdapter;
    /**
     * url holds the last URL built by getProductKategori or showProductName and is used for
     * logging. After getCategorySearched, categoryName holds the escaped name.
     */
    public static String categoryName, category, url, name;
    RequestQueue queue;
    static User currUser;
    private static NotificationBadge mBadge;

    /**
     * Index of the next unread row in products. It is reset to 0 for each first page and advanced
     * by 10 for each page, whether or not all ten rows parsed.
     */
    private static int sizeproduct;
    /**
     * Both cart endpoints end in id=. show_cart appends the numeric id by plain string
     * concatenation.
     */
    public static String urlbawah = "https://b2b-api.example/AppB2B/V30611/selectCurrentCartOwnerPesanUlang.php?id=";
    public static String urlPersetujuanPemesanan = "https://b2b-api.example/AppB2B/V30611/selectCurrentCartEmployeePersetujuanPemesanan.php?id=";
    /**
     * Whole result array of the last category load. Only ten rows are parsed at a time, and
     * addPUcategory reads the rest from here without another request.
     */
    private static JSONArray products = new JSONArray();
    /**
     * Count of rows actually added to productList from products. The scroll listener stops paging
     * once it equals products.length().
     */
    private static int countAddList;

    private static ProgressBar pgBot;
    private static TextView tvPoint, tvKeuntungan, tvTotalPrice;

    LinearLayout layoutEstimated;
    private static CartAdapterPesanUlangCategory cartAdapterPesanUlang;
    private LinearLayout RV;

    private static SwipeRefreshLayout swipeRefreshLayout;
    private UserLocalStore userLocal;
    /**
     * Latest activity instance. Static callbacks use it for adapters and toasts, and getQueue uses
     * it to reach the application context.
     */
    private static Context context;
    /**
     * Set by a finger drag and cleared when a page load starts, so the next page needs another
     * drag.
     */
    private boolean isScrolling = false;
    private static int currentItems, totalItems, scrollOutItems;

    private Intent lastPage;

    /**
     * One Volley queue, built lazily by getQueue and kept across instances.
     */
    private static RequestQueue sharedQueue;



    /**
     * context and currUser are set before any request, because getQueue and the URLs need them.
     * The category request starts before rvTenaga and the totals views are found. This works
     * because Volley delivers the response on the main thread after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesan_ulang_search_category_result);

        context = this;
        userLocal = new UserLocalStore(context);
        currUser = userLocal.getLoggedInUser();

        lastPage = getIntent();

        etSearch = findViewById(R.id.search);
        pgBot = findViewById(R.id.pgBot);
        View bottomSheet = findViewById(R.id.bottom_sheet);
        RV = findViewById(R.id.LLRV);

        // A non-null CartID removes the list's bottom margin and hides the bottom sheet, so the
        // list takes the full height.
        CartID = getIntent().getStringExtra("CartID");
        if (CartID != null){
            ((RelativeLayout.LayoutParams) RV.getLayoutParams()).bottomMargin = 0;
            bottomSheet.setVisibility(View.GONE);
        }

        // Reset here as well as in each first-page response, so the paging check starts from zero.
        countAddList = 0;

        swipeRefreshLayout = findViewById(R.id.swipeCategory);
        // Pull-to-refresh repeats the full load: read the extra again, escape it, and fetch the
        // first page. Both of showProductName's callbacks stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCategorySearched();
            }
        });

        CONFIG.setStatusBarGradiant(PesanUlangSearchCategoryResultActivity.this);

        getCategorySearched();

        // Keeps the keyboard closed when the screen opens, even though the search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        rvTenaga = (RecyclerView) findViewById(R.id.rvPesanUlangByCategory);
        final LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvTenaga.setLayoutManager(llm);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing before the first page has built the adapter is ignored.
                if (null != PesanUlangProductAdapter){
                    String mSearch = etSearch.getText().toString();
                    // Blank or whitespace-only text restores the category rows, and the adapter is
                    // attached again.
                    if (mSearch.trim().equals("")){
                        PesanUlangProductAdapter.setProductList(productList);
                        PesanUlangProductAdapter.notifyDataSetChanged();
                        rvTenaga.setAdapter(PesanUlangProductAdapter);
                    } else {
                        // Each edit sends a new request. getProductKategori drops responses whose
                        // query no longer matches the box.
                        getProductKategori(mSearch);
                    }
                }
            }
        });

        rvTenaga.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last row is visible when the visible count plus the first visible position
                // equals the total. Example: 4 rows visible from position 6 of 10 gives 4 + 6 =
                // 10.
                currentItems = llm.getChildCount();
                totalItems = llm.getItemCount();
                scrollOutItems = llm.findFirstVisibleItemPosition();
                if (isScrolling && (currentItems + scrollOutItems == totalItems)) {
                    // More rows are appended only while countAddList differs from the row count of
                    // the cached products array. countAddList restarts at 0 with each first page and
                    // grows by one per listed product.
                    if (countAddList != products.length()) {
                        isScrolling = false;
                        // Example with 23 products: the first page leaves countAddList at 10, the
                        // next scrolls raise it to 20 and then 23. Indices 23 to 29 throw inside
                        // the loop and are skipped, and 23 equals products.length(), so paging
                        // stops.
                        addPUcategory();
                    }
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search action does nothing here. Any other action hides the keyboard for the
                // focused view. Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                } else {
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });




        layoutEstimated = findViewById(R.id.layoutEstimated);

        initBottomSheet();

        // Opens the cart screen and finishes this one, so this activity is no longer on the back
        // stack behind the cart.
        layoutEstimated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCart(view);
                finish();
            }
        });

        tvPoint = findViewById(R.id.tvPoint);
        tvKeuntungan = findViewById(R.id.tvKeuntungan);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        mBadge = findViewById(R.id.badge);

        // Shows whatever static profit and points an earlier instance left, as plain text, until
        // show_cart replaces them with ConvertNominal output.
        tvKeuntungan.setText("Rp " + totalProfit);
        tvPoint.setText("" + totalPoint);

        // Must run after the totals views and mBadge are found, because show_cart's callback
        // writes to them.
        initiateBelowAdapter(currUser);
    }

    /**
     * Starts CartActivityV3NEW with a PREV_PAGE extra naming this screen.
     */
    public void openCart(View view){
        Intent i = new Intent(context, CartActivityV3NEW.class);
        i.putExtra("PREV_PAGE", "Pesan Ulang Activity");
        startActivity(i);

    }

    /**
     * Keeps the bottom sheet from staying hidden: any move to STATE_HIDDEN is answered by a return
     * to STATE_COLLAPSED.
     */
    private void initBottomSheet(){
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Sets the toolbar title from the raw name and only then escapes it, so the title never shows
     * the escapes. Requires the SEARCH_RESULT extra, because a null name throws at the first
     * contains.
     */
    private void getCategorySearched() {
        categoryName = getIntent().getStringExtra(SEARCH_RESULT);

        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbPesanUlangByCategory);
        toolbar.setTitle(categoryName);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Escapes the category name by hand because it is concatenated into the query string
        // unencoded. This runs on the raw extra, which is read again on every call, so a
        // pull-to-refresh never escapes it twice. "/" is sent as "\/", in percent escapes.
        if (categoryName.contains("%")) categoryName = categoryName.replace("%", "%25");
        // The % replacement just above must stay first, because every later replacement writes a
        // %. Example: "A/B 50%" becomes "A/B 50%25", then "A/B%2050%25", then "A%5C%2FB%2050%25".
        if (categoryName.contains(" ")) categoryName = categoryName.replace(" ", "%20");
        if (categoryName.contains("+")) categoryName = categoryName.replace("+", "%2B");
        if (categoryName.contains("/")) categoryName = categoryName.replace("/", "%5C%2F");
        if (categoryName.contains(",")) categoryName = categoryName.replace(",", "%2C");
        if (categoryName.contains("&")) categoryName = categoryName.replace("&", "%26");
        if (categoryName.contains("#")) categoryName = categoryName.replace("#", "%23");

        // showProductName reads the freshly escaped static categoryName.
        showProductName(); //manggil function menampilkan product
    }

    /**
     * Searches within the category. The typed text is encoded with Uri.encode, categoryName is
     * already escaped, and the outlet comes from currUser. Results replace only the adapter's
     * list, so clearing the box brings back productList.
     */
    public void getProductKategori(final String input){

        String urlyna =  "https://b2b-api.example/AppB2B/V30611/getSearchCategory.php?input="+Uri.encode(input)+"&CategoryName="+categoryName+"&OutletID="+currUser.outletID;

        url = urlyna;

        Log.d("Urln_KATEGORI", url);

        JsonObjectRequest reqCat = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray = null;
                // This local list shadows the static productList, so search rows never enter the
                // paged list.
                List<Product> productList = new ArrayList<>();

                try {
                    jsonArray = response.getJSONArray("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A row with a missing key or a non-numeric value is skipped on its own, and the
                // other rows still load.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jo = jsonArray.getJSONObject(i);

                        String productNameDornetix = jo.getString("ProductNameDornetix");
                        String productDornetixID = jo.getString("ProductDornetixID");
                        String productNameNonDornetix = jo.getString("ProductNameNonDornetix");
                        String productNonDornetixID = jo.getString("ProductNonDornetixID");
                        String productGenericDornetix = jo.getString("ProductGenericDornetix");
                        String productGenericNonDornetix = jo.getString("ProductGenericNonDornetix");
                        String keteranganDornetix = jo.getString("KeteranganDornetix");
                        String keteranganNonDornetix = jo.getString("KeteranganNonDornetix");
                        int productPointDornetix = jo.getInt("ProductPointDornetix");
                        int productPointNonDornetix = jo.getInt("ProductPointNonDornetix");
                        // getInt truncates before the value is widened to double, so 12500.75 is
                        // stored as 12500.0.
                        double productPriceDornetix = jo.getInt("ProductPriceDornetix");
                        double productPriceNonDornetix = jo.getInt("ProductPriceNonDornetix");
                        double productPriceDiscountDornetix = jo.getInt("ProductPriceDiscountDornetix");
                        double productPriceDiscountNonDornetix = jo.getInt("ProductPriceDiscountNonDornetix");
                        double productPriceFinalDiscountDornetix = jo.getInt("ProductPriceFinalDiscountDornetix");
                        double productPriceFinalDiscountNonDornetix = jo.getInt("ProductPriceFinalDiscountNonDornetix");
                        int productStockDornetix = jo.getInt("ProductStockDornetix");
                        int productStockNonDornetix = jo.getInt("ProductStockNonDornetix");

                        Product product = new Product(productNameDornetix, productDornetixID, productNameNonDornetix,
                                productNonDornetixID, productGenericDornetix, productGenericNonDornetix, keteranganDornetix,
                                keteranganNonDornetix, productPointDornetix, productPointNonDornetix, productPriceDornetix, productPriceNonDornetix,
                                productPriceDiscountDornetix, productPriceDiscountNonDornetix, productPriceFinalDiscountDornetix,
                                productPriceFinalDiscountNonDornetix,
                                productStockDornetix, productStockNonDornetix);

                        productList.add(product);
                        Log.d("probek", "onResponse: ");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Log.d("sizeProductList", "" + productList.size());
                // Ignores a response whose query no longer matches the search box.
                if (!input.equals(etSearch.getText().toString())) return;
                PesanUlangProductAdapter.setProductList(productList);
                PesanUlangProductAdapter.notifyDataSetChanged();

            }

        }, new Response.ErrorListener() {
            // Errors are ignored, and the list keeps the rows it already shows.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // One shared request queue serves every search, and afterTextChanged runs on each edit.
        queue = getQueue();
        queue.add(reqCat);
    }

    /**
     * Loads a fresh first page. products caches the full result, productList is refilled with rows
     * 0 to 9, and a new adapter is built on productList, cartList and CartID. The request is a
     * POST with no body; every parameter is in the query string.
     */
    public static void showProductName() {
        String urlyna =  "https://b2b-api.example/AppB2B/V30611/getNameProductPU.php?CategoryName="+categoryName+"&OutletID="+currUser.outletID;

        url = urlyna;
        Log.d("urlyna",url);

        JsonObjectRequest reqCat = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Resetting both counters here restarts paging on every load, including a
                // pull-to-refresh.
                sizeproduct =0;
                countAddList = 0;

                try {
                    products = response.getJSONArray("result");
                    // The clear comes after the array is read. If result is missing, the exception
                    // skips it and products keeps its previous array.
                    productList.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reads indices sizeproduct to sizeproduct + 9, which is 0 to 9 here. With only 4
                // rows, indices 4 to 9 throw, are logged and skipped, and countAddList ends at 4.
                for (int i = sizeproduct; i < sizeproduct +10; i++){
                    try {

                        // Runs before the row is read, so the list becomes visible even when the
                        // result is empty.
                        rvTenaga.setVisibility(View.VISIBLE);

                        JSONObject jo = products.getJSONObject(i);

                        String productNameDornetix = jo.getString("ProductNameDornetix");
                        String productDornetixID = jo.getString("ProductDornetixID");
                        String productNameNonDornetix = jo.getString("ProductNameNonDornetix");
                        String productNonDornetixID = jo.getString("ProductNonDornetixID");
                        String productGenericDornetix = jo.getString("ProductGenericDornetix");
                        String productGenericNonDornetix = jo.getString("ProductGenericNonDornetix");
                        String keteranganDornetix = jo.getString("KeteranganDornetix");
                        String keteranganNonDornetix = jo.getString("KeteranganNonDornetix");
                        int productPointDornetix = jo.getInt("ProductPointDornetix");
                        int productPointNonDornetix = jo.getInt("ProductPointNonDornetix");
                        double productPriceDornetix = jo.getInt("ProductPriceDornetix");
                        int productPriceNonDornetix = jo.getInt("ProductPriceNonDornetix");
                        int productPriceDiscountDornetix = jo.getInt("ProductPriceDiscountDornetix");
                        int productPriceDiscountNonDornetix = jo.getInt("ProductPriceDiscountNonDornetix");
                        int productPriceFinalDiscountDornetix = jo.getInt("ProductPriceFinalDiscountDornetix");
                        int productPriceFinalDiscountNonDornetix = jo.getInt("ProductPriceFinalDiscountNonDornetix");
                        int productStockDornetix = jo.getInt("ProductStockDornetix");
                        int productStockNonDornetix = jo.getInt("ProductStockNonDornetix");

                        Product product = new Product(productNameDornetix, productDornetixID, productNameNonDornetix,
                                productNonDornetixID, productGenericDornetix, productGenericNonDornetix, keteranganDornetix,
                                keteranganNonDornetix, productPointDornetix, productPointNonDornetix, productPriceDornetix, productPriceNonDornetix,
                                productPriceDiscountDornetix, productPriceDiscountNonDornetix, productPriceFinalDiscountDornetix,
                                productPriceFinalDiscountNonDornetix,
                                productStockDornetix, productStockNonDornetix);

                        // Only this first page sets the three BeforePPN prices. Rows from
                        // addPUcategory and getProductKategori are built without them.
                        product.setProductPriceDornetixBeforePPN(jo.getInt("ProductPriceDornetixBeforePPN"));
                        product.setProductPriceDiscountDornetixBeforePPN(jo.getInt("ProductPriceDiscountDornetixBeforePPN"));
                        product.setProductPriceFinalDiscountDornetixBeforePPN(jo.getInt("ProductPriceFinalDiscountDornetixBeforePPN"));


                        productList.add(product);
                        countAddList = countAddList + 1;


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("error_addProductPUCat", "" + e);
                    }
                }

                // A new adapter is made on each load. Later pages reach it through the static
                // field.
                PesanUlangProductAdapter = new PesanUlangProductAdapter(productList, context,
                        cartList, CartID);

                rvTenaga.setAdapter(PesanUlangProductAdapter);

                // After this, sizeproduct is 10, the first index addPUcategory reads.
                sizeproduct = sizeproduct +10;

                // Stops the spinner that a pull-to-refresh started.
                swipeRefreshLayout.setRefreshing(false);

                Log.d("tes", "" + productList.size());

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner stops and a short toast appears. productList and products
                // keep their previous contents.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(context, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        getQueue().add(reqCat);


    }

    /**
     * Sets up the cart list in the bottom sheet and picks its source. The owner cart is loaded by
     * the user's ID, or the approval cart by CartID parsed as an int, which throws
     * NumberFormatException on non-numeric text.
     */
    private void initiateBelowAdapter(User user) {
        recyclerViewCartList = findViewById(R.id.rvCartList);
        recyclerViewCartList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewCartList.setLayoutManager(linearLayoutManager);
        recyclerViewCartList.setNestedScrollingEnabled(false);

        if (CartID == null) {
            show_cart(urlbawah, user.userID);//manggil data dari fungsi show_cart()
        } else {
            show_cart(urlPersetujuanPemesanan, Integer.parseInt(CartID));//manggil data dari fungsi show_cart()
        }

    }

    /**
     * Recomputes all four totals from the given list, updates the three totals views and the
     * badge, then attaches a new cart adapter holding that list. It writes static views, so an
     * onCreate must have run first.
     */
    public static void refresh_cart(List<Product> listProduk) {
        count = 0;
        totalPrice = 0;
        totalProfit = 0;
        totalPoint = 0;
        for (int i = 0; i < listProduk.size(); i++) {
            // Example: rows at 10000 × 2 and 5000 × 1 give totalPrice 25000 and count 3.
            totalPrice += listProduk.get(i).getProductPriceAfterDiscountBeforePPN() * (listProduk.get(i).productQty); //Total Price belum pake PPN
            count += listProduk.get(i).productQty;
            // Profit comes from keteranganDornetix. An empty string or the text "null" (any case)
            // counts as 0, and any other non-integer text makes Integer.parseInt throw.
            int keteranganProfit = !(listProduk.get(i).keteranganDornetix).isEmpty() && !(listProduk.get(i).keteranganDornetix.equalsIgnoreCase("null"))// cari keuntungan
                    ? Integer.parseInt(listProduk.get(i).keteranganDornetix) : 0;
            totalProfit += keteranganProfit * listProduk.get(i).productQty; // total keuntungan
            // Points always use poinNonDornetix, whichever product kind the row is.
            totalPoint += listProduk.get(i).poinNonDornetix * (listProduk.get(i).productQty); //total poin nya
        }

        tvTotalPrice.setText(ConvertNominal(totalPrice)); //Total belum pake PPN(ini)
        tvKeuntungan.setText(ConvertNominal(totalProfit));
        tvPoint.setText("" + totalPoint);
        // The badge counts rows, not quantity. The two rows above give 2, while count is 3.
        mBadge.setNumber(listProduk.size());

        // A new adapter is made on every call, bound to the current user's ID.
        cartAdapterPesanUlang = new CartAdapterPesanUlangCategory(context, currUser.userID);
        cartAdapterPesanUlang.setCartList(listProduk);

        recyclerViewCartList.setAdapter(cartAdapterPesanUlang);
    }

    /**
     * Same sums and view updates as refresh_cart, but the current cart adapter stays attached.
     */
    public static void refresh_total_cart(List<Product> listProduct) {
        count = 0;
        totalPrice = 0;
        totalProfit = 0;
        totalPoint = 0;

        for (int i = 0; i < listProduct.size(); i++) {
            totalPrice += listProduct.get(i).getProductPriceAfterDiscountBeforePPN() * (listProduct.get(i).productQty);
            count += listProduct.get(i).productQty;
            int keteranganProfit = !(listProduct.get(i).keteranganDornetix).isEmpty() && !(listProduct.get(i).keteranganDornetix.equalsIgnoreCase("null"))// cari keuntungan
                    ? Integer.parseInt(listProduct.get(i).keteranganDornetix) : 0;
            totalProfit += keteranganProfit * listProduct.get(i).productQty; // total keuntungan
            totalPoint += listProduct.get(i).poinNonDornetix * (listProduct.get(i).productQty); //total poin nya
        }
        tvTotalPrice.setText(ConvertNominal(totalPrice));
        tvKeuntungan.setText(ConvertNominal(totalProfit));
        tvPoint.setText("" + totalPoint);
        mBadge.setNumber(listProduct.size());

    }

    /**
     * Requests url + id, where url already ends in id=, and rebuilds cartList and the totals in
     * one pass. The parameter shadows the static url field. Totals here are read from the JSON
     * fields, not from Product getters.
     */
    public static void show_cart(final String url, int id) {
        JsonObjectRequest reqCart = new JsonObjectRequest(url +id, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray array = null;
                try {
                    array = response.getJSONArray("result");

                    cartList.clear(); //diclearkan karna udah dapat data nya, nanti dapat data nya dari array[i]
                    // These resets run only after result was read. If it is missing, the outer
                    // catch leaves cartList and the totals untouched.
                    count = 0;
                    totalPrice = 0;
                    totalProfit = 0;
                    totalPoint = 0;

                    for (int i = 0; i < array.length(); i++) {

                        try {

                            recyclerViewCartList.setVisibility(View.VISIBLE);
                            JSONObject jo = array.getJSONObject(i);

                            String productName = jo.getString("ProductName");
                            String productID = jo.getString("ProductID");
                            String productType = jo.getString("ProductType");
                            String packName = jo.getString("PackName");
                            double productPrice = jo.getInt("CartProductPrice");
                            int productQty = jo.getInt("CartProductQty");
                            double productPriceAfterDiscount = jo.getInt("CartProductPriceAfterDiscount");
                            int packUnit = jo.getInt("PackUnit");
                            int productStock = jo.getInt("ProductStock");
                            String cartProductProfit = jo.getString("CartProductProfit");
                            int cartProductPoint = jo.getInt("CartProductPoint");

                            Product product = new Product(productName, productID, productType, packName, productPrice,
                                    productQty, productPriceAfterDiscount, packUnit, productStock, cartProductProfit, cartProductPoint);

                            product.setProductPriceBeforePPN(jo.getInt("CartProductPriceBeforePPN"));
                            product.setProductPriceAfterDiscountBeforePPN(jo.getInt("CartProductPriceAfterDiscountBeforePPN"));

                            // CartProductProfit is kept as a string in Product. Empty or "null"
                            // text counts as 0; other text must parse as an int, or the row is
                            // skipped before any total is added and never added to cartList.
                            int cartProfit = !cartProductProfit.isEmpty() && !cartProductProfit.equalsIgnoreCase("null")
                                    ? jo.getInt("CartProductProfit") : 0;
                            // Uses the discounted before-PPN price: quantity 3 at 8000 adds 24000.
                            totalPrice += (jo.getInt("CartProductQty") * jo.getInt("CartProductPriceAfterDiscountBeforePPN"));
                            count += jo.getInt("CartProductQty");
                            totalProfit += cartProfit * jo.getInt("CartProductQty");
                            totalPoint += jo.getInt("CartProductPoint") * jo.getInt("CartProductQty");

                            cartList.add(product);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("error_json_category" , "" + e);
                        }

                    }

                    tvTotalPrice.setText(ConvertNominal(totalPrice));
                    tvKeuntungan.setText(ConvertNominal(totalProfit));
                    tvPoint.setText("" + totalPoint);
                    // A row that failed to parse is in neither cartList nor the totals, so the
                    // badge and the sums agree.
                    mBadge.setNumber(cartList.size());

                    cartAdapterPesanUlang = new CartAdapterPesanUlangCategory(context, currUser.userID);
                    cartAdapterPesanUlang.setCartList(cartList);
                    recyclerViewCartList.setAdapter(cartAdapterPesanUlang);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // A failed request changes nothing, and the last loaded cart and totals stay on
            // screen.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        getQueue().add(reqCart);
    }

    /**
     * Appends the next ten rows from the cached products after a fixed 2000 ms delay, with pgBot
     * shown meanwhile. No request is sent.
     */
    public static void addPUcategory(){

        pgBot.setVisibility(View.VISIBLE);

        // A no-argument Handler uses the calling thread's looper. The scroll listener calls this
        // on the main thread, so the runnable may touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With sizeproduct at 10 this reads indices 10 to 19. Indices past the end throw
                // and are skipped.
                for (int i = sizeproduct; i < sizeproduct +10; i++){
                    try {
                        JSONObject jo = products.getJSONObject(i);

                        String productNameDornetix = jo.getString("ProductNameDornetix");
                        String productDornetixID = jo.getString("ProductDornetixID");
                        String productNameNonDornetix = jo.getString("ProductNameNonDornetix");
                        String productNonDornetixID = jo.getString("ProductNonDornetixID");
                        String productGenericDornetix = jo.getString("ProductGenericDornetix");
                        String productGenericNonDornetix = jo.getString("ProductGenericNonDornetix");
                        String keteranganDornetix = jo.getString("KeteranganDornetix");
                        String keteranganNonDornetix = jo.getString("KeteranganNonDornetix");
                        int productPointDornetix = jo.getInt("ProductPointDornetix");
                        int productPointNonDornetix = jo.getInt("ProductPointNonDornetix");
                        double productPriceDornetix = jo.getInt("ProductPriceDornetix");
                        int productPriceNonDornetix = jo.getInt("ProductPriceNonDornetix");
                        int productPriceDiscountDornetix = jo.getInt("ProductPriceDiscountDornetix");
                        int productPriceDiscountNonDornetix = jo.getInt("ProductPriceDiscountNonDornetix");
                        int productPriceFinalDiscountDornetix = jo.getInt("ProductPriceFinalDiscountDornetix");
                        int productPriceFinalDiscountNonDornetix = jo.getInt("ProductPriceFinalDiscountNonDornetix");
                        int productStockDornetix = jo.getInt("ProductStockDornetix");
                        int productStockNonDornetix = jo.getInt("ProductStockNonDornetix");

                        Product product = new Product(productNameDornetix, productDornetixID, productNameNonDornetix,
                                productNonDornetixID, productGenericDornetix, productGenericNonDornetix, keteranganDornetix,
                                keteranganNonDornetix, productPointDornetix, productPointNonDornetix, productPriceDornetix, productPriceNonDornetix,
                                productPriceDiscountDornetix, productPriceDiscountNonDornetix, productPriceFinalDiscountDornetix,
                                productPriceFinalDiscountNonDornetix,
                                productStockDornetix, productStockNonDornetix);


                        productList.add(product);

                        // Counts only rows that parsed, which is the number the scroll listener
                        // compares with products.length().
                        countAddList = countAddList + 1;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Advances by 10 even when fewer rows existed, so a later call starts past the end
                // and adds nothing.
                sizeproduct = sizeproduct +10;

                // Notifies the adapter attached by the last showProductName.
                PesanUlangProductAdapter.notifyDataSetChanged();


                pgBot.setVisibility(View.GONE);

                // Also stops any refresh spinner still showing.
                swipeRefreshLayout.setRefreshing(false);

            }
        },2000);


    }

    /**
     * Lazily builds one queue from the application context, so it does not hold an activity.
     * context must already be set, as onCreate does.
     */
    private static RequestQueue getQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * Formats an amount with the symbol "Rp. ", grouping ".", decimal "," and no fraction digits,
     * on top of the default locale's currency pattern. With a pattern that puts the symbol first,
     * 1250000 gives "Rp. 1.250.000". Fractions round half-even, so 1250.5 shows 1.250.
     */
    public static String ConvertNominal(double angka) {

        DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        // The symbols start from the default locale, and then the three fields below are replaced.
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');

        kursIndonesia.setDecimalFormatSymbols(formatRp);
        kursIndonesia.setMaximumFractionDigits(0);

        return kursIndonesia.format(angka);
    }

}
