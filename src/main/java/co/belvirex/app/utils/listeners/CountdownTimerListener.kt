/*
 * Callback a list row uses to report that its product's countdown has ended.
 */
package co.belvirex.app.utils.listeners

import com.shopify.buy3.Storefront

/**
 * A row's launch countdown reached zero.
 */
interface CountdownTimerListener {
    fun onCountdownTimerFinished(product: Storefront.Product)
}
