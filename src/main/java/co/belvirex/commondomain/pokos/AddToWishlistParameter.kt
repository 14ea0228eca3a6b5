package co.belvirex.commondomain.pokos

import com.belvirex.tracker.events.WishlistAddType
import com.shopify.buy3.Storefront

/** A variant to add to a wishlist that the shopper picks, and where the add came from. */
data class AddToWishlistParameter(
    val product: Storefront.Product,
    val variantRawId: String,
    val type: WishlistAddType
)
