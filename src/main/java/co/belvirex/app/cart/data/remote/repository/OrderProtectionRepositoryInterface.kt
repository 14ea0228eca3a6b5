/*
 * The contract the cart code uses for order protection. It has plain properties for whether
 * protection is on and for its product data. It also has suspending calls for that same data, for
 * the protection product from the catalogue and for a priced quote on a cart.
 */
package co.belvirex.app.cart.data.remote.repository

import co.belvirex.app.cart.domain.models.OrderProtectionData
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.OrderProtectionQuote
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * The order protection: whether the settings turn it on, its product, and its price (a quote) for
 * a cart.
 */
interface OrderProtectionRepositoryInterface {
    val isEnabled: Boolean
    val orderProtectionData: OrderProtectionData?

    suspend fun getOrderProtectionData(): OrderProtectionData?

    suspend fun findRouteAsProduct(productGid: String): ObjectResult<Storefront.Product>

    /** The premium for protecting an order of [subtotal] in [currencyCode]. */
    suspend fun fetchQuote(subtotal: BigDecimal, currencyCode: String): OrderProtectionQuote
}
