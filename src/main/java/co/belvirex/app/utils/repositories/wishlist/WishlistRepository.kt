/*
 * Keeps the shopper's wishlists as an in-memory map keyed by list id, and sends every change
 * through the data source enabled right now. Reads go through getWishlistCache, which loads on
 * first use. Create, rename and delete reload the whole map afterwards, while item changes replace
 * only the one list the data source answers with. The synchronous queries read only what is
 * cached, so they see nothing until a load has run.
 */
package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.app.utils.dataSources.wishlist.BelvirexWishlistDataSource
import co.belvirex.app.utils.dataSources.wishlist.SimplisticDataSource
import co.belvirex.app.utils.dataSources.wishlist.WishlistDataSourceInterface
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.belvirex.tracker.events.WishlistAddType
import com.shopify.buy3.Storefront

/**
 * The shopper's wishlists, cached in memory by list id, from the source that the settings enable:
 * the Simplistic service when its integration is on, else the app's own (Room) lists.
 */
object WishlistRepository : WishlistRepositoryInterface {

    /**
     * The shortest name a wishlist may have.
     */
    private const val MINIMUM_TITLE_LENGTH = 3

    /**
     * This is a getter, so the source is chosen again on every use and a change of integration
     * takes effect at once. The cache still holds the old source's lists until the next load.
     */
    private val dataSource: WishlistDataSourceInterface
        get() = SimplisticDataSource.takeIf { it.isEnabled() } ?: BelvirexWishlistDataSource

    /**
     * Null until the first load and again after a logout, so the next read loads afresh.
     */
    @Volatile
    private var wishlistCache: Map<String, Wishlist>? = null

    override val isWishlistEnabled: Boolean
        get() = dataSource.isEnabled()

    override val supportsMultiWishlist: Boolean
        get() = dataSource.supportsMultiWishlist

    /**
     * Reads the cache without loading it; a variant held in two lists appears twice.
     */
    override val allFavoriteVariantIds: List<String>
        get() = wishlistCache.orEmpty().values.flatMap { wishlist -> wishlist.items.mapNotNull { it.variantId } }

    override suspend fun getWishlistCache(): Map<String, Wishlist> =
        wishlistCache ?: loadWishlists()

    override suspend fun initializeWishlistCache() {
        loadWishlists()
    }

    override fun onLogout() {
        wishlistCache = null
    }

    override fun getMinimumTitleLength(): Int = MINIMUM_TITLE_LENGTH

    /**
     * No wishlist source keeps an image for a list; the selectors show the default icon.
     */
    override fun getWishlistImageUrl(listId: String?): String? = null

    override fun isProductInAnyList(productRawId: String?, variantRawId: String?): Boolean =
        getWishlistsForProduct(productRawId, variantRawId).isNotEmpty()

    /**
     * The cached wishlists that hold the product [productRawId] (any product when null) in the
     * variant [variantRawId] (any of its variants when null or empty).
     */
    override fun getWishlistsForProduct(productRawId: String?, variantRawId: String?): List<Wishlist> =
        wishlistCache.orEmpty().values.filter { wishlist ->
            wishlist.items.any { item ->
                (productRawId == null || item.productId == productRawId) &&
                    (variantRawId.isNullOrEmpty() || item.variantId == variantRawId)
            }
        }

    /**
     * The data source's call runs first; if it throws, no reload happens and the cache stays as it
     * was.
     */
    override suspend fun createNewWishlist(name: String): Wishlist =
        dataSource.createNewWishlist(name).also { loadWishlists() }

    override suspend fun updateWishlistName(name: String, wishlist: Wishlist): Wishlist =
        dataSource.updateWishlistName(name, wishlist).also { loadWishlists() }

    override suspend fun deleteWishlist(listId: String) {
        dataSource.deleteWishlist(listId)
        loadWishlists()
    }

    override suspend fun addItemToWishlistWithId(
        wishlistId: String?,
        variantRawId: String,
        product: Storefront.Product,
        wishlistAddType: WishlistAddType,
        collectionId: String?,
        collectionTitle: String?
    ) {
        updateWishlist(wishlistId) { dataSource.addItemToWishlist(variantRawId, product, it) }
    }

    override suspend fun addVariantToWishlist(variantRawId: String, product: Storefront.Product) {
        // Takes the first list in fetch order, since the cached map keeps insertion order; with no
        // lists, the data source gets null.
        val listId = getWishlistCache().values.firstOrNull()?.listId
        updateWishlist(listId) { dataSource.addItemToWishlist(variantRawId, product, it) }
    }

    /**
     * Removes every variant of [product] that the list holds.
     */
    override suspend fun removeProductFromWishList(listId: String?, product: Storefront.Product) {
        updateWishlist(listId) { wishlist ->
            val productRawId = RawIdHelper.rawId(product)
            // Example: items (p1,v1), (p1,v2) and (p2,v3) with product p1 give [v1, v2]; items
            // without a variant id are dropped.
            val variants = wishlist?.items.orEmpty().filter { it.productId == productRawId }.mapNotNull { it.variantId }
            dataSource.removeVariantsFromWishlist(variants, product, wishlist)
        }
    }

    override suspend fun removeVariantFromWishlist(listId: String?, variantRawId: String, product: Storefront.Product) {
        updateWishlist(listId) { dataSource.removeVariantsFromWishlist(listOf(variantRawId), product, it) }
    }

    /**
     * When the data source answers null, the cache stays as it was and UpdateWishlistItemException
     * is thrown.
     */
    override suspend fun updateVariantInWishlist(
        listId: String?,
        product: Storefront.Product,
        newVariantId: String,
        oldVariantId: String
    ): Wishlist = updateWishlist(listId) { dataSource.updateVariantInWishlist(product, newVariantId, oldVariantId, it) }
        ?: throw WishlistException.UpdateWishlistItemException()

    /**
     * Applies [change] to the cached list [listId] and caches the list it answers.
     */
    private suspend fun updateWishlist(listId: String?, change: suspend (Wishlist?) -> Wishlist?): Wishlist? {
        // A null list id becomes the empty key, the same key loadWishlists gives a list without an
        // id, so such a list is found by passing null.
        val key = listId.orEmpty()
        val cache = getWishlistCache()
        // The map is replaced, never changed in place, so readers holding the old map are not
        // disturbed, and plus keeps the list in its position. When change answers null, the cache
        // stays as it was.
        return change(cache[key])?.also { wishlistCache = cache + (key to it) }
    }

    /**
     * Replaces the whole cache with the fetched lists in fetch order. When two lists share an id,
     * or both lack one, only the later one is kept.
     */
    private suspend fun loadWishlists(): Map<String, Wishlist> =
        dataSource.fetchAllWishlists()
            .associateBy { it.listId.orEmpty() }
            .also { wishlistCache = it }
}
