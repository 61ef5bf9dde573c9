/*
 * Binds TenagaKerja entries to rows with a photo, name, age text, and a sentence giving the
 * position and region, and makes each row open a detail screen. onBindViewHolder builds the texts
 * and chooses between a Picasso download and a bundled icon for the photo. It also attaches a
 * click listener that captures the bound entry. The detail Intent carries only that entry's id,
 * under the key "JobApplicationID".
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.TenagaKerjaDetailActivity;
import id.co.dornetix.ownerprojectandroidv20.model.TenagaKerja;

import java.util.ArrayList;

/**
 * Job applicants: photo, name, age and the position and region they look for. Tapping a row opens
 * the applicant's detail (extra "JobApplicationID"). The list screen hands in the application
 * context, so the detail is started in a new task.
 */
public class TenagaKerjaAdapter extends RecyclerView.Adapter<TenagaKerjaAdapter.ViewHolder> {

    private final ArrayList<TenagaKerja> tenagaKerjas;
    private final Context context;

    public TenagaKerjaAdapter(ArrayList<TenagaKerja> tenagaKerjas, Context context) {
        this.tenagaKerjas = tenagaKerjas;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_tenaga_kerja, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TenagaKerja tenagaKerja = tenagaKerjas.get(position);
        holder.tvName.setText(tenagaKerja.getName());
        // getDob is printed as it is, followed by " Tahun", with no date arithmetic here. For
        // example, a value of "25" shows "25 Tahun".
        holder.tvAge.setText(tenagaKerja.getDob() + " Tahun");
        // For example, a position of "X" and a region of "Y" produce "Mencari Pekerjaan Sebagai X
        // Daerah Y". Null values would print as the text "null".
        holder.tvPosition.setText("Mencari Pekerjaan Sebagai " + tenagaKerja.getPosition()
                + " Daerah " + tenagaKerja.getWorkRegion());
        // The photo is downloaded only when its text is non-empty and is not "null" in any letter
        // case, and otherwise the launcher icon is shown. Both branches set the image, so a
        // recycled row never keeps an earlier applicant's photo.
        if (!tenagaKerja.getPhoto().isEmpty() && !tenagaKerja.getPhoto().equalsIgnoreCase("null")) {
            Picasso.get().load(tenagaKerja.getPhoto()).into(holder.ivPhoto);
        } else {
            holder.ivPhoto.setImageResource(R.mipmap.ic_launcher_foreground);
        }
        // The listener is set again on every bind, so it always captures the entry the row
        // currently shows, not one from before recycling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TenagaKerjaDetailActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity context such
                // as the application context. Without this flag, such a start throws an
                // AndroidRuntimeException.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("JobApplicationID", tenagaKerja.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return tenagaKerjas == null ? 0 : tenagaKerjas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvName, tvAge, tvPosition;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.ivTenagaKerjaPhoto);
            tvName = itemView.findViewById(R.id.tvTenagaKerjaName);
            tvAge = itemView.findViewById(R.id.tvTenagaKerjaAge);
            tvPosition = itemView.findViewById(R.id.tvTenagaKerjaPosition);
        }
    }
}
