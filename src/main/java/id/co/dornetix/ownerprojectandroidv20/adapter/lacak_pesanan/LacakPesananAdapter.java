/*
 * Binds each LacakItem to a row, taking the status colour, the unpaid test, the blank test and the
 * detail Intent from static helpers of LacakPesananAdapterV3, so this list and that one apply the
 * same rules. updateList swaps in another list and clear empties the current one in place, each
 * followed by a full redraw.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.lacak_pesanan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3.LacakPesananAdapterV3;
import id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN.LacakItem;

import java.util.ArrayList;

/**
 * Rows of the order-tracking lists of LacakPesanan, FragmentBelumBayar and FragmentDiproses: order
 * number, date, outlet, status, payment method, payment deadline and total. Tapping a row opens the
 * order's detail (LacakPesananDetailV3) with the order's header as extras.
 */
public class LacakPesananAdapter extends RecyclerView.Adapter<LacakPesananAdapter.ViewHolder> {

    /**
     * Not final because updateList replaces it; clear empties whichever list is current, which is
     * the caller's own list since it is held by reference.
     */
    private ArrayList<LacakItem> lacakItems;

    public LacakPesananAdapter(ArrayList<LacakItem> lacakItems) {
        this.lacakItems = lacakItems;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderID, tvTanggal, tvApotek, tvStatus, tvMetodeBayar, tvExpired, tvOrderBersama, tvTotal;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderID = itemView.findViewById(R.id.tvLacakOrderID);
            tvTanggal = itemView.findViewById(R.id.tvLacakTanggal);
            tvApotek = itemView.findViewById(R.id.tvLacakApotek);
            tvStatus = itemView.findViewById(R.id.tvLacakStatus);
            tvMetodeBayar = itemView.findViewById(R.id.tvLacakMetodeBayar);
            tvExpired = itemView.findViewById(R.id.tvLacakExpired);
            tvOrderBersama = itemView.findViewById(R.id.tvLacakOrderBersama);
            tvTotal = itemView.findViewById(R.id.tvLacakTotal);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lacak_pesanan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final LacakItem item = lacakItems.get(position);

        holder.tvOrderID.setText("No. Pesanan : " + item.getOrderID());
        holder.tvTanggal.setText(item.getTanggal());
        holder.tvApotek.setText(item.getAddress());
        holder.tvStatus.setText(item.getStatus());
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, so statusColor
        // has to return a colour string such as "#RRGGBB" for every status that reaches here.
        holder.tvStatus.setTextColor(Color.parseColor(LacakPesananAdapterV3.statusColor(item.getStatus())));
        holder.tvMetodeBayar.setText("Pembayaran : " + item.getStatusPembayaran());
        holder.tvTotal.setText(CONFIG.ConvertNominalF(item.getTotal()));

        // The deadline shows only when the order is unpaid and the deadline is not blank; the else
        // branch hides it again on a recycled row.
        if (LacakPesananAdapterV3.isUnpaid(item.getStatus()) && !LacakPesananAdapterV3.isBlank(item.getExpiredPayment())) {
            holder.tvExpired.setVisibility(View.VISIBLE);
            // Drops the "T" separator and the trailing "Z" of an ISO 8601 timestamp so date and
            // time read apart; no time-zone conversion is done.
            holder.tvExpired.setText("Bayar sebelum " + item.getExpiredPayment().replace("T", " ").replace("Z", ""));
        } else {
            holder.tvExpired.setVisibility(View.GONE);
        }

        // Both branches set visibility because a reused holder may have shown or hidden this line
        // for an earlier order.
        if (LacakPesananAdapterV3.isBlank(item.getOrderBersama())) {
            holder.tvOrderBersama.setVisibility(View.GONE);
        } else {
            holder.tvOrderBersama.setVisibility(View.VISIBLE);
            holder.tvOrderBersama.setText("Order Bersama : " + item.getOrderBersama());
        }

        // The listener captures this row's final item, and each bind replaces the previous
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context comes from the tapped view, so the adapter needs no Context field of
                // its own.
                Context context = v.getContext();
                Intent intent = LacakPesananAdapterV3.detailIntent(context, item);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lacakItems == null ? 0 : lacakItems.size();
    }

    /**
     * Empties the list the adapter shows.
     */
    public void clear() {
        // A null list is skipped, but the redraw still runs.
        if (lacakItems != null) {
            lacakItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the given list from now on (a search result, or the reloaded list itself).
     */
    public void updateList(ArrayList<LacakItem> list) {
        // No copy is made; later changes the caller makes to this list show after the next notify.
        lacakItems = list;
        notifyDataSetChanged();
    }
}
