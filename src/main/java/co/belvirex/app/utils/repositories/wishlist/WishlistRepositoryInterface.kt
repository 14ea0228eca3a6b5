/*
 * Declares the wishlist contract: a cache of lists by id that loads lazily and is dropped at
 * logout, synchronous queries over that cache, and suspend calls that change lists and their items
 * through the enabled source. List ids are nullable in most item calls, so a list without an id
 * can still be addressed.
 */
package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.datamodel.models.wishlist.Wishlist
import com.belvirex.tracker.events.WishlistAddType
import com.shopify.buy3.Storefront

interface WishlistRepositoryInterface {

    /** True while a wishlist integration is enabled in the settings. */
    val isWishlistEnabled: Boolean

    /** True when the shopper keeps several named wishlists rather than one. */
    val supportsMultiWishlist: Boolean

    /** The raw ids of the variants in the cached wishlists. */
    val allFavoriteVariantIds: List<String>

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

    /**
     * A wishlist name shorter than this is not allowed; WishlistRepository answers 3.
     */
    fun getMinimumTitleLength(): Int

    fun getWishlistImageUrl(listId: String?): String?

    /** Whether a cached wishlist holds the product [productRawId] or the variant [variantRawId]. */
    fun isProductInAnyList(productRawId: String? = null, variantRawId: String? = null): Boolean

    /**
     * With both ids left out, every cached list that holds at least one item matches.
     */
    fun getWishlistsForProduct(productRawId: String? = null, variantRawId: String? = null): List<Wishlist>

    /**
     * In WishlistRepository, creating, renaming and deleting each reload the whole cache after the
     * change.
     */
    suspend fun createNewWishlist(name: String): Wishlist

    suspend fun updateWishlistName(name: String, wishlist: Wishlist): Wishlist

    suspend fun deleteWishlist(listId: String)

    /** Adds the variant [variantRawId] of [product] to the wishlist [wishlistId]. */
    suspend fun addItemToWishlistWithId(
        wishlistId: String?,
        variantRawId: String,
        product: Storefront.Product,
        wishlistAddType: WishlistAddType,
        collectionId: String?,
        collectionTitle: String?
    )

    /** Adds the variant [variantRawId] of [product] to the first wishlist. */
    suspend fun addVariantToWishlist(variantRawId: String, product: Storefront.Product)

    /** Removes every variant of [product] from the wishlist [listId]. */
    suspend fun removeProductFromWishList(listId: String?, product: Storefront.Product)

    /**
     * Removes only the one variant, unlike removeProductFromWishList, which removes every variant
     * of the product.
     */
    suspend fun removeVariantFromWishlist(listId: String?, variantRawId: String, product: Storefront.Product)

    /** Puts the variant [newVariantId] of [product] in the place of [oldVariantId] in the list [listId]. */
    suspend fun updateVariantInWishlist(listId: String?, product: Storefront.Product, newVariantId: String, oldVariantId: String): Wishlist
}
