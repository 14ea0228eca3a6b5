/*
 * Runs the search screen: it inflates the layout, wires every input to SearchViewModel and redraws
 * views from the view model's LiveData. Text edits, the keyboard's search key, the clear button,
 * scrolling to the end, tab changes and a scanned barcode all flow into the view model. The view
 * model answers with products, recommendations, related categories, tabs and visibility flags,
 * which the observers apply. Product and category taps open other screens through the navigators.
 * setupView runs before registerObservers, so the adapters and listeners exist before the first
 * values arrive.
 */
package co.belvirex.app.search.modules.search

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.search.databinding.ActivitySearchBinding
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import co.belvirex.app.search.modules.search.viewobjects.SearchTabs
import co.belvirex.app.search.utils.adapters.ProductSearchAdapter
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.RelatedCategory
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout

/**
 * The search screen over [SearchViewModel]: the query field (with its clear button), the
 * recommendations before a search, the results a page at a time with their related categories, the
 * tabs of a multi-page search, and the barcode and photo buttons where the settings enable them.
 */
class SearchActivity :
    BaseToolbarActivity(),
    ItemsClickListener,
    RelatedCategoriesViewHolderListener {

    private lateinit var binding: ActivitySearchBinding
    /**
     * Created on first use and scoped by ViewModelProvider to this activity, so it survives
     * configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }
    private val productsAdapter by lazy { ProductSearchAdapter(Glide.with(this), this) }
    /**
     * Lazy because it reads binding, so it must not be touched before onCreate has inflated the
     * layout.
     */
    private val relatedCategoriesAdapter by lazy { RelatedCategoriesAdapter(binding.rvRelatedCategories, this) }

    /**
     * Registered as a field initializer, before the activity starts, as the Activity Result API
     * requires. The code is forwarded only when the result is RESULT_OK and the scannedCode extra
     * is present.
     */
    private val barcodeScannerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra(SCANNED_CODE_KEY)
            ?.takeIf { result.resultCode == RESULT_OK }
            ?.let { viewModel.barcodeCaptured(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.searchToolbar, "")
        setupView()
        registerObservers()
        // Loads the recommendations offered before any search.
        viewModel.setupRecommendedSearches()
    }

    private fun setupView() = with(binding) {
        productsRecyclerView.layoutManager = GridLayoutManager(this@SearchActivity, COLUMNS)
        productsRecyclerView.adapter = productsAdapter
        productsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) returns false when the list cannot move further down. The
                // item count check stops an empty list, which also cannot scroll, from asking for
                // more. Each scroll event at the bottom reaches the view model.
                if (!recyclerView.canScrollVertically(1) && productsAdapter.itemCount > 0) {
                    viewModel.onEndOfListReached()
                }
            }
        })
        rvRelatedCategories.layoutManager =
            LinearLayoutManager(this@SearchActivity, LinearLayoutManager.HORIZONTAL, false)
        rvRelatedCategories.adapter = relatedCategoriesAdapter
        // Every edit reaches onSearchChange, including setText calls from the clear button and
        // from recommendation taps.
        searchEditText.doAfterTextChanged { viewModel.onSearchChange(it?.toString().orEmpty()) }
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) viewModel.onKeyboardSearchButtonClicked() }
        }
        clearSearchImageView.setSafeOnClickListener {
            // setText fires the text watcher, so onSearchChange sees the empty query before
            // clearSearch runs.
            searchEditText.setText("")
            viewModel.clearSearch()
        }
        barcodeImageView.setSafeOnClickListener {
            barcodeScannerLauncher.launch(Intent(this@SearchActivity, BarcodeScannerActivity::class.java))
        }
        photoSearchImageView.setSafeOnClickListener {
            startActivity(Intent(this@SearchActivity, PhotoSearchActivity::class.java))
        }
        cartIconView.setSafeOnClickListener { CartNavigator.openCartFromSource(this@SearchActivity, CartViewSource.icon) }
        searchTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab is matched by its text against the current SearchTabs; when there is no
                // value, the view model receives null.
                viewModel.onTabSelected(viewModel.multiPageSearchLiveData.value?.getSelectedTab(tab.text?.toString()))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    private fun registerObservers() {
        setupObserver(viewModel.progressLiveData to { binding.progressIndicator.setVisible(it) })
        setupObserver(viewModel.productsCountLiveData to { binding.cartIconView.updateProductsCount(it) })
        setupObserver(viewModel.showBarcodeScannerLiveData to { binding.barcodeImageView.setVisible(it) })
        setupObserver(viewModel.showPhotoSearchLiveData to { binding.photoSearchImageView.setVisible(it) })
        setupObserver(viewModel.clearSearchLiveData to { binding.clearSearchImageView.setVisible(it) })
        setupObserver(viewModel.searchRecommendationsTypeLiveData to { binding.recommendationsTitleTextView.setText(it) })
        setupObserver(viewModel.showSearchRecommendationsLiveData to ::showSearchRecommendations)
        setupObserver(viewModel.searchRecommendationsLiveData to ::searchRecommendationsObserver)
        setupObserver(viewModel.showCollectionsRecommendationsLiveData to { binding.collectionsRecommendationsLayout.setVisible(it) })
        setupObserver(viewModel.collectionsRecommendationsLiveData to ::collectionsRecommendationsObserver)
        setupObserver(viewModel.relatedCategoriesLiveData to ::relatedCategoriesObserver)
        setupObserver(viewModel.multiPageSearchLiveData to ::multiPageSearchObserver)
        // Null clears the results (a cleared search), so it is observed without the null filter.
        viewModel.productsLiveData.observe(this, ::productsObserver)
    }

    private fun productsObserver(products: List<ProductSearchItem>?) {
        productsAdapter.items = products.orEmpty()
        // Recommendations are offered until there are results (or none) to show.
        binding.recommendationsLayout.setVisible(products == null)
        // Null shows neither the empty state nor the list, while an empty list shows only the
        // empty state.
        binding.emptyStateTextView.setVisible(products?.isEmpty() == true)
        binding.productsRecyclerView.setVisible(!products.isNullOrEmpty())
    }

    private fun showSearchRecommendations(isVisible: Boolean) {
        binding.recommendationsTitleTextView.setVisible(isVisible)
        binding.searchRecommendationsLayout.setVisible(isVisible)
    }

    private fun searchRecommendationsObserver(searches: List<String>) {
        // Emptied first so that each emission replaces the rows rather than adding to them.
        binding.searchRecommendationsLayout.removeAllViews()
        searches.forEach { search ->
            binding.searchRecommendationsLayout.addView(TextView(this).apply {
                text = search
                setPadding(PADDING, PADDING, PADDING, PADDING)
                setSafeOnClickListener {
                    // Called before setText, because setText triggers the text watcher and
                    // onSearchChange at once; this way the flag is already set when that call
                    // happens.
                    viewModel.setToUserRequest(true)
                    binding.searchEditText.setText(search)
                }
            })
        }
    }

    private fun collectionsRecommendationsObserver(collections: List<BelvirexCollection>) {
        binding.collectionsRecommendationsLayout.removeAllViews()
        collections.forEachIndexed { index, collection ->
            binding.collectionsRecommendationsLayout.addView(TextView(this).apply {
                text = collection.displayTitle
                setPadding(PADDING, PADDING, PADDING, PADDING)
                setSafeOnClickListener {
                    // Looked up by index in the view model at tap time rather than using the
                    // captured collection; a null result opens nothing.
                    viewModel.getCollectionAtIndex(index)?.let {
                        ProductsListNavigator().openProductsListActivity(
                            context = this@SearchActivity,
                            source = CollectionViewSource.advanced_search,
                            belvirexCollection = it
                        )
                    }
                }
            })
        }
    }

    private fun relatedCategoriesObserver(relatedCategories: List<RelatedCategory>) {
        relatedCategoriesAdapter.list = relatedCategories
        binding.rvRelatedCategories.setVisible(relatedCategories.isNotEmpty())
    }

    private fun multiPageSearchObserver(searchTabs: SearchTabs) {
        binding.searchTabLayout.setVisible(searchTabs.isEnabled)
        // Old tabs are removed before the new ones are added. Adding the first tab to an empty
        // TabLayout selects it, which calls onTabSelected and so reports that tab to the view
        // model.
        binding.searchTabLayout.removeAllTabs()
        searchTabs.tabs.forEach { binding.searchTabLayout.addTab(binding.searchTabLayout.newTab().setText(it.title)) }
    }

    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        ProductDetailsNavigator.openProductDetails(
            context = this,
            product = productWithIntentParams.product,
            source = productWithIntentParams.source
        )
    }

    override fun onRelatedCategoryClick(item: RelatedCategory, position: Int) {
        ProductsListNavigator().openProductsListActivity(
            context = this,
            source = CollectionViewSource.advanced_search,
            collectionHandle = item.handle
        )
    }

    companion object {
        /**
         * Product columns in the results grid.
         */
        private const val COLUMNS = 2
        /**
         * Passed to setPadding, so it is in pixels, on every side of each recommendation row.
         */
        private const val PADDING = 24
        /**
         * The intent extra under which the barcode scanner returns its code.
         */
        private const val SCANNED_CODE_KEY = "scannedCode"
    }
}
