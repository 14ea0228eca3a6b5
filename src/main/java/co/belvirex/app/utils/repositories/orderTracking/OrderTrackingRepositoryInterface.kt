/*
 * Lets checkout ask whether delivery estimates are available and fetch them, keyed by the shipping
 * rate titles it passes in.
 */
package co.belvirex.app.utils.repositories.orderTracking

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery.EstimatedDelivery

interface OrderTrackingRepositoryInterface {

    /** Whether the order tracking integration is on. */
    fun isEnabled(): Boolean

    /** The estimated delivery to [address] of each shipping rate titled in [shippingRateTitles], by title. */
    suspend fun getEstimatedDelivery(address: CheckoutAddress, shippingRateTitles: List<String>): Map<String, EstimatedDelivery>
}
