/*
 * Loads one order's detail from the server by order id, fills the header and price fields, and
 * splits the products into a prescription list and a non-prescription list, each shown by its own
 * adapter that is handed this fragment. The two selection lists start out holding every product of
 * their group, and updateCheckedItemSummary flattens them into checklistedItem and the totals.
 * Confirming posts the ids in checklistedItem, while approving posts only the order and owner
 * codes. Both actions go through send, which reloads the detail on success so the header can hide
 * the action buttons.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.status_order.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar

import id.co.dornetix.ownerprojectandroidv20.EHealthServiceClient
import id.co.dornetix.ownerprojectandroidv20.R
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.data_class.OrderStatusActionResponse
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.data_class.OrderStatusDetail
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.data_class.OrderStatusDetailHeader
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.data_class.OrderStatusDetailProduct
import id.co.dornetix.ownerprojectandroidv20.adapter.status_order.CancelByCustomerOrderNonPrescriptedProduct
import id.co.dornetix.ownerprojectandroidv20.adapter.status_order.CancelByCustomerOrderPrescriptedProductAdapter
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentCancelByCustomerOrderDetailTabBinding
import id.co.dornetix.ownerprojectandroidv20.ui.integra.ViewPrescription

import java.io.Serializable
import java.text.NumberFormat

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Detail tab of an order whose customer asked to cancel it: the order's header, customer and prices, and its
 * prescription and non-prescription products, each with a box. All products start checked; the outlet either
 * keeps the order with the checked products ("Konfirmasi Pesanan") or agrees to the cancellation ("Setujui
 * Pembatalan"). Once the order is confirmed (confirm_yn "Y") the boxes are locked and both actions hidden.
 * The product adapters read and update the selection kept here.
 */
class CancelByCustomerOrderDetailTabFragment : Fragment() {
    companion object {
        /**
         * The arguments are read back in onCreateView. A null or empty orderId there shows a
         * message and sends no request.
         */
        fun getInstance(orderId: String?, outcodeOwner: String?): CancelByCustomerOrderDetailTabFragment {
            val fragment = CancelByCustomerOrderDetailTabFragment()
            val bundle = Bundle()
            bundle.putString("orderId", orderId)
            bundle.putString("outcodeOwner", outcodeOwner)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Inflated in onCreateView. Each network callback touches it only after checking isAdded.
     */
    lateinit var binding: FragmentCancelByCustomerOrderDetailTabBinding

    var orderId: String? = null
    var outcodeOwner: String? = null

    /** The order header's confirm_yn: "Y" once the outlet has confirmed the order. */
    var confirmationStatus: String? = null
    /**
     * Set from the header's ekspedisiPrice, with 0 when that value is missing, and added to the
     * checked products' total.
     */
    var shippingFee: Int? = null
    /**
     * fsId and shopId are passed on to the prescription screen. shopId holds the header's shopId
     * as text.
     */
    var fsId: Int? = null
    var shopId: String? = null

    /**
     * Refilled with all products of the group on every load, so a reload resets the selection to
     * everything checked.
     */
    val checklistedPrescriptedItem: MutableList<OrderStatusDetailProduct> = mutableListOf()
    val checklistedNonPrescriptedItem: MutableList<OrderStatusDetailProduct> = mutableListOf()
    /**
     * Both selection lists flattened, non-prescription first. updateCheckedItemSummary rebuilds it
     * and confirmOrder reads it.
     */
    var checklistedItem: List<OrderStatusDetailProduct> = listOf()
    var totalcheckedItemPrice: Int = 0
    /**
     * Set by showProducts to whether the loaded order has no products at all. It disables the
     * confirm button and blocks confirmOrder.
     */
    var noProductSelected: Boolean = false

    /**
     * These flags track whether each expandable product section is open. Each header tap flips its
     * flag and turns the section's arrow by 180 degrees.
     */
    private var isPrescriptedProductVisible = true
    private var isNonPrescriptedProductVisible = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cancel_by_customer_order_detail_tab, container, false)

        orderId = arguments?.getString("orderId")
        outcodeOwner = arguments?.getString("outcodeOwner")

        // No invoice file nor chat history is served for a running order.
        binding.showInvoiceButton.visibility = View.GONE
        binding.btnShowHistoryChatDialog.visibility = View.GONE

        binding.rvPrescriptedProductLayoutTitle.setOnClickListener {
            binding.ivTogglePrescripedProduct.animate().rotation(binding.ivTogglePrescripedProduct.rotation + 180)
            if (isPrescriptedProductVisible) binding.elPrescriptionProduct.collapse() else binding.elPrescriptionProduct.expand()
            isPrescriptedProductVisible = !isPrescriptedProductVisible
        }
        binding.rvNonPrescriptedProductLayoutTitle.setOnClickListener {
            binding.ivToggleNonPrescripedProduct.animate().rotation(binding.ivToggleNonPrescripedProduct.rotation + 180)
            if (isNonPrescriptedProductVisible) binding.elNonPrescriptionProduct.collapse() else binding.elNonPrescriptionProduct.expand()
            isNonPrescriptedProductVisible = !isNonPrescriptedProductVisible
        }
        binding.showPrescriptionButton.setOnClickListener { showPrescription() }
        binding.confirmOrder.setOnClickListener { confirmOrder() }
        binding.confirmRejectionButton.setOnClickListener { approveCancellation() }
        // Pull to refresh reloads the whole detail, which also resets the product selection.
        binding.baseSwipeLayout.setOnRefreshListener { getOrderStatusDetail() }

        if (orderId.isNullOrEmpty()) {
            Snackbar.make(binding.baseLayout, "Order ID not Available", Snackbar.LENGTH_SHORT).show()
        } else {
            getOrderStatusDetail()
        }
        return binding.root
    }

    private fun getOrderStatusDetail() {
        // Without an order id nothing is requested and the spinner stays off.
        val id = orderId ?: return
        binding.baseSwipeLayout.isRefreshing = true
        EHealthServiceClient.eHealthInstance.getOrderStatusDetail(id).enqueue(object : Callback<OrderStatusDetail> {
            override fun onFailure(call: Call<OrderStatusDetail>, t: Throwable) {
                // The answer can arrive after the fragment has left its activity. In that case the
                // UI is left untouched.
                if (!isAdded) return
                binding.baseSwipeLayout.isRefreshing = false
                Snackbar.make(binding.baseLayout, "Gagal memuat detail pesanan", Snackbar.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<OrderStatusDetail>, response: Response<OrderStatusDetail>) {
                if (!isAdded) return
                binding.baseSwipeLayout.isRefreshing = false
                // A missing body, data or header counts as not found and leaves the previous
                // screen content as it was.
                val header = response.body()?.data?.header
                if (header == null) {
                    Snackbar.make(binding.baseLayout, "Detail pesanan tidak ditemukan", Snackbar.LENGTH_SHORT).show()
                    return
                }
                showHeader(header)
                // A missing product list is treated as empty, which shows both empty messages and
                // disables confirming.
                showProducts(response.body()?.data?.detail ?: listOf())
            }
        })
    }

    private fun showHeader(header: OrderStatusDetailHeader) {
        val format = NumberFormat.getInstance()
        confirmationStatus = header.confirmYn
        // Example: a header without ekspedisiPrice shows a delivery cost of Rp. 0 and adds nothing
        // to the order total.
        shippingFee = header.ekspedisiPrice ?: 0
        fsId = header.fsId
        shopId = header.shopId?.toString()

        // Cancellation is checked first, so an order with both cancelYn and confirmYn set to "Y"
        // reads as cancelled.
        binding.orderDetailStatus.text = when {
            header.cancelYn == "Y" -> "Pesanan Dibatalkan"
            header.confirmYn == "Y" -> "Pesanan Dikonfirmasi"
            else -> "Pelanggan Meminta Pembatalan"
        }
        binding.orderDetailCustomerName.text = header.customerName ?: "-"
        binding.orderDetailDate.text = header.orderDate ?: "-"
        binding.orderDetailPhoneNumber.text = header.customerPhone ?: "-"
        // Null and blank parts are dropped before joining. Parts (street, null, city, "",
        // postcode) give "street, city, postcode", and no usable part gives "-".
        binding.orderDetailAddress.text = listOfNotNull(header.customerAddress, header.customerDistrict,
            header.customerCity, header.customerProvince, header.customerPostcode)
            .filter { it.isNotBlank() }.joinToString(", ").ifEmpty { "-" }
        binding.orderDetailPickupRequest.text = if (header.reqpickupYn == "Y") "Sudah" else "Belum"
        binding.orderDetailPickupStatus.text = header.reqpickupDate ?: "-"
        binding.orderStatusDetailCourier.text = header.ekspedisiServices ?: "-"
        // The invoice falls back from orderIdEcommerce to orderIdTokped and then to the requested
        // order id.
        binding.orderDetailInvoice.text = header.orderIdEcommerce ?: header.orderIdTokped ?: orderId
        binding.orderDetailDeliveryCost.text = "Rp. ${format.format(shippingFee)}"

        // A confirmed or cancelled order has both actions hidden. Otherwise both are shown again,
        // even after an earlier lock.
        val locked = header.confirmYn == "Y" || header.cancelYn == "Y"
        binding.confirmOrder.visibility = if (locked) View.GONE else View.VISIBLE
        binding.confirmRejectionButton.visibility = if (locked) View.GONE else View.VISIBLE
    }

    private fun showProducts(products: List<OrderStatusDetailProduct>) {
        // A product id starting with "01", such as "01250", goes to the prescription group. A null
        // id fails the test and lands in the non-prescription group, so each product falls in
        // exactly one group.
        val prescripted = products.filter { it.productId?.startsWith("01") == true }
        val nonPrescripted = products.filter { it.productId?.startsWith("01") != true }

        checklistedPrescriptedItem.clear()
        checklistedPrescriptedItem.addAll(prescripted)
        checklistedNonPrescriptedItem.clear()
        checklistedNonPrescriptedItem.addAll(nonPrescripted)
        // These flags live on the adapter classes, not on instances. Each is set to true when its
        // group starts out empty.
        CancelByCustomerOrderPrescriptedProductAdapter.isNoneSelected = prescripted.isEmpty()
        CancelByCustomerOrderNonPrescriptedProduct.isNoneSelected = nonPrescripted.isEmpty()
        noProductSelected = products.isEmpty()

        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
        // prescription product.
        binding.showPrescriptionButton.visibility = if (prescripted.isEmpty()) View.INVISIBLE else View.VISIBLE
        binding.ivTogglePrescripedProduct.visibility = if (prescripted.isEmpty()) View.GONE else View.VISIBLE
        binding.tvPrescriptedProductEmptyMessage.visibility = if (prescripted.isEmpty()) View.VISIBLE else View.GONE
        binding.rvPrescriptedProduct.visibility = if (prescripted.isEmpty()) View.GONE else View.VISIBLE
        binding.ivToggleNonPrescripedProduct.visibility = if (nonPrescripted.isEmpty()) View.GONE else View.VISIBLE
        binding.tvNonPrescriptedProductEmptyMessage.visibility = if (nonPrescripted.isEmpty()) View.VISIBLE else View.GONE
        binding.rvNonPrescriptedProduct.visibility = if (nonPrescripted.isEmpty()) View.GONE else View.VISIBLE

        val context = requireContext()
        binding.rvPrescriptedProduct.layoutManager = LinearLayoutManager(context)
        // New adapters are built on every load, and each receives this fragment and its group's
        // list.
        binding.rvPrescriptedProduct.adapter = CancelByCustomerOrderPrescriptedProductAdapter(context, this, prescripted)
        binding.rvNonPrescriptedProduct.layoutManager = LinearLayoutManager(context)
        binding.rvNonPrescriptedProduct.adapter = CancelByCustomerOrderNonPrescriptedProduct(context, this, nonPrescripted)

        // Confirm is disabled when the order has no products. A selection emptied afterwards is
        // caught in confirmOrder, which then shows tvChooseMinimumOneProduct.
        binding.confirmOrder.isEnabled = !noProductSelected
        binding.confirmOrder.background = context.resources.getDrawable(
            if (noProductSelected) R.drawable.disabled_round else R.drawable.gradient_round)
        // The minimum-one-product hint stays hidden until a confirmation is attempted with nothing
        // checked.
        binding.tvChooseMinimumOneProduct.visibility = View.INVISIBLE
        // The totals are computed after the lists are refilled, so they start from every product
        // being checked.
        updateCheckedItemSummary()
    }

    /** Totals of the checked products: product price, order total with shipping, and the number of products. */
    fun updateCheckedItemSummary() {
        // Public, so code holding the fragment can recompute after changing the selection lists.
        val format = NumberFormat.getInstance()
        checklistedItem = listOf(checklistedNonPrescriptedItem, checklistedPrescriptedItem).flatten()
        // Sums each product's totalPrice, which is 0 when the server sent none. Example: totals
        // 15000 and 7500 with shipping 9000 show 22,500 for products, 31,500 in all and "2
        // Produk". The grouping marks follow the device locale.
        totalcheckedItemPrice = checklistedItem.map { it.totalPrice }.sum()
        binding.orderStatusDetailTotalProductPrice.text = "Rp. ${format.format(totalcheckedItemPrice)}"
        binding.orderDetailTotalPrice.text = "Rp. ${format.format(totalcheckedItemPrice + (shippingFee ?: 0))}"
        binding.orderDetailItemQty.text = "${checklistedItem.size} Produk"
    }

    private fun showPrescription() {
        val intent = Intent(requireActivity(), ViewPrescription::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP reuses a ViewPrescription already in the task and finishes any
        // activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("OrderID", orderId)
        // The cast picks the Serializable overload of putExtra, so a null fsId can be passed.
        intent.putExtra("FsID", fsId as Serializable?)
        intent.putExtra("ShopID", shopId)
        startActivity(intent)
    }

    private fun confirmOrder() {
        // At least one checked product is needed. Otherwise the hint is shown and no dialog opens.
        if (noProductSelected || checklistedItem.isEmpty()) {
            binding.tvChooseMinimumOneProduct.visibility = View.VISIBLE
            return
        }
        AlertDialog.Builder(requireContext())
            .setTitle("Konfirmasi Pesanan")
            .setMessage("Pesanan akan diproses dengan ${checklistedItem.size} produk yang dipilih. Lanjutkan?")
            .setNegativeButton("TIDAK", null)
            .setPositiveButton("YA") { _, _ ->
                val body = mapOf<String, Any?>(
                    "order_id" to orderId,
                    "outcode_owner" to outcodeOwner,
                    "product_ids" to checklistedItem.mapNotNull { it.productId })
                // product_ids holds only the non-null ids of the checked products, so unchecked
                // ones are left out.
                send(EHealthServiceClient.eHealthInstance.confirmOrderAfterCancelRequest(body),
                    "Pesanan berhasil dikonfirmasi", "Gagal mengonfirmasi pesanan")
            }
            .show()
    }

    private fun approveCancellation() {
        AlertDialog.Builder(requireContext())
            .setTitle("Setujui Pembatalan")
            .setMessage("Pesanan ini akan dibatalkan sesuai permintaan pelanggan. Lanjutkan?")
            .setNegativeButton("TIDAK", null)
            .setPositiveButton("YA") { _, _ ->
                val body = mapOf<String, Any?>("order_id" to orderId, "outcode_owner" to outcodeOwner)
                // Only the order and owner codes are sent, so the products play no part in
                // approving.
                send(EHealthServiceClient.eHealthInstance.approveCancelRequest(body),
                    "Pesanan berhasil dibatalkan", "Gagal membatalkan pesanan")
            }
            .show()
    }

    /**
     * Shared by both actions. Success needs an HTTP success code and a status equal to "OK"
     * ignoring case (so "ok" passes), and the server's message is preferred over the given texts.
     */
    private fun send(call: Call<OrderStatusActionResponse>, successText: String, failureText: String) {
        binding.baseSwipeLayout.isRefreshing = true
        call.enqueue(object : Callback<OrderStatusActionResponse> {
            override fun onFailure(call: Call<OrderStatusActionResponse>, t: Throwable) {
                if (!isAdded) return
                binding.baseSwipeLayout.isRefreshing = false
                // Transport failures get one fixed network message, whichever action was sent.
                Toast.makeText(requireContext(), "Terjadi masalah jaringan, coba kembali beberapa saat lagi", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<OrderStatusActionResponse>, response: Response<OrderStatusActionResponse>) {
                if (!isAdded) return
                binding.baseSwipeLayout.isRefreshing = false
                val answer = response.body()
                if (response.isSuccessful && answer?.status.equals("OK", ignoreCase = true)) {
                    Toast.makeText(requireContext(), answer?.message ?: successText, Toast.LENGTH_SHORT).show()
                    // Reloading after success refreshes the header, which hides both actions once
                    // the order is confirmed or cancelled, and rebuilds the product lists.
                    getOrderStatusDetail()
                } else {
                    Toast.makeText(requireContext(), answer?.message ?: failureText, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
