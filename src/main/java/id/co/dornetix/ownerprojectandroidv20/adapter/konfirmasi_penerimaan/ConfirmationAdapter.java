/*
 * Binds each Confirmation to a row and keeps a second list, tmpConfirmationList, of what the user
 * has saved. Binding reads that list to restore a row's typed quantity and saved mark, the save
 * button validates the input and replaces the product's entry there, and the hosting screen reads
 * it back through getTmpConfirmationList. Rows are matched to saved entries by productID only, so
 * two lines with the same ID share one saved entry.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.konfirmasi_penerimaan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Confirmation;

import java.util.ArrayList;
import java.util.List;

/**
 * Product lines of a packing list in KonfirmasiPenerimaanDetail. Each row shows the product and
 * the qty delivered; the user types the qty received and saves the row. Saved rows are kept in
 * the tmp list as Confirmations whose qty is the qty received (one per product, a later save
 * replaces the earlier one); the screen sends that list once every row has been saved.
 */
public class ConfirmationAdapter extends RecyclerView.Adapter<ConfirmationAdapter.ConfirmationViewHolder> {
    private List<Confirmation> confirmationList;
    /**
     * Starts empty and changes only through the save button; it lives as long as the adapter, so
     * saved values survive scrolling and rebinding.
     */
    private List<Confirmation> tmpConfirmationList = new ArrayList<>();
    private Context context;

    public ConfirmationAdapter(List<Confirmation> confirmationList, Context context) {
        this.confirmationList = confirmationList;
        this.context = context;
    }

    public List<Confirmation> getConfirmationList() {
        return confirmationList;
    }

    /**
     * Returns the live list, not a copy; its entries are in the order they were last saved, not in
     * row order.
     */
    public List<Confirmation> getTmpConfirmationList() {
        return tmpConfirmationList;
    }

    @NonNull
    @Override
    public ConfirmationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_konfirmasi_penerimaan_product, parent, false);
        return new ConfirmationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ConfirmationViewHolder holder, int position) {
        final Confirmation confirmation = confirmationList.get(position);
        holder.tvProductName.setText(confirmation.getProductName());
        holder.tvQty.setText("Qty dikirim : " + confirmation.getQty());

        // Restored from the saved list rather than left in the field, because holders are
        // recycled: otherwise text typed in one row could reappear in another.
        Confirmation saved = findSaved(confirmation.getProductID());
        if (saved != null) {
            holder.etQtyReceived.setText(saved.getQty());
            holder.tvSaved.setVisibility(View.VISIBLE);
        } else {
            // Unsaved rows are cleared and lose the saved mark for the same recycling reason.
            holder.etQtyReceived.setText("");
            holder.tvSaved.setVisibility(View.GONE);
        }

        // Each bind installs a new listener, so a click always acts on the confirmation bound to
        // this holder now.
        holder.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored when the field is empty or is not an int, e.g. "12.5" or
                // "abc"; each case only shows its toast.
                String qtyReceived = holder.etQtyReceived.getText().toString().trim();
                if (qtyReceived.isEmpty()) {
                    Toast.makeText(context, "Quantity received harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }
                int qty;
                try {
                    // "007" parses to 7 and String.valueOf stores "7"; negative numbers pass this
                    // check.
                    qty = Integer.parseInt(qtyReceived);
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "Quantity received harus berupa angka", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removing before adding keeps one entry per product; a resaved product moves to
                // the end of the list.
                Confirmation previous = findSaved(confirmation.getProductID());
                if (previous != null) {
                    tmpConfirmationList.remove(previous);
                }
                // The received quantity goes into the Confirmation's qty slot, where the row's
                // source object holds the quantity delivered.
                tmpConfirmationList.add(new Confirmation(confirmation.getProductName(), String.valueOf(qty), confirmation.getProductID()));
                holder.tvSaved.setVisibility(View.VISIBLE);

                // getSystemService may return null; the keyboard is hidden through the button's
                // window token.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                Toast.makeText(context, "Quantity " + confirmation.getProductName() + " tersimpan", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Confirmation findSaved(String productID) {
        for (Confirmation c : tmpConfirmationList) {
            // Saved entries with a null ID never match, and a null productID argument matches
            // nothing since String.equals(null) is false.
            if (c.getProductID() != null && c.getProductID().equals(productID)) {
                return c;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return confirmationList == null ? 0 : confirmationList.size();
    }

    public class ConfirmationViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName, tvQty, tvSaved;
        EditText etQtyReceived;
        Button btnSave;

        public ConfirmationViewHolder(@NonNull View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tvConfirmationProductName);
            tvQty = itemView.findViewById(R.id.tvConfirmationQty);
            etQtyReceived = itemView.findViewById(R.id.etConfirmationQtyReceived);
            btnSave = itemView.findViewById(R.id.btnConfirmationSave);
            tvSaved = itemView.findViewById(R.id.tvConfirmationSaved);
        }
    }
}
