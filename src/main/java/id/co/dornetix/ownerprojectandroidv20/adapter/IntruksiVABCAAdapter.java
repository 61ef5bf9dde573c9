/*
 * Shows a list of instruction strings, one per RecyclerView row, and parses each one as HTML when
 * its row is bound. The list is kept by reference and is not copied, so a caller's later edits
 * appear after the adapter is notified.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;

import java.util.ArrayList;

/**
 * The numbered steps of one BCA virtual account payment channel. Steps carry simple HTML (bold
 * VA number and names), so they are rendered with Html.fromHtml.
 */
public class IntruksiVABCAAdapter extends RecyclerView.Adapter<IntruksiVABCAAdapter.ViewHolder> {

    private final ArrayList<String> steps;
    private final Context context;

    public IntruksiVABCAAdapter(ArrayList<String> steps, Context context) {
        this.steps = steps;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStep;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStep = itemView.findViewById(R.id.tvIntruksiVABCA);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cv_intruksi_va_bca, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Tags such as <b> become styled spans, and text outside tags is shown as it is. This
        // two-argument overload of Html.fromHtml needs API level 24 or later.
        holder.tvStep.setText(Html.fromHtml(steps.get(position), Html.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return steps == null ? 0 : steps.size();
    }
}
