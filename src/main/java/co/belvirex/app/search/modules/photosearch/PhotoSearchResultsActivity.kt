/*
 * Shows the result of a photo search: the searched image with animated dot markers over found
 * products, a popup beside each dot, and a sortable product grid below. The PhotoSearchData extra
 * is handed to the view model in onCreate, before the layout is inflated. After that the activity
 * only renders what the view model's LiveData emits and forwards user actions back to it: dot
 * taps, sorting, favorites, product taps, scrolling, close and back. Dot positions arrive as
 * fractions of the anchors layout's size and are turned into pixels only after layout. Each popup
 * is found again later by a tag built from its dot's id.
 */
package co.belvirex.app.search.modules.photosearch

import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.modules.quickadd.QuickAddDialogFragment
import co.belvirex.app.search.databinding.ActivityPhotoSearchResultsBinding
import co.belvirex.app.search.databinding.ViewPhotoSearchEmbeddedPopupBinding
import co.belvirex.app.search.modules.photosearch.viewobjects.DotMarker
import co.belvirex.app.search.utils.pokos.NotifyAdapterChanged
import co.belvirex.app.utils.adapters.ProductsListAdapter
import co.belvirex.app.utils.customviews.EmbeddedPopup
import co.belvirex.app.utils.customviews.ProductMarkerView
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.commonandroid.getViewModel
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.extensions.onScrolled
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.adapters.sort.SortAdapter
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.ProductViewSource

class PhotoSearchResultsActivity : BaseModalActivity() {
    private lateinit var binding: ActivityPhotoSearchResultsBinding

    private val viewModel by lazy { getViewModel<PhotoSearchResultsViewModel>() }

    /**
     * Marker side length in pixels, converted from 60dp. It is lazy because a context is needed;
     * at a density of 2.0 it is 120px.
     */
    private val markerSize: Int by lazy {
        DimensionHelper.convertDpToPixel(60.0f, baseContext).toInt()
    }

    /**
     * Subtracted from the marker's margins so the box is centered on its point, and passed as the
     * popup's vertical offset. At 120px it is 60.
     */
    private val markerSizeHalf: Int by lazy {
        markerSize / 2
    }

    /**
     * Stays null until the first sort options arrive, so a selected index emitted before then is
     * dropped by the safe call in sortSelectIndexObserver.
     */
    private var sortAdapter: SortAdapter? = null


    /**
     * getExtras runs first so the view model has its data before any observer is attached, and the
     * observers come last so binding exists when they fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getExtras()
        binding = ActivityPhotoSearchResultsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setupView()
        setupObservers()
    }

    /**
     * Back does not finish the activity directly. The view model decides, and a finish happens
     * only through goBackScreenLiveData.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    private fun getExtras() {
        // The activity cannot work without this extra, so a missing extra or one of another type
        // throws instead of showing an empty screen.
        viewModel.setPhotoSearchData(intent.getParcelableExtra("photoSearchData") as? PhotoSearchData
            ?: throw IllegalArgumentException("You should inform a PhotoSearchData object."))
    }

    private fun setupObservers() {
        setupSingleEventObserver(viewModel.closeScreenLiveData, ::closeScreenObserver)
        setupSingleEventObserver(viewModel.goBackScreenLiveData, ::goBackScreenObserver)
        setupObserver(viewModel.productsDotsLiveData, ::productsDotsObserver)
        setupObserver(viewModel.targetImageUriLiveData, ::targetUriImageObserver)
        setupObserver(viewModel.targetImageUrlLiveData, ::targetImageUrlObserver)
        setupObserver(viewModel.loadedProductsLiveData, ::loadedProductsObserver)
        setupObserver(viewModel.loadingLiveData, ::loadingObserver)
        setupObserver(viewModel.showProductsLiveData, ::showProductsObserver)
        setupObserver(viewModel.notifyAdapterChangedLiveData, ::notifyAdapterChangedObserver)
        setupObserver(viewModel.sortOptionsLiveData, ::sortOptionsObserver)
        setupObserver(viewModel.showProductDetailsLiveEvent, ::showProductDetailsObserver)
        setupObserver(viewModel.favoriteDataSingleLiveEvent, ::favoriteDataSingleObserver)
        setupObserver(viewModel.noSessionSingleLiveEvent, ::noSessionObserver)
        setupObserver(viewModel.showPopupDotMarkerLiveData, ::showPopupDotMarkerObserver)
        setupObserver(viewModel.updateWishlistErrorLiveEvent, ::updateWishlistErrorObserver)
        setupObserver(viewModel.sortSelectedIndexLiveData, ::sortSelectIndexObserver)
    }

    private fun sortSelectIndexObserver(index: Int) {
        sortAdapter?.setSelectedIndex(index)
    }

    private fun updateWishlistErrorObserver(message: String) {
        DialogHelper.showErrorDialog(this, message)
    }

    /**
     * The pair carries the dialog message first and the product being favorited second.
     */
    private fun noSessionObserver(messageAndProduct: Pair<String, Storefront.Product>) {
        DialogHelper.showSessionRequiredToTrackFavsAlertDialog(this, messageAndProduct.first, AccountCreateSource.product_favorited_search, messageAndProduct.second)
    }

    private fun showProductDetailsObserver(productWithIntentParams: ProductWithIntentParams) {
        // The same constant is passed as both the request code and the result code.
        ProductDetailsNavigator.openProductDetailsForResult(
            this,
            productWithIntentParams.source,
            PRODUCT_DETAILS_REQUEST_CODE,
            productWithIntentParams.product,
            collectionId = productWithIntentParams.collectionRawId,
            collectionTitle = productWithIntentParams.collectionTitle,
            resultCode = PRODUCT_DETAILS_REQUEST_CODE,
            isPlusSize = productWithIntentParams.isPlusSize
        )
    }

    /**
     * Only these two variants trigger a refresh; any other NotifyAdapterChanged is ignored.
     */
    private fun notifyAdapterChangedObserver(item: NotifyAdapterChanged) {
        if (item is NotifyAdapterChanged.RangeChanged) {
            adapter.notifyItemRangeChanged(item.initialPosition, item.count)
        } else if (item is NotifyAdapterChanged.DataSetChanged) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun loadingObserver(isVisible: Boolean) {
        binding.progressIndicator.setVisible(isVisible)
    }

    private fun showProductsObserver(isVisible: Boolean) {
        binding.productsRecyclerView.setVisible(isVisible)
    }

    private fun loadedProductsObserver(products: List<ProductWithVariant>) {
        adapter.products = products
    }

    /**
     * A local Uri and a remote URL both draw into the same ImageView, so whichever source emits
     * last is what is shown.
     */
    private fun targetUriImageObserver(imageUri: Uri?) {
        Glide.with(this).load(imageUri).into(binding.photoImageView)
    }

    private fun targetImageUrlObserver(imageUrl: String?) {
        binding.photoImageView.setUrlWithOwner(this, imageUrl)
    }

    /**
     * Scales the dot's fractional center by the anchors layout's current size. For example, width
     * 1000 and first 0.25 give x = 250. Before layout the size is 0, which gives (0, 0).
     */
    private fun getRelativeCenter(dot: DotMarker): Point {
        val parentContainer: RelativeLayout = binding.anchorsLayout

        val anchorX = (parentContainer.width * dot.centerCoordinate.first).toInt()
        val anchorY = (parentContainer.height * dot.centerCoordinate.second).toInt()
        return Point(anchorX, anchorY)
    }

    private fun productsDotsObserver(listPoints: List<DotMarker>) {
        // post defers the work until the layout has a size. Removing all views clears the previous
        // markers and popups before the new list is drawn.
        binding.anchorsLayout.post {
            binding.anchorsLayout.removeAllViews()
            listPoints.forEachIndexed { index, dot ->
                inflateDotMarker(dot, index)
            }
        }
    }

    /**
     * The index passed to onPointClicked is the dot's position in the emitted list, not its id.
     */
    private fun inflateDotMarker(dotMarker: DotMarker, index: Int) {
        val view = ProductMarkerView(baseContext)
        binding.anchorsLayout.addView(view, 0)

        (view.layoutParams as RelativeLayout.LayoutParams).apply {
            val relativeCenter = getRelativeCenter(dotMarker)
            // With a center of (250, 400) and a half size of 60, the margins are (190, 340), so
            // the 120px box sits centered on the point.
            setMargins(relativeCenter.x - markerSizeHalf, relativeCenter.y - markerSizeHalf, 0, 0)
            width = markerSize
            height = markerSize
            view.layoutParams = this
        }

        view.setSafeOnClickListener {
            viewModel.onPointClicked(index)
        }

        // The marker is added at index 0, and its popup is inserted at index 0 after it, so
        // bringToFront keeps the tappable marker drawn above the popups.
        view.bringToFront()
        view.startAnimation()
        createEmbeddedPopup(dotMarker)
    }

    private fun createEmbeddedPopup(dotMarker: DotMarker) {
        val popup = EmbeddedPopup(baseContext)
        // The popup copies the layout params of the template popup in the layout, and its tag lets
        // showPopupDotMarkerObserver find it again.
        popup.layoutParams = binding.popup.layoutParams
        popup.tag = getPopupTag(dotMarker)
        binding.anchorsLayout.addView(popup, 0)
        configPopup(popup, dotMarker)
    }

    private fun configPopup(popup: EmbeddedPopup, dot: DotMarker) {
        // Setup waits DEFAULT_DELAY (200ms) and reads the anchors layout's size at that moment.
        // Each popup gets its own freshly inflated content view.
        binding.root.postDelayed({
            popup.setup(
                parentWidth = binding.anchorsLayout.width,
                parentHeight = binding.anchorsLayout.height,
                markerCenter = getRelativeCenter(dot),
                verticalOffset = markerSizeHalf,
                contentView = makeEmbeddedPopupContent(dot.title)
            )
        }, DEFAULT_DELAY)
    }

    /**
     * Each pair holds a dot and whether its popup should be visible. The search starts from the
     * root, so it covers the whole view hierarchy.
     */
    private fun showPopupDotMarkerObserver(dots: List<Pair<DotMarker, Boolean>>) {
        dots.forEach {
            // A missing popup is skipped; the dots after it are still shown or hidden.
            val popup: EmbeddedPopup = binding.root.findViewWithTag(getPopupTag(it.first)) ?: return@forEach
            if (it.second)
                popup.show()
            else
                popup.hide()
        }
    }

    /**
     * A dot with id 7 gives "embedded_tag_7". Dots sharing an id share a tag, and findViewWithTag
     * returns only the first match.
     */
    private fun getPopupTag(dot: DotMarker) = "$POPUP_TAG_PREFIX${dot.id}"

    private fun makeEmbeddedPopupContent(title: String?): View {
        // The container is passed only so the root gets proper layout params. It is not attached
        // here, because the popup's setup places it.
        val contentBinding = ViewPhotoSearchEmbeddedPopupBinding.inflate(layoutInflater, binding.container, false)

        contentBinding.titleTextView.text = title

        return contentBinding.root
    }

    private fun setupView() {
        binding.run {
            closeImageView.setSafeOnClickListener {
                viewModel.onCloseClicked()
            }

            replaceImageLayout.setSafeOnClickListener {
                // Tapping "replace image" takes the same path as system back, so it also ends up
                // reopening PhotoSearchActivity.
                viewModel.onBackPressed()
            }

            productsRecyclerView.adapter = adapter
            setupRecyclerViewScrollBottomTrigger()
        }
    }

    /**
     * A new adapter is built on each emission, which drops the previous selection until
     * sortSelectedIndexLiveData applies one again.
     */
    private fun sortOptionsObserver(sortOptions: List<BaseSortOption>) {
        sortAdapter = SortAdapter(this, viewModel::onSortSelected, sortOptions)
        binding.sortSpinner.adapter = sortAdapter
    }

    private fun closeScreenObserver() {
        finish()
        // The exit is animated with modal_down while the incoming screen uses do_nothing, so the
        // modal appears to slide down.
        overridePendingTransition(co.belvirex.app.utils.R.anim.do_nothing,  co.belvirex.commonui.R.anim.modal_down)
    }

    private fun goBackScreenObserver() {
        // The default back behavior finishes this activity, and a fresh PhotoSearchActivity is
        // then started so a new photo can be picked.
        super.onBackPressed()
        startActivity(Intent(this, PhotoSearchActivity::class.java))
    }

    private fun setupRecyclerViewScrollBottomTrigger() {
        // If the layout does not give the recycler a GridLayoutManager, the paging trigger is
        // never installed.
        val layoutManager =
            binding.productsRecyclerView.layoutManager as GridLayoutManager? ?: return
        // Scrolling is observed on the enclosing scroll view, not on the recycler. The view model
        // receives the layout manager and the scroll value and decides when to load more.
        binding.containerScrollView.onScrolled { scrolled, _ ->
            viewModel.recyclerScrollBottomTriggerHandler(layoutManager, scrolled)
        }
    }

    private fun favoriteDataSingleObserver(productsListFavoriteSettingsData: ProductsListFavoriteSettingsData) {
        adapter.setProductsListFavoriteSettingsData(productsListFavoriteSettingsData)
    }

    /**
     * Created on first access in setupView, which happens after onCreate has access to the intent.
     */
    private val adapter: ProductsListAdapter by lazy { inflateCollectionsAdapter() }

    /**
     * The tracking source falls back to search_image_shop_similar when the extra is absent or of
     * another type. Quick add is enabled only when the whole configuration chain is present and
     * explicitly true, so any null there turns it off.
     */
    private fun inflateCollectionsAdapter() = ProductsListAdapter(
        requestManager = Glide.with(this),
        listener = object : ItemsClickListener {
            override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
                viewModel.onProductClicked(productWithIntentParams)
            }

            override fun onQuickAddClicked(product: Storefront.Product, collection: BelvirexCollection?) {
                // Quick add opens its own dialog directly instead of going through the view model,
                // and it is tagged with search quick-add sources for both the cart add and the
                // cart update.
                QuickAddDialogFragment.newInstance(product, collection, CartAddSource.search_quick_add, CartUpdateSource.search_quick_add).apply {
                    show(supportFragmentManager, tag)
                }
            }
        },
        source = (intent.getSerializableExtra("source") as? ProductViewSource)
            ?: ProductViewSource.search_image_shop_similar,
        isQuickAddEnabled = BelvirexConfiguration.app?.settings?.themeOptions?.isQuickAddProductEnabled == true,
        favoriteListener = object : FavoriteProductListener {
            override fun onFavoriteClicked(markAsFavorite: Boolean, product: Storefront.Product) {
                viewModel.onFavoriteClicked(markAsFavorite, product)
            }
        },
        context = this
    )

    companion object {
        // The prefix is combined with each dot's id to form the popup tags that
        // showPopupDotMarkerObserver looks up.
        private const val POPUP_TAG_PREFIX = "embedded_tag_"
        private const val DEFAULT_DELAY = 200L
        private const val PRODUCT_DETAILS_REQUEST_CODE = 1057
    }
}
