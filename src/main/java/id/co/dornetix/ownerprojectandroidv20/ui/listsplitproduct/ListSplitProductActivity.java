/*
 * Shows a paged product list next to a bottom-sheet cart for the logged-in user, with text and
 * voice search that filters the loaded products on the device. onCreate runs init, which reads the
 * intent extras and builds the views and presenters, and then initCart, which asks the cart
 * presenter for the cart. The product list is built only from the onSuccessShowCart callback, so
 * every product load starts with the current cart in hand. The product presenter then reports back
 * through onSuccessShowProduct for the first page and onSuccessAddListProduct for each later page.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.listsplitproduct;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import id.co.dornetix.ownerprojectandroidv20.ui.listnormalproduct.CartAdapterInListProduct;

import java.util.ArrayList;
import java.util.List;

public class ListSplitProductActivity extends AppCompatActivity implements ListSplitProductView, NonFinalCartView {

    /**
     * Request code sent with the speech intent and checked in onActivityResult to pick out the
     * recognizer's reply.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Cart endpoint, passed unchanged to showCart both on create and on pull-to-refresh.
     */
    public static String URL_CART = "https://api-apps.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?id=";
    /**
     * Base product URL taken from the PARAMETER_URL extra; for the first load the page number is
     * appended to it as text, so page 1 gives URL_PRODUCT followed by "1".
     */
    public String URL_PRODUCT = "";
    private ListSplitProductAdapter listSplitProductAdapter;
    private RecyclerView recyclerViewProduct;
    private RecyclerView recyclerViewCartList;
    private TextView tvTotalPrice;
    private User currUser;
    private Context context;
    private BottomSheetBehavior mBottomSheetBehavior;
    private NotificationBadge mBadge;
    private ListSplitProductPresenter productPresenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CartAdapterInListProduct cartAdapterListSplitProduct;
    private NonFinalCartPresenter cartPresenter;
    private SearchEditText searchEditText;
    private TextView tvProductNotFound;
    private ProgressBar loadMore;
    private FirebaseAnalytics mFirebaseAnalytics;
    public static final String PARAMETER_URL = "PARAM";
    public static final String SEARCH_RESULT = "Search_result";
    /**
     * Next page to request: reset to 1 on refresh and raised by one before each load-more request.
     */
    private int page = 1;
    /**
     * Set when the user starts dragging and cleared as soon as a load-more fires, so one drag that
     * reaches the end sends one request.
     */
    private Boolean isScrolling = false;
    /**
     * Source list for local search, replaced with each first-page result; pages added by load-more
     * go to the adapter but not here, so the filter only sees the first page.
     */
    private ArrayList<Product> productListSearchedActivity = new ArrayList<>();

    // payment method views
    private LinearLayout llPaymentMethod;
    private TextView tvPaymentMethod;
    private ImageView ivPaymentMethod;
    /**
     * Sum recomputed by refreshCart and refreshTotalPriceCart; onSuccessShowCart shows its own
     * parameter instead and leaves this field as it was.
     */
    private int totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_product);
        // Order matters: initCart uses context, currUser, cartPresenter and recyclerViewCartList,
        // all of which init assigns.
        init();
        initCart();
    }

    private void initCart() {
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // A hidden sheet is pushed back to collapsed, so the cart can be shrunk but never
                // swiped fully off screen.
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });
        cartAdapterListSplitProduct = new CartAdapterInListProduct(context, currUser.userID, cartPresenter);
        recyclerViewCartList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerViewCartList.setAdapter(cartAdapterListSplitProduct);
        // The reply arrives in onSuccessShowCart, which goes on to build the product list.
        cartPresenter.showCart(URL_CART);
    }

    /**
     * Case-insensitive substring match against either product name. For example, "abc" matches a
     * product named "XABCX". Empty text keeps every product, since every string contains "".
     */
    void search(String text) {
        ArrayList<Product> search = new ArrayList<>();
        for (Product d : productListSearchedActivity) {
            if (d.getProductNameNonDornetix().toLowerCase().contains(text.toLowerCase()) || d.getProductNameDornetix().toLowerCase().contains(text.toLowerCase())) {
                search.add(d);
            }
        }
        // Only the adapter's list is replaced; productListSearchedActivity stays whole, so a
        // shorter query can widen the results again.
        listSplitProductAdapter.updateList(search);
    }

    private void init() {
        URL_PRODUCT = getIntent().getStringExtra(PARAMETER_URL);
        currUser = new UserLocalStore(getApplicationContext()).getLoggedInUser();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        context = this;
        CONFIG.setStatusBarGradiant(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerViewProduct = (RecyclerView) findViewById(R.id.rvListProduct);
        tvProductNotFound = (TextView) findViewById(R.id.tvProductNotFound);
        recyclerViewCartList = (RecyclerView) findViewById(R.id.rvCartList);
        searchEditText = (SearchEditText) findViewById(R.id.search);
        mBadge = (NotificationBadge) findViewById(R.id.badge);
        loadMore = (ProgressBar) findViewById(R.id.pgBot);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        productPresenter = new ListSplitProductPresenter(context, this);
        cartPresenter = new NonFinalCartPresenter(this, context);

        SwipeRefreshLayout swipe = findViewById(R.id.swipe);
        // The refresh spinner stays on until onSuccessShowProduct turns it off.
        swipe.setRefreshing(true);

        LinearLayout llTitle = findViewById(R.id.llTitleHeader);
        llTitle.setVisibility(View.GONE);

        llPaymentMethod = findViewById(R.id.llPaymentMethod);
        tvPaymentMethod = findViewById(R.id.tvPaymentMethod);
        ivPaymentMethod = findViewById(R.id.ivPaymentMethod);
        SetPaymentMethod setPaymentMethod = new SetPaymentMethod(context);
        setPaymentMethod.changeStatePaymentMethod(llPaymentMethod, tvPaymentMethod, ivPaymentMethod);
        // This screen finishes before the payment chooser starts, so going back from the chooser
        // does not return here.
        llPaymentMethod.setOnClickListener(v -> {
            Intent sessionPaymentMethod = new Intent(context, ChoosePaymentDistributorActivity.class);
            finish();
            startActivity(sessionPaymentMethod);
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the cart; its callback builds a fresh product adapter and asks
                // for page 1 again.
                page = 1;
                cartPresenter.showCart(URL_CART);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before the first cart result the adapter is null and typing has no effect.
                if (listSplitProductAdapter != null) {
                    // An empty query restores the full list; the search call that follows also
                    // matches everything.
                    if (s.toString().equals("")) {
                        listSplitProductAdapter.updateList(productListSearchedActivity);
                    }
                    search(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ImageView ivTextToSpeech = (ImageView) findViewById(R.id.ivTextToSpeech);
        ivTextToSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });

        Toolbar t = (Toolbar) findViewById(R.id.tbListProduct);
        t.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        // The toolbar title comes from the SEARCH_RESULT extra.
        t.setTitle(getIntent().getStringExtra(SEARCH_RESULT));
        t.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the estimated-total area opens the cart screen and finishes this one.
        LinearLayout linearLayout = findViewById(R.id.layoutEstimated);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ListSplitProductActivity.this, CartActivityV3NEW.class));
                finish();
            }
        });
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Requests a fixed recognition language rather than the device default.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "in_ID");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // Devices with no speech recognizer throw here, and the user gets a short toast
            // instead.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition or a reply without data is ignored.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Bundle bundle = new Bundle();
                    // The first entry is the recognizer's top candidate; it is logged as an
                    // analytics "search" event and then used as the query.
                    bundle.putString("search_term", result.get(0));
                    mFirebaseAnalytics.logEvent("search", bundle);
                    // setText also fires the TextWatcher, which filters when the adapter exists,
                    // so the explicit search below runs the same filter a second time.
                    searchEditText.setText(result.get(0));
                    if (listSplitProductAdapter != null) {
                        search(result.get(0));
                    }
                }
                break;
            }
        }
    }

    /**
     * Sums discounted unit price times quantity, truncating to int at each step. For example,
     * lines of 1500×2 and 1000×3 give 3000 and then 6000. The badge counts cart lines, not units.
     */
    @Override
    public void refreshCart(List<Product> cartList) {
        totalPrice = 0;
        for (int i = 0; i < cartList.size(); i++) {
            totalPrice = (int) (totalPrice + ((cartList.get(i).getProductPriceAfterDiscountBeforePPN() * cartList.get(i).productQty)));
        }
        tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
        mBadge.setNumber(cartList.size());
        cartAdapterListSplitProduct.updateCartList(cartList);
    }

    /**
     * Same total and badge update as refreshCart, but the cart adapter's list is left untouched.
     */
    @Override
    public void refreshTotalPriceCart(List<Product> cartList) {
        totalPrice = 0;
        for (int i = 0; i < cartList.size(); i++) {
            totalPrice = (int) (totalPrice + ((cartList.get(i).getProductPriceAfterDiscountBeforePPN() * cartList.get(i).productQty)));
        }
        tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
        mBadge.setNumber(cartList.size());
    }

    /**
     * Passes the cart to the product adapter so the product rows can reflect what is already in
     * the cart.
     */
    @Override
    public void refreshShowProduct(List<Product> cartList) {
        listSplitProductAdapter.updateCartList(cartList);
    }

    @Override
    public void onSuccessShowCart(List<Product> cartList, int totalPrice, int outletMaximumQtyPurchasePerItem) {
        tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
        mBadge.setNumber(cartList.size());
        cartAdapterListSplitProduct.setOutletMaximumQtyPurchasePerItem(outletMaximumQtyPurchasePerItem);
        cartAdapterListSplitProduct.updateCartList(cartList);
        // Because this runs on every cart load, the product list is rebuilt on create and on each
        // refresh.
        initProduct(cartList);
    }

    /**
     * Each call creates a new adapter and layout manager; clearing the old scroll listeners first
     * keeps repeated refreshes from stacking several load-more triggers.
     */
    private void initProduct(List<Product> cartList) {
        listSplitProductAdapter = new ListSplitProductAdapter(context, productPresenter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewProduct.setLayoutManager(linearLayoutManager);
        recyclerViewProduct.setAdapter(listSplitProductAdapter);
        productPresenter.showProduct(cartList, URL_PRODUCT + page);
        recyclerViewProduct.clearOnScrollListeners();
        recyclerViewProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                // The end is reached when the visible child count plus the first visible position
                // equals the item count. For example, 4 visible rows starting at position 6 of 10
                // items gives 4 + 6 = 10.
                int currentItems = recyclerView.getChildCount();
                int totalItems = linearLayoutManager.getItemCount();
                int scrollOutItems = linearLayoutManager.findFirstVisibleItemPosition();
                // load the next page once the end of the list is reached, but not while filtering
                if (isScrolling && (currentItems + scrollOutItems == totalItems) && searchEditText.getText().toString().equals("")) {
                    isScrolling = false;
                    // The page is raised before the request, so the first load-more asks for page
                    // 2.
                    page++;
                    loadMore.setVisibility(View.VISIBLE);
                    // The spinner shown here is hidden again in onSuccessAddListProduct.
                    productPresenter.getLoadMoreProduct(URL_PRODUCT, page);
                }
            }
        });
    }

    @Override
    public void onSuccessShowProduct(List<Product> productList, List<Product> cartList) {
        // Product and cart go to the adapter together, so each row can reflect its cart state.
        listSplitProductAdapter.updateProductAndCartList(productList, cartList);
        swipeRefreshLayout.setRefreshing(false);
        // Clear then addAll replaces the search source with the new first page.
        productListSearchedActivity.clear();
        productListSearchedActivity.addAll(productList);
        swipeRefreshLayout.setRefreshing(false);

        // An empty first page shows the not-found message; any result hides it.
        if (productList.size() == 0) {
            tvProductNotFound.setVisibility(View.VISIBLE);
        } else {
            tvProductNotFound.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessAddListProduct(List<Product> productList) {
        loadMore.setVisibility(View.GONE);
        // An empty page is taken as the end of the data: removing the listener stops further
        // requests until a refresh runs initProduct again.
        if (productList.size() == 0) {
            recyclerViewProduct.clearOnScrollListeners();
        } else {
            // New items are appended after the ones already shown.
            listSplitProductAdapter.addNewProductList(productList);
            listSplitProductAdapter.notifyDataSetChanged();
        }
    }
}
