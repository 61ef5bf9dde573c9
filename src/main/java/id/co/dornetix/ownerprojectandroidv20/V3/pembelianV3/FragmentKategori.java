/*
 * Shows the product categories of the logged-in user's outlet in a list, with a search field that
 * narrows them locally. onCreateView wires the views to an adapter that starts empty, hooks
 * pull-to-refresh and the search field, and starts the first load. showCategory fetches the
 * categories into categoryList, which always holds the full unfiltered set, and then calls filter
 * with the field's current text. filter is the only place that pushes rows to the adapter and sets
 * the empty notice. The request queue is created on first use and stopped when the fragment is
 * destroyed.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.pembelianV3;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import id.co.dornetix.ownerprojectandroidv20.V3.categoryV3.ListCategoryAdapterV3;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Kategori" tab of PembelianHomeActivityV3: the outlet's product categories
 * (getCategoryPesanUlang.php), filtered locally by the search field. Tapping a category opens
 * ProductCategoryDetailActivity (through ListCategoryAdapterV3).
 */
public class FragmentKategori extends Fragment {
    private Context context;
    private User currUser;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvCategory;
    private ProgressBar pgCategory;
    private TextView tvKosong;
    private EditText etSearch;
    private ListCategoryAdapterV3 adapter;
    /**
     * Full result of the last successful response; the search filter always reads from here, so
     * the adapter only ever holds filtered copies.
     */
    private ArrayList<Product> categoryList = new ArrayList<>();
    /**
     * Created lazily by showCategory and reused by later refreshes; onDestroy stops it and sets it
     * to null.
     */
    private RequestQueue requestQueue;

    public FragmentKategori() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kategori_v3, container, false);
        // The host activity, used as the context for the user store, the adapter and the request
        // queue.
        context = getActivity();
        currUser = new UserLocalStore(context).getLoggedInUser();

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshKategori);
        rvCategory = view.findViewById(R.id.rvKategori);
        pgCategory = view.findViewById(R.id.pgKategori);
        tvKosong = view.findViewById(R.id.tvKategoriKosong);
        etSearch = view.findViewById(R.id.etSearchKategori);

        // The adapter is given an empty list so the RecyclerView has something to bind before the
        // first response arrives.
        adapter = new ListCategoryAdapterV3(context, "");
        adapter.setProductList(new ArrayList<Product>());
        rvCategory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvCategory.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The field is cleared first because the response applies the field's current
                // text, so a refresh shows every category.
                etSearch.setText("");
                showCategory();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each change over the list as last loaded; if nothing has loaded yet, the
                // list is empty and the empty notice appears.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        showCategory();
        return view;
    }

    /**
     * Case-insensitive match on the category name over the loaded categories.
     */
    private void filter(String text) {
        // An empty search text matches every category because contains("") is true; for example
        // "min" matches "Minuman" once both are lower-cased.
        ArrayList<Product> filtered = new ArrayList<>();
        for (Product category : categoryList) {
            if (category.getProductCategory().toLowerCase().contains(text.toLowerCase())) {
                filtered.add(category);
            }
        }
        adapter.updateList(filtered);
        // The empty notice covers both no match and no loaded categories.
        tvKosong.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showCategory() {
        // The spinner is hidden again on both the success path and the error path.
        pgCategory.setVisibility(View.VISIBLE);
        // The outlet ID travels in the query string, although the request is a POST with no body.
        String url = "https://api-apps.example/AppB2B/V30611/getCategoryPesanUlang.php?OutletID=" + currUser.outletID;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Clearing first makes a refresh replace the list instead of appending; if
                // "result" is missing, the list stays empty.
                categoryList.clear();
                try {
                    JSONArray result = response.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        // The per-item try means a malformed entry is skipped while the rest still
                        // load.
                        try {
                            JSONObject obj = result.getJSONObject(i);
                            categoryList.add(new Product(obj.getString("CategoryName"), obj.getInt("Persen"),
                                    obj.getInt("Item"), obj.getInt("Pembelian")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The response can arrive after the fragment is detached; categoryList is still
                // updated, but the views are left alone.
                if (!isAdded()) return;
                pgCategory.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // Re-applying the current search text means a query typed during loading still
                // applies to the new data.
                filter(etSearch.getText().toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                pgCategory.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // On error, the adapter keeps whatever it showed before, and the empty notice is
                // shown on top.
                tvKosong.setVisibility(View.VISIBLE);
            }
        });
        // A 10000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so no further queued requests are processed
        // after destruction.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }
}
