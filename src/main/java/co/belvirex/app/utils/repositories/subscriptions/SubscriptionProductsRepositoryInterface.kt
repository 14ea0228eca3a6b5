package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.subscriptions.SubscriptionProduct

interface SubscriptionProductsRepositoryInterface {

    /** Loads the subscription products of the app [applicationId]. */
    suspend fun fetchProducts(applicationId: String)

    /**
     * The subscription product with the raw id [productRawId]; null when it has no subscription.
     */
    fun getProduct(productRawId: String): SubscriptionProduct?

    fun getProducts(): List<SubscriptionProduct>
}
