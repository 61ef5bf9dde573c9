/*
 * Binds a list of Bank entries to cv_list_bank rows that show the bank name and the virtual
 * account number. Tapping a row puts that row's number on the system clipboard and shows a toast
 * that names the bank and the number. The adapter keeps the caller's list by reference, and
 * nothing here notifies it of changes.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Bank;

import java.util.ArrayList;

/**
 * The virtual accounts a Koinworks loan can be paid back to: bank name and account number. Tapping
 * a row copies the number, as on the BCA payment screen.
 */
public class listBankAdapter extends RecyclerView.Adapter<listBankAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Bank> bankList;

    public listBankAdapter(Context context, ArrayList<Bank> bankList) {
        this.context = context;
        this.bankList = bankList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself, while the parent still
        // lets the row's layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.cv_list_bank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Bank bank = bankList.get(position);
        holder.tvNamaBank.setText(bank.getNamaBank());
        holder.tvVaNomor.setText(bank.getVaNomor());
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled row copies the number of the bank bound to it now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService may return null; then the tap does nothing and no toast
                // appears.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("va", bank.getVaNomor()));
                    Toast.makeText(context, "Nomor Virtual Account " + bank.getNamaBank() + " ("
                            + bank.getVaNomor() + ") telah di salin", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return bankList == null ? 0 : bankList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNamaBank, tvVaNomor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNamaBank = itemView.findViewById(R.id.tvNamaBank);
            tvVaNomor = itemView.findViewById(R.id.tvVaNomor);
        }
    }
}
