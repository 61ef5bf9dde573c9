/*
 * Binds OrderHistoryDetailProduct entries to rows through ProductHolder, which looks up its five
 * views once and fills them in bind. Each nullable field has a fallback: a dash for the name, 0
 * for the prices and quantity, no pack name, and the placeholder drawable for a missing image.
 * Prices are grouped with the NumberFormat of the device's default locale.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.histori_order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import id.co.dornetix.ownerprojectandroidv20.R
import id.co.dornetix.ownerprojectandroidv20.activity.histori_order.data_class.OrderHistoryDetailProduct

import java.text.NumberFormat

/** Rows of the products of an order in the order history: picture, name, unit price, quantity and subtotal. */
class OrderHistoryProductAdapter(
    val context: Context,
    private val productList: List<OrderHistoryDetailProduct>
) : RecyclerView.Adapter<OrderHistoryProductAdapter.ProductHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.order_history_product_list, parent, false)
        return ProductHolder(view)
    }

    override fun getItemCount(): Int = productList.size

    override fun onBindViewHolder(holder: ProductHolder, position: Int) {
        holder.bind(productList[position])
    }

    inner class ProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a missing view id fail when the holder is created rather than later inside
         * bind.
         */
        private val itemName = itemView.findViewById<TextView>(R.id.orderHistoryItemName)!!
        private val itemPrice = itemView.findViewById<TextView>(R.id.orderHistoryItemPrice)!!
        private val itemQty = itemView.findViewById<TextView>(R.id.orderHistoryItemQty)!!
        private val itemTotalPrice = itemView.findViewById<TextView>(R.id.orderHistoryItemTotalPrice)!!
        private val itemPicture = itemView.findViewById<ImageView>(R.id.orderHistoryItemPicture)!!

        fun bind(product: OrderHistoryDetailProduct) {
            // getInstance follows the default locale, so the grouping separator depends on the
            // device. For example, 15000 shows as "15.000" under an Indonesian locale and "15,000"
            // under an English one.
            val format = NumberFormat.getInstance()
            itemName.text = product.productName ?: "-"
            itemPrice.text = "Rp. ${format.format(product.productPrice ?: 0)}"
            itemTotalPrice.text = "Rp. ${format.format(product.totalPrice ?: 0)}"
            // For example, quantity 3 with pack "PCS" shows "3 pcs". With no pack name, trim drops
            // the trailing space, leaving "3".
            itemQty.text = "${product.qty ?: 0} ${product.sellpackNameIntegra?.lowercase() ?: ""}".trim()
            // Both branches go through Glide, so a new load replaces any request a recycled row
            // still had running. Setting the placeholder directly could let that older request
            // overwrite it.
            if (product.productImage.isNullOrEmpty()) {
                Glide.with(context).load(R.drawable.image_placeholder).into(itemPicture)
            } else {
                Glide.with(context).load(product.productImage).into(itemPicture)
            }
        }
    }
}
