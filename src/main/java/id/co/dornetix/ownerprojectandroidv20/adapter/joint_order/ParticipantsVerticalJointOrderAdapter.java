/*
 * Each row sets its label, then builds its cells at bind time: it empties llCells and adds one
 * fixed-width TextView per entry of row.getDiscounts(). Because every cell has the same width,
 * cells line up as columns when all rows list the same discounts in the same order. The header
 * flag switches every row between bold discount captions and the plain orderQty of each discount.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.joint_order;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.JointOrder;

import java.util.List;

/**
 * The participant grid of a joint order, one row per JointOrder: its label (the outlet code, or
 * "Kode Outlet" / "Total") followed by one cell per discount. In the header grid (setHeader(true))
 * the cells name the discounts; otherwise they hold the quantities ordered at them.
 */
public class ParticipantsVerticalJointOrderAdapter extends RecyclerView.Adapter<ParticipantsVerticalJointOrderAdapter.ViewHolder> {
    private final Context context;
    private final List<JointOrder> rows;
    private boolean header;

    public ParticipantsVerticalJointOrderAdapter(Context context, List<JointOrder> rows) {
        this.context = context;
        this.rows = rows;
    }

    /**
     * The flag changes how every row is drawn, so all rows are redrawn.
     */
    public void setHeader(boolean header) {
        this.header = header;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_participant_joint_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JointOrder row = rows.get(position);
        holder.tvLabel.setText(row.getLabel());
        holder.tvLabel.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
        // A recycled row still holds the cells of the row it showed before; removing them first
        // keeps cells from piling up.
        holder.llCells.removeAllViews();
        // 72dp in pixels for this screen's density, e.g. 144 px at density 2.0; the same width in
        // every row keeps the columns aligned.
        int cellWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72,
                context.getResources().getDisplayMetrics());
        // A row without discounts shows only its label; its old cells are already gone at this
        // point.
        if (row.getDiscounts() == null) {
            return;
        }
        for (JointOrder cell : row.getDiscounts()) {
            TextView tvCell = new TextView(context);
            tvCell.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvCell.setGravity(Gravity.CENTER);
            if (header) {
                tvCell.setText(DiscountJointOrderAdapter.discountText(cell.getDiscount()));
                tvCell.setTypeface(null, Typeface.BOLD);
            } else {
                // Passed as a String because TextView.setText with a bare int treats it as a
                // string resource id.
                tvCell.setText(String.valueOf(cell.getOrderQty()));
            }
            holder.llCells.addView(tvCell);
        }
    }

    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLabel;
        LinearLayout llCells;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_participant_jo_label);
            llCells = itemView.findViewById(R.id.ll_participant_jo_cells);
        }
    }
}
