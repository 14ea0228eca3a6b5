/*
 * Drives a product grid for either a collection or a text search: it pages products in, applies
 * sort and filter choices, and marks items as favorites. onCreate picks the path. A search query
 * builds a search FilterQuery at once; otherwise the collection is fetched first and then turned
 * into one. Either way loadProducts does the fetching and postProductsLiveData rebuilds the full
 * list for the UI. Every loading path shares the products list, filterOptions, filterQuery and the
 * isLoadingMoreItems flag, while loadingCount counts outstanding work to drive the progress
 * indicator. Wishlist actions check the session first, then go through a dialog or straight to the
 * repository, and end by refreshing the favorite flags.
 */
package co.belvirex.app.search.modules.productsList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.search.models.ErrorType
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.app.search.utils.repositories.collection.CollectionRepository
import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.extensions.shopify.asProductWithVariantList
import co.belvirex.app.utils.extensions.shopify.firstVariant
import co.belvirex.app.utils.extensions.shopify.variantsRawIds
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelper
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelperInterface
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.commonandroid.extensions.applicationName
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.models.RelatedCategory
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

import com.shopify.buy3.Storefront.Product
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.WishlistAddType

import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Every dependency has a default, so the view model can be built without arguments and
 * replacements can be passed instead. cartRepository is not kept as a property; it is read once to
 * expose the cart count.
 */
class ProductsListViewModel(
    private val collectionRepository: CollectionRepositoryInterface = CollectionRepository(
        BelvirexBaseApplication.getInstance(),
        ShopifyCollectionsDataSource
    ),
    private val appConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val logger: LogInterface = Logger,
    internal val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
    internal val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    private val pdpCountdownTimerHelper: PDPCountdownTimerHelperInterface = PDPCountdownTimerHelper(appConfiguration),
    private val getQueriedProductsUseCase: GetQueriedProductsUseCase = GetQueriedProductsUseCase(
        collectionRepository,
        SearchRepository
    ),
    private val getCollectionUseCase: GetCollectionUseCase = GetCollectionUseCase(collectionRepository),
    private val getSortOptionsUseCase: GetSortOptionsUseCase = GetSortOptionsUseCase(
        BelvirexBaseApplication.getInstance(),
    ),
    private val getFilterCategoriesUseCase: GetFilterCategoriesUseCase = GetFilterCategoriesUseCase(
        BelvirexBaseApplication.getInstance(),
    ),
    cartRepository: CartRepositoryInterface = CartRepository,
) : BaseWishlistViewModel(resourceRepository) {

    // These are compared with the number of wishlists that hold a product in
    // removeProductFromWishlist: zero is an error, one removes directly, and anything larger asks
    // through a dialog.
    companion object {
        const val MISSING_WISHLIST = 0
        const val SINGLE_WISHLIST = 1
    }

    val titleLiveData = MutableLiveData<String>()
    val productsLiveData = MutableLiveData<List<ProductWithVariant>>()
    val sortOptionsLiveData = MutableLiveData<List<BaseSortOption>>()
    val filterOptionsLiveData = MutableLiveData<List<String>>()
    val showDefaultSortOptionLiveData = MutableLiveData<Boolean>()
    val progressLiveData = MutableLiveData<Boolean>()
    val updateFiltersDialogSingleEvent = SingleLiveEvent<FilterDialogData>()
    val showAddToWishlistDialogSingleEvent = SingleLiveEvent<AddToWishlistParameter>()
    val showRemoveFromWishlistDialogSingleEvent = SingleLiveEvent<RemoveFromWishlistParameter>()
    // Exposes the cart repository's own LiveData, so cart count changes show up here without this
    // class posting anything.
    val productsCountLiveData: LiveData<Int> = cartRepository.itemsCountLiveData
    val favoriteDataSingleLiveEvent = SingleLiveEvent<ProductsListFavoriteSettingsData>()
    val noSessionSingleLiveEvent = SingleLiveEvent<Pair<String, Product>>()
    val showErrorLiveData = SingleLiveEvent<ErrorType>()
    val showFiltersButtonLiveData = MutableLiveData<Boolean>()
    val showProductDetailsLiveEvent = SingleLiveEvent<ProductWithIntentParams>()
    val searchBarLiveData = MutableLiveData<String>()
    val relatedCategoriesLiveData = MutableLiveData<List<RelatedCategory>>()

    // Kept from onCreate because setupCollection reads it after the asynchronous fetch. It decides
    // whether the collection name goes to the search bar or the title, and it is sent with the
    // collection-viewed analytics event.
    private var viewSource: CollectionViewSource? = null
    // Holds every page loaded for the current query, in order. postProductsLiveData appends to it
    // and rebuilds the whole UI list from it, and it is cleared when the query changes or
    // clearData runs.
    private val products = ArrayList<Product>()
    // Titles of the active filters, in display order. removeSingleFilter indexes into this list,
    // so its order must match what the view shows.
    private val filterOptions = ArrayList<String>()
    // The query currently shown, null until onCreate or the collection fetch sets one.
    // loadProducts overwrites it only after its request succeeds.
    internal var filterQuery: FilterQuery? = null
    // Set while a loadProducts request runs, so scroll-triggered calls don't start a second one.
    // clearData resets it so a new query can start at once.
    private var isLoadingMoreItems = false
    // A counter rather than a flag, so overlapping collection and product loads keep progress on
    // until the last one ends. For example, 0→1→2→1 shows progress throughout and only 0 hides it.
    // The setter is synchronized and uses postValue, so it can change from any thread.
    private var loadingCount = 0
        @Synchronized
        set(value) {
            field = value
            progressLiveData.postValue(value > 0)
        }

    /**
     * Needs to be called right after initialization
     */
    fun onCreate(
        collectionRawId: String? = null,
        collectionHandle: String? = null,
        collection: BelvirexCollection? = null,
        source: CollectionViewSource? = null,
        searchQuery: String? = null,
        relatedCategoryData: RelatedCategoryData? = null,
    ) {
        viewSource = source
        setupFavoriteData()
        // A null or empty query means collection mode. The raw id is converted to a global id
        // first, and the collection itself is only known once fetchCollection finishes.
        if(searchQuery.isNullOrEmpty()) {
            val globalCollectionRawId = collectionRawId?.let { rawIdHelper.toCollectionId(it) }
            fetchCollection(
                collectionGlobalId = globalCollectionRawId,
                collectionHandle = collectionHandle,
                collection = collection,
                relatedCategoryData = relatedCategoryData
            )
        } else {
            // Search mode has no fetch step, so the query is set here before setupSortOptions and
            // loadProducts, which both read filterQuery.
            filterQuery = FilterQuery.Search(
                query = searchQuery,
                relatedCategoryData = relatedCategoryData,
            )
            setupSortOptions()
            searchBarLiveData.postValue(searchQuery)
            loadProducts()
        }
    }

    // Passing an empty list adds nothing, but it makes postProductsLiveData rebuild every wrapper,
    // so favorite and countdown state are recomputed. This is skipped while a load runs, because
    // that load posts a fresh list itself.
    fun refreshFavorites() {
        if (!isLoadingMoreItems) {
            postProductsLiveData(emptyList())
        }
    }

    // Asks for the next page of the current query; the call is ignored while another load is in
    // flight.
    fun onListBottomReached() {
        loadProducts(true)
    }

    fun sortItemSelected(sortOption: BaseSortOption) {
        // clearData drops loaded pages and resets repository paging, so the new sort starts from
        // the first page.
        clearData()

        // Filters are kept only when the source supports sorting and filtering together; otherwise
        // choosing a sort drops them. When filterQuery is null, the copy is null too.
        val newSortOptions = filterQuery?.copy(
            sortOption = sortOption,
            filterCategories = if (canSortAndFilter()) filterQuery?.filterCategories else null
        )
        loadProducts(newFilterQuery = newSortOptions)
    }

    fun updateFilters() = viewModelScope.launch {
        // A null filterQuery or any failure gives an empty category list, and the dialog event is
        // still posted with the current query.
        val filters = try {
            getFilterCategoriesUseCase(
                filterQuery ?: throw AsyncException.NullDataException("Null filter categories")
            )
        } catch (exception: Exception) {
            emptyList()
        }
        updateFiltersDialogSingleEvent.postValue(
            FilterDialogData(filterQuery = filterQuery, filterCategories = filters)
        )
    }

    fun applyFilters(newFilterQuery: FilterQuery?) {
        clearData()

        // Where sort and filter combine, the current sort is carried into the new query. Otherwise
        // they exclude each other: with filters the sort is dropped, and with none the first sort
        // option comes back. For example, clearing all filters on a collection restores the first
        // option; if sort options haven't arrived yet, it is null.
        if (canSortAndFilter()) {
            val newQuery = newFilterQuery?.copy(sortOption = filterQuery?.sortOption)
            loadProducts(newFilterQuery = newQuery)
        } else {
            showDefaultSortOptionLiveData.postValue(true)
            val newQuery = newFilterQuery?.copy(
                sortOption = if (newFilterQuery.hasFilters) {
                    null
                } else {
                    sortOptionsLiveData.value?.firstOrNull()
                })
            loadProducts(newFilterQuery = newQuery)
        }
    }

    // Takes the title at selectedIndex in filterOptions out of every category, matching by title,
    // so equal titles in different categories all go. selectedIndex must be a valid position in
    // filterOptions. clearData isn't called, but loadProducts still clears products because the
    // new query differs.
    fun removeSingleFilter(selectedIndex: Int) {
        loadProducts(
            newFilterQuery = filterQuery?.copy(
                filterCategories = filterQuery?.filterCategories?.map { filterCategory ->
                    filterCategory.copy(
                        filters = filterCategory.filters.filterNot {
                            it.title == filterOptions[selectedIndex]
                        }
                    )
                }.orEmpty()
            )
        )
    }

    fun onFavoriteClicked(
        markAsFavorite: Boolean,
        product: Product,
    ) {
        // An expired token wins over the requested action, so a logged-out user gets the login
        // prompt for both adding and removing.
        when {
            preferencesHelper.userToken.isExpired() -> showNoSessionMessage(
                product
            )

            markAsFavorite -> markAsFavorite(product)
            else -> removeProductFromWishlist(product)
        }
    }

    fun onProductLaunched(productLaunched: Product) {
        // indexOfFirst returns -1 when the product isn't listed, and getOrNull turns that into a
        // no-op. The same list instance is then posted again so observers redraw the countdown.
        productsLiveData.value?.let { productsWithVariants ->
            val indexOfFirst = productsWithVariants.indexOfFirst { variant -> variant.product.id == productLaunched.id }
            pdpCountdownTimerHelper.hasValidFutureMetafieldDate(productLaunched).let {
                if (it) {
                    val futureDate =
                        pdpCountdownTimerHelper.getDateFromCountdownTimerMetafield(productLaunched)
                    productsWithVariants.getOrNull(indexOfFirst)?.countdownTimerStateHolder?.calculateRemainingTime(futureDate)
                } else {
                    productsWithVariants.getOrNull(indexOfFirst)?.countdownTimerStateHolder = null
                }
            }
            productsLiveData.postValue(productsWithVariants)
        }
    }

    fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        // Uses setValue, not postValue, so it must be called on the main thread.
        showProductDetailsLiveEvent.value = productWithIntentParams
    }

    // Rebuilds wrappers from the pages already loaded, so favorite flags reflect the logged-in
    // user's wishlist, and republishes favorite settings with the new token. No request is made.
    fun onLogIn() {
        val productsWithVariants = products.asProductWithVariantList()
        updateAllProductsWishlistFlag(productsWithVariants)
        setupFavoriteData()
        productsLiveData.postValue(productsWithVariants)
    }

    private fun markAsFavorite(product: Product) {
        // With several wishlists the user picks one in a dialog, so only parameters are posted;
        // with one, the product goes straight in. The add type records whether the grid came from
        // a collection or a text search.
        if (wishlistRepository.supportsMultiWishlist) {
            val wishlistAddType =
                if (filterQuery is FilterQuery.Collection) WishlistAddType.collection else WishlistAddType.text_search

            val collection = (filterQuery as? FilterQuery.Collection)?.collection
            showAddToWishlistDialogSingleEvent.postValue(
                AddToWishlistParameter(
                    product = product,
                    variantRawId = null,
                    type = wishlistAddType,
                    collectionId = collection?.id,
                    collectionTitle = collection?.displayTitle
                )
            )
        } else {
            val wishlistAddType =
                if (filterQuery is FilterQuery.Collection) WishlistAddType.collection else WishlistAddType.text_search
            addProductToSingleWishlist(product, wishlistAddType)
        }
    }

    private fun fetchCollection(
        collectionGlobalId: String?,
        collectionHandle: String?,
        collection: BelvirexCollection?,
        relatedCategoryData: RelatedCategoryData?
    ) {
        // Incremented before launching so progress shows at once. Each path decrements exactly
        // once: the failure handler does it, and return@launch skips the later decrement.
        incrementLoading()
        viewModelScope.launch {
            val foundCollection = try {
                // The wishlist cache is loaded before the collection so that the first page's
                // favorite flags already see it. A failure here is handled like a collection
                // failure.
                if (wishlistRepository.isWishlistEnabled && userRepository.isUserLoggedIn()) {
                    wishlistRepository.initializeWishlistCache()
                }

                getCollectionUseCase(collectionGlobalId, collectionHandle, collection)
            } catch (exception: Exception) {
                onFetchCollectionFailure(exception)
                return@launch
            }
            decrementLoading()
            setupCollection(foundCollection, relatedCategoryData)
        }
    }

    private fun setupCollection(collection: BelvirexCollection, relatedCategoryData: RelatedCategoryData?) {
        // filterQuery must be set before setupSortOptions and loadProducts, since both read it and
        // loadProducts uses it as its default query.
        filterQuery = FilterQuery.Collection(
            collection = collection,
            relatedCategoryData = relatedCategoryData,
        )
        setupSortOptions()
        // In advanced search the collection name fills the search bar; otherwise it becomes an
        // uppercase title, e.g. "Summer Sale" becomes "SUMMER SALE".
        if (viewSource == CollectionViewSource.advanced_search) {
            searchBarLiveData.postValue(collection.displayTitle)
        } else {
            titleLiveData.postValue(collection.displayTitle.uppercase(Locale.getDefault()))
        }
        analyticsHelper.logCollectionViewed(collection, viewSource)
        loadProducts()
    }

    private fun onFetchCollectionFailure(exception: Exception) {
        // Logs the failure, shows an error dialog, and balances the increment made in
        // fetchCollection.
        logger.logError(
            tag = Logger.getTAG(this@ProductsListViewModel),
            message = "Error loading collection: ${exception.message}",
            throwable = exception
        )
        showErrorLiveData.postValue(ErrorType.Dialog(R.string.productList_collectionError))
        decrementLoading()
    }

    private fun loadProducts(
        fetchNextPage: Boolean = false,
        newFilterQuery: FilterQuery? = filterQuery
    ) {
        // Drops the call while a previous load runs; clearData is the only reset outside this
        // method.
        if (isLoadingMoreItems) return

        isLoadingMoreItems = true
        incrementLoading()
        viewModelScope.launch {
            try {
                val queriedProducts = getQueriedProductsUseCase(newFilterQuery, fetchNextPage)

                // Compared with equals before filterQuery changes. A different query means the
                // fresh results replace old pages, while the same query means a page is appended.
                if (newFilterQuery != filterQuery) {
                    products.clear()
                }

                postProductsLiveData(queriedProducts.products)
                // Assigned directly rather than posted, which works because viewModelScope runs on
                // the main dispatcher.
                relatedCategoriesLiveData.value = queriedProducts.relatedCategories

                // Updated only after success, so a failed request leaves the previous query
                // current, and the filter chips match what is shown.
                filterQuery = newFilterQuery
            } catch (exception: Exception) {
                logger.logError(Logger.getTAG(this@ProductsListViewModel), exception.message, exception)

                // Only a failure for a new query shows a snackbar; failing to load another page of
                // the same query is only logged.
                if (newFilterQuery != filterQuery) {
                    showErrorLiveData.postValue(ErrorType.Snackbar(R.string.productLIst_loadingProductsError))
                }
            } finally {
                // Runs on success and failure alike, so the chips, the loading flag and the
                // counter always settle.
                postFilterLiveData()
                isLoadingMoreItems = false
                decrementLoading()
            }
        }
    }

    private fun setupFavoriteData() {
        // Tells the view whether to show favorite buttons and whether the session has expired;
        // called on create and after login.
        favoriteDataSingleLiveEvent.postValue(
            ProductsListFavoriteSettingsData(
                showFavoriteButton = wishlistRepository.isWishlistEnabled,
                preferencesHelper.userToken.isExpired()
            )
        )
    }

    private fun postProductsLiveData(newProducts: List<Product>, ) {
        // When nothing is loaded and nothing is new, an empty list is posted so the view can show
        // an empty state. Otherwise new items are appended and the whole list is rebuilt: 20
        // loaded plus 20 new posts 40 wrappers, each with its flags recomputed.
        if (newProducts.size + products.size == 0) {
            productsLiveData.postValue(emptyList())
            return
        }
        products.addAll(newProducts)

        // In collection mode the collection from filterQuery is passed; in search mode it is null.
        val productsWithVariants = products.asProductWithVariantList(
            collection = (filterQuery as? FilterQuery.Collection)?.collection,
            )
        updateAllProductsWishlistFlag(productsWithVariants)
        updateAllProductsLaunched(productsWithVariants)
        productsLiveData.postValue(productsWithVariants)
    }

    private fun postFilterLiveData() {
        filterQuery?.let {
            // Updates chips by difference rather than rebuilding, so chips that remain keep their
            // place. For example, chips [A, B] with query titles {B, C} delete {A} and add {C},
            // giving [C, B]; added titles go to the front. With no query every chip is removed.
            val filterToDelete = filterOptions.toSet()
                .subtract(
                    it.filterCategories
                        ?.flatMap { filterCategory -> filterCategory.filters }
                        ?.map { filter -> filter.title }
                        .orEmpty()
                        .toSet()
                )

            val filterToAdd = it.filterCategories
                ?.flatMap { filterCategory -> filterCategory.filters }
                ?.map { filter -> filter.title }.orEmpty()
                .toSet().subtract(filterOptions.toSet())

            filterOptions.removeAll(filterToDelete)
            filterOptions.addAll(0, filterToAdd)
        } ?: filterOptions.clear()

        // The list itself is posted, not a copy.
        filterOptionsLiveData.postValue(filterOptions)
    }

    private fun clearData() {
        // Prepares for a new query: the next loadProducts may start, accumulated pages are
        // dropped, and the repository's paging state is reset.
        isLoadingMoreItems = false
        products.clear()
        collectionRepository.resetRequests()
    }

    private fun incrementLoading() {
        // Both helpers go through loadingCount's setter, which posts the progress state.
        loadingCount++
    }

    private fun decrementLoading() {
        loadingCount--
    }

    /**
     * Used when only a single wishlist is supported
     */
    private fun addProductToSingleWishlist(product: Product, wishlistAddType: WishlistAddType) {
        viewModelScope.launch {
            try {
                // A product without a first variant raises AddToWishlistException, which is
                // reported below. Only WishlistException is caught in this block.
                val variantRawId = rawIdHelper.rawId(
                    product.firstVariant ?: throw WishlistException.AddToWishlistException()
                )
                // Mark as favorite
                val listId = wishlistRepository.getWishlistCache().values.firstOrNull()?.listId
                if (listId != null) {
                    val collection = (filterQuery as? FilterQuery.Collection)?.collection
                    wishlistRepository.addItemToWishlistWithId(
                        wishlistId = listId,
                        variantRawId = variantRawId,
                        product = product,
                        wishlistAddType = wishlistAddType,
                        collectionId = collection?.id,
                        collectionTitle = collection?.displayTitle
                    )
                }

                refreshFavorites()
            } catch (e: WishlistException) {
                sendUpdateWishlistErrorEvent(e)
                refreshFavorites()
            }
        }
    }

    /**
     * Used when marking product as not favorite
     */
    private fun removeProductFromWishlist(product: Product) {
        val variantRawId = rawIdHelper.rawId(product)
        // Looks up how many wishlists hold this product. One list removes it directly; several
        // post a dialog to choose from.
        val wishlists = wishlistRepository.getWishlistsForProduct(variantRawId)
        when (wishlists.size) {
            MISSING_WISHLIST -> handleWishlistError(
                WishlistException.RemoveFromWishlistException()
            )

            SINGLE_WISHLIST -> removeProductFromSingleWishlist(
                product = product,
                wishListId = wishlists.first().listId
            )

            else -> {
                showRemoveFromWishlistDialogSingleEvent.postValue(
                    RemoveFromWishlistParameter(
                        product
                    )
                )
            }
        }
    }

    /**
     * Used when the product is in a single wishlist
     */
    private fun removeProductFromSingleWishlist(product: Product, wishListId: String?) {
        viewModelScope.launch {
            try {
                wishlistRepository.removeProductFromWishList(wishListId, product)
                refreshFavorites()
            } catch (e: Exception) {
                handleWishlistError(e)
            }
        }
    }

    private fun handleWishlistError(exception: Exception) {
        // NoVariantsToRemoveFromWishlistException is ignored, with no error event and no refresh.
        // Any other exception is reported and followed by a refresh, so the heart shows repository
        // state again.
        if (exception !is WishlistException.NoVariantsToRemoveFromWishlistException) {
            sendUpdateWishlistErrorEvent(exception)
            refreshFavorites()
        }
    }

    private fun updateAllProductsWishlistFlag(productsWithVariants: List<ProductWithVariant>): List<ProductWithVariant> = productsWithVariants
        .apply {
            val wishlistVariantsIds = wishlistRepository.allFavoriteVariantIds.toSet()
            // With no favorites in the repository, the flags are left as built rather than set to
            // false. The given list is changed in place and returned.
            if (wishlistVariantsIds.isEmpty()) return this
            forEach { productWithVariants ->
                productWithVariants.favorite = productWithVariants.product.isProductInWishlist(wishlistVariantsIds)
            }
        }

    private fun updateAllProductsLaunched(productsWithVariants: List<ProductWithVariant>): List<ProductWithVariant> = productsWithVariants.apply {
        // Skipped entirely when no countdown timer block is configured.
        if (!pdpCountdownTimerHelper.hasCountdownTimerBlock()) return this
        forEach { productWithVariants ->
            pdpCountdownTimerHelper.hasValidFutureMetafieldDate(productWithVariants.product)
                .let { hasFutureDate ->
                    if (hasFutureDate) {
                        val futureDate = pdpCountdownTimerHelper.getDateFromCountdownTimerMetafield(productWithVariants.product)
                        val stateHolder = productWithVariants.countdownTimerStateHolder
                        // An existing holder is reused so it isn't replaced on every rebuild;
                        // products without a valid future date lose their holder.
                        if (stateHolder == null) {
                            productWithVariants.countdownTimerStateHolder =
                                CountdownTimerStateHolder().apply { calculateRemainingTime(futureDate) }
                        } else {
                            stateHolder.calculateRemainingTime(futureDate)
                        }
                    } else {
                        productWithVariants.countdownTimerStateHolder = null
                    }
                }
        }
    }

    // A product counts as a favorite if any of its variants is in a wishlist; for example,
    // variants {v1, v2} and wishlist {v2} give true.
    private fun Product.isProductInWishlist(wishlistVariantsIds: Set<String>): Boolean = variantsRawIds(rawIdHelper).any { it in wishlistVariantsIds }

    private fun showNoSessionMessage(product: Product) {
        noSessionSingleLiveEvent.postValue(getNoSessionMessage() to product)
    }

    // The app name is the format argument, and the message depends on whether account creation is
    // enabled.
    private fun getNoSessionMessage(): String = BelvirexBaseApplication.getInstance().applicationName.run {
        if (appConfiguration.isAccountCreationEnabled()) {
            resourceRepository.getString(R.string.notes_loginRequiredMessage, this)
        } else {
            resourceRepository.getString(R.string.CollectionDetails_FollowCollectionModal_LoginToFollow, this)
        }
    }

    private fun setupSortOptions() {
        // Runs asynchronously, so sortOptionsLiveData may still be unset right after this call. On
        // failure an empty list is posted, and the default-option flag is not posted.
        viewModelScope.launch {
            try {
                sortOptionsLiveData.postValue(getSortOptionsUseCase(filterQuery?.relatedCategoryData))
                showDefaultSortOptionLiveData.postValue(true)
            } catch (exception: Exception) {
                sortOptionsLiveData.postValue(emptyList())
            }
        }
    }

    // Search queries always allow both; collections do only when the collection repository says
    // so.
    private fun canSortAndFilter() = filterQuery is FilterQuery.Search ||
        (filterQuery is FilterQuery.Collection && collectionRepository.canSortAndFilter)
}
