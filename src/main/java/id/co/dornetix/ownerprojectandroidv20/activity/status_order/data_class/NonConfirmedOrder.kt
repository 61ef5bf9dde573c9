/*
 * Holds one order record from a JSON response, with Gson filling each property from the key named
 * in its SerializedName annotation rather than from the property name. Nothing else happens here:
 * there is no logic, and all reading and interpretation of the values happens in the code that
 * uses this class. Being a data class, it gets equality, hashing, toString and copy built from
 * every constructor property.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.status_order.data_class

import com.google.gson.annotations.SerializedName

/**
 * Only durationMiliseconds and duration are non-null and have no default, so there is no no-arg
 * constructor. Gson then allocates the object without running the constructor, which means the
 * null defaults are never applied and a key missing from the JSON leaves even these two non-null
 * properties null at runtime. Property names do not always follow their keys: orderIdTokped reads
 * "order_id", orderIdEcommerce reads "order_id_ecommerce", and flagServicedBy reads
 * "flagserviced_by". The many fields ending in Yn are Strings, not Booleans, so callers must
 * compare them as text.
 */
data class NonConfirmedOrder(
  @SerializedName("ekspedisi_price")
  val ekspedisiPrice: Int? = null,
  @SerializedName("alasan_tolak")
  val alasanTolak: String? = null,
  @SerializedName("reqpickup_yn")
  val reqpickupYn: String? = null,
  @SerializedName("order_tl_one_hour_left")
  val orderTlOneHourLeft: String? = null,
  @SerializedName("pickup_tl_one_hour_left")
  val pickupTlOneHourLeft: String? = null,
  @SerializedName("order_id_ecommerce")
  val orderIdEcommerce: String? = null,
  @SerializedName("outname_owner")
  val outnameOwner: String? = null,
  @SerializedName("duration_miliseconds")
  val durationMiliseconds: String,
  @SerializedName("ekspedisi_services")
  val ekspedisiServices: String? = null,
  @SerializedName("customer_postcode")
  val customerPostcode: String? = null,
  @SerializedName("last_update")
  val lastUpdate: String? = null,
  @SerializedName("ecommerce_id")
  val ecommerceId: Int? = null,
  @SerializedName("cancel_yn")
  val cancelYn: String? = null,
  @SerializedName("fs_id")
  val fsId: Int? = null,
  @SerializedName("customer_city")
  val customerCity: String? = null,
  @SerializedName("customer_address")
  val customerAddress: String? = null,
  @SerializedName("customer_district")
  val customerDistrict: String? = null,
  @SerializedName("opening_time")
  val openingTime: String? = null,
  @SerializedName("customer_province")
  val customerProvince: String? = null,
  @SerializedName("total_product_sales")
  val totalProductSales: Int? = null,
  @SerializedName("customer_phone")
  val customerPhone: String? = null,
  @SerializedName("tolak_yn")
  val tolakYn: String? = null,
  @SerializedName("ekspedisi_id")
  val ekspedisiId: String? = null,
  @SerializedName("dropshipYN")
  val dropshipYN: String? = null,
  @SerializedName("comco_pdn")
  val comcoPdn: String? = null,
  @SerializedName("shop_id")
  val shopId: Int? = null,
  @SerializedName("company")
  val company: String? = null,
  @SerializedName("flagserviced_by")
  val flagServicedBy: String? = null,
  @SerializedName("dropshipper_phone")
  val dropshipperPhone: String? = null,
  @SerializedName("confirm_date")
  val confirmDate: String? = null,
  @SerializedName("order_tl_five_minutes_left")
  val orderTlFiveMinutesLeft: String? = null,
  @SerializedName("total_product_price")
  val totalProductPrice: Int? = null,
  @SerializedName("outcode_owner")
  val outcodeOwner: String? = null,
  @SerializedName("confirm_yn")
  val confirmYn: String? = null,
  @SerializedName("total_variant_product")
  val totalVariantProduct: Int? = null,
  @SerializedName("order_id")
  val orderIdTokped: String? = null,
  @SerializedName("delivery_dateline")
  val deliveryDateline: String? = null,
  @SerializedName("order_time_limit")
  val orderTimeLimit: String? = null,
  @SerializedName("reqpickup_date")
  val reqpickupDate: String? = null,
  @SerializedName("duration")
  val duration: String,
  @SerializedName("closing_time")
  val closingTime: String? = null,
  @SerializedName("dropshipper_name")
  val dropshipperName: String? = null,
  @SerializedName("outname_pdn")
  val outnamePdn: String? = null,
  @SerializedName("comco_owner")
  val comcoOwner: String? = null,
  @SerializedName("history_yn")
  val historyYn: String? = null,
  @SerializedName("total_payment")
  val totalPayment: Int? = null,
  @SerializedName("order_date")
  val orderDate: String? = null,
  @SerializedName("outcode_pdn")
  val outcodePdn: String? = null,
  @SerializedName("id_alasan_tolak")
  val idAlasanTolak: String? = null,
  @SerializedName("customer_name")
  val customerName: String? = null,
  @SerializedName("pickup_tl_five_minutes_left")
  val pickupTlFiveMinutesLeft: String? = null,
  @SerializedName("prescription_status")
  val PrescriptionStatus: String? = null
)
