/*
 * Shows the results of a photo search. The products found on the photo become tappable markers,
 * and their Shopify products are fetched six at a time and listed with favorite flags.
 * setPhotoSearchData starts everything, either with results already in hand or by first searching
 * an image URL. showFoundProducts resets paging, and loadNextPage appends each page to
 * loadedProducts. postLoadedProducts is the single place that publishes the list, applying the
 * chosen sort and the wishlist state, so sorting, paging and favorite changes all go through it.
 */
package co.belvirex.app.search.modules.photosearch

import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.search.models.sort.SyteSortOption
import co.belvirex.app.search.modules.photosearch.viewobjects.DotMarker
import co.belvirex.app.search.utils.pokos.NotifyAdapterChanged
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.asProductWithVariantList
import co.belvirex.app.utils.extensions.shopify.firstVariant
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.commonandroid.extensions.applicationName
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.Logger

import com.shopify.buy3.Storefront

import kotlinx.coroutines.launch

/**
 * The photo search results: the searched photo with a marker per found product (a tap shows its
 * title), and the found products a page at a time, in the order of the chosen sort (relevance, or
 * price either way).
 */
class PhotoSearchResultsViewModel(
    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository
) : BaseWishlistViewModel() {

    val closeScreenLiveData = SingleLiveEvent<Unit>()
    val goBackScreenLiveData = SingleLiveEvent<Unit>()
    val productsDotsLiveData = MutableLiveData<List<DotMarker>>()
    val targetImageUriLiveData = MutableLiveData<Uri?>()
    val targetImageUrlLiveData = MutableLiveData<String?>()
    val showPopupDotMarkerLiveData = MutableLiveData<List<Pair<DotMarker, Boolean>>>()
    val loadedProductsLiveData = MutableLiveData<List<ProductWithVariant>>()
    val showProductsLiveData = MutableLiveData<Boolean>()
    val notifyAdapterChangedLiveData = SingleLiveEvent<NotifyAdapterChanged>()
    val sortOptionsLiveData = MutableLiveData<List<BaseSortOption>>()
    val sortSelectedIndexLiveData = MutableLiveData<Int>()
    val showProductDetailsLiveEvent = SingleLiveEvent<ProductWithIntentParams>()
    val favoriteDataSingleLiveEvent = SingleLiveEvent<ProductsListFavoriteSettingsData>()
    val noSessionSingleLiveEvent = SingleLiveEvent<Pair<String, Storefront.Product>>()

    /**
     * Every product the photo search returned, in its order; pages are cut from this list using
     * requestedCount.
     */
    private var foundProducts: List<PhotoSearchProduct> = emptyList()
    /**
     * Fetched products in load order, never sorted in place; postLoadedProducts sorts a copy.
     */
    private val loadedProducts = ArrayList<Storefront.Product>()
    private var shownPopupIndex: Int? = null
    private var isLoading = false
    /**
     * Counts the ids asked for, not the products returned, so ids the store cannot find are not
     * asked for again.
     */
    private var requestedCount = 0
    /**
     * The order matters: indexes 1 and 2 are the price sorts checked in postLoadedProducts and
     * loadNextPage, and any other index keeps load order.
     */
    private val sortOptions = listOf(R.string.relevance, R.string.price_low_to_high, R.string.price_high_to_low)
        .map { SyteSortOption(ResourceRepository.getString(it)) }

    fun setPhotoSearchData(photoSearchData: PhotoSearchData) {
        sortOptionsLiveData.value = sortOptions
        favoriteDataSingleLiveEvent.value = ProductsListFavoriteSettingsData(
            showFavoriteButton = wishlistRepository.isWishlistEnabled,
            isSessionExpired = PreferencesHelper.getInstance().userToken.isExpired()
        )
        when (photoSearchData) {
            is PhotoSearchData.PhotoResults -> {
                targetImageUriLiveData.value = photoSearchData.photoSearchResult.imageUri
                showFoundProducts(photoSearchData.photoSearchResult.products)
            }
            is PhotoSearchData.ImageUrl -> {
                targetImageUrlLiveData.value = photoSearchData.imageUrl
                // The URL search must finish before any product can show. On failure the error is
                // only logged, and no markers or products are published.
                loadingLiveData.value = true
                viewModelScope.launch {
                    try {
                        val products = PhotoSearchRepository.searchByImageUrl(photoSearchData.imageUrl)
                        loadingLiveData.value = false
                        showFoundProducts(products)
                    } catch (exception: Exception) {
                        Logger.logError(Logger.getTAG(this@PhotoSearchResultsViewModel), exception.message, exception)
                        loadingLiveData.value = false
                    }
                }
            }
        }
    }

    /** Back goes to the photo picker again. */
    fun onBackPressed() {
        goBackScreenLiveData.call()
    }

    fun onCloseClicked() {
        closeScreenLiveData.call()
    }

    /** Shows the title of the marker at [index], or hides it when it shows. */
    fun onPointClicked(index: Int) {
        // Tapping the shown marker hides it, and tapping another moves the popup. With marker 2
        // shown, tapping 2 marks all markers false, while tapping 4 marks only index 4 true.
        shownPopupIndex = if (shownPopupIndex == index) null else index
        showPopupDotMarkerLiveData.value = productsDotsLiveData.value.orEmpty()
            .mapIndexed { i, dot -> dot to (i == shownPopupIndex) }
    }

    fun onSortSelected(index: Int, @Suppress("UNUSED_PARAMETER") sortOption: BaseSortOption) {
        // The index starts unset, so even choosing relevance first goes through; repeating the
        // current choice does nothing.
        if (sortSelectedIndexLiveData.value == index) return
        sortSelectedIndexLiveData.value = index
        postLoadedProducts()
        // A re-sort can move every row, so the whole data set is reported as changed.
        notifyAdapterChangedLiveData.value = NotifyAdapterChanged.DataSetChanged
    }

    /** Loads the next page of found products once the last loaded row shows. */
    fun recyclerScrollBottomTriggerHandler(layoutManager: GridLayoutManager, @Suppress("UNUSED_PARAMETER") scrolled: Int?) {
        // With 6 products loaded, last visible position 5 meets 6 - 1 and a page is requested.
        // loadNextPage itself ignores the call while a load is running or when every found id has
        // been requested.
        if (layoutManager.findLastVisibleItemPosition() >= loadedProducts.size - 1) loadNextPage()
    }

    fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        showProductDetailsLiveEvent.value = productWithIntentParams
    }

    fun onFavoriteClicked(markAsFavorite: Boolean, product: Storefront.Product) {
        if (PreferencesHelper.getInstance().userToken.isExpired()) {
            val appName = BelvirexBaseApplication.getInstance().applicationName
            // Without a valid session nothing changes; the screen receives the login message
            // paired with the product.
            noSessionSingleLiveEvent.value = ResourceRepository.getString(R.string.notes_loginRequiredMessage, appName) to product
            return
        }
        viewModelScope.launch {
            try {
                if (markAsFavorite) {
                    // Adding uses the product's first variant; a product without a variant is left
                    // unchanged.
                    product.firstVariant?.let { wishlistRepository.addVariantToWishlist(RawIdHelper.rawId(it), product) }
                } else {
                    // Removing takes the product out of only the first wishlist that holds it.
                    wishlistRepository.getWishlistsForProduct(RawIdHelper.rawId(product)).firstOrNull()?.let {
                        wishlistRepository.removeProductFromWishList(it.listId, product)
                    }
                }
            } catch (exception: Exception) {
                sendUpdateWishlistErrorEvent(exception)
            }
            // Runs after success and failure alike, so the favorite flags shown are recomputed
            // from the repository either way.
            postLoadedProducts()
        }
    }

    private fun showFoundProducts(products: List<PhotoSearchProduct>) {
        foundProducts = products
        productsDotsLiveData.value = products.mapIndexed { index, product ->
            DotMarker(index, product.title, product.x to product.y)
        }
        // Clearing the list and zeroing requestedCount before loading makes the first page start
        // at found product 0.
        loadedProducts.clear()
        requestedCount = 0
        loadNextPage()
    }

    private fun loadNextPage() {
        // For example, with 14 found and 12 requested, 12 are dropped and the last 2 ids are
        // taken; with all 14 requested the list is empty and nothing loads.
        val nextIds = foundProducts.drop(requestedCount).take(PAGE_SIZE).map { RawIdHelper.toProductId(it.productId) }
        if (isLoading || nextIds.isEmpty()) return
        // Set before the coroutine starts, so scroll callbacks that arrive meanwhile return early
        // instead of requesting the same page again.
        isLoading = true
        loadingLiveData.value = true
        viewModelScope.launch {
            try {
                val previousCount = loadedProducts.size
                loadedProducts.addAll(productsDataSource.findProductsById(nextIds, false).orEmpty())
                // Advanced only after the fetch succeeds. A failed page keeps its ids, so the next
                // scroll to the end requests them again.
                requestedCount += nextIds.size
                postLoadedProducts()
                // Under a price sort the new rows are mixed in among the old ones, so only a full
                // change is correct. In load order they sit at the end; for example, 6 loaded plus
                // 6 new reports RangeChanged(6, 6).
                notifyAdapterChangedLiveData.value = if (sortSelectedIndexLiveData.value == 1 || sortSelectedIndexLiveData.value == 2) {
                    NotifyAdapterChanged.DataSetChanged
                } else {
                    NotifyAdapterChanged.RangeChanged(previousCount, loadedProducts.size - previousCount)
                }
            } catch (exception: Exception) {
                Logger.logError(Logger.getTAG(this@PhotoSearchResultsViewModel), exception.message, exception)
            } finally {
                isLoading = false
                loadingLiveData.value = false
            }
        }
    }

    private fun postLoadedProducts() {
        val sorted = when (sortSelectedIndexLiveData.value) {
            1 -> loadedProducts.sortedBy { it.price }
            2 -> loadedProducts.sortedByDescending { it.price }
            else -> loadedProducts
        }
        // Read fresh on every publish. A row is marked favorite when the raw id of any of its
        // variants is in this set, not only the first variant's.
        val favoriteIds = wishlistRepository.allFavoriteVariantIds.toSet()
        loadedProductsLiveData.value = sorted.asProductWithVariantList().onEach { row ->
            row.favorite = row.product.variants?.edges?.any { RawIdHelper.rawId(it.node) in favoriteIds } == true
        }
        // Depends on the fetched products, not the found ones, so a search whose ids fetch nothing
        // keeps the list hidden.
        showProductsLiveData.value = loadedProducts.isNotEmpty()
    }

    private companion object {
        /**
         * The number of ids fetched per request, and the step by which requestedCount advances.
         */
        const val PAGE_SIZE = 6
    }
}
