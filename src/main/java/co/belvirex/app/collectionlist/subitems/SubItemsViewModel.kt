/*
 * Assigning navigationItem starts one coroutine that fetches all its sub-item collections in a
 * single call, keeps the settings' order and posts the banner URL with the rows; failures are only
 * logged.
 */
package co.belvirex.app.collectionlist.subitems

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.pokos.CollectionSubItemsData
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.commondomain.settings.NavigationItem
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import kotlinx.coroutines.launch

/**
 * The sub-items of one browse entry ([navigationItem]): its image as the banner and a row for each
 * sub-item whose collection the shop has, in the settings' order, with the collection's first
 * product image where the sub-item has no image of its own.
 */
class SubItemsViewModel(
    private val collectionsDataSource: CollectionsDataSourceInterface = ShopifyCollectionsDataSource,
    cartRepository: CartRepositoryInterface = CartRepository,
    private val logger: LogInterface = Logger,
) : ViewModel() {

    val collectionSubItemsDataLiveData = MutableLiveData<CollectionSubItemsData>()
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * The cart repository's own LiveData, passed through for the screen's cart count.
     */
    val productsCountLiveData: LiveData<Int> = cartRepository.itemsCountLiveData

    /**
     * Setting the entry loads its sub-items.
     */
    var navigationItem: NavigationItem? = null
        set(value) {
            field = value
            // Null stores the field without loading; assigning any entry, even the current one,
            // starts a new load.
            value?.let { loadSubItems(it) }
        }

    private fun loadSubItems(navigationItem: NavigationItem) {
        val subItems = navigationItem.subItems.orEmpty()
        viewModelScope.launch {
            loadingLiveData.value = true
            try {
                // Ids are matched as strings: each itemId becomes a string for the request and for
                // the lookup against collection.id; associateBy keeps the last of duplicate ids.
                val collections = collectionsDataSource.getCollectionsWithFirstProductImage(subItems.map { it.itemId.toString() })
                    .associateBy { it.collection.id }
                // Walking subItems keeps settings order and drops sub-items with no collection;
                // e.g. ids 3, 1, 2 with only 1 and 3 found give rows 3, 1.
                val collectionItems = subItems.mapNotNull { subItem ->
                    collections[subItem.itemId.toString()]?.let { CollectionItem(it.collection, subItem, it.imageUrl) }
                }
                collectionSubItemsDataLiveData.value = CollectionSubItemsData(navigationItem.imageUrl, collectionItems)
            } catch (e: Exception) {
                // The previous data stays and no error reaches the screen.
                logger.logError(TAG, e.message.orEmpty(), e)
            }
            // Runs after success and after any caught exception, so the loading flag is cleared
            // either way.
            loadingLiveData.value = false
        }
    }
}
