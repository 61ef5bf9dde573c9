/*
 * Shows one name per Product in the shared dropdown row layout, choosing between two name fields
 * of each product. The list is fixed at construction, since there is no setter. onBindViewHolder
 * reads the primary name and falls back to the secondary one.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.List;

/**
 * Search matches inside one reorder category (PesanUlangSearchCategoryResultActivity): one row
 * per matching product pair, showing the Dornetix product's name, or the similar product's name
 * when the pair has no Dornetix side (marked by the text "null").
 */
public class SearchCategoryAdapter extends RecyclerView.Adapter<SearchCategoryAdapter.SearchCategoryViewHolder> {
    private Context context;
    private List<Product> productList;

    public SearchCategoryAdapter(Context context, List<Product> productList) {
        this.context = context;
        this.productList = productList;
    }

    @NonNull
    @Override
    public SearchCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the dropdown layout, whose textAutoComplete view is the single text the holder
        // fills.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dropdown, parent, false);
        return new SearchCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchCategoryViewHolder holder, int position) {
        Product product = productList.get(position);
        String name = product.getProductNameDornetix();
        // The primary name is skipped when it is null, empty, or the text "null" in any letter
        // case, so "NULL" also falls back. For example, a primary of "null" with a secondary of
        // "X" shows "X". The fallback value is shown without these checks.
        if (name == null || name.isEmpty() || name.equalsIgnoreCase("null")) {
            name = product.getProductNameNonDornetix();
        }
        holder.tvName.setText(name);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return productList == null ? 0 : productList.size();
    }

    public class SearchCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public SearchCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.textAutoComplete);
        }
    }
}
