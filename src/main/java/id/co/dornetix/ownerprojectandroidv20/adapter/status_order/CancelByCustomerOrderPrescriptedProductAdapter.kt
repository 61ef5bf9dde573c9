/*
 * Binds the prescription products of an order cancelled by the customer into a checklist, and
 * keeps the fragment's checklistedPrescriptedItem list in step as rows are ticked or unticked.
 * Each change rebuilds the fragment's combined selection from its non-prescription and
 * prescription lists. It then rewrites the subtotal, the total with shipping and the product count
 * shown through the fragment's binding. Any tick turns the confirm button on; it is turned off
 * only when this adapter's shared isNoneSelected flag and the one on
 * CancelByCustomerOrderNonPrescriptedProduct are both true. Tapping a product photo opens it full
 * size in a dialog.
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

import id.co.dornetix.ownerprojectandroidv20.CONFIG
import id.co.dornetix.ownerprojectandroidv20.R
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.data_class.OrderStatusDetailProduct
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.fragment.CancelByCustomerOrderDetailTabFragment

import java.text.NumberFormat

/**
 * The fragment's binding must exist before construction, because confirmOrderButton is read from
 * it as soon as the adapter is created.
 */
class CancelByCustomerOrderPrescriptedProductAdapter (
    val context: Context,
    private val cancelByCustomerOrderDetailTabFragment: CancelByCustomerOrderDetailTabFragment,
    private val orderList: List<OrderStatusDetailProduct>?): RecyclerView.Adapter<CancelByCustomerOrderPrescriptedProductAdapter.PrescriptedProductHolder>(){

    val confirmOrderButton: Button = cancelByCustomerOrderDetailTabFragment.binding.confirmOrder
    companion object {
        /**
         * This flag lives in the companion, so one value is shared by every instance of this
         * adapter. It becomes true when the prescription selection empties and false on any tick.
         */
        var isNoneSelected = false
    }

    override fun onCreateViewHolder (parent: ViewGroup, viewType: Int): PrescriptedProductHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.order_status_prescripted_product_list, parent, false)
        return PrescriptedProductHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list shows as zero rows.
        return orderList?.size ?: 0
    }

    override fun onBindViewHolder (holder: PrescriptedProductHolder, position: Int) {
        val order = orderList?.get(position)
        if (order != null) {
            holder.bind(order)
        }
        if (orderList != null) {
            if(orderList.isEmpty()) {
                isNoneSelected = true
            }
            // Only the final row gets its margins cleared.
            if (position == orderList.size - 1) {
                setLastItemBottomMarginToZero(holder)
            }
        }

        // The box shows whether this row's product is still in the selection. The recycled row's
        // listener is removed first, so setting the box never runs another row's handler.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = cancelByCustomerOrderDetailTabFragment.checklistedPrescriptedItem.contains(order)
        // When confirmationStatus is "Y" the boxes are locked, so the selection cannot change from
        // this list.
        if (cancelByCustomerOrderDetailTabFragment.confirmationStatus == "Y") {
            holder.checkBox.isEnabled = false
        }

//        handle checkbox status(checked or not checked)
        holder.checkBox.setOnCheckedChangeListener{ _, isChecked ->
            if (isChecked) {
                // order may be null here; the checked path asserts it is non-null when adding it
                // to the selection.
                handleOnCheckedItem(holder, order)
            } else  {
                handleOnUncheckedItem(holder, order)
            }
        }
    }

    inner class PrescriptedProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup uses !!, so the row layout must contain every one of these ids or creating
         * the holder throws.
         */
        private val prescriptedItemName = itemView.findViewById<TextView>(R.id.prescriptedItemName)!!
        private val prescriptedItemPrice = itemView.findViewById<TextView>(R.id.prescriptedItemPrice)!!
        private val prescriptedItemTotalPrice = itemView.findViewById<TextView>(R.id.prescriptedItemTotalPrice)!!
        private val prescriptedItemQty = itemView.findViewById<TextView>(R.id.prescriptedItemQty)!!
        private val prescriptedItemPicture = itemView.findViewById<ImageView>(R.id.prescriptedItemPicture)!!
        val checkBox = itemView.findViewById<CheckBox>(R.id.itemCheckbox)!!
        fun bind(order: OrderStatusDetailProduct) {
            // If reading or formatting any field throws, all four texts are blanked rather than
            // left partly filled.
            try {
                prescriptedItemName.text = order.productName
                // NumberFormat.getInstance() groups digits by the device locale, so 15000 shows as
                // "Rp. 15,000" or "Rp. 15.000".
                prescriptedItemPrice.text = "Rp. ${NumberFormat.getInstance().format(order.productPrice)}"
                prescriptedItemTotalPrice.text = "Rp. ${NumberFormat.getInstance().format(order.totalPrice)}"
                prescriptedItemQty.text = "${order.qty} ${order.sellpackNameIntegra?.lowercase()}"
            } catch (e: Exception) {
                prescriptedItemName.text = ""
                prescriptedItemPrice.text = ""
                prescriptedItemTotalPrice.text = ""
                prescriptedItemQty.text = ""
            }
//        set foto item
            try {
                // If this call throws, the catch loads the placeholder and no tap listener is set,
                // so no popup can open for that row.
                Glide.with(context).load(order.productImage).into(prescriptedItemPicture)

                prescriptedItemPicture.setOnClickListener {
                    showProductImagePopup(order)
                }
            } catch (e : Exception) {
                Glide.with(context).load(R.drawable.image_placeholder).into(prescriptedItemPicture)
            }
        }
    }

//        handle item menjadi tidak tercentang
    private fun handleOnUncheckedItem(holder: PrescriptedProductHolder, order: OrderStatusDetailProduct?) {
        // Setting the box here does not re-enter the listener, because a CompoundButton only
        // notifies when its state actually changes.
        holder.checkBox.isChecked = false

        cancelByCustomerOrderDetailTabFragment.checklistedPrescriptedItem.remove(order)
        if (cancelByCustomerOrderDetailTabFragment.checklistedPrescriptedItem.isEmpty()) {
            isNoneSelected = true
        }

        // The button is disabled only when the non-prescription list also reports nothing
        // selected, so a tick in either list keeps it enabled.
        if (isNoneSelected && CancelByCustomerOrderNonPrescriptedProduct.isNoneSelected) {
            cancelByCustomerOrderDetailTabFragment.noProductSelected = true
            confirmOrderButton.isEnabled = false
            confirmOrderButton.background = context.resources.getDrawable(R.drawable.disabled_round)
        }

        calculateCheckedItemPriceAndQuantity()
    }

//    handle item menjadi tercentang
    private fun handleOnCheckedItem (holder: PrescriptedProductHolder, order: OrderStatusDetailProduct?) {
        holder.checkBox.isChecked = true

        // order!! throws if the row had no item.
        cancelByCustomerOrderDetailTabFragment.checklistedPrescriptedItem.add(order!!)

        isNoneSelected = false
        cancelByCustomerOrderDetailTabFragment.noProductSelected = false
        cancelByCustomerOrderDetailTabFragment.binding.tvChooseMinimumOneProduct.visibility = View.INVISIBLE
        confirmOrderButton.isEnabled = true
        confirmOrderButton.background = context.resources.getDrawable(R.drawable.gradient_round)

        calculateCheckedItemPriceAndQuantity()
    }

//    this function is used to set the bottom margin of the last item in the recycler view to 0
    private fun setLastItemBottomMarginToZero(holder: PrescriptedProductHolder) {
        // The cast needs the RecyclerView to give rows margin-capable layout params. All four
        // margins, not only the bottom one, are set to zero dp.
        val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(
            CONFIG.dpToPx(context, 0F).toInt(),
            CONFIG.dpToPx(context, 0F).toInt(),
            CONFIG.dpToPx(context, 0F).toInt(),
            CONFIG.dpToPx(context, 0F).toInt()
        )
        holder.itemView.layoutParams = params
    }

//    this function is used to show the product image in a dialog box
    private fun showProductImagePopup(order: OrderStatusDetailProduct) {
        // The view is inflated with no parent because the dialog supplies its own container.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.product_image_dialog_layout, null)
        val builder = AlertDialog.Builder(context).setView(dialogView)

        Glide.with(context).load(order.productImage).into(dialogView.findViewById<PhotoView>(R.id.product_image_full))
        // show() builds and displays the dialog and returns it, so the close button dismisses that
        // same instance.
        val dialog = builder.show()
        val closeButton = dialogView.findViewById<ImageView>(R.id.close_image)
        closeButton.setOnClickListener {
            dialog.dismiss()
        }
    }

//    this function is used to calculate the total price of selected / checked item
    private fun calculateCheckedItemPriceAndQuantity() {
        // The combined list puts non-prescription items first, then prescription items. For
        // example, selected totals of 15000 and 20000 sum to 35000 on the next line.
        cancelByCustomerOrderDetailTabFragment.checklistedItem = listOf(cancelByCustomerOrderDetailTabFragment.checklistedNonPrescriptedItem, cancelByCustomerOrderDetailTabFragment.checklistedPrescriptedItem).flatten()
        cancelByCustomerOrderDetailTabFragment.totalcheckedItemPrice = cancelByCustomerOrderDetailTabFragment.checklistedItem.map { it.totalPrice }.sum()
        cancelByCustomerOrderDetailTabFragment.binding.orderStatusDetailTotalProductPrice.text = "Rp. ${NumberFormat.getInstance().format(cancelByCustomerOrderDetailTabFragment.totalcheckedItemPrice)}"
        // shippingFee must already be set, since !! throws on null. With a fee of 10000, the 35000
        // subtotal shows a total of 45000.
        cancelByCustomerOrderDetailTabFragment.binding.orderDetailTotalPrice.text = "Rp. ${NumberFormat.getInstance().format(cancelByCustomerOrderDetailTabFragment.totalcheckedItemPrice + cancelByCustomerOrderDetailTabFragment.shippingFee!!)}"
        // The count is the number of selected rows, not the summed qty, so two rows of 3 units
        // each show "2 Produk".
        cancelByCustomerOrderDetailTabFragment.binding.orderDetailItemQty.text = "${cancelByCustomerOrderDetailTabFragment.checklistedItem.size} Produk"
    }
}
