/*
 * Supplies a ViewPager with one full-size ImageView per Banner, created in instantiateItem and
 * removed in destroyItem. The ImageView itself is returned as the page key object, which is why
 * isViewFromObject only compares identity.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.activity.Banner;

import java.util.List;

/**
 * Banner slider of the old home screen (HomeActivity.viewPager): one page per banner, showing
 * the banner's image.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<Banner> bannerList;
    private Context context;

    public ViewPagerAdapter(List<Banner> bannerList, Context context) {
        this.bannerList = bannerList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return bannerList == null ? 0 : bannerList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Picasso loads the image asynchronously, so the page is added below before its picture
        // arrives. CENTER_CROP then fills the page and crops whatever overflows.
        Picasso.get().load(bannerList.get(position).getBannersImage()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem returned. Without this, old pages would pile
        // up in the container as the user swipes.
        container.removeView((View) object);
    }
}
