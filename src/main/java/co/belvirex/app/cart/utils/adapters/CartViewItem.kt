/*
 * Sealed so that CartAdapter's whens stay exhaustive. Data classes compare by content, and
 * EmptyItem is a single shared object.
 */
package co.belvirex.app.cart.utils.adapters

import co.belvirex.app.models.cart.CartItem

/**
 * The rows of the cart list.
 */
sealed class CartViewItem {
    /**
     * Product and GWPItem wrap the same CartItem type; the list builder decides which row kind a
     * line becomes.
     */
    data class Product(val cartItem: CartItem) : CartViewItem()

    data class GWPItem(val cartItem: CartItem) : CartViewItem()

    /** The order protection line, shown last, with the protection's icon. */
    data class RouteItem(val item: CartItem, val iconUrl: String) : CartViewItem()

    /**
     * The order protection switch: [isChecked] as the shopper set it, [isConfirmed] once the
     * protection line is in the cart.
     */
    data class OrderProtectionToggle(val isChecked: Boolean, val isConfirmed: Boolean) : CartViewItem()

    object EmptyItem : CartViewItem()
}
