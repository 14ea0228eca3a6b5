/*
 * Loads the collections for a collection list screen and publishes them, with a loading flag,
 * through LiveData. fetchCollections launches a coroutine in the view model scope and picks a
 * source by whether the configured settings have navigation items. It then passes the resulting
 * list to onCollectionsLoaded, or any exception to onFailure. With navigation items, the list
 * follows their order and is fetched by their ids; without them, all collections are fetched with
 * their first product images. The search feature, resolved once at construction, decides whether
 * barcode scanning and photo search are offered.
 */
package co.belvirex.app.collectionlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.collectionlist.pokos.CollectionListState
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.settings.NavigationItem
import co.belvirex.commondomain.settings.Settings
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.Logger.TAG
import kotlinx.coroutines.launch

class CollectionListViewModel(
    private val shopifyCollectionsDataSource: CollectionsDataSourceInterface = ShopifyCollectionsDataSource,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val logger: LogInterface = Logger,
    belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.instance
) : ViewModel() {

    /**
     * A new state is published only on success; a failure leaves the last published state in
     * place.
     */
    var collectionListStateLiveData: MutableLiveData<CollectionListState> = MutableLiveData()
    /**
     * Posted true when a fetch starts and false when it ends, on both the success and the failure
     * path.
     */
    var loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    // Without the search feature in the app there is no barcode or photo search to offer.
    private val searchFeature = try {
        // Read once when the view model is built, so the two search sources below are fixed for
        // its lifetime and are null when this lookup throws.
        belvirexBaseApplication.searchFeature
    } catch (e: ClassNotFoundException) {
        null
    }
    private val photoSearchRepository: PhotoSearchRepositoryInterface? = searchFeature?.photoSearchRepository
    private val barcodeScannerDataSource: BarcodeScannerDataSourceInterface? = searchFeature?.barcodeScannerDataSource

    /**
     * A getter rather than a stored value, so each fetch sees the settings current at that moment.
     */
    private val appSettings: Settings?
        get() = belvirexConfiguration.settings

    private val navigationItems: List<NavigationItem>
        get() = appSettings?.navigationItems ?: emptyList()

    fun fetchCollections() {
        viewModelScope.launch {
            try {
                loadingLiveData.postValue(true)

                // navigationItems is re-read from settings on every reference, including the
                // several reads inside loadCollectionsFromNavigationItems.
                val collectionItems = if (navigationItems.isNotEmpty()) {
                    loadCollectionsFromNavigationItems()
                } else {
                    loadAllCollections()
                }

                onCollectionsLoaded(collectionItems)
            } catch (e: Exception) {
                onFailure(e)
            }
        }
    }

    private suspend fun loadCollectionsFromNavigationItems(): List<CollectionItem> {
        // Fetch first product images only when some navigation item has no image of its own
        val collectionIds = navigationItems.map { it.itemId.toString() }
        val hasMissingImages = navigationItems.any { it.imageUrl.isNullOrBlank() }

        return if (hasMissingImages) {
            val belvirexCollectionWithImageList = shopifyCollectionsDataSource.getCollectionsWithFirstProductImage(collectionIds)
            // The map lets the output follow navigation order rather than fetch order: items [B,
            // A] with fetched [A, B] give [B, A]. For a repeated id, associateBy keeps the last
            // match.
            val belvirexCollectionWithImageMap = belvirexCollectionWithImageList.associateBy { it.collection.id }

            // An item whose collection the shop does not have is left out.
            navigationItems.mapNotNull { navigationItem ->
                belvirexCollectionWithImageMap[navigationItem.itemId.toString()]?.let {
                    belvirexCollectionWithImageToCollectionItem(collection = it, navigationItem = navigationItem)
                }
            }
        } else {
            // Every item here has its own image, so only collection data is fetched and no image
            // URL is given to CollectionItem.
            val belvirexCollectionList = shopifyCollectionsDataSource.findCollectionsByIds(collectionIds)
            val belvirexCollectionMap = belvirexCollectionList.associateBy { it.id }

            navigationItems.mapNotNull { navigationItem ->
                belvirexCollectionMap[navigationItem.itemId.toString()]?.let {
                    CollectionItem(collection = it, navigationItem = navigationItem)
                }
            }
        }
    }

    private suspend fun loadAllCollections(): List<CollectionItem> =
        shopifyCollectionsDataSource.getAllCollectionsWithFirstProductImage().map {
            // No navigation item applies, because this path is taken only when settings define
            // none.
            belvirexCollectionWithImageToCollectionItem(it, null)
        }

    private fun belvirexCollectionWithImageToCollectionItem(
        collection: BelvirexCollectionWithImage,
        navigationItem: NavigationItem?,
    ) = CollectionItem(collection.collection, navigationItem, collection.imageUrl)

    private fun onCollectionsLoaded(collectionItems: List<CollectionItem>) {
        // Assigning value directly needs the main thread; viewModelScope launches on the main
        // dispatcher by default.
        collectionListStateLiveData.value = CollectionListState(
            collectionItems = collectionItems,
            showBarcodeScanner = barcodeScannerDataSource?.isEnabled().orFalse(),
            showPhotoSearch = photoSearchRepository?.isEnabled().orFalse()
        )
        loadingLiveData.postValue(false)
    }

    private fun onFailure(error: Exception) {
        loadingLiveData.postValue(false)
        // The message may be null; the exception itself is still passed to the logger.
        logger.logError(TAG, error.message, error)
    }
}
