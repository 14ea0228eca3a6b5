/*
 * Shows one dashboard tab as a scrolling list of blocks and turns taps on those blocks into
 * navigation. A view model owned by this fragment is set up with the optional multi-block name
 * from the arguments. It publishes block state, loading state and one-off events through LiveData,
 * and the observers here apply them to the adapter or answer them by opening product, cart,
 * collection and snackbar screens. The adapter gets this fragment as its click listeners, plus the
 * view model, an impression monitor and a web chrome helper. Some taps go straight to a navigator,
 * while others are handed to the view model.
 */
package co.belvirex.app.dashboard.modules

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import co.belvirex.app.dashboard.databinding.FragmentDashboardTabBinding
import co.belvirex.app.dashboard.utils.adapters.DashboardTabAdapter
import co.belvirex.app.dashboard.utils.pokos.DashboardBlocksState
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.GlideApp
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.modules.base.BaseUGCFragmentBinding
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.listeners.UGCListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.extensions.strings.isPdfUrl
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.settings.enums.DashboardBlockType
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.enums.ToastType
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonui.extensions.activity.transitionOptions
import co.belvirex.commonui.helpers.ViewHolderImpressionMonitor
import co.belvirex.commonui.helpers.WebChromeClientHelper
import co.belvirex.commonui.listeners.SearchBarListener
import co.belvirex.commonui.listeners.WebChromeClientListener
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.datamodel.models.ugc.UGCProduct
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import kotlinx.coroutines.launch

/**
 * Implements four listener interfaces so that every kind of block click inside the adapter is
 * routed back to this fragment.
 */
class DashboardTabFragment : BaseUGCFragmentBinding<FragmentDashboardTabBinding>(),
    ItemsClickListener, SearchBarListener, UGCListener, ProductWithVariantIdListener {

    companion object {
        /**
         * The name is stored under the "multiBlockName" key; a null name stays null and is later
         * passed as null to the view model and to the search screen.
         */
        fun newInstance(multiBlockName: String? = null) =
            DashboardTabFragment().apply {
                arguments = Bundle().apply {
                    putString("multiBlockName", multiBlockName)
                }
            }
    }

    /**
     * Assigned in onAttach, which runs before any view exists, so the lazy adapter always finds it
     * initialised.
     */
    private lateinit var webChromeClientListener: WebChromeClientListener
    /**
     * ViewModelProvider(this) keeps the view model in this fragment's own store, so each tab
     * instance has a separate view model rather than one shared by the activity.
     */
    private val viewModel: DashboardTabViewModel by lazy {
        ViewModelProvider(this).get(DashboardTabViewModel::class.java)
    }
    /**
     * Shared with the adapter and driven from onResume and onPause below.
     */
    private val viewHolderImpressionMonitor = ViewHolderImpressionMonitor()

    /**
     * Built once on first use in setupView, so the same instance is reattached whenever the view
     * is recreated; that is why onDestroyView detaches it from the old RecyclerView.
     */
    private val adapter by lazy {
        DashboardTabAdapter(
            GlideApp.with(this),
            this,
            this,
            this,
            this,
            viewModel,
            viewHolderImpressionMonitor,
            webChromeClientListener
        )
    }

    // == Lifecycle ==

    override fun onAttach(context: Context) {
        // Done before super.onAttach; the helper is given the activity and this fragment as its
        // collaborators.
        webChromeClientListener = WebChromeClientHelper("co.belvirex.app.id_byuQK0hO4f",
            requireActivity(), this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fills the base class's backing field; the binding accessor is used from here on.
        _binding = FragmentDashboardTabBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached first, observers next, and the view model is initialised last,
        // so any state produced by init lands on an adapter already in the list.
        setupView()
        registerObservers()
        processArguments()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to stop the destroyed RecyclerView
        // and the adapter from referencing each other.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        viewHolderImpressionMonitor.onResume()
        super.onResume()
    }

    override fun onPause() {
        viewHolderImpressionMonitor.onPause()
        super.onPause()
    }

    private fun processArguments() {
        // Reads the key written by newInstance; it is null when no name was given or there are no
        // arguments.
        val multiBlockName = arguments?.getString("multiBlockName")
        viewModel.init(multiBlockName)
    }

    private fun setupView() {
        with(binding) {
            binding.recyclerView.adapter = adapter
            // Video blocks are never recycled
            (recyclerView.recycledViewPool).setMaxRecycledViews(DashboardBlockType.VIDEO.ordinal, 0)
            // Keep the view model informed of the list height in dp
            recyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                viewModel.setCustomBlockDeviceHeight(DimensionHelper.convertPixelToDp(binding.recyclerView.height.toFloat(), requireContext()))
            }
        }
    }

    private fun registerObservers() {
        with(viewModel) {
            // Each pair links a LiveData to its handler; the cart event alone uses the
            // single-event variant.
            setupObserver(blocksStateLiveData to ::blocksStateObserver)
            setupObserver(showProductLiveEvent to ::showProductObserver)
            setupSingleEventObserver(showCartLiveEvent to ::showCartObserver)
            setupObserver(showToastLiveEvent to ::showToastObserver)
            setupObserver(showCollectionLiveEvent to ::showCollectionObserver)
            // The loading flag is bound directly to the progress indicator's visibility setter.
            setupObserver(loadingLiveData to binding.progressIndicator::isVisible::set)
        }
    }

    // == Observers ==

    private fun blocksStateObserver(dashboardBlocksState: DashboardBlocksState) {
        // Items are replaced on every emission, and the payload then decides how far to redraw.
        // Init redraws the whole list. Any other payload redraws one row: positionUpdated 3 gives
        // notifyItemChanged(3, payload). If positionUpdated is null, no redraw is requested.
        adapter.items = dashboardBlocksState.blocks

        if (dashboardBlocksState.payload is DashboardBlocksPayload.Init) {
            adapter.notifyDataSetChanged()
        } else {
            dashboardBlocksState.positionUpdated?.toInt()?.let {
                adapter.notifyItemChanged(it, dashboardBlocksState.payload)
            }
        }
    }

    private fun showProductObserver(productWithIntentParams: ProductWithIntentParams) {
        ProductDetailsNavigator.openProductDetails(
            context = requireContext(),
            product = productWithIntentParams.product,
            source = productWithIntentParams.source,
            variantId = productWithIntentParams.variantRawId
        )
    }

    private fun showCartObserver() {
        // Reached only through the view model's event, so the source is always automatic, never a
        // direct tap.
        CartNavigator.openCartFromSource(requireContext(), CartViewSource.automatic)
    }

    private fun showToastObserver(toastData: Pair<String, ToastType>) {
        // Success shows the text as is; error wraps the text in a BelvirexError first.
        when (toastData.second) {
            ToastType.SUCCESS -> requireActivity().showSuccessSnackbar(toastData.first)
            ToastType.ERROR -> requireActivity().showErrorSnackbar(BelvirexError(toastData.first))
        }
    }

    private fun showCollectionObserver(collectionRawId: String) {
        // Always tagged as coming from a dashboard custom block, whichever block raised the event.
        ProductsListNavigator().openProductsListActivity(
            requireContext(),
            CollectionViewSource.dashboard_custom_block,
            collectionId = collectionRawId
        )
    }

    /**
     * Unlike showProductObserver, the source comes from the caller rather than from the event
     * data.
     */
    private fun showProductWithVariantId(productWithVariantId: ProductWithVariantId, source: ProductViewSource) {
        ProductDetailsNavigator.openProductDetails(
            context = requireContext(),
            product = productWithVariantId.product,
            source = source,
            variantId = productWithVariantId.variantId
        )
    }

    // == Click Listeners ==

    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        // A direct tap also forwards the collection id, collection title and plus-size flag, which
        // the view-model path in showProductObserver does not.
        ProductDetailsNavigator.openProductDetails(
            context = requireContext(),
            product = productWithIntentParams.product,
            source = productWithIntentParams.source,
            variantId = productWithIntentParams.variantRawId,
            collectionId = productWithIntentParams.collectionRawId,
            collectionTitle = productWithIntentParams.collectionTitle,
            isPlusSize = productWithIntentParams.isPlusSize
        )
    }

    override fun onCollectionClicked(collection: BelvirexCollection, source: CollectionViewSource) {
        // Returns without navigating when the host is not a BaseActivity; otherwise it starts the
        // list screen with a scene transition animation.
        val packageName = (activity as? BaseActivity)?.packageName ?: return
        val intent: Intent = ProductsListNavigator().getProductsListActivityIntent(packageName, source, collection)
        (activity as? BaseActivity)?.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(requireActivity()).toBundle())
    }

    override fun onCollectionViewAllClicked(collection: BelvirexCollection?, source: ProductViewSource) {
        // A null collection does nothing.
        collection?.let { onCollectionClicked(it) }
    }

    override fun onSearchBarClicked(v: View) {
        onSearchClicked(v)
    }

    override fun onBlockWithProductClicked(productId: String?, source: ProductViewSource) {
        // Only the id and source are passed on; whether anything opens is left to the view model.
        viewModel.onBlockWithProductClicked(productId, source)
    }

    override fun onProductClicked(product: UGCProduct) {
        viewModel.onProductClicked(product)
    }

    override fun onWebPageClick(url: String) {
        // Non-PDF links open in the in-app web view inside a lifecycle-bound coroutine, with an
        // empty third argument; PDF links are handed to an external app.
        if (!url.isPdfUrl()) {
            lifecycleScope.launch {
                WebViewNavigator.openWebViewWithCustomParams(requireContext(), url, "")
            }
        } else {
            // When no installed app handles the link, nothing is opened.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    override fun onViewAllClicked() {
        // Builds the UGC screen intent from the package name; nothing starts if the host is not a
        // BaseActivity.
        val intent = AddressableActivities.UGC_ACTIVITY.getIntentFor(requireContext().packageName)
        (activity as? BaseActivity)?.startActivity(intent)
    }

    fun onSearchClicked(v: View) {
        // Logged before the context check, so the click is recorded even when navigation then
        // stops.
        AnalyticsHelper.newInstance().logSearchBarBlockClicked()

        val packageName = context?.packageName ?: return
        val intent = AddressableActivities.SEARCH_ACTIVITY.getIntentFor(packageName)
        // Forwards this tab's multi-block name to search, and the clicked view becomes the shared
        // element of the transition.
        intent.putExtra("multiBlockName", arguments?.getString("multiBlockName"))

        val options = (activity as? BaseActivity)?.transitionOptions(arrayOf(v))
        (activity as? BaseActivity)?.startActivity(intent, options)
    }

    // == View Clicks ==

    override fun onProductClicked(product: ProductWithVariantId, source: ProductViewSource) {
        // Delegates to showProductWithVariantId with the source supplied by the adapter.
        showProductWithVariantId(product, source)
    }
}
