/*
 * A product search screen. Each change to the search text sends the query to a global search
 * endpoint and shows the returned suggestions in rvSearch. Submitting from the keyboard records
 * the keyword with a history service, clears the field and opens ProductCategoryDetailActivity
 * with a search URL. Touching the field, onStart and onRestart reload the outlet's keyword history
 * into rvListHistory, which is hidden as soon as the text changes, and refresh the cart badge. The
 * static methods getCountCartlist and getListSearch read static state (currUser, mBadge,
 * rvListHistory, listSearchAdapter, HomeActivity.context), so onCreate must have run before they
 * are called.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import id.co.dornetix.ownerprojectandroidv20.V3.categoryV3.ProductCategoryDetailActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.TempSearchProductModel;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivityV3 extends AppCompatActivity {

    /**
     * Holds the intent that launched this screen; it is set in init.
     */
    public static Intent lastPage;
    RecyclerView rvSearch;
    GlobalSearchAdapterV3 globalSearchAdapter;
    /**
     * Suggestion rows, cleared and refilled each time a setRekomen response parses successfully.
     */
    List<TempSearchProductModel> listSearch = new ArrayList<>();
    private int type;
    ImageView ivBack;
    static User currUser;
    /**
     * Static keyword history, refilled by getListSearch and shared with listSearchAdapter.
     */
    static ArrayList<TempSearchProductModel> listHistory = new ArrayList<>();
    public static final String SEARCH_RESULT = "Search_result";
    static GlobalSearchAdapterV3 listSearchAdapter;
    static RecyclerView rvListHistory;
    static List<Product> cartList = new ArrayList<>();
    EditText etSearch;
    static NotificationBadge mBadge;
    ImageView ivCart;
    /**
     * queue serves setRekomen, and requestQueue serves the other three requests; each is built
     * lazily once and then reused by later instances because both are static.
     */
    public static RequestQueue queue, requestQueue;
    UserLocalStore userLocal;
    /**
     * Total item quantity summed over cart rows; the badge shows the row count instead, so this
     * value is not displayed here.
     */
    private static int count;
    String urlInsert = "https://api.search-backend.example/b2b-app/v1/transaction/insertsearchhistory";
    /**
     * Ends in "id=", so getCountCartlist appends the user ID directly, followed by the payment
     * method parameter.
     */
    public static String urlbawah = "https://api-apps.shop-backend.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?apptype=OTC&appversion=3.06.11&id=";
    /**
     * Ends in "?", so getListSearch appends "outletid=" plus the outlet ID.
     */
    static String urlGetListSearch = "https://api.search-backend.example/b2b-app/v1/transaction/getsearchhistory?";
    private static List<Product> cartList2 = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_v3);
        HomeActivity.setStatusBarGradiant(this);
        // Created only when null; because the field is static, the queue outlives this activity
        // instance.
        if (queue == null) queue = Volley.newRequestQueue(this);
        userLocal = new UserLocalStore(this);
        // currUser must be loaded before initiateSearchAdapter, because its setRekomen("") call
        // reads currUser.outletID and currUser.paymentMethod.
        currUser = userLocal.getLoggedInUser();

        // Order matters: init binds the views and sets HomeActivity.context, which both adapter
        // setups use for their layout managers.
        init();
        initiateSearchAdapter();
        initiateHistoryAdapter();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        etSearch.requestFocus();
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Each touch re-fetches the history list. Returning false lets the EditText still handle
        // the touch itself (focus, cursor).
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getListSearch();
                return false;
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search and done keyboard actions submit the typed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                ||  actionId == EditorInfo.IME_ACTION_DONE) {
                    String inputan = etSearch.getText().toString();
                    // The keyword is posted without waiting for a reply; navigation continues
                    // whatever the result.
                    insertKeyword(inputan);
                    Intent intent = new Intent(HomeActivity.context, ProductCategoryDetailActivity.class);
                    intent.putExtra(SEARCH_RESULT, inputan);
                    // The query is escaped by CONFIG.convertSearched rather than by setRekomen's
                    // replacements. The URL ends with an empty Page parameter, and Type is fixed
                    // to 2.
                    intent.putExtra("PARAM","https://api-apps.shop-backend.example/AppB2B/V30611/selectProductBySearchSplit.php?SearchedInput="+ CONFIG.convertSearched(inputan)+"&Type="+"2"+"&OutletID="+currUser.outletID+"&Page=");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("type", "2");
                    // Clearing the field fires onTextChanged with empty text, which hides rvSearch
                    // before the next screen opens.
                    etSearch.setText("");
                    startActivity(intent);
                }
                // Returning false also lets the default editor action handling run.
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // History is hidden on every change, including when the text is cleared; only
                // getListSearch can make it visible again.
                rvListHistory.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("PREV_PAGE", "Home Activity");
                // Non-empty text requests suggestions and shows rvSearch; empty text only hides
                // rvSearch.
                if (!etSearch.getText().toString().equals("") && etSearch.getText().toString().length() != 0 && !etSearch.getText().toString().isEmpty())  {
                    if (!etSearch.getText().toString().isEmpty()){
                        setRekomen(etSearch.getText().toString());
                        rvSearch.setVisibility(View.VISIBLE);
                    }
                } else {
                    rvSearch.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivityV3.this, CartActivityV3NEW.class);
                startActivity(intent);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds the views and makes this activity HomeActivity.context, which the static methods later
     * use to build requestQueue.
     */
    private void init() {
        ivBack = findViewById(R.id.ivBackSearch);
        rvSearch = findViewById(R.id.rvSearch);
        rvListHistory = findViewById(R.id.rvListHistory);
        etSearch = findViewById(R.id.search);
        mBadge = findViewById(R.id.badge_v3);
        ivCart = findViewById(R.id.ivCart);
        HomeActivity.context = this;
        lastPage = getIntent();
    }

    /**
     * The suggestion list starts hidden. setRekomen("") still sends a request with an empty input,
     * and its results fill the adapter before anything is typed.
     */
    private void initiateSearchAdapter() {
        globalSearchAdapter = new GlobalSearchAdapterV3(this);
        globalSearchAdapter.setSearch_tujuan(GlobalSearchAdapterV3.SEARCH_SUGGESTION);
        rvSearch.setVisibility(View.GONE);
        rvSearch.setLayoutManager(new LinearLayoutManager(HomeActivity.context));
        setRekomen("");
    }

    /**
     * The adapter is only attached to rvListHistory when a getListSearch response arrives.
     */
    private void initiateHistoryAdapter(){
        listSearchAdapter = new GlobalSearchAdapterV3(this);
        rvListHistory.setLayoutManager(new LinearLayoutManager(HomeActivity.context));
    }

    /**
     * Escapes the input by hand for the query string. "%" is replaced first, so the "%" signs
     * added by later replacements are not escaped again. For example, "a b/c" becomes "a%20b\/c".
     */
    private void setRekomen(String inputan) {
        if (inputan.contains("%")) inputan = inputan.replace("%", "%25");
        if (inputan.contains(" ")) inputan = inputan.replace(" ", "%20");
        if (inputan.contains("+")) inputan = inputan.replace("+", "%2B");
        if (inputan.contains("/")) inputan = inputan.replace("/", "\\/");
        if (inputan.contains(",")) inputan = inputan.replace(",", "%2C");
        if (inputan.contains("&")) inputan = inputan.replace("&", "%26");
        if (inputan.contains("#")) inputan = inputan.replace("#", "%23");

        String url = "https://api-apps.shop-backend.example/AppB2B/V30611/globalSearchHome.php?input=" + inputan +"&OutletID="+currUser.outletID+"&type="+"OTC"+"&methodid="+currUser.paymentMethod.getId();

        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If "resultProduct" is missing, this throws before clear(), so the
                            // adapter below is re-set with the previous suggestions.
                            JSONArray jsonArray = response.getJSONArray("resultProduct");
                            listSearch.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // SearchFlag is read twice: once as an int into type, and once as
                                // a string for the row model.
                                type = jsonObject.getInt("SearchFlag");
                                listSearch.add(new TempSearchProductModel(jsonObject.getString("SearchResult"), jsonObject.getString("SearchFlag")));
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                        // Runs even after a parse failure. The adapter is re-attached on every
                        // response.
                        globalSearchAdapter.setProductList(listSearch, GlobalSearchAdapterV3.SEARCH_SUGGESTION);
                        rvSearch.setAdapter(globalSearchAdapter);
                    }
                },
                //Handler untuk catch error
                new Response.ErrorListener() {

                    // Errors are ignored, so rvSearch keeps whatever it showed before.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        queue.add(jsonArrayRequest);
    }

    @Override
    protected void onStart() {
        getCountCartlist();
        getListSearch();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        getCountCartlist();
        getListSearch();
        super.onRestart();
    }

    /**
     * Static so other screens can refresh the badge. It needs currUser and mBadge from an earlier
     * onCreate, and HomeActivity.context if requestQueue is not yet built.
     */
    public static void getCountCartlist() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlbawah + currUser.userID+"&methodid="+currUser.paymentMethod.getId(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            // The cart list and count are reset only after "result" parses, so a
                            // malformed response leaves the previous values and the badge
                            // unchanged.
                            cartList.clear();
                            count = 0;

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // A row missing any of these fields throws and is skipped by
                                    // the inner catch; the other rows are still added.
                                    Product product = new Product(
                                            jsonObject.getString("ProductName"),
                                            jsonObject.getString("ProductID"),
                                            jsonObject.getInt("CartProductPrice"),
                                            jsonObject.getInt("CartProductPriceAfterDiscount"),
                                            jsonObject.getInt("CartProductQty"),
                                            jsonObject.getString("ProductType"),
                                            jsonObject.getString("PackName"),
                                            jsonObject.getInt("PackUnit"),
                                            jsonObject.getInt("ProductStock")
                                    );
                                    // The before-PPN prices are optional. If they are absent, the
                                    // product is still added without them.
                                    try {
                                        product.setProductPriceBeforePPN(jsonObject.getInt("CartProductPriceBeforePPN"));
                                        product.setProductPriceAfterDiscountBeforePPN(jsonObject.getInt("CartProductPriceAfterBeforePPN"));
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    cartList.add(product);

                                    // For example, two rows with quantities 2 and 3 give count 5,
                                    // while the badge shows 2.
                                    count += jsonObject.getInt("CartProductQty");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The badge shows the number of cart rows, not the total quantity.
                            mBadge.setNumber(cartList.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                //Handler untuk catch error
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(HomeActivity.context);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Static history fetch for the current outlet. It writes into the shared listHistory and binds
     * listSearchAdapter, so initiateHistoryAdapter must have run first.
     */
    public static void getListSearch(){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlGetListSearch + "outletid="+currUser.outletID, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The list is cleared before parsing, so a response without "data"
                            // leaves it empty and the catch below hides the view.
                            listHistory.clear();
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                TempSearchProductModel Product = new TempSearchProductModel();
                                Product.setSearchKeyword(jsonObject.getString("keyword"));
                                listHistory.add(Product);
                            }

                            // An empty history hides the list. Otherwise the list is shown, even
                            // if the user has already started typing.
                            if (listHistory.size() <= 0) rvListHistory.setVisibility(View.GONE);
                            else rvListHistory.setVisibility(View.VISIBLE);

                            listSearchAdapter.setProductList(listHistory, GlobalSearchAdapterV3.SEARCH_HISTORY);
                            rvListHistory.setAdapter(listSearchAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                            rvListHistory.setVisibility(View.GONE);
                        }
                    }
                },
                //Handler untuk catch error
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors also hide the history list.
                        rvListHistory.setVisibility(View.GONE);
                    }
                });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(HomeActivity.context);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Posts a JSON body with outletid and keyword. Both listeners are empty, so the outcome is
     * neither checked nor shown.
     */
    public void insertKeyword(String keyword) {
        JSONObject params = new JSONObject();
        try {
            params.put("outletid", currUser.outletID);
            params.put("keyword", keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlInsert, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                //Handler untuk catch error
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        // Reuses the static queue shared with getCountCartlist and getListSearch.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(HomeActivity.context);
        requestQueue.add(jsonObjectRequest);

    }
}
