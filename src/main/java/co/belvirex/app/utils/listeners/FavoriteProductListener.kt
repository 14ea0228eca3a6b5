/*
 * Callback that carries a favourite toggle request together with the product it applies to.
 */
package co.belvirex.app.utils.listeners

import com.shopify.buy3.Storefront

/**
 * A row's favorite button was tapped: [markAsFavorite] is the state it asks for.
 */
interface FavoriteProductListener {
    fun onFavoriteClicked(markAsFavorite: Boolean, product: Storefront.Product)
}
