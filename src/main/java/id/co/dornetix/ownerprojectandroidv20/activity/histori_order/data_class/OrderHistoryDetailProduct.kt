package id.co.dornetix.ownerprojectandroidv20.activity.histori_order.data_class

import com.google.gson.annotations.SerializedName

/**
 * One product of an order-history detail. A productId starting with "01" is a prescription product;
 * flagPelayanan "G" marks a product served by the warehouse (gudang).
 */
data class OrderHistoryDetailProduct(
    @SerializedName("product_id")
    val productId: String? = null,
    @SerializedName("flag_pelayanan")
    val flagPelayanan: String? = null,
    @SerializedName("product_name")
    val productName: String? = null,
    @SerializedName("product_price")
    val productPrice: Int? = null,
    @SerializedName("qty")
    val qty: Int? = null,
    @SerializedName("total_price")
    val totalPrice: Int? = null,
    @SerializedName("sellpack_name_integra")
    val sellpackNameIntegra: String? = null,
    @SerializedName("product_image")
    val productImage: String? = null
)
