package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.datamodel.models.wishlist.Wishlist
import com.belvirex.tracker.events.WishlistAddType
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

    /** Whether a cached wishlist holds the product with the raw id [productRawId]. */
    fun isProductInAnyList(productRawId: String): Boolean

    /** The wishlists that hold the product with the raw id [productRawId]. */
    suspend fun getWishlistsForProduct(productRawId: String): List<Wishlist>

    /** Adds the variant [variantRawId] of [product] to the wishlist [listId]. */
    suspend fun addItemToWishlistWithId(
        listId: String,
        variantRawId: String,
        product: Storefront.Product,
        addType: WishlistAddType,
        collectionRawId: String?,
        collectionTitle: String?
    )

    /** Removes every variant of [product] from the wishlist [listId]; no list, no change. */
    suspend fun removeProductFromWishList(listId: String?, product: Storefront.Product)
}
