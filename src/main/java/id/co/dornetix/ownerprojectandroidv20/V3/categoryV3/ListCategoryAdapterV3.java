/*
 * Shows one row per product category. Tapping a row opens ProductCategoryDetailActivity with that
 * category as the search term and a product-search URL built for the logged-in user's outlet. The
 * rows are supplied after construction, either through setProductList, which keeps the caller's
 * list object, or through updateList, which copies it. One of them must run before the
 * RecyclerView asks for the item count.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.categoryV3;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

public class ListCategoryAdapterV3 extends RecyclerView.Adapter<ListCategoryAdapterV3.PesanUlangNewViewHolder> {
    private List<Product> productList;
    Context context;
    UserLocalStore userLocal;
    User currUser;
    private String CartID;

    /**
     * Reads the logged-in user once here, so every later click uses the outlet of the user stored
     * at construction time.
     */
    public ListCategoryAdapterV3(Context context,String CartID){
        this.context=context;
        this.userLocal=new UserLocalStore(this.context);
        this.currUser=userLocal.getLoggedInUser();
        this.CartID=CartID;
    }

    /**
     * Keeps the given list itself, not a copy, so rows the caller appends later appear after a
     * notifyDataSetChanged call.
     */
    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    @Override
    public ListCategoryAdapterV3.PesanUlangNewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_kategori_v3, parent, false);
        return new ListCategoryAdapterV3.PesanUlangNewViewHolder(view);
    }


    @Override
    public void onBindViewHolder(PesanUlangNewViewHolder holder, int position) {
        Product product = productList.get(position);

        holder.CategoryName.setText(product.getProductCategory());
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(context, ProductCategoryDetailActivity.class);
                i.putExtra("Search_result",product.getProductCategory());
                // The category name goes through CONFIG.convertSearched before it is placed in the
                // URL query, while Search_result carries the name unchanged.
                String SearchedInput = CONFIG.convertSearched(product.getProductCategory());
                // NEW_TASK lets startActivity run even when the stored context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("PARAM","https://api-apps.example/AppB2B/V30611/selectProductBySearchSplit.php?SearchedInput="+SearchedInput+"&Type=1&OutletID="+currUser.outletID+"&Page=");
                context.startActivity(i);
            }
        });

    }

    /**
     * Replaces the shown rows with a fresh copy of newList, so later changes to newList, or to any
     * list passed earlier, no longer affect the adapter.
     */
    public void updateList(ArrayList<Product> newList) {
        productList = new ArrayList<>();
        productList.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class PesanUlangNewViewHolder extends RecyclerView.ViewHolder {
        TextView  CategoryName;
        LinearLayout ll;

        PesanUlangNewViewHolder(View itemView) {
            super(itemView);
            CategoryName = itemView.findViewById(R.id.tvCategoryProduct);
            ll=itemView.findViewById(R.id.llKategori);

        }
    }
}
