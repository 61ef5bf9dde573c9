package id.co.dornetix.ownerprojectandroidv20.activity.histori_order.data_class

import com.google.gson.annotations.SerializedName

/** Answer of the e-health order-history detail: {"data": {"header": {...}, "detail": [...]}}. */
data class OrderHistoryDetail(
    @SerializedName("data")
    val data: OrderHistoryDetailData? = null
)

data class OrderHistoryDetailData(
    @SerializedName("header")
    val header: OrderHistoryDetailHeader? = null,
    @SerializedName("detail")
    val detail: List<OrderHistoryDetailProduct>? = null
)

/** The order's header fields the detail screens read: its fulfilment (FS) id and marketplace shop id. */
data class OrderHistoryDetailHeader(
    @SerializedName("fs_id")
    val fsId: Int? = null,
    @SerializedName("shop_id")
    val shopId: Int? = null
)
