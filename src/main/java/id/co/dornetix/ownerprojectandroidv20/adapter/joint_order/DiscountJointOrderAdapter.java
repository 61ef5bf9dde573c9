/*
 * Turns each JointOrder of a list into one row that shows a discount tier's order range with its
 * pack name, the discount as a percentage, the points and the quantity gathered so far.
 * discountText is static and package-visible, so FormParticipantsJointOrderAdapter and
 * ParticipantsVerticalJointOrderAdapter format discounts the same way as this list.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.joint_order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.JointOrder;

import java.util.List;

/** The discount tiers of a joint order: order range, discount, points, and the quantity gathered so far. */
public class DiscountJointOrderAdapter extends RecyclerView.Adapter<DiscountJointOrderAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show here once the
     * adapter is notified.
     */
    private final List<JointOrder> discountList;

    public DiscountJointOrderAdapter(Context context, List<JointOrder> discountList) {
        this.context = context;
        this.discountList = discountList;
    }

    /**
     * Adds a percent sign only when the value lacks one, so "10" and "10%" both give "10%"; null
     * gives an empty string rather than "null%".
     */
    static String discountText(String discount) {
        if (discount == null) {
            return "";
        }
        return discount.endsWith("%") ? discount : discount + "%";
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_discount_joint_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JointOrder tier = discountList.get(position);
        // For min 5, max 20 and pack "Box" this reads "5 - 20 Box"; the bounds are concatenated
        // exactly as the getters return them.
        holder.tvRange.setText(tier.getMinOrder() + " - " + tier.getMaxOrder() + " " + tier.getPackName());
        holder.tvDiscount.setText(discountText(tier.getDiscount()));
        holder.tvPoint.setText(tier.getPoint() + " poin");
        holder.tvGathered.setText("Terkumpul " + tier.getJointOrderProductQty() + " " + tier.getPackName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives;
        // onBindViewHolder is only asked for positions below this count.
        return discountList == null ? 0 : discountList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRange, tvDiscount, tvPoint, tvGathered;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRange = itemView.findViewById(R.id.tv_discount_jo_range);
            tvDiscount = itemView.findViewById(R.id.tv_discount_jo_discount);
            tvPoint = itemView.findViewById(R.id.tv_discount_jo_point);
            tvGathered = itemView.findViewById(R.id.tv_discount_jo_gathered);
        }
    }
}
