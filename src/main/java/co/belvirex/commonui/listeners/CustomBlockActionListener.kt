/*
 * Callbacks from a custom block's page to the app. Each call carries the block id, so one listener
 * can serve several blocks on a screen. A block forwards its page's events through them: loading,
 * resizing, product and collection opens, cart adds, toasts and discount codes.
 */
package co.belvirex.commonui.listeners

import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType

/**
 * Hears what a custom block page does and asks of the app; each call names the block.
 */
interface CustomBlockActionListener {
    fun onLoading(blockId: String, loading: Boolean)

    /**
     * The page asks for a new height, as a multiple of the block's width.
     */
    fun onMultiplier(blockId: String, multiplier: Float)

    /**
     * A null variantRawId names the product without a variant.
     */
    fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?, newActivity: Boolean)

    fun onCartAdd(blockId: String, cartItems: List<AddToCartItem>)

    fun onCollectionOpen(blockId: String, collectionRawId: String)

    fun onToast(blockId: String, message: String, messageType: ToastType)

    fun onApplyDiscount(blockId: String, discountCode: String)
}
