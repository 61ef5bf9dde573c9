/*
 * Shows the products of one order, loaded by order ID through a Retrofit call, in two collapsible
 * lists. Only items whose flagPelayanan is "G" are kept, and they are split by whether the product
 * ID starts with "01". getInstance stores the ID in the arguments, and onCreateView reads it,
 * starts the load and reloads on each swipe. getHistoryDetail shows the loading state, and its
 * callback sets fsId and shopID, sets the visibility of each group and hands both lists to
 * setupProductLists. showPrescription needs shopID, so it does nothing until the first response
 * has been handled.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.histori_order.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar

import id.co.dornetix.ownerprojectandroidv20.EHealthServiceClient
import id.co.dornetix.ownerprojectandroidv20.R
import id.co.dornetix.ownerprojectandroidv20.activity.histori_order.data_class.OrderHistoryDetail
import id.co.dornetix.ownerprojectandroidv20.activity.histori_order.data_class.OrderHistoryDetailProduct
import id.co.dornetix.ownerprojectandroidv20.adapter.histori_order.OrderHistoryProductAdapter
import id.co.dornetix.ownerprojectandroidv20.databinding.FragmentOnDeliveryOrderWarehouseItemBinding
import id.co.dornetix.ownerprojectandroidv20.ui.integra.ViewPrescription

import java.io.Serializable

import kotlin.properties.Delegates

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OnDeliveryOrderWarehouseItemFragment : Fragment() {
    companion object {
        /**
         * The "orderId" key written here is the key onCreateView reads back, so the two must stay
         * equal.
         */
        fun getInstance(orderId: String): OnDeliveryOrderWarehouseItemFragment {
            val fragment = OnDeliveryOrderWarehouseItemFragment()
            val bundle = Bundle()
            bundle.putString("orderId", orderId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Replaced by a new call on each load, so it refers to the most recent request.
     */
    lateinit var service: Call<OrderHistoryDetail>
    lateinit var binding: FragmentOnDeliveryOrderWarehouseItemBinding

    lateinit var orderId: String
    lateinit var outletId: String

    /**
     * Stays null until a response carries a header fsId, and it is passed on as is, null included.
     */
    var fsId: Int? = null
    lateinit var shopID: String

    /**
     * Each title click flips its flag, which picks collapse or expand on the next click.
     */
    private var isPrescriptedProductVisible: Boolean = true
    private var isNonPrescriptedProductVisible: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_on_delivery_order_warehouse_item, container, false)

        if (arguments != null) {
            // The `!!` throws if arguments exist without this key. getInstance always sets it, so
            // this holds for fragments built that way.
            orderId = arguments?.getString("orderId")!!
            getHistoryDetail(orderId)

            // The refresh listener is only registered when an order ID exists, so a swipe never
            // loads without one.
            binding.baseSwipeLayout.setOnRefreshListener {
                getHistoryDetail(orderId)
            }
        } else {
            // With no arguments there is no load, so the views stay as the layout inflates them.
            Snackbar.make(binding.baseLayout, "Order ID not Available", Snackbar.LENGTH_SHORT).show()
        }

        binding.rvPrescriptedProductLayoutTitle.setOnClickListener {
            // The rotation is relative to the current angle, so the icon turns 0 → 180 → 360 over
            // two taps and faces the other way after every click.
            binding.ivTogglePrescripedProduct.animate().rotation(binding.ivTogglePrescripedProduct.rotation + 180)
            if (isPrescriptedProductVisible) {
                binding.elPrescriptionProduct.collapse()
                isPrescriptedProductVisible = false
            } else {
                binding.elPrescriptionProduct.expand()
                isPrescriptedProductVisible = true
            }
        }

        binding.rvNonPrescriptedProductLayoutTitle.setOnClickListener {
            binding.ivToggleNonPrescripedProduct.animate().rotation(binding.ivToggleNonPrescripedProduct.rotation + 180)
            if (isNonPrescriptedProductVisible) {
                binding.elNonPrescriptionProduct.collapse()
                isNonPrescriptedProductVisible = false
            } else {
                binding.elNonPrescriptionProduct.expand()
                isNonPrescriptedProductVisible = true
            }
        }

        binding.showPrescriptionButton.setOnClickListener {
            showPrescription()
        }

        return binding.root
    }

    private fun showPrescription() {
        // orderId is set in onCreateView, but shopID is only set in onResponse, so a click before
        // the first response returns here.
        if (!::orderId.isInitialized || !::shopID.isInitialized) return
        val intent = Intent(activity as AppCompatActivity, ViewPrescription::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("OrderID", orderId)
        // The cast to Serializable? picks the putExtra overload that accepts the boxed Int, or
        // null.
        intent.putExtra("FsID", fsId as Serializable?)
        intent.putExtra("ShopID", shopID)
        startActivity(intent)
    }

    private fun getHistoryDetail(orderId: String) {
        // The lists are hidden and the progress indicators shown until one of the two callbacks
        // resets them.
        binding.baseRecyclerviewLayout.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        binding.baseSwipeLayout.isRefreshing = true
        binding.warehouseItemEmptyMessage.visibility = View.GONE

        service = EHealthServiceClient.eHealthInstance.getOrderHistoryDetail(orderId)
        service.enqueue(object : Callback<OrderHistoryDetail> {
            // The loading indicators are reset and a message is shown. baseRecyclerviewLayout
            // stays GONE, as set before the call.
            override fun onFailure(call: Call<OrderHistoryDetail>, t: Throwable) {
                // The callback can arrive after the fragment has been removed, so it returns
                // before touching binding.
                if (!isAdded) return
                binding.progressBar.visibility = View.GONE
                binding.baseSwipeLayout.isRefreshing = false
                Snackbar.make(binding.baseLayout, "Failed to load order detail", Snackbar.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<OrderHistoryDetail>,
                response: Response<OrderHistoryDetail>
            ) {
                if (!isAdded) return
                // A null body or missing detail gives a null list, which becomes an empty list
                // below, so both groups show their empty message.
                val productList = response.body()?.data?.detail
                fsId = response.body()?.data?.header?.fsId
                // The `toString()` turns a missing shopId into the text "null", so after any
                // response shopID is set. Before the first response, it is not initialized.
                shopID = response.body()?.data?.header?.shopId.toString()

                val filteredProductList = productList?.let {
                    filterProductList(it)
                } ?: listOf()

                // For example, "01xx" goes to the prescription group and "02xx" to the other. The
                // `!!` throws on a null productId.
                val prescriptedProducts =
                    filteredProductList.filter { it?.productId!!.startsWith("01") }
                val nonPrescriptedProducts =
                    filteredProductList.filter { !it?.productId!!.startsWith("01") }

                // The prescription button is INVISIBLE and keeps its space, while the toggle icon
                // is GONE.
                if (prescriptedProducts.isEmpty()) {
                    binding.showPrescriptionButton.visibility = View.INVISIBLE
                    binding.ivTogglePrescripedProduct.visibility = View.GONE
                    binding.tvPrescriptedProductEmptyMessage.visibility = View.VISIBLE
                    binding.rvWarehousePrescriptedProduct.visibility = View.GONE
                } else {
                    binding.showPrescriptionButton.visibility = View.VISIBLE
                    binding.ivTogglePrescripedProduct.visibility = View.VISIBLE
                    binding.tvPrescriptedProductEmptyMessage.visibility = View.GONE
                    binding.rvWarehousePrescriptedProduct.visibility = View.VISIBLE
                }

                if (nonPrescriptedProducts.isEmpty()) {
                    binding.ivToggleNonPrescripedProduct.visibility = View.GONE
                    binding.tvNonPrescriptedProductEmptyMessage.visibility = View.VISIBLE
                    binding.rvWarehouseNonPrescriptedProduct.visibility = View.GONE
                } else {
                    binding.ivToggleNonPrescripedProduct.visibility = View.VISIBLE
                    binding.tvNonPrescriptedProductEmptyMessage.visibility = View.GONE
                    binding.rvWarehouseNonPrescriptedProduct.visibility = View.VISIBLE
                }

                // New adapters are built on every response, so a refresh replaces both lists
                // completely.
                setupProductLists(prescriptedProducts, nonPrescriptedProducts)

                // The lists are revealed only after both groups are set up, so partial state is
                // never shown.
                binding.baseRecyclerviewLayout.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                binding.baseSwipeLayout.isRefreshing = false
            }
        })
    }

    /**
     * Only an exact "G" is kept, and a null item or flag fails the comparison and is dropped.
     */
    private fun filterProductList(productListData: List<OrderHistoryDetailProduct>): List<OrderHistoryDetailProduct> =
        productListData.filter { it?.flagPelayanan == "G" }

    private fun setupProductLists(
        prescritedProducts: List<OrderHistoryDetailProduct>,
        nonPrescriptedProducts: List<OrderHistoryDetailProduct>
    ) {
        with(binding.rvWarehousePrescriptedProduct) {
            // Both lists take the host activity as context, so this runs only while the fragment
            // is attached, as the isAdded check in onResponse ensures.
            layoutManager = LinearLayoutManager(activity as AppCompatActivity)
            adapter = OrderHistoryProductAdapter(activity as AppCompatActivity, prescritedProducts)
            // Layout and scrolling of this RecyclerView are suppressed after the adapter is set.
            suppressLayout(true)
        }

        // Same setup for the second group, so the two lists behave alike apart from their items.
        with(binding.rvWarehouseNonPrescriptedProduct) {
            layoutManager = LinearLayoutManager(activity as AppCompatActivity)
            adapter = OrderHistoryProductAdapter(activity as AppCompatActivity, nonPrescriptedProducts)
            suppressLayout(true)
        }

        binding.baseRecyclerviewLayout.visibility = View.VISIBLE
    }
}
