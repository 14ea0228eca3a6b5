/*
 * Posts a destination and a list of rate titles to the integration's service and returns its map
 * of estimates keyed by title. A new client is created for every call.
 */
package co.belvirex.app.utils.repositories.orderTracking

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.orderTracking.OrderTrackingIntegration
import co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery.EstimatedDelivery
import co.belvirex.app.utils.apiservices.EstimatedDeliveryService
import co.belvirex.app.utils.helpers.RetrofitHelper

/**
 * The order tracking vendor's delivery-estimate service that the order tracking integration's
 * settings point at: the estimates of the shipping rates to an address.
 */
class EstimatedDeliveryDataSource {
    /** The estimates by shipping rate title; none without the integration. */
    suspend fun fetchEstimatedDeliveries(
        address: CheckoutAddress,
        shippingRateTitles: List<String>
    ): Map<String, EstimatedDelivery> {
        // Without the enabled integration no request is sent, and the map is empty.
        val integration = IntegrationHelper.getIntegrationByTypeIfEnabled<OrderTrackingIntegration>() ?: return emptyMap()
        // A missing province, city or zip is sent as an empty string, while the country code is
        // sent as it is.
        val destination = mapOf(
            "countryCode" to address.countryCode,
            "province" to address.province.orEmpty(),
            "city" to address.city.orEmpty(),
            "zip" to address.zip.orEmpty()
        )
        // The body carries the destination under "address" and the titles under "shippingRates".
        // Request and parsing errors are not caught here, so they reach the caller.
        return RetrofitHelper.createClient(integration.url.orEmpty(), integration.key)
            .create(EstimatedDeliveryService::class.java)
            .fetchEstimatedDeliveries(mapOf("address" to destination, "shippingRates" to shippingRateTitles))
    }
}
