/*
 * Keeps wishlists in the app's Room database through three DAOs: one for lists, one for items and
 * one that reads a list together with its items. Every change writes through a DAO and then reads
 * the list back with fetchWishlist, so the returned Wishlist always reflects the stored rows
 * rather than the caller's copy. List ids are Room's Long row ids carried as strings in
 * Wishlist.listId. An id that does not parse as a Long becomes the matching WishlistException.
 */
package co.belvirex.app.utils.dataSources.wishlist

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.BelvirexWishItem
import co.belvirex.datamodel.BelvirexWishlist
import co.belvirex.datamodel.BelvirexWishlistWithItems
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.wishlist.WishItem
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.shopify.buy3.Storefront

/**
 * The wishlists kept on the device, in the app's Room database: one list with the
 * "belvirex-wishlist" integration, named lists with "belvirex-wishlist-v2".
 */
object BelvirexWishlistDataSource : WishlistDataSourceInterface {

    /**
     * Read from the application instance on every access, so this object holds no database
     * reference of its own.
     */
    private val database get() = BelvirexBaseApplication.instance.db

    /**
     * Only the v2 integration decides whether named lists are supported.
     */
    override val supportsMultiWishlist: Boolean
        get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.LOCAL_WISHLIST_V2) != null

    /**
     * Either integration enables the source, so the v2 one works without the single-list one.
     */
    override fun isEnabled(): Boolean =
        IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.LOCAL_WISHLIST) != null || supportsMultiWishlist

    override suspend fun fetchAllWishlists(): List<Wishlist> =
        database.belvirexWishlistWithItemsDao().getAll().map { it.toWishlist() }

    /**
     * A variant already in the list is not added twice.
     */
    override suspend fun addItemToWishlist(variantRawId: String, product: Storefront.Product, wishlist: Wishlist?): Wishlist? {
        // The list id is parsed before anything is written, so a null wishlist or a non-numeric id
        // throws before any insert.
        val id = wishlist?.listId?.toLongOrNull() ?: throw WishlistException.AddToWishlistException()
        // The duplicate check reads the items of the wishlist passed in. For example, a list
        // already holding variant 42 ignores a second add of 42 and just returns the stored list.
        if (wishlist.items.none { it.variantId == variantRawId }) {
            database.belvirexWishItemDao().insert(
                BelvirexWishItem(wishlistId = id, productId = RawIdHelper.rawId(product), variantId = variantRawId)
            )
        }
        return fetchWishlist(id)
    }

    override suspend fun removeVariantsFromWishlist(variantsRawIds: List<String>, product: Storefront.Product?, wishlist: Wishlist?): Wishlist? {
        val id = wishlist?.listId?.toLongOrNull() ?: throw WishlistException.RemoveFromWishlistException()
        // The id check comes first, so with no variant ids and a null wishlist the caller gets
        // RemoveFromWishlistException, not NoVariantsToRemoveFromWishlistException.
        if (variantsRawIds.isEmpty()) throw WishlistException.NoVariantsToRemoveFromWishlistException
        // Issues one DAO delete per variant id, in the given order.
        variantsRawIds.forEach { database.belvirexWishItemDao().deleteVariant(id, it) }
        return fetchWishlist(id)
    }

    override suspend fun updateVariantInWishlist(product: Storefront.Product, newVariantId: String, oldVariantId: String, wishlist: Wishlist?): Wishlist {
        if (wishlist == null) throw WishlistException.UpdateWishlistItemException(WishlistException.NULL_WISHLIST_MESSAGE)
        // Removes the old variant first and adds the new one to the list that the removal returns,
        // so the duplicate check sees the list without the old variant. For example, swapping 42
        // for 43 when 43 is already there leaves only 43. A null result from the add throws.
        return removeVariantsFromWishlist(listOf(oldVariantId), product, wishlist)
            .let { addItemToWishlist(newVariantId, product, it) }
            ?: throw WishlistException.UpdateWishlistItemException()
    }

    /**
     * insert answers the new row id, which is read straight back into a Wishlist.
     */
    override suspend fun createNewWishlist(wishlistName: String): Wishlist =
        fetchWishlist(database.belvirexWishlistDao().insert(BelvirexWishlist(name = wishlistName)))
            ?: throw WishlistException.CreateWishlistException()

    override suspend fun updateWishlistName(newName: String, wishlist: Wishlist): Wishlist {
        // A non-numeric list id throws before the rename; a list that cannot be read back after it
        // throws the same exception.
        val id = wishlist.listId?.toLongOrNull() ?: throw WishlistException.UpdateWishlistNameException()
        database.belvirexWishlistDao().rename(id, newName)
        return fetchWishlist(id) ?: throw WishlistException.UpdateWishlistNameException()
    }

    override suspend fun deleteWishlist(wishlistId: String) {
        // A non-numeric id throws before the DAO is called.
        database.belvirexWishlistDao().delete(wishlistId.toLongOrNull() ?: throw WishlistException.DeleteWishlistException())
    }

    private suspend fun fetchWishlist(id: Long): Wishlist? =
        database.belvirexWishlistWithItemsDao().get(id)?.toWishlist()

    /**
     * Maps the rows back to the shared Wishlist model, turning the Long row id into the string
     * listId that the other methods parse again.
     */
    private fun BelvirexWishlistWithItems.toWishlist() = Wishlist(
        items = items.map { WishItem(variantId = it.variantId, productId = it.productId) },
        name = wishlist.name,
        listId = wishlist.id.toString()
    )
}
