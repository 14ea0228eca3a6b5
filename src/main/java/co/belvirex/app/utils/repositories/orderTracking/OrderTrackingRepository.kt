/*
 * Reports whether order tracking is on and forwards estimate requests to one shared data source.
 */
package co.belvirex.app.utils.repositories.orderTracking

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery.EstimatedDelivery
import co.belvirex.commondomain.integrations.IntegrationValues

/**
 * Delivery estimates of the order tracking integration.
 */
object OrderTrackingRepository : OrderTrackingRepositoryInterface {

    /**
     * A single instance lives as long as this object; it holds no state of its own.
     */
    private val estimatedDeliveryDataSource = EstimatedDeliveryDataSource()

    /**
     * The integration is looked up here by its value key, while the data source looks it up by
     * type.
     */
    override fun isEnabled(): Boolean = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.ORDER_TRACKING) != null

    /**
     * Errors from the request pass straight through to the caller.
     */
    override suspend fun getEstimatedDelivery(
        address: CheckoutAddress,
        shippingRateTitles: List<String>
    ): Map<String, EstimatedDelivery> = estimatedDeliveryDataSource.fetchEstimatedDeliveries(address, shippingRateTitles)
}
