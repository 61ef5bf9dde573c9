/*
 * Shows a paged product list for a category or a search, with a cart summary in a bottom sheet, a
 * cart badge and a running total. onCreate builds the views in init, sets up the bottom sheet and
 * cart count, fetches the wishlist, then binds the adapter and requests the first page through
 * ProductCategoryDetailPresenter. The presenters answer through the ListSplitProductView and
 * NonFinalCartView callbacks below. URL_PRODUCT is a prefix that the page number is appended to,
 * and page is shared by the first load, refresh, typed search and load-more. The cart list,
 * wishlist, user, context, badge and request queue are static, so getCountCartlist can run without
 * an instance, but only after init has set them.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.categoryV3;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nex3z.notificationbadge.NotificationBadge;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.V3.SearchActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.listSplitProductV3.SplitProductAdapterV3;
import id.co.dornetix.ownerprojectandroidv20.activity.ChoosePaymentDistributorActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.cart.NonFinalCartPresenter;
import id.co.dornetix.ownerprojectandroidv20.activity.cart.NonFinalCartView;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.SetPaymentMethod;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.listnormalproduct.CartAdapterInListProduct;
import id.co.dornetix.ownerprojectandroidv20.ui.listsplitproduct.ListSplitProductView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategoryDetailActivity extends AppCompatActivity implements ListSplitProductView, NonFinalCartView {
    /**
     * Intent extra keys: SEARCH_RESULT carries the title text, and PARAMETER_URL carries the
     * product URL prefix that page numbers are appended to.
     */
    public static final String SEARCH_RESULT = "Search_result";
    public static final String PARAMETER_URL = "PARAM";
    /**
     * Request code that onActivityResult matches to pick out speech recognizer results.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Replaced in initCart and refilled by the getCountCartlist response with only a name and id
     * per line; it is passed to the presenter so the shown products can reflect what is in the
     * cart.
     */
    private static List<Product> cartList = new ArrayList<>();
    /**
     * The same list object is handed to each new SplitProductAdapterV3 and is cleared and refilled
     * in place when the getWishlist response arrives.
     */
    private static List<Product> wishList = new ArrayList<>();

    private static TextView tvJudulProduct, tvPaymentMethod;
    private static ImageView ivBack, ivPaymentMethod;
    View icLoading;

    @SuppressLint("StaticFieldLeak")
    private static Context context;
    public static String urlbawah = "https://api-apps.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?apptype=OTC&appversion=3.06.11&id=";
    /**
     * Prefix ending just before the page value; after a typed search it ends in "&Page=", so page
     * 2 requests "...&Page=2".
     */
    public String URL_PRODUCT = "";
    public String URLWishlist;
    /**
     * One-based page counter, reset to 1 by init, refresh, typed search and onResume, and raised
     * by one for each load-more request.
     */
    private int page = 1;
    private static int count;

    private static User currUser;

    //View
    @SuppressLint("StaticFieldLeak")
    private static NotificationBadge mBadge;
    private static LinearLayout llPaymentMethod;

    //BottomSheetBehaviour
    private BottomSheetBehavior mBottomSheetBehavior;

    //RecyclerView
    public  static  RequestQueue queue;
    RecyclerView rvCartList, rvProduct;
    private SplitProductAdapterV3 productAdapter;
    private CartAdapterInListProduct cartAdapter;

    //Search View
    String sProduct;
    CardView cvSearch;
    ImageView ivCart;
    private FirebaseAnalytics mFirebaseAnalytics;


    //Load More
    private Boolean isScrolling = false;
    private ProgressBar loadMore;

    private TextView tvProductNotFound, tvTotalPrice;
    private int totalPrice;
    private EditText searchEditText;
    /**
     * Products loaded so far: replaced when the first page arrives and appended on each load-more;
     * the local search filters this list.
     */
    private ArrayList<Product> productListSearchedActivity = new ArrayList<>();
    //Presenter

    private ProductCategoryDetailPresenter productPresenter;
    private NonFinalCartPresenter cartPresenter;

    private SwipeRefreshLayout swipeRefreshLayout;
    //Request Volley
    public static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_category_detail);
        // init must run first because initCart's cart request reads currUser, context and mBadge,
        // which init sets.
        init();

        initCart();
        // The wishlist request is sent before initProduct so the adapter receives the wishList
        // object that the response later fills.
        getWishlist(wishList);

        initProduct(cartList);

        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // handled is never set to true, so the listener always returns false and leaves
                // the action unconsumed.
                Boolean handled=false;

                // IME_ACTION_SEARCH is the action set above; DONE is accepted as well for
                // keyboards that send it instead.
                if (i==EditorInfo.IME_ACTION_SEARCH || i==EditorInfo.IME_ACTION_DONE) {
                    String getDataEditText = searchEditText.getText().toString();

                    // The search text is URI-encoded and always starts at page 1. URL_PRODUCT now
                    // points at the search, so refresh and load-more page through its results.
                    String URL_PRODUCT1="https://api-apps.example/AppB2B/V30611/selectProductBySearchSplit.php?SearchedInput="+Uri.encode(getDataEditText)+"&Type=2&OutletID="+currUser.outletID+"&Page=";
                    URL_PRODUCT = URL_PRODUCT1;
                    page = 1;
                    productPresenter.showProduct(cartList,URL_PRODUCT1+"1");
                    // The heading switches to the typed term, while the toolbar keeps its original
                    // title.
                    tvJudulProduct.setText(getDataEditText);
                }

                return handled;
            }
        });

        // Tapping the search card opens the separate search screen rather than focusing the field
        // on this screen.
        cvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProductCategoryDetailActivity.this, SearchActivityV3.class);
                startActivity(i);
            }
        });
    }

    private void initCart(){
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A hidden sheet is put back to collapsed, so the cart summary can be shrunk but
                // not dismissed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN){
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }


            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // A fresh list replaces the static cart before the count request refills it.
        cartList = new ArrayList<>();
        getCountCartlist();
    }

    /**
     * Case-insensitive substring match on either product name. It runs only over the products loaded
     * so far, not over the server. An empty term matches everything. Both names must
     * be non-null.
     */
    void search(String search){
        ArrayList<Product> temp = new ArrayList<>();
        for(Product products: productListSearchedActivity){
            if(products.getProductNameNonDornetix().toLowerCase().contains(search.toLowerCase()) || products.getProductNameDornetix().toLowerCase().contains(search.toLowerCase())){
                temp.add(products);
            }
        }
        //update recyclerview
        productAdapter.updateList(temp);
    }

    private void init(){
        page = 1;
        URL_PRODUCT = getIntent().getStringExtra(PARAMETER_URL);
        URLWishlist = "https://api.b2b.example/b2b-app/v1/product/getwishlistby?keyword=&limit=0&page=0";

        sProduct = getIntent().getStringExtra(SEARCH_RESULT);

        // getCountCartlist and getWishlist read this user's outlet, user, role, division and
        // payment method ids, so they depend on this line having run.
        currUser = new UserLocalStore(getApplicationContext()).getLoggedInUser();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Static context held for the presenters, SetPaymentMethod and the lazily created Volley
        // queue.
        context = this;

        CONFIG.setStatusBarGradiant(this);

        rvProduct = findViewById(R.id.rvListProduct);
        tvProductNotFound = findViewById(R.id.tvProductNotFound);
        rvCartList = findViewById(R.id.rvCartList);
        searchEditText = findViewById(R.id.etSearchProductDetail);


        mBadge = findViewById(R.id.badge_v3);
        loadMore = findViewById(R.id.pgBot);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        cvSearch = findViewById(R.id.cvSearch);
        // Both presenters get the context and this activity as the callback view.
        productPresenter = new ProductCategoryDetailPresenter(context, this);
        cartPresenter = new NonFinalCartPresenter(this, context);
        swipeRefreshLayout = findViewById(R.id.swipe);


        ivBack = findViewById(R.id.ivBackProduct);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivCart = findViewById(R.id.ivCart);
        ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProductCategoryDetailActivity.this, CartActivityV3NEW.class);
                startActivity(i);
            }
        });
        //Set title to Layout
        tvJudulProduct = findViewById(R.id.tvJudulProduct);
        tvJudulProduct.setText(sProduct);

        icLoading = findViewById(R.id.icLoading);

        //Payment method
        llPaymentMethod = findViewById(R.id.llPaymentMethod);
        tvPaymentMethod = findViewById(R.id.tvPaymentMethod);
        ivPaymentMethod = findViewById(R.id.ivPaymentMethod);
        //Set Default Payment method
        SetPaymentMethod setPaymentMethod = new SetPaymentMethod(context);
        // Fills the payment row's layout, text and icon from the current payment method state.
        setPaymentMethod.changeStatePaymentMethod(llPaymentMethod,tvPaymentMethod, ivPaymentMethod);
        //Set onClick for paymentmethod
        llPaymentMethod.setOnClickListener(v -> {
            Intent i = new Intent(context, ChoosePaymentDistributorActivity.class);
            finish();
            startActivity(i);
        });


        // Refresh recounts the cart and reloads page 1 from the current URL_PRODUCT, which after a
        // typed search is the search URL; the spinner stops in onSuccessShowProduct.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCountCartlist();
                page = 1;
                productPresenter.showProduct(cartList, URL_PRODUCT+ page);
            }
        });
        ImageView textToSpeech = findViewById(R.id.ivTextToSpeech);
        textToSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });
        Toolbar toolbar = findViewById(R.id.tbListProduct);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        // Toolbar title comes from the same extra as the heading text.
        toolbar.setTitle(getIntent().getStringExtra(SEARCH_RESULT));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The estimated-total bar opens the cart and closes this screen.
        LinearLayout btnEstimated = findViewById(R.id.layoutEstimated);
        btnEstimated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CartActivityV3NEW.class));
                finish();
            }
        });

    }
    /**
     * Asks for free-form speech in Indonesian; if no recognizer activity exists,
     * startActivityForResult throws ActivityNotFoundException and a toast is shown instead.
     */
    private void promptSpeechInput() {//SPEECH TO TEXT
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "in_ID");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),getString(R.string.speech_not_supported),Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Only the first hypothesis is used; it is logged as a Firebase search event and
                // then filtered locally, unlike typed search, which queries the server.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM,
                            result.get(0));
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);

                    search(result.get(0));
                }
                break;
            }

        }
    }
    /**
     * Sums price after discount and before PPN times quantity, cast to int at each step; for lines
     * of 1000 x 2 and 2500 x 1 the total is 4500 and the badge shows 2, the number of lines rather
     * than units.
     */
    @Override
    public void refreshCart(List<Product> products) {

        // Add data to adapter and notify data change
        totalPrice = 0;
        for (int i = 0; i<products.size();i++) {
            totalPrice = (int)(totalPrice +(products.get(i).getProductPriceAfterDiscountBeforePPN()*products.get(i).productQty));
        }
        tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
        mBadge.setNumber(products.size());
        cartAdapter.updateCartList(products);
    }

    /**
     * Same total and badge as refreshCart, but the cart adapter's list is left unchanged.
     */
    @Override
    public void refreshTotalPriceCart(List<Product> products) {

        totalPrice = 0;
        for (int i = 0; i<products.size();i++) {
            totalPrice = (int)(totalPrice +(products.get(i).getProductPriceAfterDiscountBeforePPN()*products.get(i).productQty));
        }
        tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
        mBadge.setNumber(products.size());

    }

    /**
     * Only passes the new cart state to the product adapter; the product rows themselves are not
     * reloaded.
     */
    @Override
    public void refreshShowProduct(List<Product> products) {
        productAdapter.updateCartList(products);
    }

    /**
     * The returned cart rebuilds the product list with a new adapter; the total price and item
     * count passed in are not used here.
     */
    @Override
    public void onSuccessShowCart(List<Product> products, int totalPrice, int totalCountItem) {
        initProduct(products);
    }

    /**
     * A new adapter is created on each call, so earlier rows are dropped; the request uses the
     * current page value, and each call adds another scroll listener, which is why onResume clears
     * the old ones first.
     */
    private void initProduct(final List<Product> carts){
        productAdapter = new SplitProductAdapterV3(context, 3, wishList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvProduct.setLayoutManager(layoutManager);
        rvProduct.setAdapter(productAdapter);
        productPresenter.showProduct(carts,URL_PRODUCT + page);

        rvProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's SCROLL_STATE_TOUCH_SCROLL and RecyclerView's SCROLL_STATE_DRAGGING
                // both equal 1, so this fires when a finger drag starts.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Bottom is reached when attached children plus first visible position equals the
                // item count; for example 20 items, first visible 14 and 6 children gives 20,
                // which requests the next page.
                int currentItem = recyclerView.getChildCount();
                int totalItem = layoutManager.getItemCount();
                int scrolledOutItem = layoutManager.findFirstVisibleItemPosition();

                if (isScrolling && (currentItem + scrolledOutItem == totalItem)) {
                    isScrolling = false;
                    page++;
                    loadMore.setVisibility(View.VISIBLE);
                    // The presenter receives the URL prefix and page number separately.
                    productPresenter.getLoadMoreProduct(URL_PRODUCT, page);
                }

            }
        });
    }

    /**
     * First-page result: replaces adapter data, stops the refresh spinner, resets the local search
     * source, and shows the not-found label only when the list is empty.
     */
    @Override
    public void onSuccessShowProduct(List<Product> products, List<Product> carts) {
        productAdapter.updateProductAndCartList(products, carts);
        swipeRefreshLayout.setRefreshing(false);
        productListSearchedActivity.clear();
        productListSearchedActivity.addAll(products);
        if (products.size()==0)
            tvProductNotFound.setVisibility(View.VISIBLE);
        else
            tvProductNotFound.setVisibility(View.GONE);

    }

    /**
     * An empty page removes all scroll listeners, so no further pages are requested until
     * initProduct adds a listener again, for example on the next onResume.
     */
    @Override
    public void onSuccessAddListProduct(List<Product> products) {
        loadMore.setVisibility(View.GONE);
        if(products.size() == 0){
            rvProduct.clearOnScrollListeners();
        }else {
            productAdapter.addNewProductList(products);
            productListSearchedActivity.addAll(products);
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, so the first products are requested twice on launch.
        // It goes back to page 1, so later drags page on from there.
        getCountCartlist();
        page = 1;
        // Removes the listener added by the earlier initProduct call so that only the new one
        // pages.
        rvProduct.clearOnScrollListeners();
        initProduct(cartList);

        super.onResume();
    }

    /**
     * Posts the user's ids with fixed defaults for discounts, dropship and payment fields, then
     * rebuilds the static cartList from data.details and sets the badge to the number of lines. It
     * reads currUser, context and mBadge, so it can only run after init.
     */
    public static void getCountCartlist(){
        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.put("outletid",currUser.outletID);
            jsonObject.put("entryid",currUser.userID);
            jsonObject.put("roleid",currUser.roleID);
            jsonObject.put("paymenttype","");
            jsonObject.put("extradiscount",0);
            jsonObject.put("percentextradiscount",0);
            jsonObject.put("b2btype","");
            jsonObject.put("statuswarn",false);
            jsonObject.put("dropshipyn","N");
            jsonObject.put("dropshippername",null);
            jsonObject.put("dropshipperphone",null);
            jsonObject.put("paymentcompanycode","");
            jsonObject.put("paymentcustomerid","");
            jsonObject.put("additionalfee",0);
            jsonObject.put("paymentmethodid",currUser.paymentMethod.getId());
            jsonObject.put("pharosdivisionid",currUser.dornetixDivID);
            jsonObject.put("checkchangedatayn","Y");
            jsonObject.put("forcedeleteproductyn","Y");
        }catch (Exception e){
            e.printStackTrace();
        }
        final JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.b2b.example/b2b-app/v1/transaction/getcartapp", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mBadge.setVisibility(View.VISIBLE);

                try {
                    JSONArray products =  response.getJSONObject("data").getJSONArray("details");
                    JSONObject product;
                    // The list is cleared before parsing, and the catch below clears it again, so
                    // a malformed response leaves an empty cart rather than a partial one.
                    cartList.clear();
                    count=0;
                    for(int i = 0; i < products.length(); i++ ){
                        product = products.getJSONObject(i);
                        Product newProduct = new Product(product.getString("productname"),product.getString("productid"));
                        cartList.add(newProduct);
                    }
                    mBadge.setNumber(cartList.size());
                }catch (Exception e){
                    e.printStackTrace();
                    cartList.clear();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the badge is hidden and the cart list emptied.
                mBadge.setVisibility(View.GONE);
                cartList.clear();
            }});
        // The queue is created on first use from the static context and reused by later requests
        // from either method.
        if(null == requestQueue) {
            requestQueue = Volley.newRequestQueue(context); // Initial Request Queue
        }
        requestQueue.add(stringRequest);

    }

    /**
     * Posts the user's outlet, user, division and payment ids; the response clears the given list
     * and refills it with product ids only.
     */
    public void getWishlist(final List<Product> wishlist){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("outletid",currUser.outletID);
            jsonObject.put("entryid",currUser.userID);
            jsonObject.put("pharosdivisionid",currUser.dornetixDivID);
            jsonObject.put("paymentmethodid",currUser.paymentMethod.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST, URLWishlist, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The list is cleared before reading "data", so a response without that array
                    // leaves the wishlist empty.
                    wishlist.clear();
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A malformed element is printed and skipped, and the remaining elements
                        // are still added.
                        try {
                            //Getting json
                            JSONObject json = jsonArray.getJSONObject(i);
                            Product wishlistProduct = new Product();
                            wishlistProduct.setProductId(json.getString("productid"));
                            wishlist.add(wishlistProduct);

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

                    // Errors are ignored, leaving the wishlist as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // Shares the lazily created queue used by getCountCartlist.
        if(null == requestQueue) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(jsonArrayRequest);
    }
}
