/*
 * Shows a paged, searchable product list, with cart and wishlist data fetched from JSON endpoints
 * through Volley. onCreateView runs init to resolve the views, the logged-in user and the base
 * URLs. It then starts a wishlist fetch and initProduct, which attaches the adapter, fetches the
 * cart and requests page 1. First-page and search responses go to onSuccessShowProduct, which
 * replaces the adapter contents, while scroll-triggered pages go to onSuccessAddListProduct, which
 * appends them. The context, user, cart list, wishlist, cart item count and request queue are
 * static, so every instance and the static getCountCartlist share them, and init must run before
 * any request is built.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.pembelianV3;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.listSplitProductV3.ListSplitProductView;
import id.co.dornetix.ownerprojectandroidv20.V3.listSplitProductV3.SplitProductAdapterV3;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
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
 * Implements both view callback interfaces. Only refreshShowProduct, onSuccessShowCart,
 * onSuccessShowProduct and onSuccessAddListProduct do work, and the request handlers below call
 * the last two directly.
 */
public class FragmentProductV3 extends Fragment implements ListSplitProductView, NonFinalCartView {
    SplitProductAdapterV3 listSplitProductAdapter;
    /**
     * Static so that the static getCountCartlist and sharedQueue can build a queue from it; it is
     * set in init and cleared in onDestroy.
     */
    static Context context;
    public static RequestQueue queue;
    public static RequestQueue requestQueue;
    /**
     * Logged-in user read in init. Fields from it go into every request URL or body: outletID,
     * userID and the payment method id.
     */
    static User currUser;
    UserLocalStore userlocal;

    /**
     * Total quantity across the cart items parsed by the last successful getCountCartlist
     * response.
     */
    private static int count;
    public String URLWishlist;

    /**
     * Product query with an empty search term, ending at Page= so that a page number can be
     * appended; filled in init.
     */
    String URL_PRODUCT= "";

    /**
     * Static cart items, replaced on each successful cart response and passed to the adapter with
     * each first page or search result.
     */
    private static List<Product> cartList = new ArrayList<>();
    /**
     * Static wishlist holding only product ids. The same list object is given to the adapter in
     * initProduct and refilled by getwishlist.
     */
    private static List<Product> wishList = new ArrayList<>();

    /**
     * Bottom progress bar, shown only while a scroll-triggered page loads.
     */
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    RecyclerView.OnScrollListener scrollListener;
    /**
     * Loading view, shown while a first page or search loads and swapped for the list when the
     * request ends.
     */
    View icLoading;
    /**
     * Cart query base ending at id=, so the user id is appended, followed by the payment method
     * id.
     */
    public static String urlbawah = "https://api-apps.b2b-shop.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?apptype=OTC&appversion=3.06.11&id=";


    /**
     * Set only when the user starts a touch drag and reset when a page load fires, so one drag can
     * trigger at most one page request.
     */
    Boolean isScrolling = false;
    /**
     * One-based page of the unsearched list. It is raised before each scroll load, lowered again
     * if that load fails, and reset to 1 on refresh.
     */
    int page = 1;
    EditText etSearch;
    /**
     * Copy of the latest first-page or search result, cleared and refilled in
     * onSuccessShowProduct; pages added by scrolling are not put into it.
     */
    ArrayList<Product> productListSearchedActivity = new ArrayList<>();

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {
        // Clears the shared static context only when it still belongs to this fragment's activity,
        // so the context of a newer instance is kept.
        if (context == getActivity()) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_v3, container, false);
        // init must come first because it sets the context, user and URLs that the wishlist and
        // product requests read.
        init(view);
        // Fills the static wishlist asynchronously; the adapter created next is given the same
        // list object.
        getwishlist(wishList);
        initProduct();

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh reloads the cart count and restarts from page 1. Clearing the
                        // search text also lets scroll paging run again, since paging requires an
                        // empty box.
                        getCountCartlist();
                        page = 1;
                        etSearch.setText("");
                        showProduct(cartList, URL_PRODUCT + page);

                        // The spinner is hidden at once here; onSuccessShowProduct and the error
                        // handler also hide it when the request ends.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // Shows a search action key on the soft keyboard.
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The search and done actions run the same query; any other action falls through
                // to return false.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE) {
                    // The typed text is URL-encoded, so spaces and ampersands cannot break the
                    // query string. Only page 1 of a search is fetched, because scroll paging is
                    // off while the box has text.
                    String URL = "https://api-apps.b2b-shop.example/AppB2B/V30611/selectProductBySearchSplit.php?SearchedInput=" + Uri.encode(etSearch.getText().toString()) + "&" +
                            "Type=2&OutletID="+currUser.outletID+"&Page=";
                    showProduct(cartList, URL + "1");

                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        return view;
    }

    private void init(View view) {
        // Stores the activity in the static field that sharedQueue and getCountCartlist use.
        context = getActivity();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshProduct);
        etSearch = view.findViewById(R.id.search);
        recyclerView = view.findViewById(R.id.rvListProduct);
        userlocal = new UserLocalStore(context);
        currUser = userlocal.getLoggedInUser();
        progressBar = view.findViewById(R.id.pgBot);
        icLoading = view.findViewById(R.id.icLoading);
        HomeActivity.setStatusBarGradiant(getActivity());
        // The outlet id is fixed into the base URL here. Callers append only the page number, and
        // the request methods add the payment method id.
        URL_PRODUCT = "https://api-apps.b2b-shop.example/AppB2B/V30611/selectProductBySearchSplit.php?SearchedInput=&" +
                "Type=2&OutletID="+currUser.outletID+"&Page=";
        URLWishlist = "https://api.wishlist-service.example/b2b-app/v1/product/getwishlistby?keyword=&limit=0&page=0";


    }

    private void initProduct() {
        // Each call builds a new adapter around the shared wishlist and replaces the one the list
        // showed before, together with its items.
        listSplitProductAdapter = new SplitProductAdapterV3(context, 2, wishList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listSplitProductAdapter);
        // The cart and product requests run in parallel, and the product response hands the
        // adapter whatever cartList holds when that response arrives.
        getCountCartlist();
        showProduct(cartList, URL_PRODUCT + page);


        // Kept in a field because clearOnScrollListeners removes it, and the same object is needed
        // to register it again.
        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's touch-scroll constant is 1, the same value as RecyclerView's
                // dragging state, so this fires when a finger drag starts; flings and programmatic
                // scrolls do not set the flag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // First visible position plus the number of attached child views equals the item
                // count when the last item is on screen. Example: with 20 items, first visible 14
                // and 6 children, 14 + 6 = 20, so page 2 is requested.
                int currentItems = recyclerView.getChildCount();
                int totalItems = layoutManager.getItemCount();
                int scrolloutItems = layoutManager.findFirstVisibleItemPosition();
                // Load the next page once the end of the list is reached, only when not searching
                if (isScrolling && (currentItems + scrolloutItems == totalItems) && etSearch.getText().toString().equals("")) {
                    isScrolling = false;
                    // The field is raised before the request is sent, so the error handler in
                    // getLoadMoreProduct has to lower it again.
                    page++;
                    progressBar.setVisibility(View.VISIBLE);
                    getLoadMoreProduct(URL_PRODUCT, page);
                }
            }
        });
    }

    @Override
    public void refreshCart(List<Product> newDataList) {

    }

    @Override
    public void refreshTotalPriceCart(List<Product> newDataList) {

    }

    @Override
    public void refreshShowProduct(List<Product> newDataList) {
        // Passes the new cart list to the adapter without reloading products.
        listSplitProductAdapter.updateCartList(newDataList);
    }

    @Override
    public void onSuccessShowCart(List<Product> cartList, int totalItems, int TotalCartProductPrice) {
        // Re-runs the full setup: a new adapter, a fresh cart fetch and a request for the page
        // number currently held in page.
        initProduct();
    }

    @Override
    public void onSuccessShowProduct(List<Product> productList, List<Product> cartList) {
        icLoading.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Replaces the adapter's products and cart together, so products show with the cart state
        // fetched so far.
        listSplitProductAdapter.updateProductAndCartList(productList, cartList);
        productListSearchedActivity.clear();
        // Copies the elements rather than keeping the reference, so later changes to the passed
        // list do not reach this field.
        productListSearchedActivity.addAll(productList);
        swipeRefreshLayout.setRefreshing(false);
        // A fresh first page or search result restores paging after an empty page removed it.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onSuccessAddListProduct(List<Product> productList) {
        // Hidden whatever the page size, since the load has ended.
        progressBar.setVisibility(View.GONE);
        // An empty page ends paging. Removing the listeners stops further loads until the next
        // first page or search result adds the listener again.
        if (productList.size() == 0) {
            recyclerView.clearOnScrollListeners();
        } else {
            // A non-empty page is appended after the existing items, then the whole list is
            // redrawn.
            listSplitProductAdapter.addNewProductList(productList);
            listSplitProductAdapter.notifyDataSetChanged();
        }
    }

    public void showProduct(List<Product> cartList, String URL) {
        // Stays visible until the response or error handler hides it.
        icLoading.setVisibility(View.VISIBLE);
        // Every product query ends with the payment method id. For example, URL_PRODUCT + 1
        // becomes a URL ending in &Page=1&methodid= followed by the id.
        URL = URL + "&methodid=" + currUser.paymentMethod.getId();
        // POST with no body; all parameters travel in the query string.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    List<Product> listProduct = new ArrayList<>();

                    // A missing result array throws here and is only logged, so the adapter keeps
                    // its previous contents.
                    JSONArray array = response.getJSONArray("result");

                    for (int i = 0; i < array.length(); i++) {

                        // Each item has its own try, so one malformed item is skipped while the
                        // rest still load.
                        try {
                            JSONObject data = array.getJSONObject(i);
                            // Every field up to PackUnitNonDornetix is required. Any missing one
                            // drops the whole item.
                            String productNameDornetix = data.getString("ProductNameDornetix");
                            String productIdDornetix = data.getString("ProductDornetixID");
                            String productNameNonDornetix = data.getString("ProductNameNonDornetix");
                            String productIdNonDornetix = data.getString("ProductNonDornetixID");
                            String prodGenericDornetix = data.getString("ProductGenericDornetix");
                            String prodGenericNonDornetix = data.getString("ProductGenericNonDornetix");
                            String ketProdDornetix = data.getString("KeteranganDornetix");
                            String ketProdNonDornetix = data.getString("KeteranganNonDornetix");
                            int prodPointDornetix = data.getInt("ProductPointDornetix");
                            int prodPointNonDornetix = data.getInt("ProductPointNonDornetix");
                            double prodPriceDornetix = data.getDouble("ProductPriceDornetix");
                            double prodPriceNonDornetix = data.getDouble("ProductPriceNonDornetix");
                            double prodPriceDiscDornetix = data.getDouble("ProductPriceDiscountDornetix");
                            double prodPriceDiscNonDornetix = data.getDouble("ProductPriceDiscountNonDornetix");
                            double prodPriceFinalDiscDornetix = data.getDouble("ProductPriceFinalDiscountDornetix");
                            double prodPriceFinalDiscNonDornetix = data.getDouble("ProductPriceFinalDiscountNonDornetix");
                            int prodStockDornetix = data.getInt("ProductStockDornetix");
                            int prodStockNonDornetix = data.getInt("ProductStockNonDornetix");
                            Product product = new Product(
                                    productNameDornetix,
                                    productIdDornetix,
                                    productNameNonDornetix,
                                    productIdNonDornetix,
                                    prodGenericDornetix,
                                    prodGenericNonDornetix,
                                    ketProdDornetix,
                                    ketProdNonDornetix,
                                    prodPointDornetix,
                                    prodPointNonDornetix,
                                    prodPriceDornetix,
                                    prodPriceNonDornetix,
                                    prodPriceDiscDornetix,
                                    prodPriceDiscNonDornetix,
                                    prodPriceFinalDiscDornetix,
                                    prodPriceFinalDiscNonDornetix,
                                    prodStockDornetix,
                                    prodStockNonDornetix
                            );
                            product.setProductImageUrlDornetix(data.getString("ProductImageDornetix"));
                            product.setProductImageUrlNonDornetix(data.getString("ProductImageNonDornetix"));
                            product.setProductTypeNonDornetix(data.getString("ProductTypeClassNonDornetix"));
                            product.setProductTypeDornetix(data.getString("ProductTypeClassDornetix"));
                            product.setPackName(data.getString("PackNameDornetix"));
                            product.setPackUnitName(data.getString("PackUnitNameDornetix"));
                            product.setPackUnit(data.getInt("PackUnitDornetix"));
                            product.setPackNameNonDornetix(data.getString("PackNameNonDornetix"));
                            product.setPackUnitNameNonDornetix(data.getString("PackUnitNameNonDornetix"));
                            product.setPackUnitNonDornetix(data.getInt("PackUnitNonDornetix"));
                            // Optional before-PPN prices. The block stops at the first missing
                            // key, so the setters after it are not called, but the item is still
                            // kept.
                            try {
                                product.setProductPriceDornetixBeforePPN(data.getDouble("ProductPriceDornetixBeforePPN"));
                                product.setProductPriceDiscountDornetixBeforePPN(data.getDouble("ProductPriceDiscountDornetixBeforePPN"));
                                product.setProductPriceNonDornetixBeforePPN(data.getDouble("ProductPriceNonDornetixBeforePPN"));
                                product.setProductPriceDiscountNonDornetixBeforePPN(data.getDouble("ProductPriceDiscountNonDornetixBeforePPN"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Same pattern for the VAT and discount fields: one missing key skips
                            // the rest of the block but keeps the item.
                            try {
                                product.setProductVATDornetix(data.getDouble("ProductVATDornetix"));
                                product.setProductVATNonDornetix(data.getDouble("ProductVATNonDornetix"));
                                product.setProductDiscountDornetix(data.getDouble("ProductDiscountDornetix"));
                                product.setProductDiscountNonDornetix(data.getDouble("ProductDiscountNonDornetix"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The EarliestEDStock fields fall back to an empty string when absent.
                            // Each is read in its own try, so a missing one does not clear the
                            // other.
                            try {
                                product.setExpDornetix(data.getString("EarliestEDStockDornetix"));
                            } catch (Exception e) {
                                product.setExpDornetix("");
                            }
                            try {
                                product.setExpNonDornetix(data.getString("EarliestEDStockNonDornetix"));
                            } catch (Exception e) {
                                product.setExpNonDornetix("");
                            }

                            listProduct.add(product);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    icLoading.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Hands the parsed list, together with the cart list passed in, to the same
                    // callback the view interface defines.
                    onSuccessShowProduct(listProduct, cartList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the previous list stays; only the loading indicators are reset.
                icLoading.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

        });

        // 180000 ms gives each attempt a three-minute timeout, with Volley's default retry count
        // and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                180000, //timeout interval
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Shares the static requestQueue with getCountCartlist and the other requests.
        sharedQueue().add(jsonObjectRequest);
    }

    public void getLoadMoreProduct(String URL, int page) {
        // The page is appended to the base URL here, then the payment method id, so page 3 gives a
        // URL ending in &Page=3&methodid= and the id.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL + page + "&methodid=" + currUser.paymentMethod.getId(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    List<Product> listProduct = new ArrayList<>();
                    // Parsing matches showProduct, except that the before-PPN block below also
                    // reads the two final-discount values.
                    JSONArray array = response.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject data = array.getJSONObject(i);
                            String productNameDornetix = data.getString("ProductNameDornetix");
                            String productIdDornetix = data.getString("ProductDornetixID");
                            String productNameNonDornetix = data.getString("ProductNameNonDornetix");
                            String productIdNonDornetix = data.getString("ProductNonDornetixID");
                            String prodGenericDornetix = data.getString("ProductGenericDornetix");
                            String prodGenericNonDornetix = data.getString("ProductGenericNonDornetix");
                            String ketProdDornetix = data.getString("KeteranganDornetix");
                            String ketProdNonDornetix = data.getString("KeteranganNonDornetix");
                            int prodPointDornetix = data.getInt("ProductPointDornetix");
                            int prodPointNonDornetix = data.getInt("ProductPointNonDornetix");
                            double prodPriceDornetix = data.getDouble("ProductPriceDornetix");
                            double prodPriceNonDornetix = data.getDouble("ProductPriceNonDornetix");
                            double prodPriceDiscDornetix = data.getDouble("ProductPriceDiscountDornetix");
                            double prodPriceDiscNonDornetix = data.getDouble("ProductPriceDiscountNonDornetix");
                            double prodPriceFinalDiscDornetix = data.getDouble("ProductPriceFinalDiscountDornetix");
                            double prodPriceFinalDiscNonDornetix = data.getDouble("ProductPriceFinalDiscountNonDornetix");
                            int prodStockDornetix = data.getInt("ProductStockDornetix");
                            int prodStockNonDornetix = data.getInt("ProductStockNonDornetix");
                            Product product = new Product(
                                    productNameDornetix,
                                    productIdDornetix,
                                    productNameNonDornetix,
                                    productIdNonDornetix,
                                    prodGenericDornetix,
                                    prodGenericNonDornetix,
                                    ketProdDornetix,
                                    ketProdNonDornetix,
                                    prodPointDornetix,
                                    prodPointNonDornetix,
                                    prodPriceDornetix,
                                    prodPriceNonDornetix,
                                    prodPriceDiscDornetix,
                                    prodPriceDiscNonDornetix,
                                    prodPriceFinalDiscDornetix,
                                    prodPriceFinalDiscNonDornetix,
                                    prodStockDornetix,
                                    prodStockNonDornetix
                            );
                            product.setProductImageUrlDornetix(data.getString("ProductImageDornetix"));
                            product.setProductImageUrlNonDornetix(data.getString("ProductImageNonDornetix"));
                            product.setProductTypeNonDornetix(data.getString("ProductTypeClassNonDornetix"));
                            product.setProductTypeDornetix(data.getString("ProductTypeClassDornetix"));
                            product.setPackName(data.getString("PackNameDornetix"));
                            product.setPackUnitName(data.getString("PackUnitNameDornetix"));
                            product.setPackUnit(data.getInt("PackUnitDornetix"));
                            product.setPackNameNonDornetix(data.getString("PackNameNonDornetix"));
                            product.setPackUnitNameNonDornetix(data.getString("PackUnitNameNonDornetix"));
                            product.setPackUnitNonDornetix(data.getInt("PackUnitNonDornetix"));

                            try {
                                product.setProductPriceDornetixBeforePPN(data.getDouble("ProductPriceDornetixBeforePPN"));
                                product.setProductPriceDiscountDornetixBeforePPN(data.getDouble("ProductPriceDiscountDornetixBeforePPN"));
                                product.setProductPriceFinalDiscountDornetixBeforePPN(data.getDouble("ProductPriceFinalDiscountDornetixBeforePPN"));
                                product.setProductPriceNonDornetixBeforePPN(data.getDouble("ProductPriceNonDornetixBeforePPN"));
                                product.setProductPriceDiscountNonDornetixBeforePPN(data.getDouble("ProductPriceDiscountNonDornetixBeforePPN"));
                                product.setProductPriceFinalDiscountNonDornetixBeforePPN(data.getDouble("ProductPriceFinalDiscountNonDornetixBeforePPN"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                product.setProductVATDornetix(data.getDouble("ProductVATDornetix"));
                                product.setProductVATNonDornetix(data.getDouble("ProductVATNonDornetix"));
                                product.setProductDiscountDornetix(data.getDouble("ProductDiscountDornetix"));
                                product.setProductDiscountNonDornetix(data.getDouble("ProductDiscountNonDornetix"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                product.setExpDornetix(data.getString("EarliestEDStockDornetix"));
                            } catch (Exception e) {
                                product.setExpDornetix("");
                            }
                            try {
                                product.setExpNonDornetix(data.getString("EarliestEDStockNonDornetix"));
                            } catch (Exception e) {
                                product.setExpNonDornetix("");
                            }
                            listProduct.add(product);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty result ends paging in onSuccessAddListProduct, and so does one
                    // where every item failed to parse.
                    onSuccessAddListProduct(listProduct);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Step back so the failed page is requested again on the next drag.
                if (FragmentProductV3.this.page == page) {
                    FragmentProductV3.this.page--;
                }
            }
        });
        // Same three-minute timeout and default retries as showProduct.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                180000, //timeout interval
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        sharedQueue().add(jsonObjectRequest);
    }

    @Override
    public void onStart() {
        // Refreshes the cart count and wishlist on each start; on the first start this repeats the
        // fetches already made from onCreateView.
        getCountCartlist();
        getwishlist(wishList);
        super.onStart();
    }


    /**
     * Static so that it can be called without an instance. It reads only static state, so init
     * must have set context and currUser first.
     */
    public static void getCountCartlist() {
        // With a null body and no method argument, Volley sends this request as a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(urlbawah + currUser.userID + "&methodid=" + currUser.paymentMethod.getId(),
                null, new Response.Listener<JSONObject>() {
            @Override

            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("result");
                    // Cleared only after the result array is found, so a response without that
                    // array keeps the previous cart and count.
                    cartList.clear();
                    count = 0;
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject data = array.getJSONObject(i);
                            String cartProductName = data.getString("ProductName");
                            String cartProductId = data.getString("ProductID");
                            double cartProductPrice = data.getDouble("CartProductPrice");
                            double cartProductPriceAfterDiscount = data.getDouble("CartProductPriceAfterDiscount");
                            int cartProductQty = data.getInt("CartProductQty");
                            String cartProductStatus = data.getString("ProductType");
                            String packName = data.getString("PackName");
                            int packUnit = data.getInt("PackUnit");
                            int productStock = data.getInt("ProductStock");

                            Product cartProduct = new Product(
                                    cartProductName,
                                    cartProductId,
                                    cartProductPrice,
                                    cartProductPriceAfterDiscount,
                                    cartProductQty,
                                    cartProductStatus,
                                    packName,
                                    packUnit,
                                    productStock);

                            cartList.add(cartProduct);
                            // Added only after the item parsed fully, so count covers exactly the
                            // items in cartList; quantities 2 and 5 give 7.
                            count += data.getInt("CartProductQty");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, and cartList and count keep their previous values.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Creates the static queue on first use from the static context, the same way sharedQueue
        // does.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(jsonObjectRequest);
    }

    public void getwishlist(List<Product> wishlist) {
        // Request body for the wishlist query. A failed put is only logged, and the request is
        // still sent.
        JSONObject wish = new JSONObject();
        try {
            wish.put("outletid", currUser.outletID);
            wish.put("entryid", currUser.userID);
            wish.put("pharosdivisionid", currUser.dornetixDivID);
            wish.put("paymentmethodid", currUser.paymentMethod.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to the URL set in init, so this must run after init.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLWishlist, wish, response -> {
            try {
                // Cleared before the data array is read, so a response without data leaves the
                // wishlist empty, while a failed request keeps the old entries.
                wishlist.clear();

                JSONArray array = response.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject data = array.getJSONObject(i);
                        String WProductId = data.getString("productid");
                        // Each entry carries only the product id; no other field is read from the
                        // response.
                        Product product = new Product();

                        product.setProductId(WProductId);
                        wishlist.add(product);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Uses the same shared queue as the other requests.
        sharedQueue().add(jsonObjectRequest);
    }

    /**
     * Creates one static queue lazily and reuses it for all requests from every instance. It needs
     * the static context, so it must not run before init.
     */
    private static RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

}
