/*
 * Drives a product search screen: it turns typed text, keyboard submits, scanned barcodes and
 * end-of-list signals into coroutine searches, and exposes results and UI switches through
 * LiveData. Typed text goes either to a recommendations fetch or to a product search, depending on
 * whether recommendations are enabled and on a one-shot user-request flag. Product searches build
 * a filter query from the selected tab's facet filters and add each page to a shared product list.
 * They map that list to items with the query bolded in titles, then log analytics. The current
 * query, scanned barcode, barcode mode and next-page guard are shared between calls, and the
 * barcode flag decides which query a later page load repeats.
 */
package co.belvirex.app.search.modules.search

import android.text.Spanned

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.search.R
import co.belvirex.app.search.modules.productsList.GetQueriedProductsUseCase
import co.belvirex.app.search.modules.search.viewobjects.SearchTab
import co.belvirex.app.search.modules.search.viewobjects.SearchTabs
import co.belvirex.app.search.utils.datasources.barcodescanner.BarcodeScannerDataSource
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.search.utils.repositories.recommendedsearches.SearchRecommendationsRepository
import co.belvirex.app.search.utils.repositories.recommendedsearches.SearchRecommendationsRepositoryInterface
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.extensions.shopify.formattedTitle
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commonandroid.extensions.strings.fromHtml
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.RelatedCategory
import co.belvirex.commondomain.models.SearchType
import co.belvirex.commondomain.models.SearchType.NEW_AUTO_COMPLETE_SEARCH
import co.belvirex.commondomain.models.SearchType.NEXT_PAGE
import co.belvirex.commondomain.models.SearchType.USER_REQUESTED_SEARCH
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

import kotlinx.coroutines.launch

/**
 * Every collaborator has a default singleton or fresh instance, so the screen can build this with
 * no arguments while tests can pass their own; the search use case defaults to wrapping the same
 * searchRepository passed in.
 */
internal class SearchViewModel(
    private val searchRepository: SearchRepositoryInterface = SearchRepository,
    private val logger: LogInterface = Logger,
    private val searchRecommendationsRepository: SearchRecommendationsRepositoryInterface = SearchRecommendationsRepository,
    barcodeScannerDataSource: BarcodeScannerDataSourceInterface = BarcodeScannerDataSource,
    photoSearchRepository: PhotoSearchRepositoryInterface = PhotoSearchRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    private val getQueriedProductsUseCase: GetQueriedProductsUseCase = GetQueriedProductsUseCase(
        searchRepository = searchRepository
    ),
    getMultiPageSearchUseCase: GetMultiPageSearchUseCase = GetMultiPageSearchUseCase(),
    cartRepository: CartRepositoryInterface = CartRepository,
) : ViewModel() {

    // Loading state
    val productsLiveData = MutableLiveData<List<ProductSearchItem>?>()
    /**
     * Guards onEndOfListReached against starting a second page load; it is cleared in the finally
     * block of either search coroutine, whether that coroutine succeeds or fails.
     */
    private var isLoadingNextPage = false
    /**
     * True after a scan and false after typing or a keyboard submit; loadMore reads it to decide
     * whether the next page repeats the scanned code or the typed text.
     */
    private var isSearchingBarcode = false
    val progressLiveData = searchRepository.isLoadingLiveData

    // Cart icon
    val productsCountLiveData = cartRepository.itemsCountLiveData

    // Barcode
    val showBarcodeScannerLiveData = MutableLiveData<Boolean>()

    // Search recommendations
    val showSearchRecommendationsLiveData = MutableLiveData<Boolean>()
    val showCollectionsRecommendationsLiveData = MutableLiveData<Boolean>()
    val searchRecommendationsTypeLiveData = MutableLiveData<Int>()
    val searchRecommendationsLiveData = MutableLiveData<List<String>>()
    val collectionsRecommendationsLiveData = MutableLiveData<List<BelvirexCollection>>()

    // Photo search
    val showPhotoSearchLiveData = MutableLiveData<Boolean>()

    val clearSearchLiveData = MutableLiveData<Boolean>()

    // Multi page search
    val relatedCategoriesLiveData = MutableLiveData<List<RelatedCategory>>()
    /**
     * Null means no tab is selected, so product searches send no category filters and
     * recommendation fetches get a null tab.
     */
    private var multiPageSearchIndex: SearchTab? = null
    val multiPageSearchLiveData = MutableLiveData<SearchTabs>()

    // Scanned barcode
    private var scannedBarcode: String = ""

    // Current in progress search query
    private var currentSearchQuery: String = ""

    /**
     * One-shot switch: when set, the next onSearchChange runs a product search instead of
     * recommendations and then resets it to false.
     */
    private var isUserSearchRequest = false
    /**
     * Only the branch without product preview reads this; it lets the first empty-query preview
     * skip the product search, and every later preview runs one.
     */
    private var isFirstProductPreview = true
    /**
     * Holds the products shown so far, so that pages add to each other; it is cleared by every new
     * search, by onSearchChange and by clearSearch.
     */
    private val products = ArrayList<Storefront.Product>()

    /**
     * Feature switches and tabs are posted once at creation, and the repository is initialised
     * before any search can run.
     */
    init {
        showBarcodeScannerLiveData.postValue(barcodeScannerDataSource.isEnabled())
        showPhotoSearchLiveData.postValue(photoSearchRepository.isEnabled())
        multiPageSearchLiveData.postValue(getMultiPageSearchUseCase())
        searchRepository.init()
    }

    /**
     * Clearing here resets the repository's search state and posts a null product list when the
     * screen's model is discarded.
     */
    override fun onCleared() {
        clearSearch()
        super.onCleared()
    }

    fun onTabSelected(selectedIndex: SearchTab?) {
        multiPageSearchIndex = selectedIndex
    }

    /**
     * The products are cleared first whichever branch runs. If the user-request flag is set, or
     * recommendations are disabled, the text goes straight to an autocomplete product search.
     */
    fun onSearchChange(productQuery: String) {
        currentSearchQuery = productQuery
        isSearchingBarcode = false
        products.clear()
        if (searchRecommendationsRepository.isEnabled && !isUserSearchRequest) {
            performRecommendationsSearch()
        } else {
            setToUserRequest(false)
            performUserRequestedSearch(
                productQuery = productQuery,
                searchType = NEW_AUTO_COMPLETE_SEARCH,
                source = ProductViewSource.search_text,
            )
        }
        // Whitespace-only text counts as empty here, so "  " posts false, while currentSearchQuery
        // still keeps the spaces.
        clearSearchLiveData.postValue(
            productQuery.isNotBlank()
        )
    }

    /**
     * Re-submits the last text from onSearchChange, not a scanned code, and marks the search as
     * user-requested so the repository can tell it apart from autocomplete.
     */
    fun onKeyboardSearchButtonClicked() {
        isSearchingBarcode = false
        performUserRequestedSearch(
            productQuery = currentSearchQuery,
            searchType = USER_REQUESTED_SEARCH,
            source = ProductViewSource.search_text,
        )
    }

    /**
     * Posting null, not an empty list, lets observers tell a cleared search from one that found
     * nothing.
     */
    fun clearSearch() {
        products.clear()
        searchRepository.clearSearch()
        productsLiveData.postValue(null)
    }

    /**
     * Storing the code lets loadMore fetch further pages for the scan after the user scrolls.
     */
    fun barcodeCaptured(scannedCode: String) {
        isSearchingBarcode = true
        scannedBarcode = scannedCode
        performUserRequestedSearch(
            productQuery = scannedCode,
            searchType = USER_REQUESTED_SEARCH,
            source = ProductViewSource.search_barcode,
        )
    }

    /**
     * While a page or recommendations request is in flight, further end-of-list signals are
     * dropped rather than queued.
     */
    fun onEndOfListReached() {
        if (isLoadingNextPage.not()) {
            isLoadingNextPage = true
            loadMore()
        }
    }

    private fun loadMore() {
        val searchQuery = if (isSearchingBarcode) scannedBarcode else currentSearchQuery
        val source =
            if (isSearchingBarcode) ProductViewSource.search_barcode else ProductViewSource.search_text

        // NEXT_PAGE makes performUserRequestedSearch append to the existing products and keep the
        // current related categories.
        performUserRequestedSearch(searchQuery, NEXT_PAGE, source)
    }

    fun setToUserRequest(isUserRequest: Boolean) {
        this.isUserSearchRequest = isUserRequest
    }

    fun setupRecommendedSearches() {
        if (searchRecommendationsRepository.isEnabled) {
            performRecommendationsSearch()
        }
    }

    /**
     * Product previews need recommendations enabled and preview support; if either is off this
     * returns false.
     */
    fun showProductsList() =
        searchRecommendationsRepository.isEnabled && searchRecommendationsRepository.supportsProductPreview

    /**
     * Runs in viewModelScope, so the fetch is cancelled when the model is cleared. The title text
     * resource is posted before the fetch, so the heading changes even if the fetch fails.
     */
    private fun performRecommendationsSearch() = viewModelScope.launch {
        try {
            val recommendations = if (currentSearchQuery.isNotEmpty()) {
                // Update text type for popular searches
                searchRecommendationsTypeLiveData.postValue(R.string.popular_categories_title)

                // Fetch recommended products based on the current query
                searchRecommendationsRepository.fetchPopularRecommendations(
                    currentSearchQuery,
                    multiPageSearchIndex?.toMultipageSearchTab()
                )
            } else {
                // Update text type for trending searches
                searchRecommendationsTypeLiveData.postValue(R.string.trending_categories_title)

                // Fetch trending recommendations otherwise
                searchRecommendationsRepository.fetchTrendingRecommendations(
                    multiPageSearchIndex?.toMultipageSearchTab()
                )
            }

            // Populate search recommendations if provided
            if (recommendations.searches.isNotEmpty()) {
                // Empty searches skip this call, so the previous suggestions stay posted rather
                // than being hidden.
                updateSearchRecommendations(recommendations.searches)
            }

            // Populate collections separately
            updateCollectionsRecommendations(recommendations.collections)

            // Populate products if provided
            if (recommendations.products.isNotEmpty()) {
                // Empty product lists skip this call, so neither a preview nor the fallback
                // product search happens.
                updateProductsPreview(recommendations.products)
            }
        } catch (e: Exception) {
            // Any failure is only logged, and none of the LiveData is reset, so the screen keeps
            // showing what it had before.
            logger.logError(
                tag = Logger.getTAG(this@SearchViewModel),
                message = e.message,
                throwable = e
            )
        } finally {
            isLoadingNextPage = false
        }
    }

    private fun performUserRequestedSearch(
        productQuery: String,
        searchType: SearchType,
        source: ProductViewSource
    ) = viewModelScope.launch {
        try {
            // Every facet string of the selected tab becomes its own filter category; with no tab,
            // or no facets, the filter stays null.
            val categoryFilters = multiPageSearchIndex?.facetFilters?.let {
                getMultiPageSearchFilter(it)
            }
            val searchQuery =
                FilterQuery.Search(
                    query = productQuery,
                    filterCategories = categoryFilters
                )
            // For NEXT_PAGE the search use case is given only the type, so tracking which page to
            // fetch must happen below this class.
            val response = getQueriedProductsUseCase(searchQuery, searchType = searchType)
            // Results accumulate across pages; any other search (a typed query, the search key, a
            // scanned code) replaces them.
            if (searchType != NEXT_PAGE) products.clear()
            // totalResults below counts the accumulated list: two pages of 20 give 40, not 20.
            products.addAll(response.products)
            // This is set synchronously, unlike the posted values around it, so related categories
            // update before the product list post is delivered. A next page carries none, so it
            // keeps the ones of its search.
            if (searchType != NEXT_PAGE) {
                // Only a new search replaces the related categories, so a next page leaves them
                // unchanged.
                relatedCategoriesLiveData.value = response.relatedCategories
            }
            // Posts the whole accumulated list, not just this page, so observers replace their
            // list rather than appending.
            productsLiveData.postValue(productsToProductSearchItems(products, source))
            analyticsHelper.logProductSearch(
                searchTerm = productQuery,
                totalResults = products.size,
                searchResultsList = products.map {
                    // Analytics gets the raw id of each product shown so far, in display order.
                    rawIdHelper.rawId(it)
                },
            )
        } catch (e: Exception) {
            // An invalid search is expected input and is logged as a warning with no stack trace;
            // any other exception is logged as an error with its throwable. In both cases the
            // products already posted stay.
            if (e is FeatureException.InvalidSearchException) {
                logger.logWarning(
                    tag = Logger.getTAG(this@SearchViewModel),
                    message = e.message.orEmpty(),
                )
            } else {
                logger.logError(
                    tag = Logger.getTAG(this@SearchViewModel),
                    message = e.message,
                    throwable = e
                )
            }
        } finally {
            isLoadingNextPage = false
        }
    }

    /**
     * Every field of the single Filter is the facet string itself, for example "shoes" becomes
     * FilterCategory("shoes", [Filter("shoes", null, "shoes")]).
     */
    private fun getMultiPageSearchFilter(facetFilters: List<String>) = facetFilters.map { filter ->
        FilterCategory(filter, listOf(Filter(filter, null, filter)))
    }

    private fun productsToProductSearchItems(
        products: List<Storefront.Product>,
        source: ProductViewSource
    ) = products.map {
        // Highlighting always uses currentSearchQuery, whatever query produced these products.
        ProductSearchItem(
            product = it,
            titleWithSearchTermHighlighted = highlightSearchQuery(it.formattedTitle, currentSearchQuery),
            source = source
        )
    }

    private fun highlightSearchQuery(productTitle: String, searchQuery: String): Spanned {
        // Wrap every case-insensitive match of the query in bold markup
        val titleHtml = if (searchQuery.isNotBlank()) {
            // Regex.escape makes the query match literally, and the replacement keeps the matched
            // text as it appears, so "red" in "Red Shirt" gives "<b>Red</b> Shirt".
            productTitle.replace(
                Regex(Regex.escape(searchQuery), RegexOption.IGNORE_CASE)
            ) { "<b>${it.value}</b>" }
        } else productTitle
        // The string is then parsed as HTML, so the bold tags become styling in the returned
        // Spanned.
        return titleHtml.fromHtml()
    }

    /**
     * Update search recommendations if not null
     * If empty, don't show search recommendations section at all
     */
    private fun updateSearchRecommendations(searches: List<String>?) {
        // Populate search recommendations if provided
        if (!searches.isNullOrEmpty()) {
            // Posting the show flag and the list separately means observers may receive them in
            // either delivery order.
            showSearchRecommendationsLiveData.postValue(true)
            searchRecommendationsLiveData.postValue(searches)
        } else {
            showSearchRecommendationsLiveData.postValue(false)
        }
    }

    /**
     * Update collection recommendations if provided and supported
     */
    private fun updateCollectionsRecommendations(collections: List<BelvirexCollection>) {
        // When there are no collections or previews are unsupported, nothing is posted, so earlier
        // collection values and visibility stay as they were.
        if (collections.isNotEmpty() && searchRecommendationsRepository.supportsProductPreview) {
            showCollectionsRecommendationsLiveData.postValue(true)
            collectionsRecommendationsLiveData.postValue(collections)
        }
    }

    /**
     * Update products only if supported, or call the normal search if not
     */
    private fun updateProductsPreview(products: List<Storefront.Product>) {
        // With preview support the recommended products are shown directly and the shared products
        // list is not touched, so a later next page starts from whatever that list holds.
        if (searchRecommendationsRepository.supportsProductPreview) {
            val productSearchItems = productsToProductSearchItems(
                products = products,
                source = ProductViewSource.search_text,
            )
            productsLiveData.postValue(productSearchItems)
        } else {
            // On the first preview with an empty query, don't fetch products
            if (!isFirstProductPreview || currentSearchQuery.isNotEmpty()) {
                // Without preview support the recommendation only triggers a normal autocomplete
                // search for the current text.
                performUserRequestedSearch(
                    productQuery = currentSearchQuery,
                    searchType = NEW_AUTO_COMPLETE_SEARCH,
                    source = ProductViewSource.search_text,
                )
            }
            // Set after the first call in this branch, so only that first empty-query preview is
            // skipped.
            isFirstProductPreview = false
        }
    }

    /**
     * Returns null if no collections have been set yet; an index outside the list throws
     * IndexOutOfBoundsException. A value that has only just been posted may not be readable here
     * until it is delivered.
     */
    fun getCollectionAtIndex(index: Int): BelvirexCollection? = collectionsRecommendationsLiveData.value?.get(index)
}
