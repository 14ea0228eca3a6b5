/*
 * Shows the browse tab's collections in a RecyclerView and routes taps to the next screen. When
 * the view is created, it subscribes to the view model's state and loading LiveData, asks the view
 * model to fetch, then logs that browse was opened. Each state rebuilds the adapter, which reports
 * item and search-bar clicks back to this fragment. Each click handler logs an analytics event,
 * builds an intent through the navigator or the search activity, and launches it through one
 * result launcher with a scene transition.
 */
package co.belvirex.app.collectionlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.collectionlist.databinding.FragmentCollectionListBinding
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.pokos.CollectionListState
import co.belvirex.app.collectionlist.viewHolders.CollectionListAdapter
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.commonandroid.extensions.getActivityResult
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.listeners.SearchBarListener
import co.belvirex.utilities.Logger
import com.bumptech.glide.Glide

class CollectionListFragment
    : BaseFragmentBinding<FragmentCollectionListBinding>(),
    OnCollectionItemClickListener,
    SearchBarListener {

    private val viewModel by lazy { ViewModelProvider(this)[CollectionListViewModel::class.java] }
    private val analyticsHelper by lazy<AnalyticsInterface> { AnalyticsHelper.newInstance() }
    private val collectionListNavigator by lazy { CollectionListNavigator() }

    // Registered as a field initializer because AndroidX requires result launchers to be
    // registered before the fragment is started. Any returned result goes to the context
    // extension, and exceptions from it are logged instead of crashing.
    private val startForResult = registerForActivityResult(StartActivityForResult()) { result ->
        try {
            requireContext().getActivityResult(result)
        } catch (ex: Exception) {
            Logger.logError(Logger.getTAG(this), ex.message, ex)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCollectionListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both handlers are tied to their LiveData by setupObserver before the fetch is requested.
        registerObservers()
        viewModel.fetchCollections()
        analyticsHelper.logBrowseOpened()
    }

    override fun onDestroyView() {
        // Detaching the adapter keeps the RecyclerView from holding the adapter, and through its
        // listeners this fragment, after the view is gone.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun registerObservers() {
        setupObserver(viewModel.collectionListStateLiveData to ::collectionListStateObserver)
        setupObserver(viewModel.loadingLiveData to ::loadingObserver)
    }

    private fun loadingObserver(isLoading: Boolean) {
        if (isLoading) binding.progressIndicator.visible() else binding.progressIndicator.gone()
    }

    private fun collectionListStateObserver(state: CollectionListState) {
        binding.recyclerView.run {
            // Every emitted state builds a new adapter instead of updating the old one, so the
            // barcode and photo search flags from that state are applied each time.
            adapter = CollectionListAdapter(
                requestManager = Glide.with(this@CollectionListFragment),
                onCollectionItemClickListener = this@CollectionListFragment,
                searchBarListener = this@CollectionListFragment,
                showBarcodeScanner = state.showBarcodeScanner,
                showPhotoSearch = state.showPhotoSearch
            ).apply {
                this.collectionItems = state.collectionItems
            }

            // Replays the RecyclerView's layout animation for the newly set items.
            scheduleLayoutAnimation()
        }
    }

    override fun onCollectionItemClick(collectionItem: CollectionItem) {
        val context = requireContext()

        // Items without sub-items open the product list, others open the sub-items screen
        val intent = if (collectionItem.navigationItem?.subItems.isNullOrEmpty()) {
            // A null navigationItem, a null subItems list and an empty one all take this branch,
            // because isNullOrEmpty treats each of them as having no sub-items.
            collectionItem.collection.also { belvirexCollection ->
                analyticsHelper.logBrowseCollectionClicked(belvirexCollection)
            }.let { belvirexCollection ->
                collectionListNavigator.getProductListActivityIntent(context, belvirexCollection)
            }
        } else {
            analyticsHelper.logBrowseSubMenuCollectionOpened(collectionItem.getTitle())
            collectionListNavigator.getSubItemsActivityIntent(context, collectionItem)
        }

        launchResult(intent)
    }

    override fun onSearchBarClicked(view: View) {
        analyticsHelper.logSearchBarBlockClicked()
        // If the fragment is detached and context is null, the handler returns after logging
        // analytics and launches nothing.
        launchResult(AddressableActivities.SEARCH_ACTIVITY.getIntentFor(context?.packageName ?: return))
    }

    private fun launchResult(intent: Intent) {
        // This will be the options for shared view transitions
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity())

        try {
            // Launch failures are logged and swallowed, so a tap that cannot start an activity
            // leaves the screen unchanged.
            startForResult.launch(intent, options)
        } catch (ex: Exception) {
            Logger.logError(Logger.getTAG(this), ex.message, ex)
        }
    }
}
