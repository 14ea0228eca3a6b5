package co.belvirex.app.productdetails.utils.pokos

import co.belvirex.app.utils.sealeds.CheckoutNavigation

/**
 * An item added through Shop Pay: the cart's count right after the add, and the web checkout to
 * open once the checkout holds that many.
 */
data class ShopPayItemAddedEvent(
    val updatedItemCount: Int,
    val webCheckout: CheckoutNavigation.WebCheckout
)
