/*
 * Binds each picked image's URI string to a thumbnail that Picasso loads and crops to fit. A tap
 * loads the full image into the preview screen's static ivPreview, showing its static pgBar during
 * the load. Those static fields are the only link between this adapter and the preview screen. If
 * ivPreview is null, a tap does nothing.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.R;

import java.util.ArrayList;

/**
 * Horizontal strip of the images picked in LacakImagePreview. Each entry is a URI string (a
 * gallery content URI or a camera file URI). Tapping a thumbnail shows that image in the
 * screen's large preview, LacakImagePreview.ivPreview, with LacakImagePreview.pgBar visible while
 * it loads.
 */
public class LacakImageAdapter extends RecyclerView.Adapter<LacakImageAdapter.LacakImageViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so the owner must call the adapter's notify methods after
     * changing it. A null list counts as empty.
     */
    private ArrayList<String> imagePaths;

    public LacakImageAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @NonNull
    @Override
    public LacakImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lacak_image, parent, false);
        return new LacakImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final LacakImageViewHolder holder, int position) {
        final String path = imagePaths.get(position);
        // fit() waits for the thumbnail's measured size, then centerCrop fills that size without
        // stretching the image.
        Picasso.get().load(Uri.parse(path)).fit().centerCrop().into(holder.ivThumbnail);

        holder.ivThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the preview screen has not set its static view, the tap is ignored.
                if (LacakImagePreview.ivPreview == null) {
                    return;
                }
                if (LacakImagePreview.pgBar != null) {
                    // The bar is shown before the load starts, and both callbacks hide it again,
                    // so it does not stay visible once Picasso reports success or failure.
                    LacakImagePreview.pgBar.setVisibility(View.VISIBLE);
                }
                // No fit() here, so the preview receives the image without the thumbnail's crop.
                Picasso.get().load(Uri.parse(path)).into(LacakImagePreview.ivPreview, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (LacakImagePreview.pgBar != null) {
                            LacakImagePreview.pgBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (LacakImagePreview.pgBar != null) {
                            LacakImagePreview.pgBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return imagePaths == null ? 0 : imagePaths.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class LacakImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumbnail;

        public LacakImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.ivLacakImageThumbnail);
        }
    }
}
