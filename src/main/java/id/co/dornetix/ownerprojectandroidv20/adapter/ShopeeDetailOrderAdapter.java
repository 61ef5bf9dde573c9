/*
 * Binds Product entries of a marketplace order to rows with an image, a name and a formatted
 * price. When the product has an image address, the picture is loaded through Glide, with the
 * bundled placeholder shown while it loads. When there is no address, the placeholder is set
 * directly. Glide is called with the context given to the constructor, while the name and price
 * are read straight from each Product at bind time.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.ArrayList;

/**
 * The items of a Shopee order in ShopeeDetailOrderActivity: picture, name and original price.
 */
public class ShopeeDetailOrderAdapter extends RecyclerView.Adapter<ShopeeDetailOrderAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Product> products;

    public ShopeeDetailOrderAdapter(Context context, ArrayList<Product> products) {
        this.context = context;
        this.products = products;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        TextView tvName, tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ivProduct = itemView.findViewById(R.id.ivShopeeProduct);
            tvName = itemView.findViewById(R.id.tvShopeeProductName);
            tvPrice = itemView.findViewById(R.id.tvShopeeProductPrice);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopee_detail_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Product product = products.get(position);
        holder.tvName.setText(product.getProductName());
        // The price comes from getProductPrice and is formatted by CONFIG.ConvertNominalF, the
        // same formatter the cart adapters use.
        holder.tvPrice.setText(CONFIG.ConvertNominalF(product.getProductPrice()));
        String url = product.getProductImageUrl();
        // Both branches set an image, so a recycled row never keeps the previous product's
        // picture. Without the placeholder branch, an empty address would leave the old image in
        // place.
        if (url == null || url.isEmpty()) {
            holder.ivProduct.setImageResource(R.drawable.image_placeholder);
        } else {
            Glide.with(context).load(url).placeholder(R.drawable.image_placeholder).into(holder.ivProduct);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return products == null ? 0 : products.size();
    }
}
