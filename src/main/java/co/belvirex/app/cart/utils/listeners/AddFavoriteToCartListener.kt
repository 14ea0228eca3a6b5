/*
 * The single callback the add-from-favourites cards call with the tapped item.
 */
package co.belvirex.app.cart.utils.listeners

import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem

/**
 * Told of a tap on a favourite of the add-from-favourites grid.
 */
interface AddFavoriteToCartListener {
    fun onItemClicked(item: AddFavoriteToCartViewItem)
}
