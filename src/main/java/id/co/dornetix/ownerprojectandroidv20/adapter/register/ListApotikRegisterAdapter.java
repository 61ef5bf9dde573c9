/*
 * Drives the pharmacy picker from two references: allItems, the caller's list kept as the search
 * source, and shownItems, the rows on screen. getFilter builds a Filter whose performFiltering
 * scans a copy of allItems and whose publishResults swaps shownItems and redraws. A row tap
 * returns that row's data as the activity's result. Before the first filter both references point
 * at the same list, so rows follow that list as the screen fills it and notifies the adapter.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.register;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.RegisterApotikItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of the registered pharmacies a new owner picks theirs from (ListApotikRegister). The list
 * handed in is the screen's own list, which is filled after the adapter is built, so it is kept
 * as the full source and the filter works on a copy. A tap hands the pharmacy back to Register
 * (OutletID, OutletName, OutletAddress, OutletType) and closes the list.
 */
public class ListApotikRegisterAdapter extends RecyclerView.Adapter<ListApotikRegisterAdapter.ViewHolder>
        implements Filterable {

    /**
     * Never replaced, so each filter run sees the latest contents of the caller's list.
     */
    private final ArrayList<RegisterApotikItem> allItems;
    /**
     * The same list as allItems until the first filter result. After that it is a new list that no
     * longer follows additions to allItems until the filter runs again.
     */
    private ArrayList<RegisterApotikItem> shownItems;
    private final Activity activity;

    public ListApotikRegisterAdapter(ArrayList<RegisterApotikItem> items, Activity activity) {
        this.allItems = items;
        this.shownItems = items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_apotik_register, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads from shownItems, so position indexes the filtered rows, not the full list.
        final RegisterApotikItem item = shownItems.get(position);
        holder.tvNama.setText(item.getOutletName());
        holder.tvAlamat.setText(item.getOutletAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("OutletID", item.getOutletID());
                result.putExtra("OutletName", item.getOutletName());
                result.putExtra("OutletAddress", item.getOutletAddress());
                result.putExtra("OutletType", item.getOutletType());
                // RESULT_OK with the four extras goes back to the activity that started this one
                // for a result, and finish closes the list right after.
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    /** Keeps the pharmacies whose name or address contains the typed text (any case). */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Null becomes empty. The key is trimmed and lower-cased with the default locale;
                // for example "  Mawar " becomes "mawar".
                String key = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                ArrayList<RegisterApotikItem> filtered = new ArrayList<>();
                // Runs on the Filter's worker thread. Walking a copy keeps items the screen adds
                // meanwhile out of this loop.
                for (RegisterApotikItem item : new ArrayList<>(allItems)) {
                    // A null name or address counts as empty, so it can only match an empty key.
                    String name = item.getOutletName() == null ? "" : item.getOutletName().toLowerCase(Locale.getDefault());
                    String address = item.getOutletAddress() == null ? "" : item.getOutletAddress().toLowerCase(Locale.getDefault());
                    // An empty key keeps every pharmacy. Otherwise a match in either field keeps
                    // it; for example "mawar" keeps a pharmacy named "Apotek Mawar" whatever its
                    // address.
                    if (key.isEmpty() || name.contains(key) || address.contains(key)) {
                        filtered.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread; the whole list is swapped and every row is redrawn.
                shownItems = (ArrayList<RegisterApotikItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvNama;
        final TextView tvAlamat;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNama = itemView.findViewById(R.id.tvNamaApotikRegister);
            tvAlamat = itemView.findViewById(R.id.tvAlamatApotikRegister);
        }
    }
}
