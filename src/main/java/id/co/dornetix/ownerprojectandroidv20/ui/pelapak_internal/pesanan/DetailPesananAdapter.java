/*
 * Filters a shared list of loaded product lines down to one order's lines. Each line is shown as
 * its product name plus quantity and unit price. The adapter holds no state besides the list,
 * which every set call replaces.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.pesanan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;

import java.util.ArrayList;

/** The product lines of one marketplace order, nested in its PesananAdapter row. */
public class DetailPesananAdapter extends RecyclerView.Adapter<DetailPesananAdapter.ViewHolder> {
    /**
     * Starts empty, so before the first set call the list shows no rows.
     */
    private ArrayList<DetailPesanan> detailPesananArrayList = new ArrayList<>();

    public DetailPesananAdapter() {
    }

    /** Keeps only the lines of the given order out of all the lines loaded. */
    public void setDetailPesananArrayList(String orderIdEcommerce, ArrayList<DetailPesanan> allDetails) {
        // A fresh list each time: when a parent row is rebound to another order, the previous
        // order's lines are dropped.
        detailPesananArrayList = new ArrayList<>();
        if (allDetails != null) {
            for (DetailPesanan detail : allDetails) {
                // This is an exact, case-sensitive match. Lines with a null order number are
                // skipped, and a null orderIdEcommerce matches nothing. Example: lines for A1, A1
                // and B2 filtered by A1 give two rows.
                if (detail.getOrderIdEcommerce() != null && detail.getOrderIdEcommerce().equals(orderIdEcommerce)) {
                    detailPesananArrayList.add(detail);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_pesanan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DetailPesanan detail = detailPesananArrayList.get(position);
        holder.tvProductName.setText(detail.getProductName());
        // The price shown is per unit, not the line total: qty 3 at 15000 shows "3 x" followed by
        // the formatted 15000.
        holder.tvQty.setText(detail.getQty() + " x " + CONFIG.ConvertNominalF(detail.getPrice()));
    }

    @Override
    public int getItemCount() {
        return detailPesananArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName, tvQty;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tv_detail_pesanan_product_name);
            tvQty = itemView.findViewById(R.id.tv_detail_pesanan_qty);
        }
    }
}
