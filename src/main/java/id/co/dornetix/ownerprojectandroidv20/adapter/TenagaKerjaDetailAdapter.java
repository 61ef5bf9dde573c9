/*
 * Binds TenagaKerja entries to single-text rows, each showing the entry's previous position with a
 * 1-based number in front. The numbering comes from the adapter position rather than from the
 * data, so it follows the list order as given.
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
import id.co.dornetix.ownerprojectandroidv20.model.TenagaKerja;

import java.util.ArrayList;

/**
 * An applicant's work history ("Pengalaman Kerja"): one numbered row per previous position.
 */
public class TenagaKerjaDetailAdapter extends RecyclerView.Adapter<TenagaKerjaDetailAdapter.ViewHolder> {

    private final ArrayList<TenagaKerja> tenagaKerjas;
    private final Context context;

    public TenagaKerjaDetailAdapter(ArrayList<TenagaKerja> tenagaKerjas, Context context) {
        this.tenagaKerjas = tenagaKerjas;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_pengalaman_kerja, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Adding 1 turns the 0-based index into the shown number: position 0 shows "1. X" and
        // position 2 shows "3. Z". The parentheses make the addition happen before string
        // concatenation. Without them, position 0 would print "01".
        holder.tvPreviousPosition.setText((position + 1) + ". " + tenagaKerjas.get(position).getPreviousPosition());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return tenagaKerjas == null ? 0 : tenagaKerjas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPreviousPosition;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPreviousPosition = itemView.findViewById(R.id.tvPengalamanKerja);
        }
    }
}
