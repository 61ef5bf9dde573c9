/*
 * Shares its checked-product state with CancelByCustomerOrderDetailTabFragment: the fragment owns
 * checklistedNonPrescriptedItem, noProductSelected, confirmationStatus and the binding, and this
 * adapter reads and writes them. onBindViewHolder shows the product through the holder, restores
 * the box from the fragment's list and wires the toggle to handleOnCheckedItem or
 * handleOnUncheckedItem. Both handlers update the fragment, the shared Konfirmasi button and the
 * fragment's summary. Tapping a product picture opens a zoomable full-size view in a dialog.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter.status_order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView

import id.co.dornetix.ownerprojectandroidv20.R
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.data_class.OrderStatusDetailProduct
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.fragment.CancelByCustomerOrderDetailTabFragment

import java.text.NumberFormat

/**
 * The non-prescription products of an order the customer asked to cancel, each with a box: checked products
 * are kept when the outlet confirms the order. The sibling of CancelByCustomerOrderPrescriptedProductAdapter
 * (same row layout and rules): unchecking the last checked product of both lists disables "Konfirmasi".
 */
class CancelByCustomerOrderNonPrescriptedProduct(
    val context: Context,
    private val cancelByCustomerOrderDetailTabFragment: CancelByCustomerOrderDetailTabFragment,
    private val orderList: List<OrderStatusDetailProduct>?
) : RecyclerView.Adapter<CancelByCustomerOrderNonPrescriptedProduct.NonPrescriptedProductHolder>() {

    /**
     * Read from the fragment's binding once, when the adapter is built, so that binding must
     * already exist at that point.
     */
    val confirmOrderButton: Button = cancelByCustomerOrderDetailTabFragment.binding.confirmOrder

    /**
     * One value for all instances of this adapter, not one per fragment. It starts false and keeps
     * its value across adapter instances, so this adapter disables Konfirmasi only after an
     * uncheck has emptied this list.
     */
    companion object {
        /** Whether no non-prescription product is checked; read with the prescription list's flag. */
        var isNoneSelected = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NonPrescriptedProductHolder {
        // Reuses the prescription product row layout, so the holder's view ids carry prescripted
        // names.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.order_status_prescripted_product_list, parent, false)
        return NonPrescriptedProductHolder(view)
    }

    /**
     * A null product list gives no rows.
     */
    override fun getItemCount(): Int = orderList?.size ?: 0

    override fun onBindViewHolder(holder: NonPrescriptedProductHolder, position: Int) {
        val order = orderList?.get(position) ?: return
        holder.bind(order)

        // The listener is cleared first so that setting the box for this row never runs a recycled row's handler.
        holder.checkBox.setOnCheckedChangeListener(null)
        // The box mirrors the fragment's list, so a recycled holder shows this product's state and
        // not the last product's.
        holder.checkBox.isChecked = cancelByCustomerOrderDetailTabFragment.checklistedNonPrescriptedItem.contains(order)
        // Boxes are locked once the fragment's confirmationStatus is "Y". Any other value,
        // including null, leaves them editable.
        holder.checkBox.isEnabled = cancelByCustomerOrderDetailTabFragment.confirmationStatus != "Y"
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                handleOnCheckedItem(order)
            } else {
                handleOnUncheckedItem(order)
            }
        }
    }

    inner class NonPrescriptedProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! turns a missing view into an exception when the holder is created rather than at
         * bind time.
         */
        private val itemName = itemView.findViewById<TextView>(R.id.prescriptedItemName)!!
        private val itemPrice = itemView.findViewById<TextView>(R.id.prescriptedItemPrice)!!
        private val itemTotalPrice = itemView.findViewById<TextView>(R.id.prescriptedItemTotalPrice)!!
        private val itemQty = itemView.findViewById<TextView>(R.id.prescriptedItemQty)!!
        private val itemPicture = itemView.findViewById<ImageView>(R.id.prescriptedItemPicture)!!
        val checkBox = itemView.findViewById<CheckBox>(R.id.itemCheckbox)!!

        fun bind(order: OrderStatusDetailProduct) {
            val format = NumberFormat.getInstance()
            itemName.text = order.productName ?: "-"
            // A null price shows as 0. NumberFormat.getInstance groups digits according to the
            // device locale.
            itemPrice.text = "Rp. ${format.format(order.productPrice ?: 0)}"
            itemTotalPrice.text = "Rp. ${format.format(order.totalPrice)}"
            // For example, qty 2 with pack "BOX" gives "2 box". A null pack leaves "2 ", and trim
            // removes the space. A null qty shows 0.
            itemQty.text = "${order.qty ?: 0} ${order.sellpackNameIntegra?.lowercase() ?: ""}".trim()
            // Without an image, the placeholder is shown and the click listener is cleared, so a
            // recycled holder does not open the previous product's picture.
            if (order.productImage.isNullOrEmpty()) {
                Glide.with(context).load(R.drawable.image_placeholder).into(itemPicture)
                itemPicture.setOnClickListener(null)
            } else {
                Glide.with(context).load(order.productImage).into(itemPicture)
                itemPicture.setOnClickListener { showProductImagePopup(order) }
            }
        }
    }

    private fun handleOnUncheckedItem(order: OrderStatusDetailProduct) {
        val fragment = cancelByCustomerOrderDetailTabFragment
        fragment.checklistedNonPrescriptedItem.remove(order)
        // This is the only place the flag becomes true, when this list turns empty. Removing a
        // product that is not in the list still checks for emptiness.
        if (fragment.checklistedNonPrescriptedItem.isEmpty()) {
            isNoneSelected = true
        }
        // Konfirmasi is disabled only when the prescription adapter's flag is also true, meaning
        // neither list has a checked product. The fragment's noProductSelected records that state.
        if (isNoneSelected && CancelByCustomerOrderPrescriptedProductAdapter.isNoneSelected) {
            fragment.noProductSelected = true
            confirmOrderButton.isEnabled = false
            confirmOrderButton.background = context.resources.getDrawable(R.drawable.disabled_round)
        }
        // The summary refreshes on every uncheck, whether or not the button changed.
        fragment.updateCheckedItemSummary()
    }

    private fun handleOnCheckedItem(order: OrderStatusDetailProduct) {
        val fragment = cancelByCustomerOrderDetailTabFragment
        // The guard keeps one entry per product, judged by the list's equality, so a repeated
        // check does not add the product twice.
        if (!fragment.checklistedNonPrescriptedItem.contains(order)) {
            fragment.checklistedNonPrescriptedItem.add(order)
        }
        // One checked product is enough to allow confirming. So the flag, the fragment's marker,
        // the warning and the button are all reset, whatever the prescription list holds.
        isNoneSelected = false
        fragment.noProductSelected = false
        fragment.binding.tvChooseMinimumOneProduct.visibility = View.INVISIBLE
        confirmOrderButton.isEnabled = true
        confirmOrderButton.background = context.resources.getDrawable(R.drawable.gradient_round)
        fragment.updateCheckedItemSummary()
    }

    /**
     * The dialog shows the image in a PhotoView, which supports zoom. show() returns the dialog,
     * so the close icon can dismiss it.
     */
    private fun showProductImagePopup(order: OrderStatusDetailProduct) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.product_image_dialog_layout, null)
        Glide.with(context).load(order.productImage).into(dialogView.findViewById<PhotoView>(R.id.product_image_full))
        val dialog = AlertDialog.Builder(context).setView(dialogView).show()
        dialogView.findViewById<ImageView>(R.id.close_image)!!.setOnClickListener { dialog.dismiss() }
    }
}
