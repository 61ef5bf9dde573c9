/*
 * Shows the outlet's product categories as a paged list. showCategory fetches every category in
 * one POST request, keeps the whole JSON array in products and fills listCategory with the first
 * 20 rows. Later pages of 20 come from that same array, not from the network, when addPesanUlang
 * runs after the user scrolls to the bottom. The paging state, the adapter and the progress views
 * are static, so every instance and the static addPesanUlang share them. Swipe-to-refresh rebuilds
 * the list from a new request.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.categoryV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListCategotyActivityV3 extends AppCompatActivity {

    /**
     * Set when a touch scroll starts and cleared when a page load is triggered, so one gesture
     * reaching the end queues at most one page.
     */
    private boolean isScrolling = false;
    private static int currentItems, totalItems, scrollOutItems;
    public static List<Product> listCategory = new ArrayList<>();
    private static ListCategoryAdapterV3 pesanUlangNewAdapter;
    private static final Handler pageHandler = new Handler(Looper.getMainLooper());
    /**
     * countAddList counts loaded rows, with the first page counted as the rows it loaded. sizeCategory is
     * the index in products of the next row to load.
     */
    private static int countAddList, sizeCategory;

    static SwipeRefreshLayout swipeRefreshLayout;
    static ProgressBar pgCategory;
    RecyclerView rvCategory;
    ImageView ivBack;
    static User currUser;
    private UserLocalStore userLocal;
    private RequestQueue requestQueue;
    Context context;
    EditText etSearch;
    private String Category;
    private static int persen, item, pembelian;
    private static JSONArray products = new JSONArray();
    String CartID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_categoty_v3);
        HomeActivity.setStatusBarGradiant(ListCategotyActivityV3.this);
        userLocal = new UserLocalStore(getApplicationContext());
        currUser = userLocal.getLoggedInUser();
        init();

        InitiatePesanUlang();
        // The spinner shows while the first request is in flight; the request's success and error
        // handlers turn it off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the reload; the response then sets it to the number of rows
                // actually loaded.
                countAddList = 20;
                InitiatePesanUlang();
                // Turns the gesture spinner off at once; the list stays hidden until the response
                // makes it visible again.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }




    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Cancels every pending request, so no response handler runs against a finished
            // activity.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        // The static views and adapter are cleared, and pending page loads removed, only if they
        // still belong to this activity; if another instance has since run init, its references
        // are left alone.
        if (pgCategory == findViewById(R.id.pgCategory)) {
            pageHandler.removeCallbacksAndMessages(null);
            pgCategory = null;
            swipeRefreshLayout = null;
            pesanUlangNewAdapter = null;
        }
        super.onDestroy();
    }

    private void init() {
        CartID = getIntent().getStringExtra("CartID");
        context=this;
        ivBack=findViewById(R.id.ivBackCategory);
        rvCategory=(RecyclerView) findViewById(R.id.rvCategory);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshProduct);
        pgCategory = findViewById(R.id.pgCategory);
        etSearch = findViewById(R.id.etSearchCategory);
        countAddList = 20;
    }

    /**
     * Hides the list, sets a fresh vertical layout manager and starts the category request. It
     * replaces any earlier scroll listener, so repeated refreshes never stack listeners.
     */
    private void InitiatePesanUlang() {
        rvCategory.setHasFixedSize(true);
        rvCategory.setVisibility(View.GONE);
        final LinearLayoutManager setLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rvCategory.setLayoutManager(setLayout);
        showCategory(currUser.outletID);
        rvCategory.clearOnScrollListeners();
        rvCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                currentItems = setLayout.getChildCount();
                totalItems = setLayout.getItemCount();
                scrollOutItems = setLayout.findFirstVisibleItemPosition();

                // load the next page once the user has scrolled to the last item
                if (isScrolling && (currentItems + scrollOutItems == totalItems)) {
                    // Stops paging once the counted rows equal the size of the fetched array.
                    // Example with 45 categories: the first page gives 20 and the second 40. The
                    // third adds indices 40 to 44, while 45 to 59 throw and are skipped. That
                    // leaves 45, so no further load starts.
                    if (countAddList != products.length()) {
                        isScrolling = false;
                        addPesanUlang();
                    }

                }
            }
        });

    }

    private void showCategory(String OutletID) {
        JsonObjectRequest jArr = new JsonObjectRequest(Request.Method.POST, "https://api-apps.example/AppB2B/V30611/getCategoryPesanUlang.php?OutletID=" + OutletID, null, response -> {
            // The result array is the full category set; sizeCategory restarts at 0 and
            // listCategory is emptied so a refresh does not append to the old rows.
            sizeCategory = 0;
            try {
                products = response.getJSONArray("result");
                listCategory.clear();
                // Indices past the end of the array throw JSONException, which is caught per row,
                // so with fewer than 20 categories only the existing ones are added.
                for (int i = sizeCategory; i < sizeCategory + 20; i++) {

                    try {

                        rvCategory.setVisibility(View.VISIBLE);
                        JSONObject obj = products.getJSONObject(i);
                        Category = obj.getString("CategoryName");
                        persen = obj.getInt("Persen");
                        item = obj.getInt("Item");
                        pembelian = obj.getInt("Pembelian");
                        listCategory.add(new Product(Category, persen, item,pembelian));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // A new adapter is built for each response and shares listCategory by reference,
                // which addPesanUlang later appends to.
                pesanUlangNewAdapter = new ListCategoryAdapterV3(context,CartID);

                pesanUlangNewAdapter.setProductList(listCategory);
                rvCategory.setAdapter(pesanUlangNewAdapter);

                sizeCategory = sizeCategory + 20;
                // Counts the rows that parsed, which can be below 20 for a short array or for
                // entries that fail to parse.
                countAddList = listCategory.size();

                swipeRefreshLayout.setRefreshing(false);


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }, error -> {
            // On failure the list is shown again with whatever rows it holds, and a short message
            // is displayed.
            swipeRefreshLayout.setRefreshing(false);
            rvCategory.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Failed to load categories", Toast.LENGTH_SHORT).show();
        });

        // Ten-second timeout per attempt, with Volley's default retry count and backoff.
        jArr.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // One queue is created on first use and reused across refreshes; onDestroy cancels and
        // stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(jArr);
    }


    /**
     * Static so the scroll listener can call it. It relies on the static fields set by init and
     * showCategory, and on products already holding the fetched array.
     */
    public static void addPesanUlang() {
        pgCategory.setVisibility(View.VISIBLE);
        // pageHandler posts to the main thread's looper. The progress bar stays visible for the
        // 2000 ms delay.
        pageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Continues from sizeCategory; as on the first page, out-of-range indices throw
                // and are skipped, and countAddList grows only for rows actually added.
                for (int i = sizeCategory; i < sizeCategory + 20; i++) {
                    try {
                        JSONObject detail = products.getJSONObject(i);
                        listCategory.add(new Product(detail.getString("CategoryName"),detail.getInt("Persen"), detail.getInt("Item"),detail.getInt("Pembelian")));

                        countAddList = countAddList + 1;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Advances by a full 20 even when fewer rows remained, so a further call would
                // start past the array and add nothing.
                sizeCategory = sizeCategory + 20;

                // The adapter holds listCategory itself, so a full notify is enough to show the
                // appended rows.
                pesanUlangNewAdapter.notifyDataSetChanged();
                pgCategory.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }
}
