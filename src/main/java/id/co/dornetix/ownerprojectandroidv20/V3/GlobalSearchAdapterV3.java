/*
 * Holds a copy of either suggestion or history rows together with the mode that tells how each row
 * is read. Binding picks the icon and the search type per mode, and a tap logs an analytics search
 * event before opening the product result screen. The result URL is built from the term, the type
 * and the outlet id of the user read once at construction. The mode is set with the rows, or alone
 * through setSearch_tujuan.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.categoryV3.ProductCategoryDetailActivity;
import id.co.dornetix.ownerprojectandroidv20.model.TempSearchProductModel;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search screen. Mode 1: suggestions from globalSearchHome.php, each with its search
 * type (SearchFlag). Mode 2: the outlet's keyword history. Tapping a row opens
 * ProductCategoryDetailActivity with the term as title and a selectProductBySearchSplit.php URL
 * ending in "Page=" as PARAM.
 */
public class GlobalSearchAdapterV3 extends RecyclerView.Adapter<GlobalSearchAdapterV3.SearchViewHolder> {
    /**
     * Values for search_tujuan; any value other than SEARCH_HISTORY is treated as suggestions.
     */
    public static final int SEARCH_SUGGESTION = 1;
    public static final int SEARCH_HISTORY = 2;

    private Context context;
    private User currUser;
    private int search_tujuan = SEARCH_SUGGESTION;
    private List<TempSearchProductModel> productList = new ArrayList<>();

    public GlobalSearchAdapterV3(Context context) {
        this.context = context;
        // Read once, so every result URL uses the outlet id of the user logged in when the adapter
        // was created.
        this.currUser = new UserLocalStore(context).getLoggedInUser();
    }

    /**
     * Does not rebind, so rows already shown keep their old icon and type until they are bound
     * again.
     */
    public void setSearch_tujuan(int search_tujuan) {
        this.search_tujuan = search_tujuan;
    }

    /**
     * Replaces the rows. mode is SEARCH_SUGGESTION (1) or SEARCH_HISTORY (2).
     */
    public void setProductList(List<TempSearchProductModel> productList, int mode) {
        // Copies the list, so later changes to the caller's list do not alter the rows until the
        // next call.
        this.productList = new ArrayList<>(productList);
        this.search_tujuan = mode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_search_v3, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        TempSearchProductModel item = productList.get(position);
        final String term;
        final String type;
        if (search_tujuan == SEARCH_HISTORY) {
            term = item.getSearchName();
            // A keyword from the history is searched by name, like a typed search.
            type = "2";
            holder.ivIcon.setImageResource(android.R.drawable.ic_menu_recent_history);
        } else {
            term = item.getSearchName();
            // A suggestion keeps the type the server sent with it in its context flag, so its
            // result search is done the way the server proposed.
            type = item.getContextFlag();
            holder.ivIcon.setImageResource(android.R.drawable.ic_menu_search);
        }
        holder.tvSearch.setText(term);
        // Set on every bind, so a recycled row opens the term it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResult(term, type);
            }
        });
    }

    private void openResult(String term, String type) {
        // The search event is logged with the term before the result screen starts.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, term);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SEARCH, bundle);

        Intent intent = new Intent(context, ProductCategoryDetailActivity.class);
        intent.putExtra(ProductCategoryDetailActivity.SEARCH_RESULT, term);
        // The term goes through CONFIG.convertSearched before being placed in the query, together
        // with the type and the outlet id.
        intent.putExtra(ProductCategoryDetailActivity.PARAMETER_URL,
                "https://api-apps.shop-backend.example/AppB2B/V30611/selectProductBySearchSplit.php?SearchedInput="
                        + CONFIG.convertSearched(term) + "&Type=" + type + "&OutletID=" + currUser.outletID + "&Page=");
        // The type is also passed as its own extra next to the URL that already carries it.
        intent.putExtra("type", type);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses to start it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView tvSearch;
        ImageView ivIcon;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSearch = itemView.findViewById(R.id.tvSearchText);
            ivIcon = itemView.findViewById(R.id.ivSearchIcon);
        }
    }
}
