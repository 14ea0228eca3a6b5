/*
 * Declares how subscription products are looked up: one fetch for an app loads them, then the
 * synchronous getters answer from what was loaded. Products are matched by raw product id, and
 * checkSubscribable does the same lookup for a Storefront product.
 */
package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.subscriptions.SubscriptionProduct
import com.shopify.buy3.Storefront

interface SubscriptionProductsRepositoryInterface {

    /** Loads the subscription products of the app [applicationId]. */
    suspend fun fetchProducts(applicationId: String)

    /**
     * Whether any product can be bought as a subscription.
     */
    val isEnabled: Boolean

    /**
     * The subscription product of [product]; null when it has no subscription.
     */
    fun checkSubscribable(product: Storefront.Product): SubscriptionProduct?

    /**
     * The subscription product with the raw id [productRawId]; null when it has no subscription.
     */
    fun getProduct(productRawId: String): SubscriptionProduct?

    fun getProducts(): List<SubscriptionProduct>
}
