/*
 * Keeps two lists parallel to formList: enteredQty, seeded with each tier's current orderQty, and
 * isQtyChanged, seeded with false. Each bound row gets a TextWatcher that validates the typed
 * quantity and writes both lists at the row's adapter position, and getTempOrderList reads them to
 * build fresh JointOrder copies. Both lists are sized once in the constructor, so formList must
 * keep its size for as long as this adapter is used.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.joint_order;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.model.JointOrder;
import id.co.dornetix.ownerprojectandroidv20.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The participation form of a joint order: one row per discount tier where the outlet enters its
 * quantity, starting from its current one. A tier counts as changed when its valid quantity (0, or
 * within the tier's min-max) differs from the current one. getTempOrderList gives the tiers to send:
 * those with a quantity, and those changed (a change to 0 withdraws the tier).
 */
public class FormParticipantsJointOrderAdapter extends RecyclerView.Adapter<FormParticipantsJointOrderAdapter.ViewHolder> {
    private final Context context;
    private final List<JointOrder> formList;
    /**
     * Index i belongs to formList index i and holds the last valid quantity typed there, or the
     * tier's current quantity after an invalid entry.
     */
    private final List<Integer> enteredQty = new ArrayList<>();
    private final List<Boolean> isQtyChanged = new ArrayList<>();

    public FormParticipantsJointOrderAdapter(Context context, List<JointOrder> formList) {
        this.context = context;
        this.formList = formList;
        for (JointOrder tier : formList) {
            enteredQty.add(tier.getOrderQty());
            isQtyChanged.add(false);
        }
    }

    /**
     * Returns the live list, not a copy, so callers see every later edit.
     */
    public List<Boolean> getIsQtyChanged() {
        return isQtyChanged;
    }

    /** The tiers with the entered quantities (discount, point and orderQty are what is sent). */
    public List<JointOrder> getTempOrderList() {
        List<JointOrder> tempOrderList = new ArrayList<>();
        for (int i = 0; i < formList.size(); i++) {
            JointOrder tier = formList.get(i);
            int qty = enteredQty.get(i);
            // Example: a tier with orderQty 10 cleared to 0 has qty 0 but changed true, so it is
            // sent with 0; a tier at 0 left untouched is skipped.
            if (qty > 0 || isQtyChanged.get(i)) {
                tempOrderList.add(new JointOrder(tier.getProductID(), tier.getPackID(), tier.getPackName(),
                        tier.getJointOrderID(), tier.getMinOrder(), tier.getMaxOrder(), tier.getPoint(),
                        tier.getDiscount(), tier.getJointOrderProductQty(), qty));
            }
        }
        return tempOrderList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_form_joint_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final JointOrder tier = formList.get(position);
        holder.tvTier.setText("Diskon " + DiscountJointOrderAdapter.discountText(tier.getDiscount()) + " ("
                + tier.getMinOrder() + " - " + tier.getMaxOrder() + " " + tier.getPackName() + ")");

        // A recycled holder still carries the watcher of its previous row; without removing it,
        // the setText below would be validated against the old tier and overwrite this position's
        // entries.
        if (holder.watcher != null) {
            holder.etQty.removeTextChangedListener(holder.watcher);
        }
        // Shows the kept entry rather than tier.getOrderQty(), so what was typed survives
        // scrolling away and back.
        holder.etQty.setText(String.valueOf(enteredQty.get(position)));
        // Clears an error left on the field by the row this holder showed before.
        holder.etQty.setError(null);
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the position at change time, not at bind time, so the write lands on the
                // row's current index; NO_POSITION means the holder is no longer tied to a row.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                int qty;
                try {
                    // An empty field counts as 0; text that is not an int, such as "abc" or a
                    // value past the int range, becomes -1 and goes through the same range check.
                    qty = s.toString().trim().isEmpty() ? 0 : Integer.parseInt(s.toString().trim());
                } catch (NumberFormatException e) {
                    qty = -1;
                }
                // With min 5 and max 20: 0 is valid and withdraws the tier, 3 and 25 are invalid,
                // 12 is valid.
                boolean valid = qty == 0 || (qty >= tier.getMinOrder() && qty <= tier.getMaxOrder());
                if (!valid) {
                    holder.etQty.setError("Jumlah " + tier.getMinOrder() + " - " + tier.getMaxOrder());
                    // On an invalid entry the field keeps the typed text with its error, while the
                    // stored quantity falls back to the current one and the row counts as
                    // unchanged.
                    enteredQty.set(index, tier.getOrderQty());
                    isQtyChanged.set(index, false);
                    return;
                }
                enteredQty.set(index, qty);
                // Typing back the current quantity clears the changed flag again, so that tier is
                // not sent unless its quantity is above 0.
                isQtyChanged.set(index, qty != tier.getOrderQty());
            }
        };
        holder.etQty.addTextChangedListener(holder.watcher);
    }

    @Override
    public int getItemCount() {
        return formList == null ? 0 : formList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTier;
        EditText etQty;
        TextWatcher watcher;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTier = itemView.findViewById(R.id.tv_form_jo_tier);
            etQty = itemView.findViewById(R.id.et_form_jo_qty);
        }
    }
}
