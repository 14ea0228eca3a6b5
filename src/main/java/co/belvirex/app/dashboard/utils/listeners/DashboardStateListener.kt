/*
 * The callback contract from dashboard rows to their screen. Custom block rows, for instance,
 * report a page's resize through onStateChanged and pass its product, cart, collection, message
 * and discount requests to the matching methods. The variant id given to openProduct may be null.
 */
package co.belvirex.app.dashboard.utils.listeners

import co.belvirex.app.dashboard.utils.sealeds.DashboardAction
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType
import com.belvirex.tracker.events.ProductViewSource

/**
 * What a dashboard block asks of its screen: a changed block state, a product or collection to
 * open, items to add to the cart, a message, a discount to apply.
 */
interface DashboardStateListener {
    fun onStateChanged(action: DashboardAction)
    fun openProduct(productRawId: String, variantRawId: String?, source: ProductViewSource)
    fun addToCart(items: List<AddToCartItem>)
    fun showToast(toast: String, toastType: ToastType)
    fun openCollection(collectionRawId: String)
    fun applyDiscount(discount: String)
}
