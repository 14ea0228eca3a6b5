package co.belvirex.app.models

import co.belvirex.commonui.pokos.ProductBadges
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType

/**
 * Where and how a cart change happened, for the cart analytics events. Removals leave the add
 * fields empty.
 */
data class CartAnalyticsParams(
    val cartAddSource: CartAddSource? = null,
    val cartAddType: CartAddType? = null,
    val cartUpdateSource: CartUpdateSource? = null,
    val cartUpdateType: CartUpdateType? = null,
    val collectionRawId: String? = null,
    val collectionTitle: String? = null,
    val productBadges: ProductBadges? = null,
    val cartId: String? = null,
    val checkoutId: String? = null
)
