package id.co.dornetix.ownerprojectandroidv20

import android.os.Handler
import android.os.Looper

import id.co.dornetix.ownerprojectandroidv20.activity.histori_order.data_class.OrderHistoryDetail
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.data_class.OrderStatusActionResponse
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.data_class.OrderStatusDetail

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The e-health (Integra online pharmacy) order service: order history and order status details of the
 * outlet's online orders, and the outlet's answer to a customer's cancellation request.
 */
interface EHealthService {
    /** Header and products of an order in the order history (on delivery, finished, cancelled). */
    @GET("order-history/detail")
    fun getOrderHistoryDetail(@Query("order_id") orderId: String): Call<OrderHistoryDetail>

    /** Header and products of a running order. */
    @GET("order-status/detail")
    fun getOrderStatusDetail(@Query("order_id") orderId: String): Call<OrderStatusDetail>

    /**
     * The outlet keeps the order after the customer asked to cancel it, with the products still checked.
     * Body: {"order_id", "outcode_owner", "product_ids": [...]}.
     */
    @POST("order-status/cancel-request/confirm-order")
    fun confirmOrderAfterCancelRequest(@Body body: Map<String, @JvmSuppressWildcards Any?>): Call<OrderStatusActionResponse>

    /** The outlet agrees to the customer's cancellation: the order is cancelled. Body: {"order_id", "outcode_owner"}. */
    @POST("order-status/cancel-request/approve")
    fun approveCancelRequest(@Body body: Map<String, @JvmSuppressWildcards Any?>): Call<OrderStatusActionResponse>
}

/**
 * Retrofit client of the e-health order service. Callbacks are delivered on the main thread, as the screens
 * that use it update their views there.
 */
object EHealthServiceClient {
    private const val BASE_URL = "https://api.ehealth.example/ehealth-order/v1/"

    val eHealthInstance: EHealthService by lazy {
        val mainHandler = Handler(Looper.getMainLooper())
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .callbackExecutor { command -> mainHandler.post(command) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(EHealthService::class.java)
    }
}
