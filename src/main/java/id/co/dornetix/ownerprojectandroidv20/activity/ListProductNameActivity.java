/*
 * Shows the products that match a search text taken from the launching Intent, above a bottom
 * sheet that lists the user's current cart with its total and line count. onCreate stores the
 * views in static fields. initiateTopAdapter and initiateBelowAdapter then each send a Volley
 * request through one shared static queue. show_view fills productList and show_cart refills
 * cartList, and each callback builds a fresh adapter. ProductAdapter gets the same cartList object
 * that show_cart later clears and refills in place, so the product list and the cart sheet share
 * cart state. The static refresh methods use the views stored by the latest onCreate, so they must
 * not run before it, and pulling to refresh repeats both requests.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.nex3z.notificationbadge.NotificationBadge;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.adapter.CartAdapterProductName;
import id.co.dornetix.ownerprojectandroidv20.adapter.ProductAdapter;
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

public class ListProductNameActivity extends AppCompatActivity {
    /**
     * Intent extra key for the raw search text. initiateTopAdapter reads it on every load and
     * needs it to be present, because input.contains is called on it without a null check.
     */
    public static final String SEARCH_RESULT = "search_result";

    /**
     * Converts density-independent pixels to pixels using the display metrics of the given
     * context; for example 16 dp on a screen with density 2.0 gives 32 px.
     */
    public static float dpToPx(Context context, float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Holds the escaped search text from initiateTopAdapter until show_view reads it to build the
     * product URL.
     */
    static String input;
    static User currUser;
    /**
     * Set to the most recently created instance in onCreate; the static request callbacks and
     * refresh methods use it to build adapters, dialogs and toasts.
     */
    public static Context context;
    private static RecyclerView recyclerViewProductList;
    private static RecyclerView recyclerViewCartList;
    /**
     * One list instance for the whole process: show_cart clears and refills it instead of
     * replacing it, so any adapter that received it sees the new contents.
     */
    private static List<Product> cartList = new ArrayList<>();
    /**
     * totalPrice and count are rebuilt from zero by refresh_cart, refresh_total_cart and
     * show_cart. count sums quantities while the badge shows list.size(), so two lines with
     * quantities 3 and 2 give count 5 and badge 2.
     */
    private static int totalPrice =0;
    private static int count =0;
    private static TextView tvTotalPrice;
    private UserLocalStore userLocal;
    /**
     * Both base URLs end in a query parameter name, so the request code appends the value
     * directly: the escaped search text for products and the user ID for the cart.
     */
    public static String URL_PRODUCT = "https://api-apps.example/AppB2B/V30611/selectProductOwnerBySearch.php?Input=";
    public static String URL_CART = "https://api-apps.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?id=";

    private static ProductAdapter adapterRvTop;
    private static CartAdapterProductName adapterRvBelow;
    private static List<Product> productList = new ArrayList<>();
    private static SwipeRefreshLayout swipeRefreshLayout;
    private BottomSheetBehavior mBottomSheetBehavior;
    private static NotificationBadge mBadge;
    private List<String> listRekomen;
    /**
     * Created on the first onCreate and reused by later instances, because it is only built while
     * null.
     */
    static RequestQueue queue;
    /**
     * Product category from the "type" extra. It is appended to the product URL and handed to
     * ProductAdapter; a missing extra makes string concatenation send the text "null".
     */
    public static String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_product);
        HomeActivity.setStatusBarGradiant(this);

        swipeRefreshLayout = findViewById(R.id.swipe);
        // The indicator starts on here and is switched off when show_view and show_cart get a
        // parsed response or an error.
        swipeRefreshLayout.setRefreshing(true);
        // Swiping reloads both lists. initiateTopAdapter reads the raw extra again, so escaping
        // starts from the original text each time rather than from the already escaped value.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initiateTopAdapter();
                initiateBelowAdapter();
            }
        });

        type = getIntent().getStringExtra("type");
        Log.d("TYPE", "onCreate: "+type);

        userLocal = new UserLocalStore(getApplicationContext());
        currUser = userLocal.getLoggedInUser();
        // Stored before any request is queued so that the response callbacks have a context for
        // adapters, dialogs and toasts.
        context = this;
        LinearLayout layoutCart = findViewById(R.id.layoutEstimated);
        layoutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCart();
            }
        });

        if (queue == null){
            queue = Volley.newRequestQueue(this);
        }
        listRekomen = new ArrayList<>();
        // These static views must be set before initiateBelowAdapter runs, since show_cart and the
        // refresh methods write to them.
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        mBadge = findViewById(R.id.badge);
        initBottomSheet();
        initiateTopAdapter();
        initiateBelowAdapter();
    }

    public void openCart() {
        Intent intent = new Intent(this, CartActivityV3NEW.class);

        startActivity(intent);
    }

    private void initBottomSheet() {
        View bottomSheet = findViewById(R.id.bottom_sheet);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // The sheet must never be hidden; snap it back to collapsed
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    private void initiateTopAdapter(){
        // Reads the raw text again from the Intent; the escaped result is written back to the
        // static input that show_view reads.
        input = getIntent().getStringExtra(SEARCH_RESULT);

        Toolbar toolbarListProduct = findViewById(R.id.tbListProduct);
        toolbarListProduct.setTitle(input);
        toolbarListProduct.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbarListProduct.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Escape characters that would otherwise break the query string
        if (input.contains("%")){
            // Percent is replaced first so the percent signs added by the later replacements are
            // not escaped again; for example "50% off" becomes "50%25%20off", not "50%2525%20off".
            input = input.replace("%", "%25");
        }
        if (input.contains(" ")){
            input = input.replace(" ", "%20");
        }
        if (input.contains("+")){
            input = input.replace("+", "%2B");
        }
        if (input.contains("/")){
            input = input.replace("/", "\\/");
        }
        if (input.contains("&")){
            input = input.replace("&", "%26");
        }
        if (input.contains("#")){
            input = input.replace("#", "%23");
        }
        if (input.contains("?")){
            input = input.replace("?", "%3F");
        }
        if (input.contains(",")){
            input = input.replace(",","%2C");
        }
        Log.d("get_input_search_nama", URL_PRODUCT + input);

        recyclerViewProductList = findViewById(R.id.rvProductList);
        recyclerViewProductList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false);
        recyclerViewProductList.setLayoutManager(layoutManager);

        // Passes the static cartList so that ProductAdapter shares the list that show_cart fills.
        show_view(cartList, URL_PRODUCT);
    }

    public void initiateBelowAdapter(){
        recyclerViewCartList = findViewById(R.id.rvCartList);
        recyclerViewCartList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false);
        recyclerViewCartList.setLayoutManager(layoutManager);

        // currUser comes from UserLocalStore in onCreate. Its userID, outletID and paymentMethod
        // are all read while building the cart URL.
        show_cart(URL_CART, currUser.userID);
    }

    /**
     * Recomputes the total as the sum of each line's discounted pre-tax price times its quantity,
     * then rebuilds the cart adapter from the given list. For example, lines of 10000 x 3 and
     * 25000 x 2 give 80000. It needs the views stored by onCreate.
     */
    public static void refresh_cart(final List<Product> list){
        count = 0;
        totalPrice = 0;
        for (int i = 0; i<list.size(); i++){
            totalPrice=(int) (totalPrice+(list.get(i).getProductPriceAfterDiscountBeforePPN()*list.get(i).productQty));
            count+=list.get(i).productQty;
        }
        tvTotalPrice.setText(ConvertNominal(totalPrice));
        mBadge.setNumber(list.size());

        adapterRvBelow = new CartAdapterProductName(context,list,currUser.userID);
        recyclerViewCartList.setAdapter(adapterRvBelow);
    }

    /**
     * Does the same total and badge update as refresh_cart but keeps the existing cart adapter in
     * place.
     */
    public static void refresh_total_cart(final List<Product> list){
        count = 0;
        totalPrice = 0;
        for (int i = 0; i<list.size(); i++){
            totalPrice=(int) (totalPrice+(list.get(i).getProductPriceAfterDiscountBeforePPN()*list.get(i).productQty));
            count+=list.get(i).productQty;
        }
        tvTotalPrice.setText(ConvertNominal(totalPrice));
        mBadge.setNumber(list.size());
    }

    /**
     * Requests the cart for the given user ID, the user's outlet and payment method, then rebuilds
     * cartList, the total and the badge from the "result" array.
     */
    public static void show_cart(String URL, int id){
        JsonObjectRequest request = new JsonObjectRequest(URL + id+"&OutletID="+currUser.outletID+"&methodid="+currUser.paymentMethod.getId(),null,
                new Response.Listener<JSONObject>(){

                    @Override
                    public void onResponse(JSONObject response){
                        try {
                            // When the server reports an expired cart, a notice is shown but
                            // parsing still goes on with the returned array. If isClearCart is
                            // absent, getString throws and the outer catch ends the handler,
                            // leaving the list, total and refresh indicator as they were.
                            if(response.getString("isClearCart").equals("Y")){
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                                alertDialogBuilder.setMessage("Cart Sudah Expired, melewati dari 3 hari cart diakses");
                                alertDialogBuilder.setCancelable(false);

                                alertDialogBuilder.setPositiveButton("YA",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                        }
                                    });
                                AlertDialog alertDialog = alertDialogBuilder.create();

                                // The dialog is shown only while the activity is alive, because
                                // showing a dialog for a finishing or destroyed activity's window
                                // fails.
                                if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                                    alertDialog.show();
                                }
                            }
                            JSONArray arr = response.getJSONArray("result");

                            // Cleared in place rather than replaced, so adapters that already hold
                            // this list see the refilled data.
                            cartList.clear();

                            count = 0;
                            totalPrice = 0;

                            for (int i =0; i<arr.length(); i++){
                                // Each entry is parsed in its own try, so a malformed entry is
                                // skipped and the rest still load; a skipped entry adds nothing to
                                // the list or the totals.
                                try {
                                    // Only a non-empty array makes the list visible; with zero
                                    // entries its visibility stays as it was.
                                    recyclerViewCartList.setVisibility(View.VISIBLE);
                                    JSONObject jsonObject = arr.getJSONObject(i);
                                    Product product = new Product(jsonObject.getString("ProductName"), jsonObject.getString("ProductID"), jsonObject.getInt("CartProductPrice"),
                                            jsonObject.getInt("CartProductPriceAfterDiscount"), jsonObject.getInt("CartProductQty"), jsonObject.getString("ProductType"), jsonObject.getString("PackName"), jsonObject.getInt("PackUnit"), jsonObject.getInt("ProductStock"));
                                    product.setProductPriceBeforePPN(jsonObject.getInt("CartProductPriceBeforePPN"));
                                    product.setProductPriceAfterDiscountBeforePPN(jsonObject.getInt("CartProductPriceAfterDiscountBeforePPN"));
                                    cartList.add(product);
                                    // Uses the same formula as refresh_cart, read straight from
                                    // the JSON.
                                    totalPrice=totalPrice+(jsonObject.getInt("CartProductQty")*jsonObject.getInt("CartProductPriceAfterDiscountBeforePPN"));
                                    count+=jsonObject.getInt("CartProductQty");
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                            tvTotalPrice.setText(ConvertNominal(totalPrice));
                            mBadge.setNumber(cartList.size());

                            // A new adapter is created on every response instead of notifying the
                            // old one.
                            adapterRvBelow = new CartAdapterProductName(context, cartList, currUser.userID);
                            recyclerViewCartList.setAdapter(adapterRvBelow);
                            // The refresh indicator is cleared here on a parsed response, and by
                            // the error listener after a failed request.
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(context, "Gagal memuat keranjang", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    /**
     * The cartList parameter hides the static field of the same name. It is only passed on to
     * ProductAdapter together with productList and type.
     */
    public static void show_view(final List<Product> cartList, String URL){
        // The URL uses the static input set by initiateTopAdapter, so show_view must run after it.
        String url = URL + input+"&OutletID="+currUser.outletID+"&Type="+type;
        Log.d("URLNS", url);
        JsonObjectRequest request = new JsonObjectRequest(URL + input+"&OutletID="+currUser.outletID+"&Type="+type,null,
                new Response.Listener<JSONObject>(){

                    @Override
                    public void onResponse(JSONObject response){
                        try {
                            JSONArray arr = response.getJSONArray("result");

                            productList.clear();

                            for (int i = 0; i<arr.length(); i++){
                                try{
                                    recyclerViewProductList.setVisibility(View.VISIBLE);

                                    JSONObject jsonObject = arr.getJSONObject(i);

                                    String productName = jsonObject.getString("ProductName");
                                    String productID = jsonObject.getString("ProductID");
                                    String productImage = jsonObject.getString("ProductImage");
                                    // The integer prices are widened to double for the Product
                                    // constructor.
                                    double productPrice = jsonObject.getInt("ProductPrice");
                                    String genericName = jsonObject.getString("GenericName");
                                    String productType = jsonObject.getString("ProductType");
                                    int productStock = jsonObject.getInt("ProductStock");
                                    double productPriceDiscount = jsonObject.getInt("ProductPriceAfterDiscount");

                                    Product product = new Product(productName,productID,productImage,productPrice,genericName,productType,productStock,productPriceDiscount);
                                    product.setProductPriceBeforePPN(jsonObject.getInt("ProductPriceBeforePPN"));
                                    product.setProductPriceAfterDiscountBeforePPN(jsonObject.getInt("ProductPriceAfterDiscountBeforePPN"));
                                    productList.add(product);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    Log.d("EXCEPTION", "FETCH EXCEPTION");
                                }
                            }
                            Log.d("EXCEPTION", "FOR EXCEPTION");

                            // Built after the loop so the adapter receives the complete list. If
                            // the "result" key is absent, the outer catch skips this step and the
                            // refresh indicator stays on.
                            adapterRvTop = new ProductAdapter(context, productList, cartList, type);
                            recyclerViewProductList.setAdapter(adapterRvTop);
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (JSONException e) {
                            Log.d("EXCEPTION", "JSON EXCEPTION");
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {
                Log.d("EXCEPTION", "FUNCTION EXCEPTION");
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(context, "Gagal memuat produk", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    /**
     * Formats an amount with dot grouping, comma decimals, a "Rp. " symbol and no fraction digits.
     * The symbol's position follows the default locale's currency pattern. Under a pattern with
     * the symbol in front, 1500000 prints as Rp. 1.500.000, and 1500.5 rounds to Rp. 1.500 under
     * the default half-even mode.
     */
    public static String ConvertNominal(double nominal) {
        DecimalFormat KursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');
        KursIndonesia.setDecimalFormatSymbols(formatRp);
        KursIndonesia.setMaximumFractionDigits(0);
        String torupiah = KursIndonesia.format(nominal);
        return torupiah;
    }
}
