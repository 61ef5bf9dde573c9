/*
 * Lists search suggestions. A tap opens ListSplitProductActivity with a search URL built from the
 * suggestion's name, its context flag and the logged-in user's outlet ID. The search_tujuan field
 * picks the mode: 1 opens the activity and also records the search in Firebase Analytics and
 * through CONFIG.AnalyticalSearch, 2 only opens the activity, and any other value binds nothing.
 * setProductList replaces the data and refreshes the list itself.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.TempSearchProductModel;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.listsplitproduct.ListSplitProductActivity;

import java.util.List;

public class GlobalSearchAdapter extends RecyclerView.Adapter<GlobalSearchAdapter.GlobalSearchViewHolder> {


    UserLocalStore userlocal;
    public User currUser;
    private List<TempSearchProductModel> productList;
    private Context context;
    /**
     * The mode is read on every bind. The one-argument constructor leaves it at 0, and with that
     * value rows get no text and no click handler until setSearch_tujuan sets 1 or 2.
     */
    private int search_tujuan;
    String CartID;
    private FirebaseAnalytics mFirebaseAnalytics;

    public GlobalSearchAdapter(Context context) {
        this.context = context;
        userlocal = new UserLocalStore(this.context);
        // The user is captured once here, and outletID and userID are read from this object when a
        // row is clicked.
        currUser=userlocal.getLoggedInUser();
    }


    public GlobalSearchAdapter(Context context, int search_tujuan, String CartID) {
        this.context = context;
        userlocal = new UserLocalStore(this.context);
        currUser=userlocal.getLoggedInUser();
        this.search_tujuan = search_tujuan;
        this.CartID = CartID;
    }

    public void setSearch_tujuan(int search_tujuan) {
        this.search_tujuan = search_tujuan;
    }

    @NonNull
    @Override
    public GlobalSearchAdapter.GlobalSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dropdown, parent, false);
        return new GlobalSearchViewHolder(view);
    }

    public void setProductList(List<TempSearchProductModel> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull GlobalSearchViewHolder holder, final int position) {

        // getInstance returns the shared Firebase instance, so fetching it on each bind only
        // refreshes this field.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        if (search_tujuan == 1){
            // Name and flag are read at bind time and captured by the listener, so a click uses
            // the values of the row as it was bound.
            final String ProductName = productList.get(position).getSearchName();
            final String ContextFlag = productList.get(position).getContextFlag();
            holder.searchProduct.setText(ProductName);
            holder.searchProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent SearchActivity = new Intent(context, ListSplitProductActivity.class);
                    SearchActivity.putExtra("Search_result", ProductName);
                    // The URL uses the converted form of the name, while Search_result carries the
                    // raw name.
                    String Search = CONFIG.convertSearched(ProductName);
                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context without the new-task flag throws.
                    SearchActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Log.d("url_searchHome", "https://api-apps.shop.example/AppB2B/V30611/selectProductBySearchSplit.php?SearchedInput="+Search+"&Type="+ContextFlag+"&OutletID="+currUser.outletID+"&Page=");
                    // PARAM carries the whole request URL, ending in an empty Page parameter.
                    // SearchedInput, Type and OutletID come from the converted name, the context
                    // flag and the user's outlet.
                    SearchActivity.putExtra("PARAM","https://api-apps.shop.example/AppB2B/V30611/selectProductBySearchSplit.php?SearchedInput="+Search+"&Type="+ContextFlag+"&OutletID="+currUser.outletID+"&Page=");
                    context.startActivity(SearchActivity);
                    // The Firebase event Search_Global carries the raw name under both Key_Word
                    // and search_term.
                    Bundle bundleGlobalSearch = new Bundle();
                    bundleGlobalSearch.putString("Key_Word",ProductName);
                    bundleGlobalSearch.putString("search_term",ProductName);
                    mFirebaseAnalytics.logEvent("Search_Global",bundleGlobalSearch);

                    // A second record of the same click goes through CONFIG, with the user ID and
                    // the raw name.
                    CONFIG.AnalyticalSearch(context,"Search","Click Search on Search Item","Global Search Adapter",String.valueOf(currUser.userID),"Search","list Search Activity",ProductName,"-","-","List Search Activity");
                }
            });


    }else if (search_tujuan == 2){
            // Same launch and URL as mode 1, but without either analytics call.
            final String ProductName = productList.get(position).getSearchName();
            final String ContextFlag = productList.get(position).getContextFlag();
            holder.searchProduct.setText(ProductName);
            holder.searchProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent SearchActivity = new Intent(context, ListSplitProductActivity.class);
                    SearchActivity.putExtra("Search_result", ProductName);
                    String Search = CONFIG.convertSearched(ProductName);
                    SearchActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SearchActivity.putExtra("PARAM","https://api-apps.shop.example/AppB2B/V30611/selectProductBySearchSplit.php?SearchedInput="+Search+"&Type="+ContextFlag+"&OutletID="+currUser.outletID+"&Page=");
                    context.startActivity(SearchActivity);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // productList is null until setProductList runs, so the list must be set before the
        // adapter is asked for its count.
        return productList.size();
    }


    public class GlobalSearchViewHolder extends RecyclerView.ViewHolder {
        TextView searchProduct;
        public GlobalSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each suggestion row is a single text view from the dropdown layout.
            searchProduct = itemView.findViewById(R.id.textAutoComplete);

        }
    }
}
