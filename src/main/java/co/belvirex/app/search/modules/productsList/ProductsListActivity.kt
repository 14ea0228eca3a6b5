/*
 * Shows a product list for a collection, a related-category link or a search query, and turns
 * taps, scrolls and screen results into view-model calls. onCreate reads the intent extras and
 * builds the views. It then binds each ProductsListViewModel LiveData to a render method here, and
 * only then hands the extras to the view model; if start-up state is not initialized it finishes
 * instead. The view model holds the data and decides what to show, while this activity renders its
 * emissions and navigates on its events. A filter and sort card at the top slides away on downward
 * scrolls and back on upward ones, and isRunningAnimation keeps one slide from starting over
 * another.
 */
package co.belvirex.app.search.modules.productsList

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionManager

import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.modules.quickadd.QuickAddDialogFragment
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ActivityProductsListBinding
import co.belvirex.app.search.models.ErrorType
import co.belvirex.app.search.modules.filters.FilterDialogBottomSheet
import co.belvirex.app.search.modules.search.RelatedCategoriesAdapter
import co.belvirex.app.search.modules.search.RelatedCategoriesAdapterInterface
import co.belvirex.app.search.modules.search.RelatedCategoriesViewHolderListener
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.app.utils.adapters.ProductsListAdapter
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.enums.CollectionResultAction
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.SearchNavigator
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonandroid.extensions.updateLayoutOnTransitionEnd
import co.belvirex.commonandroid.extensions.recyclerview.removeItemAnimator
import co.belvirex.commonandroid.extensions.recyclerview.onScrolled
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.isVisible
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.models.RelatedCategory
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commonui.extensions.activity.setSlideAnimation
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonui.extensions.activity.showWarningSnackbar
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.listeners.ScrollBottomListener
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.extensions.kotlin.isNotNull
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

import java.util.Locale

/**
 * The activity is itself the listener for the product adapter and the related-categories adapter,
 * so every row callback (click, quick add, favourite, countdown end, bottom reached, related
 * category) arrives here and is mostly forwarded to the view model.
 */
class ProductsListActivity :
    BaseToolbarActivity(),
    ItemsClickListener,
    ScrollBottomListener,
    FavoriteProductListener,
    CountdownTimerListener,
    RelatedCategoriesViewHolderListener {

    private lateinit var binding: ActivityProductsListBinding
    /**
     * Read from the "collection" extra in onCreate; it stays null when the screen is opened by
     * handle, id or search query, and isCollection mirrors that.
     */
    private var collection: BelvirexCollection? = null
    /**
     * Rebuilt on every Filter tap and set to null whenever new filter options arrive, so
     * updateFiltersDialog only reaches a sheet that is currently open.
     */
    private var filterDialogBottomSheet: FilterDialogBottomSheet? = null
    /**
     * Built on the first sort tap and then reused; showDefaultSortOptionObserver resets its
     * selection.
     */
    private var sortDialogBottomSheet: SortDialogBottomSheet? = null
    private val viewModel by lazy { ViewModelProvider(this).get(ProductsListViewModel::class.java) }
    private val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelper.newInstance() }
    /**
     * Lazy so it is built on first use in setupView, after onCreate has set collection and
     * isCollection; touching it earlier would fix a null collection and a false isCollection into
     * the adapter for good. The quick-add flag is false when the configuration or any part of that
     * chain is null.
     */
    private val adapter: ProductsListAdapter by lazy {
        ProductsListAdapter(
            Glide.with(this),
            this,
            ProductViewSource.collections_page,
            this,
            BelvirexConfiguration.app?.settings?.themeOptions?.isQuickAddProductEnabled.orFalse(),
            this,
            collection,
            this,
            isCollection,
            this
        )
    }
    /**
     * Lazy because it reads binding, which exists only after onCreate inflates the layout.
     */
    private val relatedCategoriesAdapter: RelatedCategoriesAdapterInterface by lazy {
        RelatedCategoriesAdapter(
            binding.rvRelatedCategories,
            this
        )
    }

    /**
     * Targets only the actions card, so only that view slides; created in setupActionsCard and
     * dropped in onDestroy.
     */
    private var actionBarSlideTransition: Slide? = null
    private var isCollection = false
    /**
     * True from the start of a slide until its end callback, so scroll events during a slide
     * cannot start another one.
     */
    private var isRunningAnimation = false

    /**
     * The card can slide in only when it is hidden and no slide is running.
     */
    private val canShowActionsCard: Boolean
        get() = !binding.actionsCard.isVisible && !isRunningAnimation

    private val canHideActionsCard: Boolean
        get() = binding.actionsCard.isVisible && !isRunningAnimation

    /**
     * The block given to setSlideAnimation calls showActionsCard, which reads binding, so it must
     * not run before the layout is inflated below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setSlideAnimation {
            showActionsCard()
        }
        super.onCreate(savedInstanceState)
        binding = ActivityProductsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Null when the extra is missing.
        collection = intent?.getParcelableExtra("collection")
        isCollection = collection.isNotNull()
        // Views first, then observers, then loadViewModel, so the view model starts its work only
        // once every render method is attached.
        setupView()
        registerObservers()
        loadViewModel(collection)
    }

    /**
     * Only successful results are handled; a cancelled product details screen changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                LOG_IN_REQUEST_CODE -> {
                    viewModel.onLogIn()
                }
                // The request code sent to product details equals this result code, so this branch
                // handles that screen's results; a position that the list, changed meanwhile, no
                // longer holds updates no row.
                PRODUCT_DETAILS_REQUEST_RESULT_CODE -> {
                    // The cast gives null when the extra is missing or is not an Int, and then no
                    // row is touched.
                    val adapterPosition = data?.getSerializableExtra("adapter_position") as? Int
                    if (adapterPosition != null && adapterPosition in adapter.products.indices) {
                        // A missing flag counts as false. For example, if row 3 is a favourite and
                        // the result has no flag, the row is set to false and redrawn.
                        val isProductFavorite = data?.getSerializableExtra("is_product_favorite") as? Boolean ?: false
                        // Redraws only when the returned flag differs from the row's current one.
                        if (adapter.products[adapterPosition].favorite != isProductFavorite) {
                            adapter.products[adapterPosition].favorite = isProductFavorite
                            adapter.notifyItemChanged(adapterPosition)
                        }
                    }
                    // The cast gives null when no actions came back, and orFalse turns that into
                    // no launch handling.
                    val actions = data?.getSerializableExtra("action") as? Array<CollectionResultAction>
                    if (actions?.contains(CollectionResultAction.COUNTDOWN_TIMER_FINISH).orFalse()) {
                        getProductLaunchedExtra(data)
                    }
                }
            }
        }
    }

    /**
     * Ends any running slide before the transition is released, so no end callback runs after the
     * activity is gone.
     */
    override fun onDestroy() {
        TransitionManager.endTransitions(binding.rootLayout)
        actionBarSlideTransition = null
        super.onDestroy()
    }

    override fun onResume() {
        // Resyncs the spinner with the last emitted loading state; no value yet counts as not
        // loading.
        binding.progressIndicator.setVisible(viewModel.progressLiveData.value.orFalse())
        super.onResume()
    }

    override fun onHomeClicked() {
        super.onHomeClicked()
        viewModel.onBackPressed(this)
    }

    /**
     * A back press tells the view model first (opened from a push, it opens the main screen), then
     * goes back.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        viewModel.onBackPressed(this)
        super.onBackPressed()
    }

    /**
     * Does nothing when "product_launched" is missing or is not a Storefront.Product.
     */
    private fun getProductLaunchedExtra(data: Intent?) {
        (data?.getSerializableExtra("product_launched") as? Storefront.Product)?.also {
            viewModel.onProductLaunched(it)
        }
    }

    private fun setupView() {
        setupActionsCard()
        binding.cartIconView.setSafeOnClickListener { CartNavigator.openCartFromSource(this, CartViewSource.icon) }
        setupToolbar(binding.productListToolbar)
        binding.productListToolbar.updateToolbarItemsColor()
        binding.productListToolbar.updateBackgroundColor()
        // Cleared so no title shows until titleLiveData emits one.
        title = ""
        binding.recyclerView.removeItemAnimator()
        binding.recyclerView.adapter = adapter
    }

    /**
     * A Filter tap shows a fresh sheet wired to applyFilters, then asks the view model for filter
     * data. That data comes back through updateFiltersDialogSingleEvent into updateFiltersDialog
     * and fills the sheet just shown.
     */
    private fun setupActionsCard() {
        actionBarSlideTransition = Slide(Gravity.TOP).also { it.addTarget(binding.actionsCard) }
        binding.filterBy.setSafeOnClickListener {
            filterDialogBottomSheet = FilterDialogBottomSheet(viewModel::applyFilters)
            filterDialogBottomSheet?.show(supportFragmentManager, null)
            viewModel.updateFilters()
        }
        setupScrollListener()
        // The pill index is its position in the list last set by filterOptionsObserver, and that
        // index is what removeSingleFilter receives; the pill text is ignored.
        binding.activeFilters.init(object : InlineSelectorPillListener {
            override fun onInlineSelectorPillClicked(pillText: String, index: Int) {
                viewModel.removeSingleFilter(index)
            }
        }, isRemovable = true)
    }

    /**
     * Each missing extra reaches the view model as null, so it picks the lookup (id, handle,
     * collection, search query or related category) from whatever is present.
     */
    private fun loadViewModel(collection: BelvirexCollection?) {
        if (appStartUpRepository.isInitialized()) {
            val collectionShopifyId = intent?.getStringExtra("collection_shopify_id")
            val handle = intent?.getStringExtra("collectionHandle")
            val source = intent?.getSerializableExtra("source") as? CollectionViewSource
            val query = intent?.getStringExtra("search_query")
            viewModel.onCreate(collectionShopifyId, handle, collection, source, query, intent?.getParcelableExtra("related_category_data"))
        } else {
            finish()
        }
    }

    private fun showActionsCard() {
        if (canShowActionsCard) {
            startActionsCardAnimation(true)
        }
    }

    private fun hideActionsCard() {
        if (canHideActionsCard) {
            startActionsCardAnimation(false)
        }
    }

    /**
     * The delayed transition has to begin before the visibility change so that the change is what
     * gets animated. When there is no transition, the flag is cleared at once so the card can
     * still toggle.
     */
    private fun startActionsCardAnimation(isVisible: Boolean) {
        isRunningAnimation = true
        TransitionManager.endTransitions(binding.rootLayout)
        actionBarSlideTransition?.also { transition ->
            transition.updateLayoutOnTransitionEnd(binding.rootLayout) { isRunningAnimation = false }
            TransitionManager.beginDelayedTransition(binding.rootLayout, transition)
        } ?: run { isRunningAnimation = false }
        binding.actionsCard.setVisible(isVisible)
    }

    /**
     * For an empty list the grid is hidden and an empty state is shown. With the search bar
     * visible that is the search empty state, otherwise the general one; the other empty-state
     * view is left as it is.
     */
    private fun productsObserver(products: List<ProductWithVariant>) {
        val isEmpty = products.isEmpty()
        val hasContent = products.isNotEmpty()
        binding.recyclerView.setVisible(hasContent)
        if (binding.searchBar.isVisible) {
            binding.errorStateSearch.setVisible(isEmpty)
        } else {
            binding.errorState.setVisible(isEmpty)
        }
        adapter.products = products
    }

    private fun relatedCategoriesObserver(relatedCategories: List<RelatedCategory>) {
        relatedCategoriesAdapter.list = relatedCategories
        binding.rvRelatedCategories.setVisible(relatedCategories.isNotEmpty())
    }

    /**
     * Sorting is offered only when there are at least two options; with one or none the button is
     * hidden.
     */
    private fun sortOptionsObserver(sortOptions: List<BaseSortOption>) {
        if (sortOptions.size > 1) {
            binding.sortByTextView.setVisible(true)
            binding.sortByTextView.setOnClickListener {
                // Shows the sheet only when it is not already added, so a double tap cannot show
                // it twice.
                if (sortDialogBottomSheet == null || sortDialogBottomSheet?.isAdded == false) {
                    // An existing sheet is reused, so the options from a later emission reach a
                    // sheet only if none had been built yet.
                    sortDialogBottomSheet = sortDialogBottomSheet.takeIf { it.isNotNull() }
                            ?: SortDialogBottomSheet(viewModel::sortItemSelected, sortOptions)
                    sortDialogBottomSheet?.show(supportFragmentManager, "SortDialogBottomSheet")
                }
            }
        } else {
            binding.sortByTextView.setVisible(false)
        }
    }

    /**
     * New filter options mean filters were applied, so any open filter sheet is dismissed and
     * dropped first.
     */
    private fun filterOptionsObserver(filterOptions: List<String>) {
        filterDialogBottomSheet?.dismiss()
        filterDialogBottomSheet = null
        binding.activeFilters.setVisible(filterOptions.isNotEmpty())
        val pills = filterOptions.map { InlineSelectorPillViewItem(it) }
        binding.activeFilters.setPills(pills)
        // With no pills the grid gets 8 dp of top padding; when the pill row takes that space the
        // padding is 0.
        val rvStartPadding = if (binding.activeFilters.pills.isEmpty()) {
            DimensionHelper.convertDpToPixel(8f, baseContext).toInt()
        } else {
            0
        }
        binding.recyclerView.updatePadding(top = rvStartPadding)
    }

    private fun showDefaultSortOptionObserver(isVisible: Boolean) {
        // Only true resets the sort sheet; false does nothing, and so does true when no sheet
        // exists yet.
        if (isVisible) {
            sortDialogBottomSheet?.setToDefaultOption()
        }
    }

    private fun registerObservers() {
        setupObserver(viewModel.progressLiveData to ::onProgressChange)
        setupObserver(viewModel.productsLiveData to ::productsObserver)
        setupObserver(viewModel.relatedCategoriesLiveData to ::relatedCategoriesObserver)
        setupObserver(viewModel.productsCountLiveData to ::updateProductsCount)
        setupObserver(viewModel.sortOptionsLiveData to ::sortOptionsObserver)
        setupObserver(viewModel.showDefaultSortOptionLiveData to ::showDefaultSortOptionObserver)
        setupObserver(viewModel.filterOptionsLiveData to ::filterOptionsObserver)
        setupObserver(viewModel.updateFiltersDialogSingleEvent to ::updateFiltersDialog)
        setupObserver(viewModel.showFiltersButtonLiveData to ::showFiltersButtonObserver)
        setupObserver(viewModel.titleLiveData to ::updateTitle)
        setupObserver(viewModel.favoriteDataSingleLiveEvent to ::updateFavoriteData)
        setupObserver(viewModel.noSessionSingleLiveEvent to ::noSessionObserver)
        setupObserver(viewModel.showErrorLiveData to ::showErrorObserver)
        setupObserver(viewModel.updateWishlistErrorLiveEvent to ::updateWishlistErrorObserver)
        setupObserver(viewModel.showProductDetailsLiveEvent to ::showProductDetailsObserver)
        setupObserver(viewModel.showAddToWishlistDialogSingleEvent to ::showAddToWishlistDialogObserver)
        setupObserver(viewModel.showRemoveFromWishlistDialogSingleEvent to ::showRemoveFromWishlistDialogObserver)
        setupObserver(viewModel.searchBarLiveData to ::searchBarObserver)
    }

    /**
     * Passes adapterPosition along so that onActivityResult can find the row again from the
     * "adapter_position" extra.
     */
    private fun showProductDetailsObserver(
        productWithIntentParams: ProductWithIntentParams
    ) {
        val source = productWithIntentParams.source
        val product = productWithIntentParams.product
        val variantRawId = productWithIntentParams.variantRawId
        val collectionRawId = productWithIntentParams.collectionRawId
        val collectionTitle = productWithIntentParams.collectionTitle
        val isPlusSize = productWithIntentParams.isPlusSize
        val adapterPosition = productWithIntentParams.adapterPosition
        ProductDetailsNavigator.openProductDetailsForResult(
            activity = this,
            source = source,
            requestCode = PRODUCT_DETAILS_REQUEST_CODE,
            product = product,
            adapterPosition = adapterPosition,
            variantId = variantRawId,
            collectionId = collectionRawId,
            collectionTitle = collectionTitle,
            isPlusSize = isPlusSize,
            resultCode = PRODUCT_DETAILS_REQUEST_RESULT_CODE
        )
    }

    private fun updateWishlistErrorObserver(errorMessage: String) {
        DialogHelper.showErrorDialog(context = this, message = errorMessage)
    }

    /**
     * The pair carries the alert message first and the product that was being favourited second.
     */
    private fun noSessionObserver(error: Pair<String, Storefront.Product>) {
        DialogHelper.showSessionRequiredToTrackFavsAlertDialog(
            this,
            error.first,
            AccountCreateSource.product_favorited_collection,
            error.second
        )
    }

    private fun updateFavoriteData(productsListFavoriteSettingsData: ProductsListFavoriteSettingsData) {
        adapter.setProductsListFavoriteSettingsData(productsListFavoriteSettingsData)
    }

    private fun updateTitle(newTitle: String) {
        // Locale.ROOT keeps the uppercasing the same on every device locale, for example on a
        // Turkish locale where "i" would otherwise become a dotted capital.
        title = newTitle.uppercase(Locale.ROOT)
    }

    private fun onProgressChange(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
    }

    private fun updateFiltersDialog(filterDialogData: FilterDialogData) {
        filterDialogBottomSheet?.updateFilterCategories(filterDialogData)
    }

    private fun setupScrollListener() {
        // Vertical deltas within ±40 px do nothing. For example, dy 30 leaves the card as it is,
        // dy 55 hides it and dy -55 shows it.
        binding.recyclerView.onScrolled { _, _, dy ->
            when {
                dy > SCROLL_DELTA -> hideActionsCard()
                dy < -SCROLL_DELTA -> showActionsCard()
            }
        }
    }

    private fun updateProductsCount(productCount: Int) {
        binding.cartIconView.updateProductsCount(productCount)
    }

    /**
     * A dialog error closes the screen once the dialog's callback fires; a snackbar error only
     * warns and the screen stays usable.
     */
    private fun showErrorObserver(errorType: ErrorType) {
        when (errorType) {
            is ErrorType.Dialog -> {
                DialogHelper.showErrorDialog(
                    context = this,
                    messageResource = errorType.message,
                    callback = { finish() }
                )
            }
            is ErrorType.Snackbar -> {
                val message = getString(errorType.message)
                showWarningSnackbar(message)
            }
        }
    }

    private fun showFiltersButtonObserver(shouldShow: Boolean) {
        binding.filterBy.setVisible(shouldShow)
        // Runs the scroll listener setup again each time the filter button's visibility is
        // emitted.
        setupScrollListener()
    }

    /**
     * After a successful add, favourites are reloaded so the hearts in the list match the
     * wishlist.
     */
    private fun showAddToWishlistDialogObserver(parameters: AddToWishlistParameter) {
        WishlistNavigator.openAddToWishlistVariantDialog(
            fragmentManager = supportFragmentManager,
            addToWishlistParameter = parameters,
            successListener = { viewModel.refreshFavorites() }
        )
    }

    private fun showRemoveFromWishlistDialogObserver(parameters: RemoveFromWishlistParameter) {
        WishlistNavigator.openRemoveFromWishlistDialog(
            fragmentManager = supportFragmentManager,
            removeFromWishlistParameter = parameters,
            successListener = { showSuccessSnackbar(R.string.removed_from_wishlist) }
        )
    }

    /**
     * Once the bar is shown, productsObserver uses the search empty state for empty results; a
     * null query shows an empty field.
     */
    private fun searchBarObserver(queryText: String?) {
        val layoutParams = (binding.searchBar.parent as ViewGroup).layoutParams

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        binding.searchBar.setup(
            onSearchChanged = ::onSearchChanged,
            onSearchSubmitted = ::onSearchClicked,
            onSearchCleared = ::onClearSearchIconClicked,
            onSearchIconClicked = ::onSearchClicked
        )
        binding.searchBar.setVisible(true)
        binding.searchBar.setText(queryText.orEmpty())
    }

    fun onSearchChanged(searchQuery: String) {
        // The clear icon appears only for non-blank text, so a query of only spaces hides it.
        binding.searchBar.showClearSearch(searchQuery.isNotBlank())
    }

    fun onSearchClicked() {
        // Searches the bar's current text, not the query this screen was opened with.
        SearchNavigator.openTextSearchResults(this, binding.searchBar.text)
    }

    fun onClearSearchIconClicked() {
        binding.searchBar.setText("")
    }

    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        // Logs the click before the view model decides how to open the product.
        analyticsHelper.logCollectionProductClicked(
            product = productWithIntentParams.product,
            collectionRawId = productWithIntentParams.collectionRawId,
            collectionTitle = productWithIntentParams.collectionTitle
        )
        viewModel.onProductClicked(productWithIntentParams)
    }

    override fun onQuickAddClicked(
        product: Storefront.Product,
        collection: BelvirexCollection?
    ) {
        analyticsHelper.logCollectionProductClicked(
            product = product,
            collectionRawId = collection?.id,
            collectionTitle = collection?.displayTitle
        )

        // Quick add opens a dialog here instead of the details screen, tagged with the collection
        // quick-add cart sources.
        QuickAddDialogFragment.newInstance(product, collection, CartAddSource.collection_quick_add, CartUpdateSource.collection_quick_add).run {
            show(supportFragmentManager, tag)
        }
    }

    override fun onBottomReached() {
        viewModel.onListBottomReached()
    }

    override fun onFavoriteClicked(markAsFavorite: Boolean, product: Storefront.Product) {
        viewModel.onFavoriteClicked(markAsFavorite, product)
    }

    override fun onCountdownTimerFinished(product: Storefront.Product) {
        viewModel.onProductLaunched(product)
    }

    override fun onRelatedCategoryClick(item: RelatedCategory, position: Int) {
        // Opens another list by the category's handle. The original category fields are null when
        // this screen was not opened with a collection.
        ProductsListNavigator().openProductsListActivity(
            context = this,
            source = CollectionViewSource.plp_subcollection_header,
            collectionHandle = item.handle,
            relatedCategoryData = RelatedCategoryData(
                originalCategoryName = collection?.title,
                originalCategoryId = collection?.id,
                relatedCategoryName = item.title,
                relatedCategoryId = item.id,
                position = position
            ),
        )
    }

    companion object {
        /**
         * SCROLL_DELTA is in pixels per scroll event. onActivityResult compares result request
         * codes with the codes below.
         */
        private const val SCROLL_DELTA = 40
        private const val PRODUCT_DETAILS_REQUEST_CODE = 1057
        private const val PRODUCT_DETAILS_REQUEST_RESULT_CODE = 1057
        private const val LOG_IN_REQUEST_CODE = 1064
    }
}
