/*
 * Declares the queue wait that ShopifyCheckoutQueuePollDataSource implements.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.checkout

interface ShopifyCheckoutQueuePollDataSourceInterface {
    /** Waits in the checkout queue with [queueToken] and returns the token to create the checkout with. */
    suspend fun queuePollCreateCheckout(queueToken: String): String
}
