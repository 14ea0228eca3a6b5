/*
 * Models one purchase option of a subscription product; the plan fields are nullable, and the
 * one-time option leaves them unset. An option counts as one-time purely by its purchase type
 * string, so any option built with "onetime" is one-time whatever its other fields hold.
 */
package co.belvirex.app.utils.pokos

import co.belvirex.app.R
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository

/**
 * One purchase option of a subscription product, shown by its [title]: one-time or a delivery
 * interval, with the selling plan and discount it applies.
 */
data class SubscriptionOption(
    val title: String,
    val purchaseType: String? = null,
    val orderInterval: String? = null,
    val shopifyFrequency: String? = null,
    val sellingPlanId: String? = null,
    val discountAmount: Double? = null,
    val discountType: String? = null
) {
    /** Whether this option buys the product once, with no subscription. */
    val isOneTimePurchase: Boolean
        get() = purchaseType == ONE_TIME_PURCHASE_TYPE

    /**
     * oneTimePurchase reads its title from ResourceRepository, so resources must be reachable when
     * it is called.
     */
    companion object {
        /** The purchase type of the one-time option. */
        const val ONE_TIME_PURCHASE_TYPE = "onetime"

        /** The option that buys the product once, offered before its intervals. */
        fun oneTimePurchase() = SubscriptionOption(
            title = ResourceRepository.getString(R.string.subscriptions_one_time_purchase),
            purchaseType = ONE_TIME_PURCHASE_TYPE
        )
    }
}
