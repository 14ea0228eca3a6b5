package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.datamodel.models.wishlist.Wishlist
import com.shopify.buy3.Storefront

interface WishlistRepositoryInterface {

    /**
     * The wishlists by list id, loaded on first use and kept until [onLogout].
     */
    suspend fun getWishlistCache(): Map<String, Wishlist>

    /**
     * Loads the wishlists afresh into the cache.
     */
    suspend fun initializeWishlistCache()

    /**
     * Forgets the cached wishlists of the user who signed out.
     */
    fun onLogout()

    /** True while a wishlist integration is enabled in the settings. */
    val isWishlistEnabled: Boolean

    /** True when the shopper keeps several named wishlists rather than one. */
    val supportsMultiWishlist: Boolean

    /** The raw ids of the variants in the cached wishlists. */
    val allFavoriteVariantIds: List<String>

    /** Whether a cached wishlist holds the variant with the raw id [variantRawId]. */
    fun isProductInAnyList(variantRawId: String): Boolean

    /** The cached wishlists that hold the variant with the raw id [variantRawId]. */
    fun getWishlistsForProduct(variantRawId: String): List<Wishlist>

    /** Adds the variant [variantRawId] of [product] to the shopper's first wishlist. */
    suspend fun addVariantToWishlist(variantRawId: String, product: Storefront.Product)

    /** Removes the variant [variantRawId] of [product] from the wishlist [listId]. */
    suspend fun removeVariantFromWishlist(listId: String?, variantRawId: String, product: Storefront.Product)
}
