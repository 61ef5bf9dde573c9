/*
 * Binds FeatureInfo entries to rows of three columns: the menu title and two access flags.
 * onBindViewHolder hands each flag to showAccess, which turns the integer into a yes or no label
 * with a matching text color. Both columns go through the same helper, so any change to the labels
 * or colors there affects both.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.FeatureInfo;

import java.util.List;

/**
 * The feature matrix of the employee form: per menu, whether a trusted employee and a regular
 * employee may use it ("Ya" in green for 1, "Tidak" in red otherwise).
 */
public class MyEmployeeFeatureAdapter extends RecyclerView.Adapter<MyEmployeeFeatureAdapter.ViewHolder> {

    private final List<FeatureInfo> featureList;
    private final Context context;

    public MyEmployeeFeatureAdapter(List<FeatureInfo> featureList, Context context) {
        this.featureList = featureList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cv_employee_feature, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeatureInfo feature = featureList.get(position);
        holder.tvMenuTitle.setText(feature.getMenuTitle());
        // The first flag column reads getKaryawanKepercayaan and the second reads getKaryawan.
        // Swapping the two views here would swap what the columns show.
        showAccess(holder.tvTrusted, feature.getKaryawanKepercayaan());
        showAccess(holder.tvRegular, feature.getKaryawan());
    }

    /**
     * Only the exact value 1 grants access, and 0, 2, -1 or any other value shows the refusal
     * label. Both branches set the text and the color, because a recycled row may still carry the
     * other state from an earlier position.
     */
    private void showAccess(TextView view, int allowed) {
        if (allowed == 1) {
            view.setText("Ya");
            view.setTextColor(Color.parseColor("#2E7D32"));
        } else {
            view.setText("Tidak");
            view.setTextColor(Color.parseColor("#C62828"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return featureList == null ? 0 : featureList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMenuTitle, tvTrusted, tvRegular;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMenuTitle = itemView.findViewById(R.id.tvFeatureMenuTitle);
            tvTrusted = itemView.findViewById(R.id.tvFeatureTrusted);
            tvRegular = itemView.findViewById(R.id.tvFeatureRegular);
        }
    }
}
