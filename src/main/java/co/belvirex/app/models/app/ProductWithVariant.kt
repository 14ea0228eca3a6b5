package co.belvirex.app.models.app

import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import com.shopify.buy3.Storefront

/**
 * A product row of a products list: the product, whether it is in the shopper's wishlist and the
 * countdown of its launch (null when it has none).
 */
data class ProductWithVariant(
    val product: Storefront.Product,
    var favorite: Boolean = false,
    var countdownTimerStateHolder: CountdownTimerStateHolder? = null
)
