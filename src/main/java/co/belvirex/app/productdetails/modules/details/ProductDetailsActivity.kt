/*
 * Runs the product page as a RecyclerView of blocks drawn from the PDPBlockState the view model
 * publishes. The adapter is given the view model itself, and navigationObserver turns each
 * NavigationEvent coming back into a screen, dialog or toast. The launching intent is read only on
 * first creation and handed to the view model, which keeps the product state across configuration
 * changes. Back and home both go through the view model, and its Back event ends the page with a
 * result naming the opener's row and the latest favourite state.
 */
package co.belvirex.app.productdetails.modules.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ActivityProductDetailsBinding
import co.belvirex.app.productdetails.modules.fullimage.FullImageActivity
import co.belvirex.app.productdetails.modules.fullimage.FullImageSharedActivity
import co.belvirex.app.productdetails.modules.videoplayer.VideoPlayerActivity
import co.belvirex.app.productdetails.modules.videoplayer.YoutubePlayerActivity
import co.belvirex.app.productdetails.modules.writereview.WriteReviewActivity
import co.belvirex.app.productdetails.utils.adapters.PDPBlocksAdapter
import co.belvirex.app.productdetails.utils.pokos.PDPBlockState
import co.belvirex.app.productdetails.utils.sealeds.NavigationEvent
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.helpers.FavsSessionRequiredAction
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator.ADAPTER_POSITION_KEY
import co.belvirex.app.utils.navigation.ProductDetailsNavigator.COLLECTION_ID_KEY
import co.belvirex.app.utils.navigation.ProductDetailsNavigator.COLLECTION_TITLE_KEY
import co.belvirex.app.utils.navigation.ProductDetailsNavigator.IS_PLUS_SIZE_KEY
import co.belvirex.app.utils.navigation.ProductDetailsNavigator.PRODUCT_KEY
import co.belvirex.app.utils.navigation.ProductDetailsNavigator.SOURCE_KEY
import co.belvirex.app.utils.navigation.ProductDetailsNavigator.VARIANT_ID_KEY
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.SearchNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.helpers.WebChromeClientHelper
import co.belvirex.commonui.listeners.WebChromeClientListener
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/**
 * The product page: the blocks that the settings list, filled for the product and variant that
 * the launching intent names (by the product itself, its id, its handle or a variant id). Going
 * back hands the opener the row it came from and whether the product is now a favourite.
 */
class ProductDetailsActivity : BaseToolbarActivity() {

    /**
     * Lazy because ViewModelProvider needs a ready activity; it is first used in onCreate after
     * super.onCreate, and it returns the same instance after a rotation.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ProductDetailsViewModel::class.java] }
    private lateinit var binding: ActivityProductDetailsBinding
    private lateinit var webChromeClientListener: WebChromeClientListener
    private lateinit var adapter: PDPBlocksAdapter
    /**
     * Null until the view model reports a favourite state; while it is null, finishWithResult
     * leaves the favourite extra out.
     */
    private var isProductFavorite: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built first because the adapter below takes it.
        webChromeClientListener = WebChromeClientHelper(packageName, this, this)
        binding = ActivityProductDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar, "")
        binding.cartIconView.setSafeOnClickListener { CartNavigator.openCartFromSource(this, CartViewSource.icon) }

        // The adapter gets the view model and its customBlockWebViewCache, so the cache lives with
        // the view model rather than with this activity.
        adapter = PDPBlocksAdapter(viewModel, viewModel.customBlockWebViewCache, webChromeClientListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The root has no height before its first layout, so reading it directly in onCreate would
        // give 0. The posted block runs once the view is attached and laid out, and it passes the
        // real height as a float.
        binding.root.post { viewModel.setCustomBlockDeviceHeight(binding.root.height.toFloat()) }

        setupObservers()
        // Only on first creation: after a configuration change the view model already holds what
        // the intent gave it, so the intent is handed over once per view model.
        if (savedInstanceState == null) {
            processIntent()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only at creation, so the countdown is
        // brought back in step after time spent in the background.
        viewModel.syncCountdownTimer()
    }

    override fun onDestroy() {
        // This also runs on a rotation, even though the view model itself survives one.
        viewModel.onDestroy()
        super.onDestroy()
    }

    override fun onHomeClicked() {
        // Home and system back share one path: the view model decides, and its
        // NavigationEvent.Back ends the page through finishWithResult.
        viewModel.onBackPressed(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super.onBackPressed is not called, so pressing back does not close the page directly;
        // closing waits on the view model.
        viewModel.onBackPressed(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a login that returns RESULT_OK for the favourites request code reaches the view
        // model; a cancelled login or any other request is ignored.
        if (requestCode == FavsSessionRequiredAction.FAVS_SESSION_REQUEST_CODE && resultCode == RESULT_OK) {
            viewModel.onUserLoggedIn()
        }
    }

    private fun processIntent() {
        // Each extra may be absent. A launch built by getProductDetailsIntent carries no
        // PRODUCT_KEY, so product is null and only the id or handle names the product. The as?
        // casts give null instead of throwing on a wrong type, and the plus-size flag defaults to
        // false.
        viewModel.initProductVariant(
            product = intent.getSerializableExtra(PRODUCT_KEY) as? Storefront.Product,
            productId = intent.getStringExtra(PRODUCT_ID_KEY),
            productHandle = intent.getStringExtra(PRODUCT_HANDLE_KEY),
            variantId = intent.getStringExtra(VARIANT_ID_KEY),
            collectionRawId = intent.getStringExtra(COLLECTION_ID_KEY),
            collectionTitle = intent.getStringExtra(COLLECTION_TITLE_KEY),
            isFromPlusSizeCollection = intent.getBooleanExtra(IS_PLUS_SIZE_KEY, false),
            source = intent.getSerializableExtra(SOURCE_KEY) as? ProductViewSource
        )
    }

    /**
     * The body runs inside with(viewModel), so LiveData names resolve on the view model and a bare
     * this means the view model. That is why the toasts and dialogs name
     * this@ProductDetailsActivity.
     */
    private fun setupObservers() = with(viewModel) {
        setupObserver(pdpBlocksStateLiveData to ::blocksStateObserver)
        setupObserver(loadingLiveData to { binding.progressIndicator.setVisible(it) })
        setupObserver(cartItemCount to { binding.cartIconView.updateProductsCount(it) })
        // Kept for finishWithResult, which returns it to the opener.
        setupObserver(isProductAddedToFavorite to { isProductFavorite = it })
        setupSingleEventObserver(showFloatingCartAddProductLiveEvent to {
            Toast.makeText(this@ProductDetailsActivity, R.string.pdp_added_to_cart, Toast.LENGTH_SHORT).show()
        })
        setupObserver(showErrorAndDismissLiveEvent to ::showErrorAndDismissObserver)
        setupObserver(updateWishlistErrorLiveEvent to { DialogHelper.showErrorDialog(this@ProductDetailsActivity, it) })
        setupObserver(navigationLiveEvent to ::navigationObserver)
    }

    private fun blocksStateObserver(state: PDPBlockState) {
        adapter.setState(state)
    }

    private fun navigationObserver(event: NavigationEvent) {
        // Some events fall back or do nothing. ErrorDialog without a message shows the generic
        // error text. WebView without a url opens nothing and passes its title only when
        // showPageTitle is set. A subscription dialog closed without a choice gives a null option,
        // which is ignored. A confirmed wishlist removal sends ToggleFavorite(false) back to the
        // view model.
        when (event) {
            is NavigationEvent.Back -> finishWithResult()
            is NavigationEvent.ShowToast -> Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
            is NavigationEvent.ErrorDialog -> DialogHelper.showErrorDialog(this, event.message ?: getString(R.string.common_something_went_wrong))
            is NavigationEvent.Share -> startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, event.shareMessage),
                    getString(R.string.pdp_share)
                )
            )
            is NavigationEvent.ProductDescription -> startAddressable(AddressableActivities.PRODUCT_DESCRIPTION_ACTIVITY) {
                // Plain string keys, here and in the reviews case: the screens they open must read
                // the very same names.
                putExtra("productDescription", event.html)
                putExtra("title", event.title)
            }
            is NavigationEvent.WebView -> event.url?.let { WebViewNavigator.openWebViewActivity(this, it, event.title.takeIf { event.showPageTitle }) }
            is NavigationEvent.Reviews -> startAddressable(AddressableActivities.REVIEWS_ACTIVITY) {
                putExtra("product_with_reviews", event.productWithReview)
            }
            is NavigationEvent.WriteReview -> startAddressable(AddressableActivities.WRITE_REVIEW_ACTIVITY) {
                // Both keys belong to WriteReviewActivity, which closes at once if no product
                // arrives.
                putExtra(WriteReviewActivity.PRODUCT_KEY, event.product)
                putExtra(WriteReviewActivity.RATING_KEY, event.rating)
            }
            is NavigationEvent.FullImage -> startAddressable(AddressableActivities.FULL_IMAGE_ACTIVITY) {
                putExtra(FullImageActivity.IMAGE_URL_KEY, event.imageUrl)
            }
            is NavigationEvent.FullImageShared -> {
                // The gallery's image view and the full-screen image share TRANSITION_NAME, which
                // FullImageSharedActivity sets on its own image, so the picture grows from its
                // place in the gallery.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, event.imageView, FullImageSharedActivity.TRANSITION_NAME)
                // Built by hand rather than through startAddressable, because the transition needs
                // the options bundle passed to startActivity.
                val intent = AddressableActivities.FULL_IMAGE_SHARED_ACTIVITY.getIntentFor(packageName)
                    .putExtra(FullImageActivity.IMAGE_URL_KEY, event.imageUrl)
                startActivity(intent, options.toBundle())
            }
            is NavigationEvent.VideoPlayer -> startAddressable(AddressableActivities.VIDEO_PLAYER_ACTIVITY) {
                putExtra(VideoPlayerActivity.SOURCE_KEY, event.source)
            }
            is NavigationEvent.YoutubePlayer -> startAddressable(AddressableActivities.YOUTUBE_PLAYER_ACTIVITY) {
                putExtra(YoutubePlayerActivity.VIDEO_ID_KEY, event.youtubeVideoId)
            }
            is NavigationEvent.UGC -> startAddressable(AddressableActivities.UGC_ACTIVITY) {
                // The UGC screen gets the raw product id under this page's own PRODUCT_ID_KEY.
                putExtra(PRODUCT_ID_KEY, event.productRawId)
            }
            is NavigationEvent.ShopSimilar ->
                SearchNavigator.openPhotoSearchResults(this, event.photoSearchData, ProductViewSource.search_image_shop_similar)
            is NavigationEvent.FavoriteLoginDialog -> showLoginRequiredDialog(event.data.message, event.data.imageUrl,
                event.data.isPlaceholderImage, event.data.positiveButtonText, event.product)
            is NavigationEvent.SubscribeToBackInStockLoginRequiredDialog -> showLoginRequiredDialog(event.data.message,
                event.data.imageUrl, event.data.isPlaceholderImage, event.data.positiveButtonText, event.product)
            is NavigationEvent.SubscribeToBackInStockConfirmationDialog ->
                DialogHelper.showAlertDialog(this, message = getString(event.messageRes))
            is NavigationEvent.InstallmentPaymentDialog ->
                DialogHelper.showAlertDialog(this, message = getString(R.string.pdp_installment_payment_dialog))
            is NavigationEvent.SubscriptionDialog -> DialogHelper.showSubscriptionOptionsDialog(this, event.options) { option ->
                option?.let { viewModel.subscriptionPurchaseOptionSelected(it, event.source) }
            }
            is NavigationEvent.Cart -> CartNavigator.openCartFromSource(this, event.cartViewSource)
            is NavigationEvent.ProductDetails -> openProduct(event)
            is NavigationEvent.ProductsList ->
                ProductsListNavigator().openProductsListActivity(this, event.source, collectionId = event.collectionGlobalId)
            is NavigationEvent.FavoriteAddDialog -> openAddToWishlistDialog(event.parameter)
            is NavigationEvent.FavoriteRemoveDialog -> WishlistNavigator.openRemoveFromWishlistDialog(
                supportFragmentManager, RemoveFromWishlistParameter(event.product)
            ) { viewModel.onStateChanged(PDPAction.ToggleFavorite(false)) }
        }
    }

    /**
     * The shop keeps several wishlists: the selector of the list, or, with no variant chosen yet,
     * the selector of the variant and list.
     */
    private fun openAddToWishlistDialog(parameter: AddToWishlistParameter) {
        // Both dialogs share this callback, so the favourite state flips only when a product is
        // added to a list, not when a dialog opens.
        val onAdded = { viewModel.onStateChanged(PDPAction.ToggleFavorite(true)) }
        if (parameter.variantRawId == null) {
            WishlistNavigator.openAddToWishlistVariantDialog(supportFragmentManager, parameter, onAdded)
        } else {
            WishlistNavigator.openAddToWishlistDialog(supportFragmentManager, parameter, onAdded)
        }
    }

    /**
     * Opens another product's page; a product known only by id or handle is fetched there.
     */
    private fun openProduct(event: NavigationEvent.ProductDetails) {
        val product = event.product
        // A product object goes through ProductDetailsNavigator. Otherwise the id, handle, variant
        // and source travel as extras built by getProductDetailsIntent.
        if (product != null) {
            ProductDetailsNavigator.openProductDetails(this, product, event.source, event.variantId)
        } else {
            startActivity(getProductDetailsIntent(this, event.productId, event.productHandle, event.variantId, event.source))
        }
        // finish follows startActivity, so the new page is already launched when this one leaves
        // the back stack; without the flag both pages stay and back returns here.
        if (event.forceCloseOnShowProducts) finish()
    }

    private fun showLoginRequiredDialog(message: String, imageUrl: String?, isPlaceholder: Boolean, positiveText: String, product: Storefront.Product) {
        // Used by both the favourite and back-in-stock login dialogs. The positive button runs a
        // FavsSessionRequiredAction for the product, and a login result under
        // FAVS_SESSION_REQUEST_CODE is handled in onActivityResult.
        DialogHelper.imageWithMessageDialog(this, message, imageUrl, isPlaceholder, positiveText,
            FavsSessionRequiredAction(this, AccountCreateSource.product_favorited_pdp, product))
    }

    private fun startAddressable(activity: AddressableActivities, extras: Intent.() -> Unit) {
        // extras runs with the new intent as its receiver, so each caller in navigationObserver
        // writes putExtra calls directly.
        startActivity(activity.getIntentFor(packageName).apply(extras))
    }

    /**
     * Hands the opener the list row it came from and, once changed here, whether the product is a
     * favourite, under the result code it asked for.
     */
    private fun finishWithResult() {
        // The row position is echoed from the launch intent, or -1 when the opener sent none. For
        // example, a product opened from row 4 returns 4.
        val data = Intent().putExtra(ADAPTER_POSITION_KEY, intent.getIntExtra(ADAPTER_POSITION_KEY, -1))
            .putExtra(PRODUCT_LAUNCHED_KEY, true)
        isProductFavorite?.let { data.putExtra(IS_PRODUCT_FAVORITE_KEY, it) }
        // The result code is whatever the opener put under RESULT_CODE_KEY, or RESULT_OK if it put
        // none, so different openers can tell their returns apart.
        setResult(intent.getIntExtra(ProductDetailsNavigator.RESULT_CODE_KEY, RESULT_OK), data)
        finish()
    }

    companion object {
        /**
         * Extra names shared with other screens: the first two name a product to load, and the
         * last two are read from this page's result.
         */
        const val PRODUCT_ID_KEY = "product_id"
        const val PRODUCT_HANDLE_KEY = "product_handle"
        const val IS_PRODUCT_FAVORITE_KEY = "is_product_favorite"
        const val PRODUCT_LAUNCHED_KEY = "product_launched"

        /**
         * The page of a product known by its [productId] (a global or raw id) or [productHandle],
         * as deep links name it, preselecting [variantId].
         */
        fun getProductDetailsIntent(
            context: Context,
            productId: String?,
            productHandle: String?,
            variantId: String?,
            source: ProductViewSource?
        ): Intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(context.packageName)
            .putExtra(PRODUCT_ID_KEY, productId)
            .putExtra(PRODUCT_HANDLE_KEY, productHandle)
            .putExtra(VARIANT_ID_KEY, variantId)
            .putExtra(SOURCE_KEY, source)
    }
}
