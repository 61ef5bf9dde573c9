/*
 * Shows a list of products fetched from a URL passed in the intent, together with a bottom-sheet
 * cart that shows a total and a badge. onCreate runs init to bind views and listeners, then
 * initCart to build the cart adapter and request the cart through NonFinalCartPresenter. When the
 * cart arrives, onSuccessShowCart fills the totals and calls initProduct, which builds a new
 * product adapter and asks ListNormalProductPresenter for the products, passing the cart along, so
 * products are always loaded after the cart. Search filters the loaded products locally, and
 * speech input fills the same search box. Only list kind 3 gets next-page loading on scroll.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.listnormalproduct;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nex3z.notificationbadge.NotificationBadge;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.activity.ChoosePaymentDistributorActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.cart.NonFinalCartPresenter;
import id.co.dornetix.ownerprojectandroidv20.activity.cart.NonFinalCartView;
import id.co.dornetix.ownerprojectandroidv20.customview.SearchEditText;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.SetPaymentMethod;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

public class ListNormalProductActivity extends AppCompatActivity implements ListNormalProductView , NonFinalCartView{
    /**
     * Intent extra keys: PARAMETER_URL carries the product URL, PARAMETER_BTNCLICKED the list
     * kind, and SEARCH_RESULT the toolbar title used when the kind is 4.
     */
    public static final String PARAMETER_URL = "PARAM";
    public static final String PARAMETER_BTNCLICKED="BTN";
    public static final String SEARCH_RESULT="Search_result";
    private Context context;
    /**
     * List kind from the intent, 0 when absent; it picks the toolbar title, and the value 3 turns
     * on scroll paging in initProduct.
     */
    private int btnClicked;
    /**
     * Read from the intent in init; the presenter appends the payment method id to it before each
     * product request.
     */
    public String URL_PRODUCT="";

    /**
     * Passed unchanged to cartPresenter.showCart on first load and on every swipe refresh.
     */
    public static String URL_CART = "https://api.b2b-owner.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?id=";

    private RecyclerView recyclerViewProduct,recyclerViewCartList;
    private ProgressBar loadMore;
    /**
     * Set on a touch scroll and cleared when a page load fires, so one drag starts at most one
     * next-page request.
     */
    private Boolean isScrolling = false;
    private RecyclerView.OnScrollListener productScrollListener;
    private FirebaseAnalytics mFirebaseAnalytics;

    private User currUser;

    private LinearLayout llPaymentMethod;
    private TextView tvPaymentMethod;
    private ImageView ivPaymentMethod;

    private BottomSheetBehavior mBottomSheetBehavior;

    private TextView tvTotalPrice,tvProductNotFound;
    private NotificationBadge mBadge;
    private int totalPrice;

    private ListNormalProductPresenter productPresenter;
    private NonFinalCartPresenter cartPresenter;

    /**
     * Copy of the list from the last onSuccessShowProduct that search filters over; pages appended
     * by onSuccessAddListProduct go only to the adapter, not here.
     */
    private ArrayList<Product> productListActivity = new ArrayList<>();

    private ListNormalProductAdapter listNormalProductAdapter;
    private CartAdapterInListProduct cartAdapterInListProduct;

    private SearchEditText searchEditText;
    /**
     * Request code that onActivityResult matches to recognise the speech result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page counter for next-page loads; swipe refresh resets it to 1, and the scroll listener
     * raises it before each request.
     */
    int page=1;

    public ListNormalProductActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_product);
        init();
        initCart();
    }

    /**
     * Must run before initCart, which relies on currUser, cartPresenter and recyclerViewCartList
     * being set here.
     */
    private void init(){
        URL_PRODUCT = getIntent().getStringExtra(PARAMETER_URL);
        currUser = new UserLocalStore(getApplicationContext()).getLoggedInUser();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        btnClicked = getIntent().getIntExtra(PARAMETER_BTNCLICKED,0);

        ImageView ivTextToSpeech = findViewById(R.id.ivTextToSpeech);
        context=this;

        CONFIG.setStatusBarGradiant(ListNormalProductActivity.this);

        swipeRefreshLayout=findViewById(R.id.swipe) ;
        recyclerViewProduct = findViewById(R.id.rvListProduct);
        tvProductNotFound = findViewById(R.id.tvProductNotFound);
        recyclerViewCartList=findViewById(R.id.rvCartList);
        searchEditText = findViewById(R.id.search);
        mBadge = findViewById(R.id.badge);
        loadMore = findViewById(R.id.pgBot);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        productPresenter = new ListNormalProductPresenter(this,context);
        cartPresenter = new NonFinalCartPresenter(this,context);
        swipeRefreshLayout= findViewById(R.id.swipe);
        llPaymentMethod=findViewById(R.id.llPaymentMethod);
        tvPaymentMethod=findViewById(R.id.tvPaymentMethod);
        ivPaymentMethod=findViewById(R.id.ivPaymentMethod);

        // Shows the user's current payment method in the payment row.
        new SetPaymentMethod(context).changeStatePaymentMethod(llPaymentMethod,tvPaymentMethod,ivPaymentMethod);

        // Closes this screen and opens the payment choice screen instead.
        llPaymentMethod.setOnClickListener(v -> {

            Intent intent=new Intent(context, ChoosePaymentDistributorActivity.class);
            finish();
            startActivity(intent);
        });

        // The spinner shows until onSuccessShowProduct turns it off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only reloads the cart; its success path runs initProduct, which rebuilds
                // the product adapter and reloads the products.
                page=1;
                cartPresenter.showCart(URL_CART);
            }
        });

        this.searchEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after the first cart load, so text typed earlier filters
                // nothing.
                if (listNormalProductAdapter != null) {
                    // Empty text restores the full list; search("") then matches every product as
                    // well, because contains("") is true.
                    if(s.toString().equals("")) {
                        listNormalProductAdapter.updateList(productListActivity);
                    }
                    search(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivTextToSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptSpeechInput();
            }
        });

        Toolbar toolbar =  findViewById(R.id.tbListProduct);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);

        // Kinds 1 to 3 use fixed titles, kind 4 uses the caller's text, and any other value keeps
        // the layout's title.
        switch (btnClicked){
            default:
                break;
            case 1:
                toolbar.setTitle(getString(R.string.product_rekomendasi));
                break;
            case 2:
                toolbar.setTitle(getString(R.string.product_promo));
                break;
            case 3:
                toolbar.setTitle(getString(R.string.product_terlaris));
                break;
            case 4 :
                String temp = getIntent().getStringExtra(SEARCH_RESULT);
                toolbar.setTitle(temp);
                break;
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the estimated-total area opens the cart screen and closes this one.
        LinearLayout linearLayout = findViewById(R.id.layoutEstimated);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ListNormalProductActivity.this, CartActivityV3NEW.class));
                finish();
            }
        });

    }

    /**
     * Case-insensitive substring match over productListActivity, for example "para" matches
     * "Paracetamol 500". The result replaces the adapter contents while productListActivity stays
     * whole, so clearing the text brings every item back.
     */
    void search(String text) {

        ArrayList<Product> temp = new ArrayList();
        for (Product name : productListActivity) {
            if (name.getProductName().toLowerCase().contains(text.toLowerCase())) {
                temp.add(name);
            }
        }
        listNormalProductAdapter.updateList(temp);

    }

    /**
     * Asks the system recognizer for free-form Indonesian ("in_ID") speech; if no app can handle
     * the request, a toast is shown instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "in_ID");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException noActivity) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up the cart bottom sheet and its list, then starts the first cart request, whose
     * success leads on to the product load.
     */
    private void initCart(){
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The cart sheet may not be dismissed; fall back to its collapsed state
                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // The cart adapter gets cartPresenter, so changes made in cart rows go through the same
        // presenter that calls back into this activity.
        cartAdapterInListProduct = new CartAdapterInListProduct(context,currUser.userID,cartPresenter);
        recyclerViewCartList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        recyclerViewCartList.setAdapter(cartAdapterInListProduct);

        cartPresenter.showCart(URL_CART);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Only a successful speech result with data is used; the first candidate is logged
                // as an analytics search event and put into the search box.
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, result.get(0));
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);

                    searchEditText.setText(result.get(0));
                    if (listNormalProductAdapter != null) {
                        search(result.get(0));
                    }
                }
                break;
            }
        }
    }

    /**
     * Runs on every cart load, so each refresh throws away the previous adapter along with any
     * appended pages or filtering; cartList is passed on so product rows can show what is already
     * in the cart.
     */
    private void initProduct(List<Product> cartList){
        listNormalProductAdapter = new ListNormalProductAdapter(productPresenter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerViewProduct.setLayoutManager(layoutManager);
        recyclerViewProduct.setAdapter(listNormalProductAdapter);

        productPresenter.showProduct(cartList,URL_PRODUCT);

        // Paging is only wired for kind 3, which is the only kind getLoadMoreProduct builds a URL
        // for.
        if(btnClicked == 3) {
            // Drops the listener from an earlier call so that repeated cart loads don't stack
            // listeners that would each start a load.
            if (productScrollListener != null) {
                recyclerViewProduct.removeOnScrollListener(productScrollListener);
            }
            productScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        isScrolling = true;
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Example: 10 attached children, first visible position 40 and 50 items in
                    // total gives 10 + 40 == 50, so the end has been reached and the next page is
                    // requested.
                    int currentItems = recyclerView.getChildCount();
                    int totalItems = layoutManager.getItemCount();
                    int scrollOutItems = layoutManager.findFirstVisibleItemPosition();

                    // Load the next page once the end of the list is reached while not searching
                    if (isScrolling && (currentItems + scrollOutItems == totalItems)&&searchEditText.getText().toString().equals("")) {
                        isScrolling = false;
                        page = page + 1;

                        loadMore.setVisibility(View.VISIBLE);
                        productPresenter.getLoadMoreProduct(page,btnClicked);
                    }
                }
            };
            recyclerViewProduct.addOnScrollListener(productScrollListener);
        }
    }

    @Override
    public void onSuccessShowCart(List<Product> cartList, int totalPrice, int outletMaximumQtyPurchasePerItem) {
        // The cart total comes from the server here, while refreshCart and refreshTotalPriceCart
        // work it out locally.
        this.tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
        this.mBadge.setNumber(cartList.size());

        this.cartAdapterInListProduct.setOutletMaximumQtyPurchasePerItem(outletMaximumQtyPurchasePerItem);
        this.cartAdapterInListProduct.updateCartList(cartList);

        initProduct(cartList);
    }

    @Override
    public void refreshCart(List<Product> cartList) {
        // Sums price after discount before PPN times qty and truncates to int at each step; for
        // example, 12500.5 × 2 adds 25001, and any fractional rupiah is dropped.
        this.totalPrice = 0;
        for (int i = 0; i < cartList.size(); i++){
            this.totalPrice = (int) (this.totalPrice + (cartList.get(i).getProductPriceAfterDiscountBeforePPN() * cartList.get(i).productQty));
        }
        this.tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
        this.mBadge.setNumber(cartList.size());
        this.cartAdapterInListProduct.updateCartList(cartList);
    }

    @Override
    public void refreshTotalPriceCart(List<Product> cartList) {
        this.totalPrice = 0;
        for (int i = 0; i < cartList.size(); i++){
            this.totalPrice = (int) (this.totalPrice + (cartList.get(i).getProductPriceAfterDiscountBeforePPN() * cartList.get(i).productQty));
        }
        this.tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
        this.mBadge.setNumber(cartList.size());
    }

    @Override
    public void onSuccessShowProduct(List<Product> productList, List<Product> cartList) {
        // The adapter gets the new products and cart first, then the search source list is
        // replaced with the same products.
        listNormalProductAdapter.updateProductAndCartList(productList,cartList);
        swipeRefreshLayout.setRefreshing(false);
        productListActivity.clear();
        productListActivity.addAll(productList);

        swipeRefreshLayout.setRefreshing(false);
        // An empty result shows the not-found text; any other result hides it.
        if(productList.size()==0){
                tvProductNotFound.setVisibility(View.VISIBLE);
        }else{
            tvProductNotFound.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshShowProduct(List<Product> cartList) {
        // Only the cart side of the product adapter changes; the product rows stay as they are.
        listNormalProductAdapter.updateCartList(cartList);
    }

    @Override
    public void onSuccessAddListProduct(List<Product> newProductList) {
        // Hides the spinner that the scroll listener showed, then appends the page to the adapter.
        loadMore.setVisibility(View.GONE);
        listNormalProductAdapter.addNewProductList(newProductList);
        listNormalProductAdapter.notifyDataSetChanged();
    }
}
