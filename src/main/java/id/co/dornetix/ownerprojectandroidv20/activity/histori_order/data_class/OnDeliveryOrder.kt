/*
 * Holds one order record as decoded from JSON by Gson, carrying customer address and contact
 * details, shop and e-commerce identifiers, courier service and price, pickup, arrival and
 * confirmation dates, and payment totals. Gson matches each JSON key to the property named in its
 * SerializedName annotation. The field target puts that annotation on the backing field, which is
 * where Gson reads it. Nothing is parsed or checked here: dates and times stay as raw strings, and
 * flag-like values such as confirm_yn and dropshipYN stay as text.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.histori_order.data_class

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Kotlin also emits a no-argument constructor that Gson can
 * use. A key missing from the JSON leaves its property null, so callers must null-check each field
 * before use. Int properties need whole JSON numbers within Int range, or Gson throws while
 * parsing. As a data class, its equals, hashCode and copy() cover all fields.
 */
data class OnDeliveryOrder(
    @field:SerializedName("company")
    val company: String? = null,
    @field:SerializedName("flagserviced_by")
    val flagServicedBy: String? = null,
    @field:SerializedName("outcode_owner")
    val outcodeOwner: String? = null,
    @field:SerializedName("ekspedisi_price")
    val ekspedisiPrice: Int? = null,
    @field:SerializedName("confirm_yn")
    val confirmYn: String? = null,
    @field:SerializedName("total_variant_product")
    val totalVariantProduct: Int? = null,
    @field:SerializedName("order_id")
    val orderIdTokped: String? = null, //tokopedia
    @field:SerializedName("order_id_ecommerce")
    val orderIdEcommerce: String? = null, //others
    @field:SerializedName("outname_owner")
    val outnameOwner: String? = null,
    @field:SerializedName("reqpickup_date")
    val reqpickupDate: String? = null,
    @field:SerializedName("order_status")
    val orderStatus: Int? = null,
    @field:SerializedName("pickup_date")
    val pickupDate: String? = null,
    @field:SerializedName("ekspedisi_services")
    val ekspedisiServices: String? = null,
    @field:SerializedName("closing_time")
    val closingTime: String? = null,
    @field:SerializedName("customer_postcode")
    val customerPostcode: String? = null,
    @field:SerializedName("last_update")
    val lastUpdate: String? = null,
    @field:SerializedName("ecommerce_id")
    val ecommerceId: Int? = null,
    @field:SerializedName("dropshipper_name")
    val dropshipperName: String? = null,
    @field:SerializedName("arrived_date")
    val arrivedDate: String? = null,
    @field:SerializedName("fs_id")
    val fsId: Int? = null,
    @field:SerializedName("customer_city")
    val customerCity: String? = null,
    @field:SerializedName("customer_address")
    val customerAddress: String? = null,
    @field:SerializedName("outname_pdn")
    val outnamePdn: String? = null,
    @field:SerializedName("customer_district")
    val customerDistrict: String? = null,
    @field:SerializedName("comco_owner")
    val comcoOwner: String? = null,
    @field:SerializedName("opening_time")
    val openingTime: String? = null,
    @field:SerializedName("customer_province")
    val customerProvince: String? = null,
    @field:SerializedName("customer_phone")
    val customerPhone: String? = null,
    @field:SerializedName("ekspedisi_id")
    val ekspedisiId: String? = null,
    @field:SerializedName("dropshipYN")
    val dropshipYN: String? = null,
    @field:SerializedName("total_payment")
    val totalPayment: Int? = null,
    @field:SerializedName("comco_pdn")
    val comcoPdn: String? = null,
    @field:SerializedName("shop_id")
    val shopId: Int? = null,
    @field:SerializedName("order_date")
    val orderDate: String? = null,
    @field:SerializedName("outcode_pdn")
    val outcodePdn: String? = null,
    @field:SerializedName("dropshipper_phone")
    val dropshipperPhone: String? = null,
    @field:SerializedName("confirm_date")
    val confirmDate: String? = null,
    @field:SerializedName("customer_name")
    val customerName: String? = null,
    @field:SerializedName("total_product_price")
    val totalProductPrice: Int? = null,
    @field:SerializedName("transaction_number")
    val transactionNumber: String? = null,

    )
