/*
 * Declares the source of products offered as subscriptions, with a flag that tells whether the
 * source is in use.
 */
package co.belvirex.app.utils.dataSources.subscription

import co.belvirex.app.models.subscriptions.SubscriptionProduct

/**
 * Where the products sold as subscriptions come from.
 */
interface SubscriptionProductsDataSourceInterface {

    fun isEnabled(): Boolean

    /** The subscription products of the app [applicationId]. */
    suspend fun fetchSubscriptionProducts(applicationId: String): List<SubscriptionProduct>
}
