package co.belvirex.commondomain.pokos

import com.shopify.buy3.Storefront

/** A variant to remove from a wishlist that the shopper picks. */
data class RemoveFromWishlistParameter(
    val product: Storefront.Product,
    val variantRawId: String
)
