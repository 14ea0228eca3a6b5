package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.app.BelvirexBaseApplication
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
