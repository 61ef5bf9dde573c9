/*
 * Loads the marketplace orders of the user's outlet for the chosen channel into a pull-to-refresh
 * list. PesananAdapter filters the rows by the search text. Each onResume reads the channel from
 * SharedPreferences into the static fields and then reloads; with no channel it opens the choice
 * screen and loads nothing. getPesanan fills two lists, order headers and their product lines
 * keyed by OrderIDEcommerce, hands both to the adapter and reapplies the current search. One
 * Volley queue is made on first use and stopped when the fragment is destroyed.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart.CartPelapakInternalActivity;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.pesanan.DetailPesanan;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.pesanan.HeaderPesanan;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.pesanan.PesananAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order fragment of the pelapak home (PelapakInternalActivity): the marketplace orders of the
 * chosen e-commerce channel for the user's outlet, searchable by order number or customer name.
 * A row's button puts that order into the pelapak cart (PesananAdapter). Without a chosen channel
 * it opens PilihEcommercePelapakInternalActivity first.
 *
 * The chosen channel lives in SharedPreferences "CHOOSEN_ECOMMERCE_DATA" (written by
 * PilihEcommercePelapakInternalAdapter) and in the two static fields read by the cart, the address
 * form and PesananAdapter.
 */
public class OrderPelapakInternalFragment extends Fragment {

    /**
     * The keys read from this preference file here are ecommerceID, ecommerceName and
     * ecommerceLogoURL.
     */
    public static final String PREF_CHOOSEN_ECOMMERCE = "CHOOSEN_ECOMMERCE_DATA";

    /** The chosen channel's EcommerceID, 0 while none is chosen. */
    public static int EcommerceID;
    /** The chosen channel's logo. */
    public static String EcommerceImageURL;

    private SwipeRefreshLayout srlPesanan;
    private RecyclerView rvPesanan;
    private TextView tvPesananKosong, tvEcommerceName;
    private ImageView ivEcommerceLogo;
    private EditText etSearchPesanan;
    private PesananAdapter pesananAdapter;
    /**
     * These two lists are filled in place and passed to the adapter both at creation and after
     * each load.
     */
    private final ArrayList<HeaderPesanan> headerPesananArrayList = new ArrayList<>();
    private final ArrayList<DetailPesanan> detailPesananArrayList = new ArrayList<>();
    private RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_pelapak_internal, container, false);

        srlPesanan = view.findViewById(R.id.srlPesanan);
        rvPesanan = view.findViewById(R.id.rvPesanan);
        tvPesananKosong = view.findViewById(R.id.tvPesananKosong);
        tvEcommerceName = view.findViewById(R.id.tvEcommerceName);
        ivEcommerceLogo = view.findViewById(R.id.ivEcommerceLogo);
        etSearchPesanan = view.findViewById(R.id.etSearchPesanan);
        Button btnGantiEcommerce = view.findViewById(R.id.btnGantiEcommerce);
        Button btnKeranjangPelapak = view.findViewById(R.id.btnKeranjangPelapak);

        pesananAdapter = new PesananAdapter(getActivity());
        pesananAdapter.setHeaderPesananArrayList(headerPesananArrayList);
        pesananAdapter.setDetailPesananArrayList(detailPesananArrayList);
        rvPesanan.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPesanan.setAdapter(pesananAdapter);

        srlPesanan.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPesanan();
            }
        });

        etSearchPesanan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke refilters, and the same text is applied again after each load so
                // a refresh keeps the search.
                pesananAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnGantiEcommerce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PilihEcommercePelapakInternalActivity.class));
            }
        });

        btnKeranjangPelapak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CartPelapakInternalActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = requireContext().getSharedPreferences(PREF_CHOOSEN_ECOMMERCE, Context.MODE_PRIVATE);
        // Read on every resume, so a channel picked on another screen takes effect when the user
        // comes back here.
        EcommerceID = preferences.getInt("ecommerceID", 0);
        EcommerceImageURL = preferences.getString("ecommerceLogoURL", null);
        if (EcommerceID == 0) {
            // No channel yet: the choice screen has no way back, so the user picks one first.
            tvEcommerceName.setText("Belum memilih ecommerce");
            startActivity(new Intent(getActivity(), PilihEcommercePelapakInternalActivity.class));
            return;
        }
        tvEcommerceName.setText(preferences.getString("ecommerceName", ""));
        // Without a logo URL, any pending Picasso load is cancelled and the image cleared, so a
        // late load for an earlier channel cannot fill the view.
        if (EcommerceImageURL != null && !EcommerceImageURL.isEmpty()) {
            Picasso.get().load(EcommerceImageURL).into(ivEcommerceLogo);
        } else {
            Picasso.get().cancelRequest(ivEcommerceLogo);
            ivEcommerceLogo.setImageDrawable(null);
        }
        getPesanan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /** Loads the orders of the chosen channel with their product lines. */
    public void getPesanan() {
        // The logged-in user supplies outletID, which together with EcommerceID forms the query of
        // the GET request.
        User currUser = new UserLocalStore(requireContext()).getLoggedInUser();
        srlPesanan.setRefreshing(true);
        String url = "https://api-apps.example/AppB2B/V30611/getPesanan.php?outletId=" + currUser.outletID
                + "&ecommerceId=" + EcommerceID;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A response can arrive after the fragment has left its activity; its views and
                // context are then left untouched.
                if (!isAdded()) {
                    return;
                }
                srlPesanan.setRefreshing(false);
                // The lists are cleared before parsing. A JSONException midway leaves only the
                // entries parsed before it, and a missing queryResult leaves both lists empty and
                // shows the empty note.
                headerPesananArrayList.clear();
                detailPesananArrayList.clear();
                try {
                    JSONArray headers = response.getJSONArray("queryResult");
                    for (int i = 0; i < headers.length(); i++) {
                        JSONObject header = headers.getJSONObject(i);
                        headerPesananArrayList.add(new HeaderPesanan(header.getString("OrderIDEcommerce"),
                                header.getString("CustomerName"), header.getString("OrderDate"),
                                header.getString("EkspedisiName")));
                    }
                    // Product lines are optional. A missing Price counts as 0, while a missing Qty
                    // ends parsing through the catch.
                    JSONArray details = response.optJSONArray("detailResult");
                    if (details != null) {
                        for (int i = 0; i < details.length(); i++) {
                            JSONObject detail = details.getJSONObject(i);
                            detailPesananArrayList.add(new DetailPesanan(detail.getString("OrderIDEcommerce"),
                                    detail.getString("ProductName"), detail.getInt("Qty"), detail.optInt("Price", 0)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pesananAdapter.setHeaderPesananArrayList(headerPesananArrayList);
                pesananAdapter.setDetailPesananArrayList(detailPesananArrayList);
                pesananAdapter.getFilter().filter(etSearchPesanan.getText().toString());
                tvPesananKosong.setVisibility(headerPesananArrayList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) {
                    return;
                }
                srlPesanan.setRefreshing(false);
                // On failure the previous lists stay as they were, so the empty note reflects the
                // last successful load.
                tvPesananKosong.setVisibility(headerPesananArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                Toast.makeText(getActivity(), "Gagal memuat pesanan", Toast.LENGTH_SHORT).show();
            }
        });
        // Each attempt times out after 30 seconds, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is built on the application context. onDestroy stops it and sets it to null,
        // so a later call builds a new one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(requireContext().getApplicationContext());
        }
        requestQueue.add(request);
    }
}
