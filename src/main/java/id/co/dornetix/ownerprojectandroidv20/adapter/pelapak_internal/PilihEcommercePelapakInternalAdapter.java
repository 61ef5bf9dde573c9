/*
 * Lists the channels given to setecommerceList and turns a tap into the chosen channel. Each bind
 * fills in the name and logo and attaches a click handler that captures that row's Ecommerce. The
 * handler writes four of its fields to private preferences, copies two of them into
 * OrderPelapakInternalFragment's static fields, then finishes the registered choice activity.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.pelapak_internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Ecommerce;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.OrderPelapakInternalFragment;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.PilihEcommercePelapakInternalActivity;

import java.util.ArrayList;

/**
 * The e-commerce channels of PilihEcommercePelapakInternalActivity. Tapping one makes it the chosen
 * channel: it is stored in SharedPreferences "CHOOSEN_ECOMMERCE_DATA" (key "ecommerceID", read by
 * the pelapak cart) and in OrderPelapakInternalFragment's static fields, and the choice screen
 * closes.
 */
public class PilihEcommercePelapakInternalAdapter extends RecyclerView.Adapter<PilihEcommercePelapakInternalAdapter.ViewHolder> {
    /**
     * Used both to inflate rows and to open the preferences in the click handler, so it must stay
     * valid for as long as rows can be tapped.
     */
    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 until a list is set.
     */
    private ArrayList<Ecommerce> ecommerceList = new ArrayList<>();

    public PilihEcommercePelapakInternalAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the reference without any notify call, so rows change only after the caller
     * notifies the adapter or sets it on the RecyclerView afterwards. A null list gives a count of
     * 0.
     */
    public void setecommerceList(ArrayList<Ecommerce> ecommerceList) {
        this.ecommerceList = ecommerceList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pilih_ecommerce, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Ecommerce ecommerce = ecommerceList.get(position);
        holder.tvEcommerceName.setText(ecommerce.getEcommerceName());
        // Only a non-null, non-empty URL is handed to Picasso.
        if (ecommerce.getEcommerceLogoURL() != null && !ecommerce.getEcommerceLogoURL().isEmpty()) {
            Picasso.get().load(ecommerce.getEcommerceLogoURL()).into(holder.ivEcommerceLogo);
        } else {
            // A recycled holder may still have a load pending for an earlier row's logo.
            // Cancelling it and clearing the drawable keeps that logo off a row that has none.
            Picasso.get().cancelRequest(holder.ivEcommerceLogo);
            holder.ivEcommerceLogo.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously before the screen closes, so the next reader of the
                // file sees the new channel. ecommerceID and realEcommerceID are stored as two
                // separate ints.
                SharedPreferences preferences = context.getSharedPreferences(
                        OrderPelapakInternalFragment.PREF_CHOOSEN_ECOMMERCE, Context.MODE_PRIVATE);
                preferences.edit()
                        .putInt("ecommerceID", ecommerce.getEcommerceID())
                        .putInt("realEcommerceID", ecommerce.getRealEcommerceID())
                        .putString("ecommerceName", ecommerce.getEcommerceName())
                        .putString("ecommerceLogoURL", ecommerce.getEcommerceLogoURL())
                        .commit();
                // The static fields are set as well as the preferences, so code reading them
                // directly sees the same channel without opening the file. Only the ID and the
                // logo URL go there.
                OrderPelapakInternalFragment.EcommerceID = ecommerce.getEcommerceID();
                OrderPelapakInternalFragment.EcommerceImageURL = ecommerce.getEcommerceLogoURL();
                // instance is a static reference on the activity. When it is null the values are
                // still saved, but no screen is closed.
                if (PilihEcommercePelapakInternalActivity.instance != null) {
                    PilihEcommercePelapakInternalActivity.instance.finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ecommerceList == null ? 0 : ecommerceList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEcommerceLogo;
        TextView tvEcommerceName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivEcommerceLogo = itemView.findViewById(R.id.iv_pilih_ecommerce_logo);
            tvEcommerceName = itemView.findViewById(R.id.tv_pilih_ecommerce_name);
        }
    }
}
