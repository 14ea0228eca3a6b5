package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery.EstimatedDelivery
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The order tracking vendor's delivery-estimate service.
 */
@JvmSuppressWildcards
interface EstimatedDeliveryService {

    /**
     * The delivery estimate of each shipping rate in [body] ("shippingRates": their titles) to its
     * destination ("address": country code, province, city, zip), by the rate's title.
     */
    @POST("estimated-delivery")
    suspend fun fetchEstimatedDeliveries(@Body body: Map<String, Any>): Map<String, EstimatedDelivery>
}
