package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.ArrayList;

/**
 * Rows of the "price changed" popups: one cart line whose price moved since it was put in the cart.
 * Each Product carries the price kept in the cart (after discount) as productPrice and the current
 * price after discount as productPriceAfterDc; the old price is shown struck through above the new
 * one, with the quantity and pack.
 */
public class ChangePriceAdapter extends RecyclerView.Adapter<ChangePriceAdapter.ViewHolder> {

    private final ArrayList<Product> productList;
    private final Context context;

    public ChangePriceAdapter(ArrayList<Product> productList, Context context) {
        this.productList = productList == null ? new ArrayList<Product>() : productList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cv_change_price, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Product product = productList.get(position);
        holder.tvName.setText(product.getProductName());
        holder.tvOldPrice.setText(CONFIG.ConvertNominalF(product.getProductPrice()));
        holder.tvOldPrice.setPaintFlags(holder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvNewPrice.setText(CONFIG.ConvertNominalF(product.getProductPriceAfterDc()));
        String pack = product.getPackName().isEmpty() ? "" : " " + product.getPackName();
        holder.tvQty.setText("Jumlah : " + product.getProductQty() + pack);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvOldPrice, tvNewPrice, tvQty;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvChangePriceProductName);
            tvOldPrice = itemView.findViewById(R.id.tvChangePriceOld);
            tvNewPrice = itemView.findViewById(R.id.tvChangePriceNew);
            tvQty = itemView.findViewById(R.id.tvChangePriceQty);
        }
    }
}
