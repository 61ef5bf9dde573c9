/*
 * Binds the strings of a list supplied by the caller, in list order, one per inflated
 * cv_cart_perhatian row.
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

import java.util.List;

/**
 * Bulleted list of the notes ("Keterangan") the server returns with a tiered-price check, shown in
 * the cart's confirmation dialog.
 */
public class CartAdapterPerhatian extends RecyclerView.Adapter<CartAdapterPerhatian.ViewHolder> {

    private final Context context;
    private final List<String> descriptions;

    /**
     * The list is kept as given, so later changes to it show once the adapter is notified.
     */
    public CartAdapterPerhatian(Context context, List<String> descriptions) {
        this.context = context;
        this.descriptions = descriptions;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvKeterangan;

        public ViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per row and reused when the row is recycled.
            tvKeterangan = itemView.findViewById(R.id.tvKeteranganPerhatian);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cv_cart_perhatian, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvKeterangan.setText(descriptions.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are drawn.
        return descriptions == null ? 0 : descriptions.size();
    }
}
