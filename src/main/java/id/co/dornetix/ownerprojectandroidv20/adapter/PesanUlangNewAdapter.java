/*
 * Lists category names in a RecyclerView and turns a tap on a row into a search screen for that
 * category. The list arrives after construction through setProductList, so nothing shows until
 * that call. The setter does not notify the adapter, so the caller must do that itself. Each bound
 * row captures its category name and the adapter's CartID in a click listener, which builds and
 * starts the Intent.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.PesanUlangSearchCategoryResultActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.List;

/**
 * Category rows of the reorder screen (PesanUlangNew). Each row is a purchase category built with
 * Product(categoryName, persen, item, pembelian). Tapping a row opens the category's products in
 * PesanUlangSearchCategoryResultActivity; the CartID (set when an employee's order is being
 * approved) is passed on, so products are added to that order instead of the owner's cart.
 */
public class PesanUlangNewAdapter extends RecyclerView.Adapter<PesanUlangNewAdapter.PesanUlangNewViewHolder> {
    private Context context;
    /**
     * May be null, and then no CartID extra is put on the Intent.
     */
    private String CartID;
    private List<Product> productList;

    public PesanUlangNewAdapter(Context context, String CartID) {
        this.context = context;
        this.CartID = CartID;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller has to
     * trigger the redraw.
     */
    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    @NonNull
    @Override
    public PesanUlangNewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_pesan_ulang_category, parent, false);
        return new PesanUlangNewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PesanUlangNewViewHolder holder, int position) {
        // Only getProductCategory of each Product is read, and the other fields are ignored here.
        final String categoryName = productList.get(position).getProductCategory();
        holder.tvCategoryName.setText(categoryName);
        // The listener is set again on every bind and replaces the one left from an earlier
        // position when the row is recycled, so a tap opens the category the row currently shows.
        holder.llCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PesanUlangSearchCategoryResultActivity.class);
                intent.putExtra(PesanUlangSearchCategoryResultActivity.SEARCH_RESULT, categoryName);
                // With a null CartID the key is left out entirely, so the next screen finds no
                // "CartID" extra instead of a null one.
                if (CartID != null) {
                    intent.putExtra("CartID", CartID);
                }
                // The Intent is started from the context given to the constructor, not from the
                // row view's context.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setProductList is called, or when it is given null, the list shows zero rows.
        return productList == null ? 0 : productList.size();
    }

    public class PesanUlangNewViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llCategory;
        TextView tvCategoryName;

        public PesanUlangNewViewHolder(@NonNull View itemView) {
            super(itemView);
            llCategory = itemView.findViewById(R.id.llPesanUlangCategory);
            tvCategoryName = itemView.findViewById(R.id.tvPesanUlangCategoryName);
        }
    }
}
