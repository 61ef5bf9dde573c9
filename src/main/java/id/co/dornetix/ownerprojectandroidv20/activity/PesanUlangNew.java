/*
 * Shows, for the logged-in user's outlet, a list of categories fetched in one request and revealed
 * 20 rows at a time as the user drags to the bottom, plus a line of purchase totals, a
 * payment-method bar and a search box. onCreate wires the views and starts three Volley requests
 * through one lazily created queue: suggestions for search, the category array and the totals.
 * Category paging keeps its state in static fields (products, sizeCategory, countAddList,
 * listCategory), so the static addPesanUlang can extend the list only after a showCategory
 * response has arrived. Typed or spoken text filters the cached suggestions locally, and the
 * search key opens ListSplitProductActivity with the keyword and the top suggestion's context.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.adapter.GlobalSearchAdapter;
import id.co.dornetix.ownerprojectandroidv20.adapter.PesanUlangNewAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.SetPaymentMethod;
import id.co.dornetix.ownerprojectandroidv20.model.TempSearchProductModel;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.listsplitproduct.ListSplitProductActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PesanUlangNew extends AppCompatActivity {

    /**
     * Rows currently shown; showCategory clears and refills it, and addPesanUlang appends to it
     * and then notifies the adapter that was given it.
     */
    public static List<Product> listCategory = new ArrayList<>();
    private Intent lastPage;
    /**
     * Request code that ties the speech recognizer's result back to onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private UserLocalStore userLocal;
    static User currUser;
    private static Context context;
    private FirebaseAnalytics mFirebaseAnalytics;
    private RecyclerView rvSearchGlobal;
    /**
     * Every suggestion from setRekomen, categories first and then products; search filters this
     * list and never changes it.
     */
    private List<TempSearchProductModel> listRekomen = new ArrayList<>();
    /**
     * Current filtered suggestions, replaced by a new list on each search call; its first entry
     * supplies the Type sent when the search key is pressed, and it stays empty until the first
     * filter runs.
     */
    private List<TempSearchProductModel> tempListRekomen = new ArrayList<>();
    private GlobalSearchAdapter globalSearchAdapter;
    private RecyclerView rvCategoryList;
    private EditText search;
    /**
     * The views held in static fields point at the most recently created instance, which lets the
     * static addPesanUlang reach them.
     */
    private static ImageView ivPaymentMethod;
    /**
     * sizeCategory is the next index of products to read; countAddList counts rows loaded and is
     * compared with products.length() to decide whether to page further; the other three are
     * layout readings refreshed on each scroll.
     */
    private static int sizeCategory, currentItems, totalItems, scrollOutItems, countAddList;
    private boolean isScrolling = false;
    /**
     * Ensures the global layout listener is attached once, however many times the search box is
     * clicked.
     */
    private boolean keyboardListenerAdded = false;
    private RequestQueue requestQueue;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private Product product;
    private static PesanUlangNewAdapter pesanUlangNewAdapter;
    /**
     * Full category array from the last showCategory response; rows are paged out of it locally,
     * with no further request.
     */
    private static JSONArray products = new JSONArray();
    private static TextView tvPaymentMethod;
    private static ProgressBar pgBot;
    private static int item, persen, pembelian;
    private static LinearLayout llPaymentMethod;
    private TextView tvRingkasan2;
    private String Category;
    private ImageView textToSpeech;
    String CartID;
    String input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesan_ulang_new);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = findViewById(R.id.tbPesanUlang);
        toolbar.setTitle("Pesan");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CONFIG.setStatusBarGradiant(this);

        //user
        userLocal = new UserLocalStore(getApplicationContext());
        // currUser must be loaded before any request is built, since every URL carries its
        // outletID.
        currUser = userLocal.getLoggedInUser();
        // context is set here because SetPaymentMethod, the payment click and the search layout
        // manager below all use it.
        context = this;

        llPaymentMethod = findViewById(R.id.llPaymentMethod);
        tvPaymentMethod = findViewById(R.id.tvPaymentMethod);
        ivPaymentMethod = findViewById(R.id.ivPaymentMethod);

        SetPaymentMethod spm = new SetPaymentMethod(context);
        spm.changeStatePaymentMethod(llPaymentMethod, tvPaymentMethod, ivPaymentMethod);

        llPaymentMethod.setOnClickListener(view -> {
            Intent intent = new Intent(context, ChoosePaymentDistributorActivity.class);
            // This screen is finished before the chooser starts, so it is removed from the back
            // stack.
            finish();
            startActivity(intent);
        });

        //pas banyak list product, refreshing buat kembali dari atas
        pgBot = findViewById(R.id.pgBot);
        // The first page is taken to hold 20 rows; addPesanUlang adds one for each row it actually
        // appends.
        countAddList = 20;
        swipeRefreshLayout = findViewById(R.id.swipePU);
        // The spinner shows until showCategory's response or error clears it.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the page count and reloads both the categories and the totals
                // from the server.
                countAddList = 20;
                InitiatePesanUlangAdapter();
                ShowRingkasanPembelanjaan(currUser.outletID);
            }
        });

        //CartID dari intent, dikirim ke Adapter nantinya (PesanUlangNewAdapter)
        CartID = getIntent().getStringExtra("CartID");

        textToSpeech = findViewById(R.id.ivTextToSpeech);
        textToSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });

        lastPage = getIntent();

        //untuk menampilkan searching global
        InitiateSearchAdapter();

        search = findViewById(R.id.search);


        //softkeyboard tidak langsung muncul saat halaman dibuka
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The action key then reports IME_ACTION_SEARCH, which the editor action listener below
        // handles.
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardListenerAdded) {
                    return;
                }
                keyboardListenerAdded = true;
                final LinearLayout llRingkasanPesananUlang = findViewById(R.id.llRingkasanPesanUlang);
                final View rlPesanUlang = findViewById(R.id.rlPesanUlang);

                rlPesanUlang.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Root height minus the layout's height grows when the keyboard shrinks
                        // the window; for example a 2000 px root with a 1100 px layout gives 900.
                        int heightDiff = rlPesanUlang.getRootView().getHeight() - rlPesanUlang.getHeight();

                        //jika keyboard terbuka (selisih tinggi > 260dp), hide llRingkasanPesanUlang
                        if (heightDiff > CONFIG.dpToPx(PesanUlangNew.this, 260)) {
                            llRingkasanPesananUlang.setVisibility(View.GONE);
                        } else {
                            if (llRingkasanPesananUlang.getVisibility() == View.GONE) {
                                //keyboard ditutup, tampilkan kembali llRingkasanPesanUlang
                                llRingkasanPesananUlang.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                            actionId == EditorInfo.IME_ACTION_DONE) {
                        //Minimal ada 1 index dalam listSearch / filtered nya
                        if (tempListRekomen.size() > 0) {
                            //mengambil keyword yang dicari (dari searchinput)
                            String keyword = search.getText().toString();
                            //tempListRekomen.get(0).getContextFlag() digunakan untuk mengambil tipe dari hasil search teratas
                            String contextPilihan = tempListRekomen.get(0).getContextFlag();
                            Log.d("context_pilihan", contextPilihan + "");
                            Intent intent = new Intent(PesanUlangNew.this, ListSplitProductActivity.class);
                            intent.putExtra("Search_result", keyword);
                            String key = CONFIG.convertSearched(keyword);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Clearing the text fires onTextChanged with an empty string, which
                            // hides the suggestion list.
                            search.setText("");
                            // The query carries the converted keyword, the top suggestion's
                            // context as Type and the outlet, and ends with an empty Page value.
                            intent.putExtra("PARAM", "https://api.example/AppB2B/V30611/selectProductBySearchSplit.php?SearchedInput=" + key + "&Type=" + contextPilihan + "&OutletID=" + currUser.outletID + "&Page=");
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while building or starting the search is reported with a short
                    // toast instead of closing the screen.
                    Toast.makeText(PesanUlangNew.this, "Silahkan coba lagi", Toast.LENGTH_SHORT).show();
                }
                // The keyboard is hidden whether or not a search started.
                final View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Returning false leaves the event unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box hides suggestions; otherwise filtering waits until setRekomen has
                // filled listRekomen.
                if (search.getText().toString().equals("")) {
                    rvSearchGlobal.setVisibility(View.GONE);
                } else {
                    if (listRekomen.size() != 0) {
                        PesanUlangNew.this.search(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvRingkasan2 = findViewById(R.id.tvRingkasan2);
        // Both loads also run again on pull-to-refresh.
        InitiatePesanUlangAdapter();
        ShowRingkasanPembelanjaan(currUser.outletID);
    }

    /**
     * Creates one queue on first use and reuses it for every request of this screen.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a request was sent; stopping it halts its dispatchers when the
        // screen goes away.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Asks the system recognizer for free-form speech in the in_ID locale; the result returns
     * through onActivityResult with REQ_CODE_SPEECH_INPUT.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "in_ID");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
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
            case REQ_CODE_SPEECH_INPUT:
                if (resultCode == RESULT_OK && null != data) {

                    // Only the top result is used; it is logged as a Firebase SEARCH event and put
                    // in the search box.
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Bundle params1 = new Bundle();
                    params1.putString(FirebaseAnalytics.Param.SEARCH_TERM, result.get(0));
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, params1);
                    // setText triggers the TextWatcher, which filters only if suggestions are
                    // loaded; the direct search call below filters even when listRekomen is empty,
                    // then showing an empty suggestion list.
                    search.setText(result.get(0));
                    search(result.get(0));
                }
                break;
        }
    }

    private void setRekomen() {
        // Query parameters carry the outlet and the user's payment method id; the request body is
        // null.
        String url = "https://api.example/AppB2B/V30611/getSearchPesanUlang.php?OutletID=" + currUser.outletID + "&methodid=" + currUser.paymentMethod.getId();
        JsonObjectRequest requestArray = new JsonObjectRequest(Request.Method.POST,
                url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject;

                    // Both arrays are read before listRekomen is cleared, so a response missing
                    // either key leaves the previous suggestions in place.
                    JSONArray resultCategory = response.getJSONArray("resultCategory");
                    JSONArray resultProduct = response.getJSONArray("resultProduct");
                    listRekomen.clear();

                    // Categories are added before products, so for a keyword matching both, the
                    // top suggestion is a category.
                    for (int i = 0; i < resultCategory.length(); i++) {
                        jsonObject = resultCategory.getJSONObject(i);
                        listRekomen.add(new TempSearchProductModel(jsonObject.getString("SearchResult"), jsonObject.getString("Context")));
                    }

                    for (int i = 0; i < resultProduct.length(); i++) {
                        jsonObject = resultProduct.getJSONObject(i);
                        listRekomen.add(new TempSearchProductModel(jsonObject.getString("SearchResult"), jsonObject.getString("Context")));
                    }
                    Log.d("exception", "" + listRekomen.size());
                } catch (JSONException e) {
                    Log.d("exception", "" + e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("errorResponse", "" + error);
            }
        });
        // 10 s timeout, one retry and backoff multiplier 1.0, the same policy used by the other
        // requests here.
        requestArray.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        getRequestQueue().add(requestArray);
    }

    /**
     * Case-insensitive substring match over listRekomen in its stored order, keeping at most the
     * first 10 hits; for example 25 matching entries yield their first 10.
     */
    private void search(String text) {
        tempListRekomen = new ArrayList<>();
        //looping the list of product and check if the the listProduct contain the text from search
        int found = 0;
        for (int i = 0; i < listRekomen.size(); i++) {
            //change name and search name to lowercase
            if (listRekomen.get(i).getSearchName().toLowerCase().contains(text.toLowerCase())) {
                tempListRekomen.add(listRekomen.get(i));
                Log.d("input_searched", listRekomen.get(i).getSearchName());
                //max 10 items
                found = found + 1;
                if (found == 10) {
                    break;
                }

            }
        }

        //search to show in recyclerView
        globalSearchAdapter.setProductList(tempListRekomen);
        // The adapter is set again on each call and the list made visible, even when nothing
        // matched.
        rvSearchGlobal.setAdapter(globalSearchAdapter);
        rvSearchGlobal.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after CartID is read in onCreate, since the adapter gets CartID when constructed;
     * it also starts the suggestions download.
     */
    private void InitiateSearchAdapter() {
        //adapternya memanggil kelas GlobalSearchAdapter
        globalSearchAdapter = new GlobalSearchAdapter(this, 2, CartID);

        //rv ketika search
        rvSearchGlobal = findViewById(R.id.rvSearchGlobalPesan);
        rvSearchGlobal.setVisibility(View.GONE);

        rvSearchGlobal.setLayoutManager(new LinearLayoutManager(context));

        //setRekomen untuk memuat daftar rekomendasi yang dipakai saat search
        setRekomen();
    }

    /**
     * Runs on create and on each refresh: it hides the list until showCategory's response, gives
     * the list a new layout manager and replaces the scroll listener.
     */
    private void InitiatePesanUlangAdapter() {
        rvCategoryList = findViewById(R.id.rvCategoryList);
        rvCategoryList.setHasFixedSize(true);
        rvCategoryList.setVisibility(View.GONE);

        final LinearLayoutManager setLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rvCategoryList.setLayoutManager(setLayout);

        showCategory(currUser.outletID);

        //menambahkan product ketika discroll
        rvCategoryList.clearOnScrollListeners();
        // Old listeners were cleared just before, so refreshes do not stack extra listeners that
        // would each trigger a load.
        rvCategoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The AbsListView constant has the value 1, as does RecyclerView's dragging state,
                // so the flag is set only when a finger drags the list; a fling alone does not set
                // it.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sum below equals totalItems only when the last row is on screen: with 20
                // rows, 6 visible and the first visible at 14, 6 + 14 = 20.
                currentItems = setLayout.getChildCount();
                totalItems = setLayout.getItemCount();
                scrollOutItems = setLayout.findFirstVisibleItemPosition();
                // More rows load only after a drag has reached the last item and while
                // countAddList is below products.length(). With 45 entries: 20 shown, then 40,
                // then 45, which matches the length and stops further loads.
                if (isScrolling && (currentItems + scrollOutItems == totalItems) && (countAddList < products.length())) {
                    // Clearing the flag first means each further page needs a new drag.
                    isScrolling = false;
                    addPesanUlang();
                }
            }
        });
    }

    /**
     * Downloads every category for the outlet in one response and shows rows 0 to 19, resetting
     * the paging state that addPesanUlang continues from.
     */
    private void showCategory(String outletID) {
        String url = "https://api.example/AppB2B/V30611/getCategoryPesanUlang.php?OutletID=" + outletID;
        Log.d("URL Category", url);
        JsonObjectRequest RecRequest = new JsonObjectRequest(Request.Method.POST,
                url,
                null,
                (response) -> {
                    JSONObject jsonObject = null;
                    sizeCategory = 0;
                    try {
                        products = response.getJSONArray("result");
                        listCategory.clear();

                        // Indices past the end make getJSONObject throw a JSONException, caught
                        // per row, so an array of 7 entries yields 7 rows.
                        for (int i = sizeCategory; i < sizeCategory + 20; i++) {
                            try {
                                // Set before reading, so the list becomes visible even when the
                                // array is empty.
                                rvCategoryList.setVisibility(View.VISIBLE);
                                jsonObject = products.getJSONObject(i);
                                Category = jsonObject.getString("CategoryName");
                                persen = jsonObject.getInt("Persen");
                                item = jsonObject.getInt("Item");
                                pembelian = jsonObject.getInt("Pembelian");
                                listCategory.add(new Product(Category, persen, item, pembelian));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A new adapter is built on each response, so addPesanUlang notifies the
                        // one from the latest load.
                        pesanUlangNewAdapter = new PesanUlangNewAdapter(context, CartID);
                        pesanUlangNewAdapter.setProductList(listCategory);
                        rvCategoryList.setAdapter(pesanUlangNewAdapter);
                        // sizeCategory ends at 20 whatever the array length, matching
                        // countAddList's start of 20.
                        sizeCategory = sizeCategory + 20;
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, (error) -> {
            // Failure only logs and stops the spinner; the list stays hidden.
            Log.d("ErrorURL", error.toString());
            swipeRefreshLayout.setRefreshing(false);
        });
        RecRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        getRequestQueue().add(RecRequest);
    }

    /**
     * Sums Price entries for the outlet by flag into three totals shown in tvRingkasan2.
     */
    private void ShowRingkasanPembelanjaan(final String outletID) {
        String url = "https://api.example/AppB2B/V30611/RingkasanPembelanjaanPesanUlang.php?OutletID=" + outletID + "&type=OTC";
        JsonObjectRequest RecRequest = new JsonObjectRequest(Request.Method.POST,
                url,
                null,
                (response) -> {
                    JSONObject jsonObject = null;
                    int ringkasan = 0, OTC = 0, PI = 0;
                    try {
                        JSONArray result = response.getJSONArray("result");

                        for (int i = 0; i < result.length(); i++) {
                            try {
                                jsonObject = result.getJSONObject(i);
                                Product ringkasanPembelanjaan = new Product(jsonObject.getInt("Price"), jsonObject.getString("flag"));

                                // Y goes to PI, N to ringkasan, and NS, OTC, NJA and ETC to OTC;
                                // any other flag is skipped. For example N 1000, Y 500, NS 200 and
                                // ETC 300 give ringkasan 1000, PI 500 and OTC 500.
                                if (jsonObject.getString("flag").equals("Y")) {
                                    PI = PI + jsonObject.getInt("Price");
                                } else if (jsonObject.getString("flag").equals("N")) {
                                    ringkasan = ringkasan + jsonObject.getInt("Price");
                                } else if (jsonObject.getString("flag").equals("NS")) {
                                    OTC = OTC + jsonObject.getInt("Price");
                                } else if (jsonObject.getString("flag").equals("OTC")) {
                                    OTC = OTC + jsonObject.getInt("Price");
                                } else if (jsonObject.getString("flag").equals("NJA")) {
                                    OTC = OTC + jsonObject.getInt("Price");
                                } else if (jsonObject.getString("flag").equals("ETC")) {
                                    OTC = OTC + jsonObject.getInt("Price");
                                }


                            } catch (JSONException e) {
                                // A bad entry is skipped and the rest still count.
                                e.printStackTrace();
                            }
                        }
                        // ringkasan appears under the B2B label; CONFIG.ConvertNominalF formats
                        // each sum.
                        tvRingkasan2.setText("PEMBELIAN B2B " + CONFIG.ConvertNominalF(ringkasan) + ", PEMBELIAN OTC " + CONFIG.ConvertNominalF(OTC) + ", PEMBELIAN P.I " + CONFIG.ConvertNominalF(PI));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, (error) -> {

        });
        // The error listener is empty, so on failure the summary keeps its previous text.
        RecRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        getRequestQueue().add(RecRequest);
    }

    /**
     * Static so it can be reached without an instance; needs pesanUlangNewAdapter and products
     * from a prior showCategory response, and is called from the scroll listener on the main
     * thread.
     */
    public static void addPesanUlang() {
        pgBot.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's looper, so the append runs there after a
        // 2000 ms pause while pgBot shows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the next 20 indices from sizeCategory: with 45 entries the first call
                // reads 20 to 39, the second reads 40 to 44 and the five missing indices throw and
                // are caught, leaving countAddList at 45.
                for (int i = sizeCategory; i < sizeCategory + 20; i++) {
                    try {
                        JSONObject jsonObject = products.getJSONObject(i);
                        listCategory.add(new Product(jsonObject.getString("CategoryName"), jsonObject.getInt("Persen"), jsonObject.getInt("Item"), jsonObject.getInt("Pembelian")));
                        //penghitung index (product/item yang sudah berada di dalam list)
                        countAddList = countAddList + 1;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Advanced by 20 even when fewer rows existed; the countAddList check in
                // onScrolled is what stops further calls.
                sizeCategory = sizeCategory + 20;
                //ketika ada perubahan di data tampilkan
                pesanUlangNewAdapter.notifyDataSetChanged();
                pgBot.setVisibility(View.GONE);
                // Also ends a pull-to-refresh spinner if one is running.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }
}
