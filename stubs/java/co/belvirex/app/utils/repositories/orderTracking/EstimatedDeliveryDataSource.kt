package co.belvirex.app.utils.repositories.orderTracking

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery.EstimatedDelivery

/**
 * Stand-in for the order tracking vendor's delivery-estimate service, which can't be had here: it
 * knows no estimates, so shipping rates show no delivery date.
 */
class EstimatedDeliveryDataSource {
    suspend fun fetchEstimatedDeliveries(
        address: CheckoutAddress,
        shippingRateTitles: List<String>
    ): Map<String, EstimatedDelivery> = emptyMap()
}
