/*
 * Shows one level of a collection navigation tree as a list and moves down the tree when an item
 * is tapped. Tapping an item without sub-items opens a products list for that item's collection.
 * Tapping an item with sub-items starts a new instance of this activity and passes the item's
 * navigation data and title as extras, which onCreate reads back into the view model. Three
 * view-model LiveData streams drive the list contents, the progress indicator and the cart badge.
 */
package co.belvirex.app.collectionlist.subitems

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.databinding.ActivitySubitemsBinding
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.pokos.CollectionSubItemsData
import co.belvirex.app.collectionlist.viewHolders.CollectionSubItemAdapter
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.extensions.activity.setSlideAnimation
import com.bumptech.glide.Glide
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import java.util.Locale

class SubItemsActivity : BaseToolbarActivity(), OnCollectionItemClickListener {

    override fun onCollectionItemClick(collectionItem: CollectionItem) {
        val intent: Intent
        val options: ActivityOptions
        val subItems = collectionItem.navigationItem?.subItems

        // Null or empty sub-items mark a leaf, so the tap ends browsing at that collection's
        // products.
        if (subItems.isNullOrEmpty()) { // leaf in tree branch

            val collection = collectionItem.collection

            // Analytics
            analyticsHelper.logBrowseCollectionClicked(collection)

            // Start Products List Activity
            intent = ProductsListNavigator().getProductsListActivityIntent(
                packageName = packageName,
                viewSource = CollectionViewSource.subcollections_list,
                collection = collection
            )
            options = ActivityOptions.makeSceneTransitionAnimation(this)
        } else {
            // Analytics
            analyticsHelper.logBrowseSubMenuCollectionOpened(collectionItem.getTitle())

            // These extra keys must match the keys read in the navigationItem getter, or the new
            // screen gets a null item and no title.
            intent = Intent(this, SubItemsActivity::class.java).apply {
                putExtra("navigationItem", collectionItem.navigationItem)
                putExtra("title", collectionItem.getTitle())
            }
            options = ActivityOptions.makeSceneTransitionAnimation(this)
        }

        startActivity(intent, options.toBundle())
    }

    /**
     * Set in onCreate before any view setup or observer registration uses it.
     */
    private lateinit var binding: ActivitySubitemsBinding
    private val viewModel: SubItemsViewModel by lazy {
        ViewModelProvider(this).get(SubItemsViewModel::class.java)
    }
    private val adapter by lazy {
        // Passes this activity as the click listener, so taps in the list come back to
        // onCollectionItemClick.
        CollectionSubItemAdapter(Glide.with(this), this)
    }

    private val analyticsHelper: AnalyticsInterface by lazy {
        AnalyticsHelper.newInstance()
    }

    /**
     *
     * lifecycle
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setSlideAnimation()
        super.onCreate(savedInstanceState)
        // Inflated before setupView and registerObservers, which both use binding; calling them
        // first would throw for an uninitialized lateinit property.
        binding = ActivitySubitemsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupView()
        registerObservers()
        // Reading this property runs its getter, which loads the intent extras into the view model
        // and sets the title.
        navigationItem
    }

    /**
     * A Unit-typed property whose getter is used only for its side effects; each read repeats
     * them.
     */
    private val navigationItem: Unit
        get() {
            viewModel.navigationItem = intent.getParcelableExtra(
                "navigationItem"
            )
            val title =
                intent.getStringExtra("title")?.uppercase(Locale.getDefault())
            this.title = title
        }

    /**
     *
     * view
     *
     */
    private fun setupView() {
        // Toolbar
        setupToolbar(binding.toolbar)
        binding.toolbar.updateToolbarItemsColor()
        binding.toolbar.updateBackgroundColor()

        // recycler view
        binding.recyclerView.adapter = adapter

        // Cart Icon
        binding.cartIconView.setSafeOnClickListener { startCart() }

    }

    /**
     *
     * view observers
     *
     */
    private fun registerObservers() {
        with(viewModel) {
            // Each pair ties a LiveData to the method that handles its values.
            setupObserver(collectionSubItemsDataLiveData to ::collectionSubItemsDataObserver)
            setupObserver(loadingLiveData to ::loadingObserver)
            setupObserver(productsCountLiveData to ::updateProductsCount)
        }
    }
    private fun loadingObserver(isLoading: Boolean) {
        if (isLoading)
            binding.progressIndicator.visible()
        else
            binding.progressIndicator.gone()
    }

    private fun collectionSubItemsDataObserver(subItemsData: CollectionSubItemsData) {
        // Replaces the adapter's whole data object, banner URL included, then replays the list's
        // layout animation on the next layout pass.
        adapter.collectionSubItemsData = subItemsData
        binding.recyclerView.scheduleLayoutAnimation()
    }

    /**
     *
     * actions
     *
     */
    private fun updateProductsCount(productsCount: Int) {
        // Each value from productsCountLiveData refreshes the count on the cart icon.
        binding.cartIconView.updateProductsCount(productsCount)
    }
    private fun startCart() {
        CartNavigator.openCartFromSource(this, CartViewSource.icon)
    }
}
