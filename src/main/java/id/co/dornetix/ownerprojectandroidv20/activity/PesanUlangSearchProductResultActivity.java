/*
 * Shows the products a server search returns for the name passed in the intent, ten at a time,
 * above a bottom panel that sums up a cart. onCreate calls getProductNameSearched, which escapes
 * the name and hands it to showProductName. That method fetches every match in one request, keeps
 * them in products and shows the first ten. The scroll listener then calls addPUProduct to read
 * further pages from that stored array. initiateBelowAdapter calls show_cart, which loads the cart
 * and fills the totals and badge. refresh_cart and refresh_total_cart recompute the same totals
 * from a list they are given. All of this works through static fields and one shared Volley queue.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nex3z.notificationbadge.NotificationBadge;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.adapter.CartAdapterPesanUlangCategory;
import id.co.dornetix.ownerprojectandroidv20.adapter.PesanUlangProductAdapter;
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
 * Most state is static, so the static methods can reach the views and lists without an instance.
 * The views and context they use are the ones the most recently created instance stored. The
 * values also outlive the instance, which is why onCreate and each response reset the ones they
 * depend on.
 */
public class PesanUlangSearchProductResultActivity extends AppCompatActivity {

    private UserLocalStore userLocal;
    static User currUser;
    static Context context;
    /**
     * Rows of the search list. The search response clears and refills this list, and addPUProduct
     * appends to it before notifying the adapter.
     */
    public static List<Product> productList = new ArrayList<>();
    /**
     * Cart lines loaded by show_cart. The list is cleared and refilled in place and never
     * replaced, and it is also passed to each product adapter built in showProductName.
     */
    static List<Product> cartList = new ArrayList<>();
    public static PesanUlangProductAdapter PesanUlangProductAdapter;
    static RecyclerView rvTenaga;
    private static CartAdapterPesanUlangCategory cartAdapterPesanUlang;
    private static RecyclerView recyclerViewCartList;
    private static ProgressBar pgBot;

    LinearLayout layoutEstimated;

    private static SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Index in products of the first result not yet read. It grows by 10 per page even when some
     * items in that page fail to parse or are past the end of the array.
     */
    private static int sizeproduct;
    static RequestQueue queue;
    private boolean isScrolling = false;
    /**
     * Count of rows shown, compared with products.length() in the scroll listener to decide
     * whether another page is needed.
     */
    private static int countAddList ;
    private static int currentItems;
    private static int totalItems;
    private static int scrollOutItems;
    private static NotificationBadge mBadge;
    String category;
    String input;
    String name;
    public static String CartID;
    TextView tvProductName;

    static String url;
    static String productName;
    public static String SEARCH_RESULT = "search_result";
    private static TextView tvPoint, tvKeuntungan;
    static TextView tvTotalPrice;
    /**
     * Cart totals. show_cart, refresh_cart and refresh_total_cart each zero them and sum them
     * again from scratch, so an old cart never adds to a new one.
     */
    private static int totalPrice = 0, count = 0, totalProfit = 0, totalPoint = 0;
    /**
     * Prefix for the cart request when no CartID was passed. show_cart appends the logged-in
     * user's ID directly to it.
     */
    public static String urlbawah = "https://api-apps.example/AppB2B/V30611/selectCurrentCartOwnerPesanUlang.php?id=";
    /**
     * Prefix for the cart request when a CartID was passed. The numeric CartID is appended to it
     * instead of the user ID.
     */
    public static String urlPersetujuanPemesanan = "https://api-apps.example/AppB2B/V30611/selectCurrentCartEmployeePersetujuanPemesanan.php?id=";
    private LinearLayout RV;

    /**
     * Whole "result" array of the latest search response. Later pages are read from this array
     * with no further requests, so the server returns every match at once.
     */
    private static JSONArray products = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesan_ulang_search_product_result);

        CONFIG.setStatusBarGradiant(this);
        Intent intent = getIntent();
        context = this;
        userLocal = new UserLocalStore(context);
        currUser = userLocal.getLoggedInUser();

        rvTenaga = findViewById(R.id.rvPesanUlangByProduct);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        rvTenaga.setLayoutManager(llm);

        pgBot = findViewById(R.id.pgBot);

        // Reset because the static value may still hold the count from an earlier instance, which
        // would upset the paging check.
        countAddList = 0;

        swipeRefreshLayout = findViewById(R.id.swipeProductResult);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh reloads only the search list, and it restarts at the first
                // page. The cart panel is not reloaded.
                getProductNameSearched();
            }
        });
        View below = findViewById(R.id.bottom_sheet);

        RV = findViewById(R.id.LLRV);

        // When a CartID is present, the bottom sheet is hidden and its margin removed. The cart is
        // then fetched by that ID rather than by the user.
        CartID = getIntent().getStringExtra("CartID");
        if (CartID != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) RV.getLayoutParams();
            params.bottomMargin = 0;
            below.setVisibility(View.GONE);
        }
        getProductNameSearched();

        tvPoint = findViewById(R.id.tvPoint);
        tvKeuntungan = findViewById(R.id.tvKeuntungan);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);

        mBadge = findViewById(R.id.badge);

        // These first values come from whatever totals the static fields still hold, zero on a
        // fresh start. The show_cart response replaces them with formatted amounts.
        tvKeuntungan.setText("Rp "+totalProfit);
        tvPoint.setText(""+totalPoint);

        layoutEstimated = findViewById(R.id.layoutEstimated);
        layoutEstimated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCart(v);
                // The screen closes after opening the cart, so going back from the cart does not
                // return here.
                finish();
            }
        });
        initiateBelowAdapter(currUser);

        rvTenaga.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging waits for a real drag. onScrolled can also fire on layout, and without
                // this flag a short first page could load more pages with no user action.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The end of the list is reached when the visible children plus the first visible
                // position equal the item count. For example, 6 children starting at position 4 of
                // 10 items gives 6 + 4 = 10.
                currentItems = llm.getChildCount();
                totalItems = llm.getItemCount();
                scrollOutItems = llm.findFirstVisibleItemPosition();

                // load the next page once the end of the list is reached
                if (isScrolling && (currentItems + scrollOutItems == totalItems)) {
                    // More items are appended only while countAddList differs from the number of
                    // results. countAddList is set to the number of items shown after each
                    // response and grows by one for each item appended,
                    // so paging stops once the two are equal.
                    if (countAddList != products.length()) {
                        // Cleared before loading, so a further page needs a new drag.
                        isScrolling = false;
                        addPUProduct();
                    }
                }
            }
        });
    }

    public void openCart(View v){
        Intent intent = new Intent(context, CartActivityV3NEW.class);
        intent.putExtra("PREV_PAGE", "Pesan Ulang Activity");
        startActivity(intent);
    }

    private void getProductNameSearched (){

        // The name is read again from the intent on each call. A pull to refresh therefore escapes
        // the original text and never escapes an already escaped value a second time.
        productName = getIntent().getStringExtra(SEARCH_RESULT);
        context = this;
        Toolbar toolbar = findViewById(R.id.tbPesanUlangByProduct);
        toolbar.setTitle(productName);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PesanUlangSearchProductResultActivity.this.finish();
            }
        });

        // Only these characters are rewritten before the name goes into the query string.
        // Everything else passes through unchanged. "+" must be escaped because a query decoder
        // reads a bare "+" as a space. "%" is escaped first, so the escapes added later are not
        // rewritten again. SEARCH_RESULT must be present, since contains is called on it
        // directly.
        if(productName.contains("%")){
            productName=productName.replace("%","%25");
        }
        if(productName.contains(" ")){
            productName=productName.replace(" ","%20");
        }
        if(productName.contains("+")){
            productName=productName.replace("+","%2B");
        }
        if(productName.contains("/")){
            productName=productName.replace("/", "\\/");
        }
        if(productName.contains(",")){
            productName=productName.replace(",","%2C");
        }
        if(productName.contains("&")){
            productName=productName.replace("&","%26");
        }
        if(productName.contains("#")){
            productName=productName.replace("#","%23");
        }
        showProductName();
    }

    public static void showProductName() {

        // The escaped name and the outlet of the logged-in user form the query. currUser must be
        // set, and it is set in onCreate before this runs.
        url = "https://api-apps.example/AppB2B/V30611/getProductPesanUlang.php?ProductNameNonDornetix="+productName+"&OutletID="+currUser.outletID;
        Log.d("URLPESAN",url);
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                response -> {
                    // The page state restarts on every response, so a refresh begins again at
                    // result 0 instead of appending to the old list.
                    sizeproduct = 0;
                    productList.clear();
                    try {
                        products = response.getJSONArray("result");

                    } catch (JSONException e) {
                        // A response without "result" leaves an empty array. The loop below then
                        // adds nothing, and the paging check compares against 0.
                        products = new JSONArray();
                        Toast.makeText(context, "ConfirmedOrderListError Json Array", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    // Reads at most the first ten results. With fewer, getJSONObject throws
                    // JSONException for the missing indexes, and those are caught and logged. For
                    // 4 results, indexes 4 to 9 are skipped this way.
                    for (int i = sizeproduct; i < sizeproduct + 10; i++) {
                        try {
                            rvTenaga.setVisibility(View.VISIBLE);
                            JSONObject productlist = products.getJSONObject(i);
                            String productNameDornetix = productlist.getString("ProductNameDornetix");
                            String productDornetixID = productlist.getString("ProductDornetixID");
                            String productName = productlist.getString("ProductNameNonDornetix");
                            String productID = productlist.getString("ProductNonDornetixID");
                            String productGenericDornetix = productlist.getString("ProductGenericDornetix");
                            String productGeneric = productlist.getString("ProductGenericNonDornetix");
                            String keteranganDornetix = productlist.getString("KeteranganDornetix");
                            String keterangan = productlist.getString("KeteranganNonDornetix");
                            int productPointDornetix = productlist.getInt("ProductPointDornetix");
                            int productPoint = productlist.getInt("ProductPointNonDornetix");
                            double productPriceDornetix = productlist.getInt("ProductPriceDornetix");
                            int productPrice = productlist.getInt("ProductPriceNonDornetix");
                            int productPriceDiscountDornetix = productlist.getInt("ProductPriceDiscountDornetix");
                            int productPriceDiscount = productlist.getInt("ProductPriceDiscountNonDornetix");
                            int productPriceFinalDiscountDornetix = productlist.getInt("ProductPriceFinalDiscountDornetix");
                            int productPriceFinalDiscount = productlist.getInt("ProductPriceFinalDiscountNonDornetix");
                            int productStockDornetix = productlist.getInt("ProductStockDornetix");
                            int productStock = productlist.getInt("ProductStockNonDornetix");
                            Product product = new Product(productNameDornetix, productDornetixID, productName, productID, productGenericDornetix, productGeneric, keteranganDornetix, keterangan, productPointDornetix, productPoint, productPriceDornetix, productPrice, productPriceDiscountDornetix, productPriceDiscount, productPriceFinalDiscountDornetix, productPriceFinalDiscount, productStockDornetix, productStock);
                            product.setProductPriceDornetixBeforePPN(productlist.getInt("ProductPriceDornetixBeforePPN"));
                            product.setProductPriceDiscountDornetixBeforePPN(productlist.getInt("ProductPriceDiscountDornetixBeforePPN"));
                            product.setProductPriceFinalDiscountDornetixBeforePPN(productlist.getInt("ProductPriceFinalDiscountDornetixBeforePPN"));
                            product.setProductPriceNonDornetixBeforePPN(productlist.getInt("ProductPriceNonDornetixBeforePPN"));
                            product.setProductPriceDiscountNonDornetixBeforePPN(productlist.getInt("ProductPriceDiscountNonDornetixBeforePPN"));
                            product.setProductPriceFinalDiscountNonDornetixBeforePPN(productlist.getInt("ProductPriceFinalDiscountNonDornetixBeforePPN"));

                            productList.add(product);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A new adapter is built for each response and given the shared cartList and
                    // CartID along with the rows.
                    PesanUlangProductAdapter = new PesanUlangProductAdapter(productList, context, cartList,CartID);
                    rvTenaga.setAdapter(PesanUlangProductAdapter);
                    sizeproduct += 10;
                    // Set to the rows actually shown, so later appends can count on from here.
                    // With 23 results this is 10.
                    countAddList = productList.size();
                    Log.d("test1234", "onResponse: ");

                    // The refresh indicator stops after a response, and also on an error.
                    swipeRefreshLayout.setRefreshing(false);

                }, error -> {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, "Failed to load products", Toast.LENGTH_SHORT).show();
        });
        // One queue is created lazily on the application context and shared by the search and cart
        // requests.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        queue.add(request);
    }

    private void initiateBelowAdapter(User user) {

        recyclerViewCartList = findViewById(R.id.rvCartList);
        recyclerViewCartList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(),
                RecyclerView.VERTICAL, false);
        recyclerViewCartList.setLayoutManager(llm);
        recyclerViewCartList.setNestedScrollingEnabled(false);
        // The owner's cart is loaded by user ID. A passed CartID is parsed as an int instead, so
        // it must be numeric text or Integer.parseInt throws.
        if(CartID == null){
            show_cart(urlbawah, user.userID);
        }else{
            show_cart(urlPersetujuanPemesanan, Integer.parseInt(CartID));
        }
    }

    /**
     * Recomputes the panel from a given list and also rebuilds the cart adapter. The price of a
     * line is its discounted price before PPN times its quantity. For example, 2 × 5000 plus 1 ×
     * 12000 gives 22000, shown through ConvertNominal.
     */
    public static void refresh_cart(List<Product> cartlist){
        count = 0;
        totalPrice = 0;
        totalProfit = 0;
        totalPoint = 0;
        for (int i = 0; i < cartlist.size(); i++) {
            totalPrice += (cartlist.get(i).getProductPriceAfterDiscountBeforePPN() * cartlist.get(i).productQty);
            count += cartlist.get(i).productQty;
            int keteranganDornetixProduct = 0;
            // Android's JSONObject.getString turns a JSON null into the text "null". So both an
            // empty value and "null" (in any case) count as zero profit. Any other non-numeric
            // text makes Integer.parseInt throw NumberFormatException, and keteranganDornetix must
            // not be null.
            if (!cartlist.get(i).keteranganDornetix.isEmpty() && !cartlist.get(i).keteranganDornetix.equalsIgnoreCase("null")) {
                keteranganDornetixProduct =  Integer.parseInt(cartlist.get(i).keteranganDornetix);
            }
            totalProfit += (keteranganDornetixProduct * cartlist.get(i).productQty);
            totalPoint += (cartlist.get(i).poinNonDornetix * cartlist.get(i).productQty);
        }
        tvTotalPrice.setText(ConvertNominal(totalPrice));
        tvKeuntungan.setText(ConvertNominal(totalProfit));
        tvPoint.setText("" + totalPoint);
        // The badge counts cart lines, not units. The example above shows 2, although three units
        // are in the cart.
        mBadge.setNumber(cartlist.size());
        // The adapter is rebuilt around the given list for the current user, so the panel rows
        // match the new totals.
        cartAdapterPesanUlang = new CartAdapterPesanUlangCategory(context, currUser.userID);
        cartAdapterPesanUlang.setCartList(cartlist);
        recyclerViewCartList.setAdapter(cartAdapterPesanUlang);
    }
    /**
     * Same totals as refresh_cart, but the existing cart adapter and its rows are left as they
     * are.
     */
    public static void refresh_total_cart (List<Product> cartlist) {
        count = 0;
        totalPrice = 0;
        totalProfit = 0;
        totalPoint = 0;
        for (int i = 0; i < cartlist.size(); i++) {
            totalPrice += (cartlist.get(i).getProductPriceAfterDiscountBeforePPN() * cartlist.get(i).productQty);
            count += cartlist.get(i).productQty;
            int keteranganDornetixProduct = 0;
            if(!cartlist.get(i).keteranganDornetix.isEmpty() && !cartlist.get(i).keteranganDornetix.equalsIgnoreCase("null")){
                keteranganDornetixProduct = Integer.parseInt(cartlist.get(i).keteranganDornetix);
            }
            totalProfit += (keteranganDornetixProduct * cartlist.get(i).productQty);
            totalPoint += (cartlist.get(i).poinNonDornetix * cartlist.get(i).productQty);
        }
        tvTotalPrice.setText(ConvertNominal(totalPrice));
        tvKeuntungan.setText(ConvertNominal(totalProfit));
        tvPoint.setText("" + totalPoint);
        mBadge.setNumber(cartlist.size());
    }

    /**
     * Fetches the cart for the given ID appended to url, then rebuilds cartList, the totals, the
     * badge and the cart adapter. The error listener is empty, so a failed request leaves the
     * panel as it was.
     */
    public static void show_cart(String url, int userID) {
        JsonObjectRequest request = new JsonObjectRequest(url + userID, null,
                response -> {
                    try {
                        JSONArray carts = response.getJSONArray("result");

                        // The list is cleared only after "result" has been read. A response
                        // without that key keeps the previous cart and totals.
                        cartList.clear();

                        count = 0;
                        totalPrice = 0;
                        totalProfit = 0;
                        totalPoint = 0;
                        for (int i = 0; i < carts.length(); i++) {
                            try {
                                // The list is made visible as soon as any entry is processed, even
                                // one that later fails to parse.
                                recyclerViewCartList.setVisibility(View.VISIBLE);
                                JSONObject cartlist = carts.getJSONObject(i);
                                String productName = cartlist.getString("ProductName");
                                String productID = cartlist.getString("ProductID");
                                String productType = cartlist.getString("ProductType");
                                String packName = cartlist.getString("PackName");
                                double cartProductPrice = cartlist.getInt("CartProductPrice");
                                int cartProductQty = cartlist.getInt("CartProductQty");
                                double CartProductPriceAfterDiscount = cartlist.getInt("CartProductPriceAfterDiscount");
                                int packunit = cartlist.getInt("PackUnit");
                                int stock = cartlist.getInt("ProductStock");
                                String cartketeranganDornetix = cartlist.getString("CartProductProfit");
                                int cartproductPoint = cartlist.getInt("CartProductPoint");
                                Product product = new Product(productName, productID, productType, packName, cartProductPrice, cartProductQty, CartProductPriceAfterDiscount, packunit, stock, cartketeranganDornetix, cartproductPoint);
                                product.setProductPriceBeforePPN(cartlist.getInt("CartProductPriceBeforePPN"));
                                product.setProductPriceAfterDiscountBeforePPN(cartlist.getInt("CartProductPriceAfterDiscountBeforePPN"));

                                // The product is added to cartList before its totals are summed.
                                // If a getInt below throws, the item stays in the list and the
                                // totals summed before that call stay in, but the later ones are
                                // skipped for this item. A non-numeric profit counts as zero.
                                cartList.add(product);
                                totalPrice += (cartlist.getInt("CartProductQty") * cartlist.getInt("CartProductPriceAfterDiscountBeforePPN"));
                                count += cartlist.getInt("CartProductQty");
                                totalProfit += (cartlist.optInt("CartProductProfit") * cartlist.getInt("CartProductQty"));
                                totalPoint += (cartlist.getInt("CartProductPoint") * cartlist.getInt("CartProductQty"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The panel is updated once after the loop, from the sums gathered above.
                        tvTotalPrice.setText(ConvertNominal(totalPrice));
                        tvKeuntungan.setText(ConvertNominal(totalProfit));
                        tvPoint.setText(""+totalPoint);
                        // Like refresh_cart, the badge shows the number of cart lines.
                        mBadge.setNumber(cartList.size());

                        cartAdapterPesanUlang = new CartAdapterPesanUlangCategory(context, currUser.userID);
                        cartAdapterPesanUlang.setCartList(cartList);
                        recyclerViewCartList.setAdapter(cartAdapterPesanUlang);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
        });

        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        queue.add(request);
    }

    /**
     * Appends the next page of up to ten rows from the stored products array. The bottom progress
     * bar stays visible during a fixed 2000 ms delay before the rows appear.
     */
    public static void addPUProduct() {
        pgBot.setVisibility(View.VISIBLE);

        // A Handler made with no argument posts to the calling thread's looper. This method is
        // called from the scroll listener, so the rows are added on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Rows past the end of the array throw JSONException and are skipped. With 23
                // results, the page starting at 20 adds items 20 to 22.
                for (int i = sizeproduct; i < sizeproduct + 10; i++) {
                    try {
                        JSONObject productlist = products.getJSONObject(i);
                        String productNameDornetix = productlist.getString("ProductNameDornetix");
                        String productDornetixID = productlist.getString("ProductDornetixID");
                        String productName = productlist.getString("ProductNameNonDornetix");
                        String productID = productlist.getString("ProductNonDornetixID");
                        String productGenericDornetix = productlist.getString("ProductGenericDornetix");
                        String productGeneric = productlist.getString("ProductGenericNonDornetix");
                        String keteranganDornetix = productlist.getString("KeteranganDornetix");
                        String keterangan = productlist.getString("KeteranganNonDornetix");
                        int productPointDornetix = productlist.getInt("ProductPointDornetix");
                        int productPoint = productlist.getInt("ProductPointNonDornetix");
                        double productPriceDornetix = productlist.getInt("ProductPriceDornetix");
                        int productPrice = productlist.getInt("ProductPriceNonDornetix");
                        int productPriceDiscountDornetix = productlist.getInt("ProductPriceDiscountDornetix");
                        int productPriceDiscount = productlist.getInt("ProductPriceDiscountNonDornetix");
                        int productPriceFinalDiscountDornetix = productlist.getInt("ProductPriceFinalDiscountDornetix");
                        int productPriceFinalDiscount = productlist.getInt("ProductPriceFinalDiscountNonDornetix");
                        int productStockDornetix = productlist.getInt("ProductStockDornetix");
                        int productStock = productlist.getInt("ProductStockNonDornetix");
                        Product product = new Product(productNameDornetix, productDornetixID, productName, productID, productGenericDornetix, productGeneric, keteranganDornetix, keterangan, productPointDornetix, productPoint, productPriceDornetix, productPrice, productPriceDiscountDornetix, productPriceDiscount, productPriceFinalDiscountDornetix, productPriceFinalDiscount, productStockDornetix, productStock);
                        product.setProductPriceDornetixBeforePPN(productlist.getInt("ProductPriceDornetixBeforePPN"));
                        product.setProductPriceDiscountDornetixBeforePPN(productlist.getInt("ProductPriceDiscountDornetixBeforePPN"));
                        product.setProductPriceFinalDiscountDornetixBeforePPN(productlist.getInt("ProductPriceFinalDiscountDornetixBeforePPN"));
                        product.setProductPriceNonDornetixBeforePPN(productlist.getInt("ProductPriceNonDornetixBeforePPN"));
                        product.setProductPriceDiscountNonDornetixBeforePPN(productlist.getInt("ProductPriceDiscountNonDornetixBeforePPN"));
                        product.setProductPriceFinalDiscountNonDornetixBeforePPN(productlist.getInt("ProductPriceFinalDiscountNonDornetixBeforePPN"));
                        productList.add(product);
                        // Counts only the rows that parsed. In the 23-result case, the third page
                        // brings this to 23, which equals products.length(), so the scroll
                        // listener stops requesting pages.
                        countAddList++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Advances by a full page whatever was added, so the next call starts at the next
                // block of ten.
                sizeproduct += 10;
                PesanUlangProductAdapter.notifyDataSetChanged();
                pgBot.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Formats an amount as rupiah with no fraction digits, using "." to group thousands. It starts
     * from the currency pattern of the default locale. Where that pattern puts the symbol first,
     * 1250000 becomes "Rp. 1.250.000".
     */
    public static String ConvertNominal(double value) {
        DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getCurrencyInstance();

        // The default symbols are built fresh and then overridden. The currency symbol and the
        // separators therefore do not depend on the locale, although the pattern itself still
        // does.
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');

        formatRupiah.setDecimalFormatSymbols(formatRp);
        // Setting the fraction digits to zero rounds any decimal part away. This follows
        // DecimalFormat's default rounding mode, which is half-even.
        formatRupiah.setMaximumFractionDigits(0);

        return formatRupiah.format(value);
    }
}
