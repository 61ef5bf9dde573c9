/*
 * Binds each ResiDetail step of a waybill to one row in the list's own order, showing date with
 * time, the status and the city, with the city line hidden when it has no value.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.pelapak_internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.PELAPAKINTERNAL.ResiDetail;

import java.util.ArrayList;

/** The manifest of a waybill (LacakPesananCekResi): one row per step, date and time, what happened, and where. */
public class LacakPesananCekResiAdapter extends RecyclerView.Adapter<LacakPesananCekResiAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied; steps are shown in the order the list holds.
     */
    private final ArrayList<ResiDetail> resiDetails;

    public LacakPesananCekResiAdapter(Context context, ArrayList<ResiDetail> resiDetails) {
        this.context = context;
        this.resiDetails = resiDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lacak_cek_resi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ResiDetail resiDetail = resiDetails.get(position);
        // Date and time are joined with one space into a single line.
        holder.tvTanggal.setText(resiDetail.getTanggal() + " " + resiDetail.getWaktu());
        holder.tvStatus.setText(resiDetail.getStatus());
        holder.tvKota.setText(resiDetail.getKota());
        // Visibility is set on every bind because holders are reused; only null or empty hides the
        // city, so whitespace or the text "null" still shows, unlike
        // LacakPesananResiMonitoringAdapter.
        holder.tvKota.setVisibility(resiDetail.getKota() == null || resiDetail.getKota().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing on size().
        return resiDetails == null ? 0 : resiDetails.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTanggal, tvStatus, tvKota;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTanggal = itemView.findViewById(R.id.tv_cek_resi_tanggal);
            tvStatus = itemView.findViewById(R.id.tv_cek_resi_status);
            tvKota = itemView.findViewById(R.id.tv_cek_resi_kota);
        }
    }
}
