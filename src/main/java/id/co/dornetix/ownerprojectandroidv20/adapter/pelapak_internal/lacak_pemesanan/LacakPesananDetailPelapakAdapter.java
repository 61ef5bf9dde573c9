/*
 * Binds each LacakDetailItem to one row, with styling that depends only on the mode fixed at
 * construction. Prices go through CONFIG.ConvertNominalF. The weight line and the red,
 * struck-through look are switched per row by the mode checks.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.pelapak_internal.lacak_pemesanan;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN.LacakDetailItem;

import java.util.ArrayList;

/**
 * Product lines of a tracked pelapak order: name, quantity x price and line total. Mode
 * {@link #MODE_SERVED} (3) lists served lines (with their weight when known); mode
 * {@link #MODE_NOT_SERVED} (1) lists the lines that cannot be served, in red with the total struck
 * through.
 */
public class LacakPesananDetailPelapakAdapter extends RecyclerView.Adapter<LacakPesananDetailPelapakAdapter.ViewHolder> {
    /**
     * Only these two values are tested. Any other mode shows rows in black with no weight line.
     */
    public static final int MODE_NOT_SERVED = 1;
    public static final int MODE_SERVED = 3;

    /**
     * Held by reference and never copied; a null list gives a count of 0.
     */
    private final ArrayList<LacakDetailItem> items;
    private final int mode;

    public LacakPesananDetailPelapakAdapter(ArrayList<LacakDetailItem> items, int mode) {
        this.items = items;
        this.mode = mode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context, so the adapter needs no Context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lacak_detail_pelapak, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LacakDetailItem item = items.get(position);
        holder.tvName.setText(item.getProductName());
        // For example, quantity 2 gives "2 x " followed by the price as CONFIG.ConvertNominalF
        // formats it.
        holder.tvQtyPrice.setText(item.getProductQuantity() + " x " + CONFIG.ConvertNominalF(item.getProductPrice()));
        holder.tvTotal.setText(CONFIG.ConvertNominalF(item.getProductTotal()));
        String weight = item.getProductWeight();
        // A weight is shown only in served mode, and only when it is non-null, non-empty and not
        // the literal "0". Otherwise the line is set to GONE so it takes no space.
        if (mode == MODE_SERVED && weight != null && !weight.isEmpty() && !weight.equals("0")) {
            holder.tvWeight.setVisibility(View.VISIBLE);
            holder.tvWeight.setText("Berat : " + weight);
        } else {
            holder.tvWeight.setVisibility(View.GONE);
        }
        // Both branches set the colour and the strike flag, so a holder's look depends only on the
        // mode and not on the row it showed before. The flag is OR-ed in and masked out, which
        // leaves the other paint flags as they were.
        if (mode == MODE_NOT_SERVED) {
            holder.tvName.setTextColor(Color.parseColor("#d50000"));
            holder.tvTotal.setPaintFlags(holder.tvTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.tvName.setTextColor(Color.BLACK);
            holder.tvTotal.setPaintFlags(holder.tvTotal.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvQtyPrice, tvTotal, tvWeight;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_lacak_pelapak_product_name);
            tvQtyPrice = itemView.findViewById(R.id.tv_lacak_pelapak_qty_price);
            tvTotal = itemView.findViewById(R.id.tv_lacak_pelapak_total);
            tvWeight = itemView.findViewById(R.id.tv_lacak_pelapak_weight);
        }
    }
}
