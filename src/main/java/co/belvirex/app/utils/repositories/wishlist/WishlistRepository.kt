package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.BelvirexWishItem
import co.belvirex.datamodel.helpers.RawIdHelper
import com.belvirex.tracker.events.WishlistAddType
import com.shopify.buy3.Storefront
import co.belvirex.datamodel.BelvirexWishlistWithItems
import co.belvirex.datamodel.daos.wishlist.BelvirexWishlistWithItemsDao
import co.belvirex.datamodel.models.wishlist.WishItem
import co.belvirex.datamodel.models.wishlist.Wishlist

/**
 * The wishlists kept on the device (the app's Room database), cached in memory by list id.
 */
object WishlistRepository : WishlistRepositoryInterface {

    private val wishlistWithItemsDao: BelvirexWishlistWithItemsDao
        get() = BelvirexBaseApplication.instance.db.belvirexWishlistWithItemsDao()

    private val wishItemDao
        get() = BelvirexBaseApplication.instance.db.belvirexWishItemDao()

    /**
     * Null until the first load and again after a logout, so the next read loads afresh.
     */
    @Volatile
    private var wishlistCache: Map<String, Wishlist>? = null

    override suspend fun getWishlistCache(): Map<String, Wishlist> =
        wishlistCache ?: loadWishlists()

    override suspend fun initializeWishlistCache() {
        loadWishlists()
    }

    override fun onLogout() {
        wishlistCache = null
    }

    override val isWishlistEnabled: Boolean
        get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.LOCAL_WISHLIST) != null || supportsMultiWishlist

    override val supportsMultiWishlist: Boolean
        get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.LOCAL_WISHLIST_V2) != null

    override fun isProductInAnyList(productRawId: String): Boolean =
        wishlistCache.orEmpty().values.any { wishlist -> wishlist.items.any { it.productId == productRawId } }

    override suspend fun getWishlistsForProduct(productRawId: String): List<Wishlist> =
        getWishlistCache().values.filter { wishlist -> wishlist.items.any { it.productId == productRawId } }

    override suspend fun addItemToWishlistWithId(
        listId: String,
        variantRawId: String,
        product: Storefront.Product,
        addType: WishlistAddType,
        collectionRawId: String?,
        collectionTitle: String?
    ) {
        wishItemDao.insert(BelvirexWishItem(wishlistId = listId.toLong(), productId = RawIdHelper.rawId(product), variantId = variantRawId))
        loadWishlists()
    }

    override suspend fun removeProductFromWishList(listId: String?, product: Storefront.Product) {
        val wishlistId = listId?.toLongOrNull() ?: return
        wishItemDao.deleteProduct(wishlistId, RawIdHelper.rawId(product))
        loadWishlists()
    }

    private suspend fun loadWishlists(): Map<String, Wishlist> =
        wishlistWithItemsDao.getAll()
            .map { it.toWishlist() }
            .associateBy { it.listId.orEmpty() }
            .also { wishlistCache = it }

    private fun BelvirexWishlistWithItems.toWishlist() = Wishlist(
        items = items.map { WishItem(variantId = it.variantId, productId = it.productId) },
        name = wishlist.name,
        listId = wishlist.id.toString()
    )
}
