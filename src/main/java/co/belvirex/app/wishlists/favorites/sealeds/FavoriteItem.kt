/*
 * Models favorites list rows, either the single share row or a product row, each tagged with an
 * integer view type.
 */
package co.belvirex.app.wishlists.favorites.sealeds

import co.belvirex.app.utils.pokos.ProductWithVariantId

sealed class FavoriteItem(val viewType: Int) {
    object Share : FavoriteItem(SHARE)
    data class Item(val product : ProductWithVariantId) : FavoriteItem(ITEM)

    companion object {
        const val SHARE = 0
        const val ITEM = 1
    }
}
