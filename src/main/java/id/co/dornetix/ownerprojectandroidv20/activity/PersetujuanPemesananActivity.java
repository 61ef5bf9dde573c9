/*
 * Shows employee carts awaiting the owner's approval and lets the adapters reload or redraw them
 * through two statics. loadOrders fetches every cart for the outlet, fills productsByCart keyed by
 * CartID and builds a fresh Order list, which showOrders installs in the adapter. The adapter's
 * product and grand-total lists are not stored lists. They are read-only views that look up, at
 * each read, the order at the index and then its products in the map. The static instance is set
 * in onCreate and cleared in onDestroy, so showview and refreshOrderAdapter do nothing when no
 * screen exists.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.adapter.ConfirmationOrderAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.Order;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Approval of the orders that employees placed ("Persetujuan Pemesanan"), opened from the home
 * screen without extras, and again (CLEAR_TOP) after a product was added to an employee's cart
 * through Pesan Ulang. Each card is one employee cart (ConfirmationOrderAdapter) with its products
 * (ConfirmationProductAdapter); the owner expands it (cart check, price-change popup), edits or
 * removes products, adds products, and approves it.
 *
 * The adapters and the price-change popup reach this screen through the statics showview() (reload
 * from the server) and refreshOrderAdapter(List) (show the order list after a local removal).
 */
public class PersetujuanPemesananActivity extends AppCompatActivity {

    /**
     * The outlet id is appended as it is, with no encoding.
     */
    private static final String URL_ORDERS =
            "https://api-apps.example/AppB2B/V30611/selectCartEmployeePersetujuanPemesanan.php?OutletID=";

    /** The shown instance, for the static entry points; null while no approval screen exists. */
    private static PersetujuanPemesananActivity instance;

    private RecyclerView rvOrders;
    private SwipeRefreshLayout swipe;
    private TextView tvKosong;
    private ProgressBar pbLoading;

    private ConfirmationOrderAdapter orderAdapter;
    private User currUser;
    private RequestQueue requestQueue;

    /** Products and totals per cart id; the adapter's parallel lists are views onto these. */
    private final Map<Integer, List<Product>> productsByCart = new HashMap<>();
    /**
     * Not final because showOrders replaces it. The anonymous views below read this field on every
     * call, so they follow the replacement.
     */
    private List<Order> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persetujuan_pemesanan);
        // Set before the first load, so the static entry points already reach this screen while
        // that load runs. A newer instance overwrites an older one.
        instance = this;

        Toolbar toolbar = findViewById(R.id.tbPersetujuanPemesanan);
        toolbar.setTitle("Persetujuan Pemesanan");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        currUser = new UserLocalStore(this).getLoggedInUser();

        rvOrders = findViewById(R.id.rvPersetujuanPemesanan);
        swipe = findViewById(R.id.swipePersetujuanPemesanan);
        tvKosong = findViewById(R.id.tvKosongPersetujuanPemesanan);
        pbLoading = findViewById(R.id.pbPersetujuanPemesanan);

        rvOrders.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new ConfirmationOrderAdapter(this);
        // The adapter reads orderList, grandTotal and productList at the same index. The last two
        // are looked up through the order at that index, so they stay parallel to orderList
        // whatever the adapters remove from it.
        orderAdapter.setProductList(new AbstractList<List<Product>>() {
            @Override
            public List<Product> get(int index) {
                // An order whose cart has no map entry gets an empty product list.
                return productsOf(orders.get(index));
            }

            @Override
            public int size() {
                return orders.size();
            }
        });
        // Computed on every read, so totals always reflect the current Product objects rather than
        // the server's TotalPrice.
        orderAdapter.setGrandTotal(new AbstractList<Integer>() {
            @Override
            public Integer get(int index) {
                int total = 0;
                for (Product p : productsOf(orders.get(index))) {
                    // Each line is rounded before summing. For example, 12500.0 × 3 gives 37500,
                    // and 3333.33 × 3 = 9999.99 rounds to 10000.
                    total += (int) Math.round(p.productPriceAfterDc * p.productQty);
                }
                return total;
            }

            @Override
            public int size() {
                return orders.size();
            }
        });
        orderAdapter.setOrderList(orders);
        // This static on the adapter class is reset each time this screen is created, before any
        // row is bound.
        ConfirmationOrderAdapter.currentPosition = -1000;
        rvOrders.setAdapter(orderAdapter);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });

        // Initial load. Later loads come only from pull-to-refresh and showview.
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if no newer screen has taken over, so destroying an older instance does not
        // cut off the current one.
        if (instance == this) {
            instance = null;
        }
        if (requestQueue != null) {
            requestQueue.stop();
            // Nulled so a later loadOrders would build a fresh queue instead of using a stopped
            // one.
            requestQueue = null;
        }
        super.onDestroy();
    }

    private List<Product> productsOf(Order order) {
        // The key is the cart id, which loadOrders passes as the Order's first constructor
        // argument.
        List<Product> products = productsByCart.get(order.getNoPesanan());
        // The empty fallback is not stored, so the map only ever holds carts from the last
        // successful load.
        return products == null ? new ArrayList<Product>() : products;
    }

    /** Reloads the employee orders awaiting approval, e.g. after a price change was acknowledged. */
    public static void showview() {
        if (instance != null) {
            instance.loadOrders();
        }
    }

    /** Shows the given orders (the adapters' shared list after they removed one of its orders). */
    public static void refreshOrderAdapter(List<Order> orderList) {
        if (instance != null) {
            instance.showOrders(orderList);
        }
    }

    private void showOrders(List<Order> orderList) {
        // A null list becomes an empty one. The given list object itself becomes the backing list
        // for the adapter and both views.
        orders = orderList == null ? new ArrayList<Order>() : orderList;
        orderAdapter.setOrderList(orders);
        orderAdapter.notifyDataSetChanged();
        tvKosong.setText("Tidak ada pesanan karyawan yang menunggu persetujuan");
        tvKosong.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        rvOrders.setVisibility(orders.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * GET selectCartEmployeePersetujuanPemesanan.php?OutletID=: {"result":[{"CartID":int,
     * "CartDate":str,"TotalPrice":int,"Products":[{"ProductName","ProductID","ProductType",
     * "PackName":str,"CartProductPrice","CartProductPriceAfterDiscount","CartProductQty",
     * "PackUnit","ProductStock":int}]}]}.
     */
    private void loadOrders() {
        // The progress bar is skipped during a swipe, which already shows its own spinner.
        if (!swipe.isRefreshing()) {
            pbLoading.setVisibility(View.VISIBLE);
        }
        JsonObjectRequest request = new JsonObjectRequest(URL_ORDERS + currUser.outletID, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pbLoading.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                        // A fresh list is built, and it only reaches the screen through showOrders
                        // at the end.
                        List<Order> newOrders = new ArrayList<>();
                        productsByCart.clear();
                        JSONArray result = response.optJSONArray("result");
                        for (int i = 0; result != null && i < result.length(); i++) {
                            // Each cart is parsed in its own try. A cart missing CartID or any
                            // required product field is skipped whole, while the remaining carts
                            // still appear.
                            try {
                                JSONObject cart = result.getJSONObject(i);
                                int cartID = cart.getInt("CartID");
                                List<Product> products = new ArrayList<>();
                                JSONArray rows = cart.optJSONArray("Products");
                                for (int j = 0; rows != null && j < rows.length(); j++) {
                                    JSONObject row = rows.getJSONObject(j);
                                    products.add(new Product(
                                            row.getString("ProductName"),
                                            row.getString("ProductID"),
                                            row.getDouble("CartProductPrice"),
                                            row.getDouble("CartProductPriceAfterDiscount"),
                                            row.getInt("CartProductQty"),
                                            row.getString("ProductType"),
                                            row.optString("PackName", ""),
                                            row.optInt("PackUnit", 0),
                                            row.getInt("ProductStock")));
                                }
                                // Stored only after all of its products parsed, so the map and
                                // newOrders always hold the same carts.
                                productsByCart.put(cartID, products);
                                newOrders.add(new Order(cartID, cart.optString("CartDate", ""),
                                        cart.optInt("TotalPrice", 0)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        showOrders(newOrders);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the map and order list keep their earlier contents, but the list is
                // hidden behind the error text.
                pbLoading.setVisibility(View.GONE);
                swipe.setRefreshing(false);
                tvKosong.setText("Data pesanan tidak dapat dimuat. Tarik ke bawah untuk mencoba lagi.");
                tvKosong.setVisibility(View.VISIBLE);
                rvOrders.setVisibility(View.GONE);
            }
        });
        // Waits 30 s and retries once. With Volley's default multiplier of 1, the retry's timeout
        // grows to 30000 + 30000 × 1 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }
}
