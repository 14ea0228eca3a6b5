/*
 * Declares the operations a wishlist source provides: reading all lists, changing the items of one
 * list, and creating, renaming and deleting named lists.
 */
package co.belvirex.app.utils.dataSources.wishlist

import co.belvirex.datamodel.models.wishlist.Wishlist
import com.shopify.buy3.Storefront

/**
 * A place that keeps the shopper's wishlists. Each change answers the wishlist as it stands after it.
 */
interface WishlistDataSourceInterface {

    /** False when the source keeps a single list, which can't be created, renamed or deleted. */
    val supportsMultiWishlist: Boolean

    fun isEnabled(): Boolean

    suspend fun fetchAllWishlists(): List<Wishlist>

    /**
     * The wishlist is nullable so a source can also act on a single list; variant ids here are raw
     * ids, as the parameter name says.
     */
    suspend fun addItemToWishlist(variantRawId: String, product: Storefront.Product, wishlist: Wishlist?): Wishlist?

    suspend fun removeVariantsFromWishlist(variantsRawIds: List<String>, product: Storefront.Product?, wishlist: Wishlist?): Wishlist?

    suspend fun updateVariantInWishlist(product: Storefront.Product, newVariantId: String, oldVariantId: String, wishlist: Wishlist?): Wishlist

    suspend fun createNewWishlist(wishlistName: String): Wishlist

    suspend fun updateWishlistName(newName: String, wishlist: Wishlist): Wishlist

    suspend fun deleteWishlist(wishlistId: String)
}
