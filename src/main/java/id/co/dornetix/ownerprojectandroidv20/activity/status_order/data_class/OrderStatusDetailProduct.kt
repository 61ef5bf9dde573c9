package id.co.dornetix.ownerprojectandroidv20.activity.status_order.data_class

import com.google.gson.annotations.SerializedName

/** One product of a running order (order-status detail). A productId starting with "01" is a prescription product. */
data class OrderStatusDetailProduct(
    @SerializedName("product_id")
    val productId: String? = null,
    @SerializedName("product_name")
    val productName: String? = null,
    @SerializedName("product_price")
    val productPrice: Int? = null,
    @SerializedName("total_price")
    val totalPrice: Int = 0,
    @SerializedName("qty")
    val qty: Int? = null,
    @SerializedName("sellpack_name_integra")
    val sellpackNameIntegra: String? = null,
    @SerializedName("product_image")
    val productImage: String? = null
)
