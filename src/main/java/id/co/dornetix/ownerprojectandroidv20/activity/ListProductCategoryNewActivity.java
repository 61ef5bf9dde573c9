/*
 * Shows the products of one category at the top and the user's current cart in a bottom sheet
 * below, both loaded as JSON through a Volley queue. onCreate reads the category name from the
 * intent and escapes it into a query string. It then wires the views and sends two requests: the
 * product list through show_view and the cart rows through show_cart. Views, lists, totals, the
 * queue and the user are held in static fields, so the public static refresh methods can run
 * without an instance once onCreate has filled them. Cart totals are the sum of each row's
 * after-discount, before-PPN price times its quantity, formatted by ConvertNominal.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.adapter.CartAdapterProductCategory;
import id.co.dornetix.ownerprojectandroidv20.adapter.ProductCategoryAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.SetPaymentMethod;
import id.co.dornetix.ownerprojectandroidv20.model.User;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListProductCategoryNewActivity extends AppCompatActivity {
    /**
     * Intent extra key holding the category name; getCategorySearched uses its value both as the
     * toolbar title and, once escaped, as the query parameter.
     */
    public static final String SEARCH_RESULT = "search_result";

    /*
    Top RecyclerView
 */
    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These fields are static so the static request and refresh methods can reach them; each
     * onCreate overwrites them with the newest activity's views.
     */
    private static RecyclerView recyclerViewProductCategoryList;
    private static ProductCategoryAdapter adapterProductCategoryTop;
    /**
     * Filled by show_view, and also cleared by the response in getCategorySearched.
     */
    private static List<Product> productList = new ArrayList<>();

    /*
        Below RecyclerView
     */
    private static RecyclerView recyclerViewCartList;
    private static CartAdapterProductCategory cartAdapterProductCategory;
    /**
     * Rebuilt by each show_cart response; initiateTopAdapter and refreshTopAdapter pass this same
     * list object to the product adapter.
     */
    private static List<Product> cartList = new ArrayList<>();
    private static TextView tvTotalPrice;
    private static NotificationBadge mBadge;
    private static RelativeLayout pbProductCategory;
    /**
     * totalPrice and count are reset to zero and summed again by refresh_cart, refresh_total_cart
     * and show_cart; the badge shows the number of rows, not count.
     */
    private static int totalPrice;
    private static int count;

    private BottomSheetBehavior mBottomSheetBehavior;
    private static RequestQueue queue;
    /**
     * The escaped category, then "&OutletID=" and the outlet id, are appended to this base.
     */
    private static String url = "https://api.b2b-store.example/AppB2B/V30611/selectProductOwnerByCategoryNew.php?CategoryName=";
    /**
     * show_cart appends the user id, then "&methodid=" and the payment method id.
     */
    public static String urlbawah = "https://api.b2b-store.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?id=";

    /**
     * Holds the escaped category after getCategorySearched; the product requests reuse it on
     * refresh.
     */
    private static String input;
    private static User currUser;
    private static Context context;

    /**
     * listRekomen and context_category_pilihan are written only by the setRekomen response.
     */
    private List<String> listRekomen = new ArrayList<>();
    private int context_category_pilihan;

    /**
     * Scales by the display density; for example, at density 2.0, 8 dp gives 16 px.
     */
    public static float dpToPx(final Context context, final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_product_category_new);
        HomeActivity.setStatusBarGradiant(this);

        swipeRefreshLayout = findViewById(R.id.swipe);
        // The spinner starts on; the first show_view or show_cart response that reaches
        // setRefreshing(false) stops it.
        swipeRefreshLayout.setRefreshing(true);
        // Pull-to-refresh sends both requests again, reusing the input stored during onCreate.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initiateTopAdapter();
                initiateBelowAdapter();
            }
        });

        LinearLayout linearLayout = findViewById(R.id.layoutEstimated);
        // Opens the cart and then finishes, so going back from the cart does not return to this
        // list.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCart(v);
                finish();
            }
        });
        // currUser, queue and context must be set before getCategorySearched, because it builds
        // its URL from currUser.outletID, adds the request to queue, and shows its error toast
        // with context.
        currUser = HomeActivity.currUser;
        queue = Volley.newRequestQueue(this);
        context = this;
        getCategorySearched();

        // Looked up before initiateTopAdapter, which hides this view right away; the responses
        // later write to tvTotalPrice and mBadge.
        pbProductCategory = findViewById(R.id.progressBarProductCategory);

        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        mBadge = findViewById(R.id.badge);

        initBottomSheet();
        initiateTopAdapter();
        initiateBelowAdapter();
    }

    public void openCart(View view) {
        startActivity(new Intent(this, CartActivityV3NEW.class));
    }

    private void getCategorySearched () {
        Intent intent = getIntent();
        // The extra must be present, because the contains checks below call methods on input.
        input = intent.getStringExtra(SEARCH_RESULT);
        Toolbar toolbar = findViewById(R.id.tbListProductCategory);
        // The title is set before escaping, so the raw category name is shown.
        toolbar.setTitle(input);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Characters are replaced one by one for use in the URL; for example, "Vitamin & Mineral"
        // becomes "Vitamin%20%26%20Mineral". A "%" already in the name is left unchanged.
        if (input.contains(" ")) {
            input = input.replace(" ", "%20");
        }

        if (input.contains("+")){
            input = input.replace("+", "%2B");
        }

        if (input.contains("/")) {
            // A slash is replaced by a backslash and a slash, not by a percent code, so "A/B" is
            // sent as "A\/B".
            input = input.replace("/", "\\/");
        }

        if (input.contains(",")) {
            input = input.replace(",", "%2C");
        }

        if (input.contains("&")) {
            input = input.replace("&", "%26");
        }

        if (input.contains("#")) {
            input = input.replace("#", "%23");
        }

        // Logs the same URL that the request below and initiateTopAdapter use.
        Log.d("urlnya", url + input + "&OutletID=" + currUser.outletID);

        JsonObjectRequest request = new JsonObjectRequest(
                url + input + "&OutletID=" + currUser.outletID,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Clears productList and reads the first row's CategoryName without
                        // storing it; an empty array or a missing key throws JSONException, which
                        // is only printed.
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            productList.clear();
                            jsonArray.getJSONObject(0).getString("CategoryName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows the VolleyError's text; the spinner is left as it is.
                        Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
                    }
                }
        );
        queue.add(request);
    }

    /**
     * Sets up a vertical layout for the cart list, then requests the cart of currUser.userID.
     */
    private void initiateBelowAdapter() {
        recyclerViewCartList = findViewById(R.id.rvCartList);
        recyclerViewCartList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewCartList.setLayoutManager(linearLayoutManager);
        show_cart(urlbawah, currUser.userID);
    }

    /**
     * Takes the list supplied by the caller; for example, rows of 10,000 × 3 and 5,000 × 2 give a
     * total of 40,000 and a count of 5, and the badge shows 2.
     */
    public static void refresh_cart(final List<Product> listProduct) {
        count = 0;
        totalPrice = 0;
        for (int i = 0; i < listProduct.size(); i++) {
            totalPrice = (int) (totalPrice + listProduct.get(i).getProductPriceAfterDiscountBeforePPN() * listProduct.get(i).productQty);
            count += listProduct.get(i).productQty;
        }

        tvTotalPrice.setText(ConvertNominal(totalPrice));
        mBadge.setNumber(listProduct.size());

        // Refresh cart list items
        cartAdapterProductCategory = new CartAdapterProductCategory(
                context,
                currUser.userID
        );
        // A new adapter is built on each call, so the list view is rebound to listProduct.
        cartAdapterProductCategory.setCartList(listProduct);
        recyclerViewCartList.setAdapter(cartAdapterProductCategory);
    }

    /**
     * Same totals and badge as refresh_cart, but the adapter and the list view are left untouched.
     */
    public static void refresh_total_cart(final List<Product> listProduct) {
        count = 0;
        totalPrice = 0;
        for (int i = 0; i < listProduct.size(); i++) {
            totalPrice = (int) (totalPrice + listProduct.get(i).getProductPriceAfterDiscountBeforePPN() * listProduct.get(i).productQty);
            count += listProduct.get(i).productQty;
        }

        tvTotalPrice.setText(ConvertNominal(totalPrice));
        mBadge.setNumber(listProduct.size());
    }

    /**
     * Static, so it depends on queue, currUser and the views set in onCreate;
     * currUser.paymentMethod must not be null when the URL is built.
     */
    public static void show_cart(String url, int id) {
        JsonObjectRequest request = new JsonObjectRequest(
                url + id + "&methodid=" + currUser.paymentMethod.getId(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            // The list and totals are reset before the loop, so reloading does not
                            // add to the old values.
                            cartList.clear();
                            count = 0;
                            totalPrice = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    // Set on each row; with an empty result the list keeps its
                                    // current visibility.
                                    recyclerViewCartList.setVisibility(View.VISIBLE);
                                    JSONObject currentProduct = jsonArray.getJSONObject(i);
                                    // A row missing any key throws before it is added, so the
                                    // inner catch skips it without changing the totals, and the
                                    // other rows still load.
                                    Product product = new Product(
                                            currentProduct.getString("ProductName"),
                                            currentProduct.getString("ProductID"),
                                            currentProduct.getInt("CartProductPrice"),
                                            currentProduct.getInt("CartProductPriceAfterDiscount"),
                                            currentProduct.getInt("CartProductQty"),
                                            currentProduct.getString("ProductType"),
                                            currentProduct.getString("PackName"),
                                            currentProduct.getInt("PackUnit"),
                                            currentProduct.getInt("ProductStock")
                                    );
                                    product.setProductPriceBeforePPN(currentProduct.getInt("CartProductPriceBeforePPN"));
                                    product.setProductPriceAfterDiscountBeforePPN(currentProduct.getInt("CartProductPriceAfterDiscountBeforePPN"));
                                    cartList.add(product);

                                    // For example, a quantity of 3 at 12,500 adds 37,500 to
                                    // totalPrice.
                                    totalPrice = totalPrice + (currentProduct.getInt("CartProductQty") * currentProduct.getInt("CartProductPriceAfterDiscountBeforePPN"));
                                    count += currentProduct.getInt("CartProductQty");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            tvTotalPrice.setText(ConvertNominal(totalPrice));
                            mBadge.setNumber(cartList.size());

                            // Refresh cart list items
                            cartAdapterProductCategory = new CartAdapterProductCategory(
                                    context,
                                    id
                            );
                            // The adapter is given the static cartList and the id the request was
                            // made for.
                            cartAdapterProductCategory.setCartList(cartList);
                            recyclerViewCartList.setAdapter(cartAdapterProductCategory);
                            // The spinner is stopped only after the list has been bound.
                            swipeRefreshLayout.setRefreshing(false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        queue.add(request);
    }

    /**
     * Hides the progress bar right away, before the product response arrives.
     */
    private void initiateTopAdapter() {
        pbProductCategory.setVisibility(View.GONE);
        recyclerViewProductCategoryList = findViewById(R.id.rvProductList);
        recyclerViewProductCategoryList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewProductCategoryList.setLayoutManager(linearLayoutManager);
        // The URL for show_cart is built as soon as initiateBelowAdapter runs, before this
        // response can replace currUser. The first cart request therefore uses the payment method
        // that currUser held on entry.
        show_view(recyclerViewProductCategoryList, cartList, url + input + "&OutletID=" + currUser.outletID, "result");
    }

    /**
     * Sends the product request again with the stored input and outlet id; onCreate must have run
     * first.
     */
    public static void refreshTopAdapter() {
        show_view(recyclerViewProductCategoryList, cartList, url + input + "&OutletID=" + currUser.outletID, "result");
    }

    /**
     * name is the key of the product array in the response; the shown callers pass "result".
     */
    private static void show_view(RecyclerView recyclerView, List<Product> cartList, String url, String name) {
        JsonObjectRequest request = new JsonObjectRequest(
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray jsonArray;
                        try {
                            jsonArray = response.getJSONArray(name);
                            // An empty array returns before the list, the adapter, the spinner and
                            // paymentMethod are touched, so the previous products stay on screen.
                            if(jsonArray.length() == 0) { return; }
                            // Cleared only after a non-empty result, and only this callback adds
                            // to it.
                            productList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject currentProduct = jsonArray.getJSONObject(i);
                                    Product product =
                                            new Product(
                                                    currentProduct.getString("ProductName"),
                                                    currentProduct.getString("ProductID"),
                                                    currentProduct.getString("ProductImage"),
                                                    currentProduct.getInt("ProductPrice"),
                                                    currentProduct.getString("GenericName"),
                                                    currentProduct.getString("ProductType"),
                                                    currentProduct.getInt("ProductStock"),
                                                    currentProduct.getInt("ProductPriceAfterDiscount")
                                            );
                                    product.setProductPriceBeforePPN(currentProduct.getInt("ProductPriceBeforePPN"));
                                    product.setProductPriceAfterDiscountBeforePPN(currentProduct.getInt("ProductPriceAfterDiscountBeforePPN"));
                                    productList.add(product);
                                    Log.d("lognya", "" + currentProduct.getInt("ProductStock"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A fresh adapter gets the product list and the shared cart list on
                            // each response.
                            adapterProductCategoryTop = new ProductCategoryAdapter(context);
                            adapterProductCategoryTop.setProductList(productList);
                            adapterProductCategoryTop.setCartList(cartList);
                            recyclerView.setAdapter(adapterProductCategoryTop);
                            swipeRefreshLayout.setRefreshing(false);

                            // Read after the list is shown, so a missing paymentMethod key only
                            // skips the update below.
                            int paymentMethod = response.getInt("paymentMethod");
                            Log.d("payment_method", "onResponse: " + paymentMethod);
                            // Replaces currUser, which changes the methodid that later show_cart
                            // calls send.
                            currUser = new SetPaymentMethod(context).setPaymentMethod(paymentMethod);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        queue.add(request);
    }

    private void initBottomSheet() {
        final View bottomSheetView = findViewById(R.id.bottom_sheet);
        // Kept in a field so the callback can set the sheet's state.
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // The sheet may not be hidden; bring it back to collapsed
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

    }


    /**
     * The Context of the first row decides the mode for the whole result. Any value other than "1"
     * or "2" leaves listRekomen empty. An empty array throws at index 0 after the list has already
     * been cleared. The query is appended without escaping, and this request uses the shared queue.
     */
    public void setRekomen(String Query) {
        // Sent as POST with no body; the query travels only in the URL.
        String url = "https://api.b2b-store.example/AppB2B/V30611/globalSearch.php?input="+Query;
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            // For example, three rows whose first Context is "2" give three
                            // SearchResult entries in response order, and the mode is set to 2.
                            listRekomen.clear();
                            if(jsonArray != null) {
                                if (jsonArray.getJSONObject(0).getString("Context").equals("1")) {
                                    for(int i=0; i<jsonArray.length(); i++){
                                        listRekomen.add(jsonArray.getJSONObject(i).getString("SearchResult"));
                                        Log.d("listrekomen", listRekomen.get(i));
                                        context_category_pilihan = 1;
                                    }
                                } else if (jsonArray.getJSONObject(0).getString("Context").equals("2")) {
                                    for(int i=0; i<jsonArray.length(); i++){
                                        listRekomen.add(jsonArray.getJSONObject(i).getString("SearchResult"));
                                        Log.d("listrekomen", listRekomen.get(i));
                                        context_category_pilihan = 2;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures are ignored, so listRekomen and the mode keep their earlier values.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        queue.add(request);
    }

    /**
     * Formats a whole amount with "Rp. " as the symbol, '.' as the grouping separator and no
     * decimals; with a pattern that puts the symbol first, 1234567 gives "Rp. 1.234.567".
     */
    public static String ConvertNominal(double price) {
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        // Starts from the default locale's symbols; only the currency symbol and the two
        // separators are overridden.
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');

        formatter.setDecimalFormatSymbols(formatRp);
        // DecimalFormat rounds half-even by default, so 1500.5 gives "Rp. 1.500" and 1501.5 gives
        // "Rp. 1.502".
        formatter.setMaximumFractionDigits(0);
        return formatter.format(price);
    }
}
