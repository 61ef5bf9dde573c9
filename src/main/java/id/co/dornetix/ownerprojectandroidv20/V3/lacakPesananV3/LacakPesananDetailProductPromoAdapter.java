/*
 * Binds ProductPromo bonus entries to item_lacak_product_bonus rows: the bonus product name, the
 * bonus quantity with its pack name, and, when positive, the amount in the sale unit in brackets.
 * The list is kept by reference from the caller.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.ProductPromo;

import java.util.ArrayList;

/**
 * The bonus products an order earned, in LacakPesananDetailV3: product name, the bonus quantity in
 * its pack, and the same amount in the sale unit.
 */
public class LacakPesananDetailProductPromoAdapter extends RecyclerView.Adapter<LacakPesananDetailProductPromoAdapter.ViewHolder> {

    private final ArrayList<ProductPromo> promos;
    private final Context context;
    private final int mode;

    public LacakPesananDetailProductPromoAdapter(ArrayList<ProductPromo> promos, Context context, int mode) {
        this.promos = promos;
        this.context = context;
        this.mode = mode;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvQty, tvSaleUnit;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvLacakBonusName);
            tvQty = itemView.findViewById(R.id.tvLacakBonusQty);
            tvSaleUnit = itemView.findViewById(R.id.tvLacakBonusSaleUnit);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lacak_product_bonus, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductPromo promo = promos.get(position);
        holder.tvName.setText(promo.getBonusProductName());
        // Quantity and pack name are joined with spaces; for example, quantity 2 with pack "Box"
        // gives "Bonus 2 Box".
        holder.tvQty.setText("Bonus " + promo.getBonusQty() + " " + promo.getPackName());
        // The sale-unit line shows only for values above zero; for example, 10 with "Strip" gives
        // "(10 Strip)", and 0 hides it.
        if (promo.getSaleUnit() > 0) {
            holder.tvSaleUnit.setVisibility(View.VISIBLE);
            holder.tvSaleUnit.setText("(" + promo.getSaleUnit() + " " + promo.getSalePackName() + ")");
        } else {
            // It is hidden in this branch too, because a recycled row may still show the last
            // promo's sale unit.
            holder.tvSaleUnit.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return promos == null ? 0 : promos.size();
    }
}
