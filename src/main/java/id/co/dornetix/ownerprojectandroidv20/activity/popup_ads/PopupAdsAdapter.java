/*
 * ViewPager adapter that builds one page per element of the given ad list. Each page is an
 * inflated image view loaded from the ad's image address through Picasso. The list is kept by
 * reference, and each page view is added to and removed from the pager container directly.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.popup_ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.PopupAds.PopupAds;

import java.util.ArrayList;

/**
 * Pages of PopupAdsActivity's pager: one page per ad, showing the ad's image.
 */
public class PopupAdsAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<PopupAds> popupAdsList;

    public PopupAdsAdapter(Context context, ArrayList<PopupAds> popupAdsList) {
        this.context = context;
        this.popupAdsList = popupAdsList;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager shows nothing instead of failing.
        return popupAdsList == null ? 0 : popupAdsList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity is enough to match
        // them.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, because the view is added to the container explicitly below.
        // With attachToRoot true, inflate would return the container rather than the page view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_popup_ads, container, false);
        ImageView ivPopupAds = view.findViewById(R.id.ivPopupAds);
        String imageSource = popupAdsList.get(position).getImageSource();
        // Picasso rejects an empty path, so a missing image leaves the ImageView with its layout
        // default.
        if (imageSource != null && !imageSource.isEmpty()) {
            Picasso.get().load(imageSource).into(ivPopupAds);
        }
        ivPopupAds.setContentDescription(popupAdsList.get(position).getPopupName());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView from instantiateItem for a page the pager no longer keeps.
        container.removeView((View) object);
    }
}
