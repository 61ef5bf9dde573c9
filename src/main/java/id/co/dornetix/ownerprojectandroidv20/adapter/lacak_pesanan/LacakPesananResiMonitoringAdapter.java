/*
 * Binds each ResiDetail step to one row in the order the list holds: status, date with time, and
 * city, hidden when missing. A dot marks the row at position 0 in the theme colour and every other
 * row in grey.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.lacak_pesanan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.PELAPAKINTERNAL.ResiDetail;

import java.util.ArrayList;

/**
 * The steps of a waybill's manifest in LacakPesananResiMonitoring, in the order the courier sent
 * them: what happened, date and time, and the city. The first step is drawn in the theme colour.
 */
public class LacakPesananResiMonitoringAdapter extends RecyclerView.Adapter<LacakPesananResiMonitoringAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<ResiDetail> resiDetails;

    public LacakPesananResiMonitoringAdapter(Context context, ArrayList<ResiDetail> resiDetails) {
        this.context = context;
        this.resiDetails = resiDetails;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatus, tvTanggalWaktu, tvKota;
        View vDot;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tvResiStatus);
            tvTanggalWaktu = itemView.findViewById(R.id.tvResiTanggalWaktu);
            tvKota = itemView.findViewById(R.id.tvResiKota);
            vDot = itemView.findViewById(R.id.vResiDot);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lacak_resi_monitoring, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ResiDetail detail = resiDetails.get(position);
        holder.tvStatus.setText(detail.getStatus());
        holder.tvTanggalWaktu.setText(detail.getTanggal() + " " + detail.getWaktu());
        String kota = detail.getKota();
        // Null, whitespace-only and the literal text "null" in any case, e.g. "NULL", all count as
        // no city.
        if (kota == null || kota.trim().isEmpty() || kota.equalsIgnoreCase("null")) {
            holder.tvKota.setVisibility(View.GONE);
        } else {
            // Visibility is set again because a recycled holder may have hidden the city for an
            // earlier step.
            holder.tvKota.setVisibility(View.VISIBLE);
            holder.tvKota.setText(kota);
        }
        // The colour depends on position, not data: whichever step sits first in the list is
        // highlighted, and the list is shown as given, not sorted.
        holder.vDot.setBackgroundColor(position == 0 ? Color.parseColor("#0093d9") : Color.parseColor("#BDBDBD"));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return resiDetails == null ? 0 : resiDetails.size();
    }
}
