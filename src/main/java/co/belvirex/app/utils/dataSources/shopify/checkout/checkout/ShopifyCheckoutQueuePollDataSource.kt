/*
 * Holds a throttled checkout creation back for a fixed interval, then hands back the same queue
 * token unless the wait was cancelled. The cancel flag is read only once the delay ends, and it is
 * never reset.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.checkout

import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException
import kotlinx.coroutines.delay

/**
 * The wait of a throttled checkout creation: the shop hands out a queue token, and after the wait
 * the creation is tried again with it. One instance serves one wait.
 */
class ShopifyCheckoutQueuePollDataSource(
    private val pollInterval: Long = QUEUE_POLL_INTERVAL
) : ShopifyCheckoutQueuePollDataSourceInterface {

    @Volatile
    private var isCancelled = false

    /**
     * @throws CheckoutCreationException.CheckoutThrottleQueueFailure when the wait was cancelled.
     */
    override suspend fun queuePollCreateCheckout(queueToken: String): String {
        // pollInterval is in milliseconds, and coroutine cancellation also ends the delay early.
        delay(pollInterval)
        if (isCancelled) throw CheckoutCreationException.CheckoutThrottleQueueFailure()
        return queueToken
    }

    fun cancelQueuePollCreateCheckout() {
        isCancelled = true
    }

    companion object {
        /**
         * 5000 ms, which is five seconds per wait.
         */
        const val QUEUE_POLL_INTERVAL = 5000L
    }
}
