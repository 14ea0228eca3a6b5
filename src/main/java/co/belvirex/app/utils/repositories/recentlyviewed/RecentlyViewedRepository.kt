/*
 * Keeps a history of viewed products in preferences and turns it back into Storefront products.
 * saveItem adds a timestamped raw id at the front and caps the list, and getItems deduplicates the
 * stored ids and loads them in one lookup.
 */
package co.belvirex.app.utils.repositories.recentlyviewed

import co.belvirex.app.models.RecentlyViewedItem
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.addAsFirst
import co.belvirex.utilities.extensions.kotlin.removeLast
import com.shopify.buy3.Storefront

object RecentlyViewedRepository : RecentlyViewedRepositoryInterface {

    /**
     * Backed directly by preferences: each read loads the whole list and each write replaces it,
     * with no in-memory copy.
     */
    private var recentlyViewedItems: List<RecentlyViewedItem>
        get() = PreferencesHelper.getInstance().recentlyViewedItems
        set(value) {
            PreferencesHelper.getInstance().recentlyViewedItems = value
        }

    /**
     * Save an item
     */
    override fun saveItem(product: Storefront.Product) {
        // Views by signed-out users are not recorded.
        if (!UserRepository.isUserLoggedIn()) {
            return
        }

        val recentlyViewedItem = RecentlyViewedItem(productId = RawIdHelper.rawId(product), timestamp = System.currentTimeMillis())

        // Add to list and limit to 20 items
        val list = recentlyViewedItems.toMutableList()
        // Newest first, and repeat views are not merged, so one product can fill several slots.
        // With 20 items stored, adding a 21st drops the oldest one at the end.
        list.addAsFirst(recentlyViewedItem)
        if (list.size > 20) {
            list.removeLast()
        }

        recentlyViewedItems = list
    }

    /**
     * Get items as list of products
     */
    @Throws(FailedToFindDataException.FailedToFindProductsException::class)
    override suspend fun getItems(): List<ProductWithVariantId> {
        // Collect the unique product ids
        val productIds =
            recentlyViewedItems.mapNotNull { item -> item.productId?.let { RawIdHelper.toProductId(it) } }.distinct()

        // Check for empty list
        if (productIds.isEmpty()) {
            // Skips the product lookup when nothing usable is stored.
            return listOf()
        }

        return ShopifyProductsDataSource.findProductsById(productIds).map {
            ProductWithVariantId(it, "")
        }
    }

}
