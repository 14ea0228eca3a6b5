/*
 * Contract for finding a countdown block in the product page settings and for reading a product's
 * countdown date and whether it lies ahead.
 */
package co.belvirex.app.utils.helpers.pdpcountdowntimerhelper

import com.shopify.buy3.Storefront
import java.util.Date

interface PDPCountdownTimerHelperInterface {
    fun hasCountdownTimerBlock(): Boolean
    fun hasValidFutureMetafieldDate(product: Storefront.Product): Boolean
    fun getDateFromCountdownTimerMetafield(product: Storefront.Product): Date?
}
