/*
 * Binds PONumber entries to rows that show their number and date. The constructor's list is shown
 * first. updateList swaps in a whole new list and redraws every row, which lets a caller apply a
 * filter built elsewhere. The stored context is not used for inflation, because rows are inflated
 * from the parent's context.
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
import id.co.dornetix.ownerprojectandroidv20.model.PONumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "Surat Pesanan" list (SearchActivity and Searching): one PO letter per row, with its
 * number and date. updateList swaps in a filtered list.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    private List<PONumber> poNumberList;
    private Context context;

    public SearchAdapter(List<PONumber> poNumberList, Context context) {
        this.poNumberList = poNumberList;
        this.context = context;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_po_number, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        PONumber poNumber = poNumberList.get(position);
        holder.tvPONumber.setText(poNumber.getpONumber());
        holder.tvPODate.setText(poNumber.getpODate());
    }

    @Override
    public int getItemCount() {
        // A null list, given either at construction or to updateList, shows zero rows.
        return poNumberList == null ? 0 : poNumberList.size();
    }

    /**
     * Shows the given entries instead of the current ones.
     */
    public void updateList(ArrayList<PONumber> list) {
        // The given list is kept by reference and not copied, so a caller's later changes to it
        // appear on the next redraw.
        poNumberList = list;
        // The adapter does not know which entries changed, so notifyDataSetChanged rebinds every
        // visible row, with no per-item animations.
        notifyDataSetChanged();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView tvPONumber, tvPODate;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPONumber = itemView.findViewById(R.id.tvPONumber);
            tvPODate = itemView.findViewById(R.id.tvPODate);
        }
    }
}
