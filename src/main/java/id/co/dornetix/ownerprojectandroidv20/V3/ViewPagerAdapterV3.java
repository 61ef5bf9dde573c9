/*
 * A RecyclerView adapter for banner slides. Each bound slide loads its banner image with rounded
 * corners. Tapping a slide fetches that banner's products for the logged-in user's outlet. If any
 * products come back, BlurProductBannerV3 is started with the product list and the banner's ID and
 * name; if none come back, nothing happens.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.Banner;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewPagerAdapterV3 extends RecyclerView.Adapter<ViewPagerAdapterV3.ViewHolder> {
    ImageView imageView2;
    /**
     * Held by reference, so getItemCount always reflects the caller's current list size.
     */
    private List<Banner> bannerItems;
    private ViewPager2 viewPager2;
    private static User currUser;
    private Context context;
    private UserLocalStore userLocal;
    /**
     * One list shared by every slide. Each banner response clears it and refills it before it is
     * passed on in the intent.
     */
    List<Product> productList = new ArrayList<>();
    /**
     * Static queues shared across adapter instances; only requestQueue is used here.
     */
    public static RequestQueue queue,requestQueue;

    public ViewPagerAdapterV3(List<Banner> bannerItems, Context context) {
        this.bannerItems = bannerItems;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, parent, false);
            return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Banner banner = bannerItems.get(position);
        // Every bind re-reads the logged-in user into HomeActivtyV3.userlocal and the static
        // currUser. showProductBanner then takes the outlet ID from currUser.
        HomeActivtyV3.userlocal = new UserLocalStore(context);
        currUser = HomeActivtyV3.userlocal.getLoggedInUser();

        try {
            // Corner radius 35 with margin 0. Load failures reach only the empty onError callback,
            // and any exception thrown here is swallowed, so the slide stays without an image.
            Picasso.get().load(banner.getBannersImage()).transform(new RoundedCornersTransformation(35, 0))
                    .into(holder.imageView2, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception ex) {
                        }
                    });
        }catch (Exception e){}
        holder.imageView2.setEnabled(true);
        // The click captures this position's banner, so each slide requests its own banner ID.
        holder.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = banner.getBannersName();
                String banid = banner.getBannerId();
                showProductBanner(productList, banid, name);
            }
        });
    }

    /**
     * Clears and refills the given list. The list is only used once the asynchronous response
     * arrives, not when this method returns.
     */
    public void showProductBanner(List<Product> arraylist, String banid, String banname){
        String url = "https://api-apps.shop-backend.example/AppB2B/V30611/getBannerProduct.php?OutletID=" + currUser.outletID + "&BannerID=" + banid;
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        arraylist.clear();
                        try {
                            JSONArray dataArray = response.getJSONArray("result");
                            // Each row is parsed on its own, so a row missing ProductID or
                            // ProductImage is skipped without dropping the others.
                            if(dataArray.length() != 0){
                                for (int j = 0; j < dataArray.length(); j++) {
                                    try {
                                        JSONObject objectData = dataArray.getJSONObject(j);
                                        Product product = new Product();
                                        product.setProductId(objectData.getString("ProductID"));
                                        product.setProductImageUrl(objectData.getString("ProductImage"));
                                        arraylist.add(product);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                            }
                            // If no products came back, no screen opens and the tap has no visible
                            // effect.
                            if (arraylist.size() > 0) {
                                Intent pushIntent = new Intent(context, BlurProductBannerV3.class);
                                // The cast requires the list to hold Parcelable items, because it
                                // is sent through the intent as a parcelable array list.
                                pushIntent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) arraylist);
                                pushIntent.putExtra("bannerId", banid);
                                pushIntent.putExtra("bannerName", banname);
                                context.startActivity(pushIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                //Handler untuk catch error
                error -> {
                });
        // The timeout is 180000 ms (three minutes) with zero retries, so a slow request fails
        // once, silently, through the empty error handler.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            // The queue is built from the application context, so the static queue does not keep
            // the adapter's context.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    public int getItemCount() {
        return bannerItems.size();
    }

    /**
     * Caches the ivSlider image view of each item_slider row, so binding does not look it up
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView2 = itemView.findViewById(R.id.ivSlider);
        }
    }
}
