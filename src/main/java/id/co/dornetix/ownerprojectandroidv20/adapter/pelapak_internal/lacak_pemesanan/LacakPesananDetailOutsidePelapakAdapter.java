/*
 * Binds one block per entry of spRows and nests a LacakPesananDetailPelapakAdapter inside each
 * block. Both lists are the caller's own, held by reference, so either can grow after
 * construction. Each bind scans every item for the block's SP number, so a full pass costs items
 * times blocks.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.pelapak_internal.lacak_pemesanan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN.LacakDetailItem;
import id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN.LacakDetailItemNew;

import java.util.ArrayList;

/**
 * A tracked pelapak order served in SP documents: one block per SP with its number and status,
 * holding the product lines whose PL number is that SP's. The product list fills in as each SP's
 * lines arrive, so every bind regroups it.
 */
public class LacakPesananDetailOutsidePelapakAdapter extends RecyclerView.Adapter<LacakPesananDetailOutsidePelapakAdapter.ViewHolder> {
    /**
     * One entry per SP block: its PL number names the SP, and its order status becomes the block's
     * status.
     */
    private final ArrayList<LacakDetailItemNew> spRows;
    private final Context context;
    private final ArrayList<LacakDetailItem> items;

    public LacakPesananDetailOutsidePelapakAdapter(ArrayList<LacakDetailItemNew> spRows, Context context, ArrayList<LacakDetailItem> items) {
        this.spRows = spRows;
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lacak_detail_sp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LacakDetailItemNew spRow = spRows.get(position);
        // A null PL number becomes an empty string. The value is trimmed so padding does not split
        // a match; for example " A1 " and "A1" land in the same block.
        String spNumber = spRow.getPLNumber() == null ? "" : spRow.getPLNumber().trim();
        holder.tvSpNumber.setText("No. SP : " + spNumber);
        holder.tvSpStatus.setText(spRow.getOrder_status());

        ArrayList<LacakDetailItem> spItems = new ArrayList<>();
        for (LacakDetailItem item : items) {
            // Items with a null PL number never match. An item whose PL number is only spaces
            // trims to empty and joins a block whose SP number is null or blank.
            if (item.getPLNumber() != null && item.getPLNumber().trim().equals(spNumber)) {
                spItems.add(item);
            }
        }
        // A fresh layout manager and nested adapter are set on every bind, because the holder may
        // have shown another SP's lines before. Nested scrolling is off so the inner list scrolls
        // with the outer one.
        holder.rvSpItems.setLayoutManager(new LinearLayoutManager(context));
        holder.rvSpItems.setNestedScrollingEnabled(false);
        // Every line here is shown in served mode, so weights appear and nothing is struck
        // through.
        holder.rvSpItems.setAdapter(new LacakPesananDetailPelapakAdapter(spItems, LacakPesananDetailPelapakAdapter.MODE_SERVED));
    }

    @Override
    public int getItemCount() {
        return spRows == null ? 0 : spRows.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSpNumber, tvSpStatus;
        RecyclerView rvSpItems;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSpNumber = itemView.findViewById(R.id.tv_lacak_sp_number);
            tvSpStatus = itemView.findViewById(R.id.tv_lacak_sp_status);
            rvSpItems = itemView.findViewById(R.id.rv_lacak_sp_items);
        }
    }
}
