/*
 * Shows one row per LacakDetailItemNew header, each with a nested list of the LacakDetailItem
 * children whose trimmed PL number equals the header's. The grouping scans the whole children list
 * for each header, so with n headers and m children a full pass makes n×m comparisons. Every bind
 * gives the inner list a new LacakPesananDetailAdapterV3 built on that bind's filtered lines.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3;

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
 * An order's delivered items grouped by PL (packing list) number: one row per PL, with the product
 * lines of that PL (the children whose PL number matches) in a nested list. The children list is
 * shared and may still grow, so each bind filters it afresh.
 */
public class LacakPesananDetailOutsideAdapterV3 extends RecyclerView.Adapter<LacakPesananDetailOutsideAdapterV3.ViewHolder> {

    private final ArrayList<LacakDetailItemNew> headers;
    private final Context context;
    private final ArrayList<LacakDetailItem> children;

    public LacakPesananDetailOutsideAdapterV3(ArrayList<LacakDetailItemNew> headers, Context context, ArrayList<LacakDetailItem> children) {
        this.headers = headers;
        this.context = context;
        this.children = children;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPLNumber, tvEmpty;
        RecyclerView rvItems;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPLNumber = itemView.findViewById(R.id.tvLacakOutsidePLNumber);
            tvEmpty = itemView.findViewById(R.id.tvLacakOutsideEmpty);
            rvItems = itemView.findViewById(R.id.rvLacakOutsideItems);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lacak_pesanan_outside_v3, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The layout manager and the nested-scrolling switch are set once per created holder, not
        // per bind. With nested scrolling off, the inner list moves with the outer list.
        holder.rvItems.setLayoutManager(new LinearLayoutManager(context));
        holder.rvItems.setNestedScrollingEnabled(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LacakDetailItemNew header = headers.get(position);
        // A null PL number becomes "", and both sides are trimmed. A header "A1 " matches a child
        // " A1", and a header with no PL number collects every child that has none.
        String plNumber = header.getPLNumber() == null ? "" : header.getPLNumber().trim();
        holder.tvPLNumber.setText("No. PL : " + plNumber);

        ArrayList<LacakDetailItem> lines = new ArrayList<>();
        if (children != null) {
            for (LacakDetailItem child : children) {
                String childPL = child.getPLNumber() == null ? "" : child.getPLNumber().trim();
                if (childPL.equals(plNumber)) {
                    lines.add(child);
                }
            }
        }
        // The empty label shows when no child matches this header's PL number.
        holder.tvEmpty.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
        // The filtered lines go to a new adapter in MODE_NORMAL, so the inner rows are black.
        holder.rvItems.setAdapter(new LacakPesananDetailAdapterV3(lines, context, LacakPesananDetailAdapterV3.MODE_NORMAL));
    }

    @Override
    public int getItemCount() {
        // A null header list counts as empty.
        return headers == null ? 0 : headers.size();
    }
}
