/*
 * Implemented by FavoritesViewModel and passed through FavoritesAdapter to the row holders, which
 * report header and item taps here.
 */
package co.belvirex.app.wishlists.favorites.listeners

import co.belvirex.app.utils.pokos.ProductWithVariantId

/**
 * The actions of the favorites list's rows.
 */
interface FavoriteListener {
    fun onShareClick()
    fun onItemClick(productWithVariantId: ProductWithVariantId)
    fun onAddToCart(variantId: String, productVariantId: ProductWithVariantId)
}
