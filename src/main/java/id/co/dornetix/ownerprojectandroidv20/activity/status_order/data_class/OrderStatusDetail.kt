package id.co.dornetix.ownerprojectandroidv20.activity.status_order.data_class

import com.google.gson.annotations.SerializedName

/** Answer of the e-health order-status detail: {"data": {"header": {...}, "detail": [...]}}. */
data class OrderStatusDetail(
    @SerializedName("data")
    val data: OrderStatusDetailData? = null
)

data class OrderStatusDetailData(
    @SerializedName("header")
    val header: OrderStatusDetailHeader? = null,
    @SerializedName("detail")
    val detail: List<OrderStatusDetailProduct>? = null
)

/** Answer of an order-status action: {"status": "OK"|..., "message": "..."}. */
data class OrderStatusActionResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: String? = null
)
