/*
 * Callback that carries the tapped product with its variant id and where in the app the tap
 * happened.
 */
package co.belvirex.app.utils.listeners

import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.belvirex.tracker.events.ProductViewSource

/**
 * Taps on a product shown for one of its variants.
 */
interface ProductWithVariantIdListener {
    fun onProductClicked(productWithVariantId: ProductWithVariantId, source: ProductViewSource)
}
