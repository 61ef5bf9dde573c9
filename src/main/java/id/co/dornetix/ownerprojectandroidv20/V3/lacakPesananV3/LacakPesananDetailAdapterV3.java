/*
 * Binds LacakDetailItem lines to item_lacak_pesanan_detail_v3 rows. All amounts go through
 * CONFIG.ConvertNominalF. The weight line and the struck-through gross price appear only when the
 * item has them. The mode is fixed at construction and sets one colour for the name and total of
 * every row. LacakPesananDetailOutsideAdapterV3 creates one of these per packing list, in
 * MODE_NORMAL.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3;

import android.content.Context;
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
 * Product lines of an order in LacakPesananDetailV3: name, weight, quantity times unit price (with
 * the gross price struck through when a discount applied) and line total. Mode 1 is the list of
 * items that cannot be served (red), mode 2 the items still being served (blue), mode 3 the
 * order's normal item list.
 */
public class LacakPesananDetailAdapterV3 extends RecyclerView.Adapter<LacakPesananDetailAdapterV3.ViewHolder> {

    /**
     * The three mode values; any other int falls through to the black used by MODE_NORMAL.
     */
    public static final int MODE_CANCEL = 1;
    public static final int MODE_ONGOING = 2;
    public static final int MODE_NORMAL = 3;

    private final ArrayList<LacakDetailItem> items;
    private final Context context;
    private final int mode;

    public LacakPesananDetailAdapterV3(ArrayList<LacakDetailItem> items, Context context, int mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvWeight, tvQtyPrice, tvGrossPrice, tvTotal;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvLacakDetailProductName);
            tvWeight = itemView.findViewById(R.id.tvLacakDetailWeight);
            tvQtyPrice = itemView.findViewById(R.id.tvLacakDetailQtyPrice);
            tvGrossPrice = itemView.findViewById(R.id.tvLacakDetailGrossPrice);
            tvTotal = itemView.findViewById(R.id.tvLacakDetailTotal);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lacak_pesanan_detail_v3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LacakDetailItem item = items.get(position);

        holder.tvName.setText(item.getProductName());

        String weight = item.getProductWeight();
        // The text is matched exactly: null, "", "0" or "null" hides the line, and "250" shows
        // "Berat : 250 gr".
        if (weight == null || weight.isEmpty() || weight.equals("0") || weight.equalsIgnoreCase("null")) {
            holder.tvWeight.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled row may come from an item that
            // hid the weight.
            holder.tvWeight.setVisibility(View.VISIBLE);
            holder.tvWeight.setText("Berat : " + weight + " gr");
        }

        // Shows quantity times unit price, such as 3 followed by " x " and the formatted price.
        // The line total below comes from getProductTotal and is not computed here.
        holder.tvQtyPrice.setText(item.getProductQuantity() + " x " + CONFIG.ConvertNominalF(item.getProductPrice()));

        // The gross price is shown struck through only when it is above the price paid.
        if (item.getProductPriceBeforePPN() > item.getProductPrice()) {
            holder.tvGrossPrice.setVisibility(View.VISIBLE);
            holder.tvGrossPrice.setText(CONFIG.ConvertNominalF(item.getProductPriceBeforePPN()));
            // OR-ing the strike flag keeps the view's other paint flags.
            holder.tvGrossPrice.setPaintFlags(holder.tvGrossPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.tvGrossPrice.setVisibility(View.GONE);
        }

        holder.tvTotal.setText(CONFIG.ConvertNominalF(item.getProductTotal()));

        int color;
        // Red is parsed from hex, while blue and black are framework colour constants.
        if (mode == MODE_CANCEL) {
            color = Color.parseColor("#d50000");
        } else if (mode == MODE_ONGOING) {
            color = Color.BLUE;
        } else {
            color = Color.BLACK;
        }
        // Only the name and the total take the mode colour; the weight and price lines keep their
        // layout colours.
        holder.tvName.setTextColor(color);
        holder.tvTotal.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
