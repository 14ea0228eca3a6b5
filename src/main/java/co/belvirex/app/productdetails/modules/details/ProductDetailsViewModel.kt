/*
 * Drives a product detail screen: it loads a product, or takes one already given, and tracks which
 * variant and option values are chosen. It turns that state into PDP blocks through
 * PDPBlockViewMapper, and it answers the screen's PDPStateListener callbacks. A UI action becomes
 * a PDPAction that is queued on the mapper, and the mapper later runs createPayload against the
 * shared selection state (productOptions, productOptionsSelectionMap, selectedVariant,
 * variantImageMapper, galleryImageSelectedIndex). Navigation leaves as one-shot events on
 * navigationLiveEvent. Adding to cart goes through the cart use cases and then opens the cart,
 * shows the floating cart, or, for Shop Pay, feeds openWebCheckoutFlow. initProductVariant must
 * run first, because most callbacks read the lateinit product.
 */
package co.belvirex.app.productdetails.modules.details

import android.app.Activity
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.models.productoption.ColoredProductOption
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.productdetails.utils.enums.AddToCartSource
import co.belvirex.app.productdetails.utils.helpers.PDPBlockViewMapper
import co.belvirex.app.productdetails.utils.helpers.VariantImageMapper
import co.belvirex.app.productdetails.utils.pokos.PDPBlockState
import co.belvirex.app.productdetails.utils.pokos.ShopPayItemAddedEvent
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.repositories.blocks.PDPBlocksRepository
import co.belvirex.app.productdetails.utils.sealeds.NavigationEvent
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.shopify.*
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.pokos.ImageWithMessageDialogData
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.productbadges.ProductBadgesRepository
import co.belvirex.app.utils.repositories.productbadges.ProductBadgesRepositoryInterface
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.app.utils.sealeds.exceptions.WishlistException.AddToWishlistException
import co.belvirex.app.utils.sealeds.exceptions.WishlistException.FetchWishlistException
import co.belvirex.app.utils.sealeds.exceptions.WishlistException.NoVariantsToRemoveFromWishlistException
import co.belvirex.app.utils.sealeds.exceptions.WishlistException.RemoveFromWishlistException
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.app.utils.usecases.cart.AddToCartUseCase
import co.belvirex.app.utils.usecases.cart.ApplyDiscountUseCase
import co.belvirex.app.utils.usecases.checkout.GetWebCheckoutUrlUseCase
import co.belvirex.commonandroid.extensions.applicationName
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.AddToCartUseCaseInterface
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commondomain.themeoptions.AutoSelectVariantConfig
import co.belvirex.commondomain.themeoptions.AutoSelectVariantType
import co.belvirex.commonui.enums.PaymentType
import co.belvirex.commonui.enums.ToastType
import co.belvirex.commonui.enums.UIBadgePage
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.pokos.ProductBadges
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CheckoutSourceType
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.WishlistAddType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Every dependency has a default, so the view model can be built with no arguments. The two cart
 * use case defaults are built from the cartRepository, checkoutRepository, analyticsHelper and
 * logger given earlier in this list. Replacing one of those therefore also reaches both use cases,
 * unless the use cases are passed in explicitly.
 */
class ProductDetailsViewModel(
        private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
        private val pdpBlocksRepository: PDPBlocksRepository = PDPBlocksRepository(),
        private val pdpBlockViewMapper: PDPBlockViewMapper = PDPBlockViewMapper(),
        private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
        private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
        private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
        private val recentlyViewedRepository: RecentlyViewedRepositoryInterface = RecentlyViewedRepository,
        private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
        private val belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.getInstance(),
        private val cartRepository: CartRepositoryInterface = CartRepository,
        private val subscriptionProductsRepository: SubscriptionProductsRepositoryInterface = SubscriptionProductsRepository,
        private val userRepository: UserRepositoryInterface = UserRepository,
        private val logger:LogInterface = Logger,
        private val productBadgesRepository: ProductBadgesRepositoryInterface = ProductBadgesRepository,
        private val productDetailsCustomBlockCache: ProductDetailsCustomBlockCache = ProductDetailsCustomBlockCache(),
        private val getWebCheckoutUrlUseCase: GetWebCheckoutUrlUseCase = GetWebCheckoutUrlUseCase(),
        private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
        private val applyDiscountUseCase: ApplyDiscountUseCase = ApplyDiscountUseCase(),
        private val addItemsToCartUseCase: AddItemsToCartUseCase = AddItemsToCartUseCase(
                cartRepository = cartRepository,
                checkoutRepository = checkoutRepository,
                analyticsHelper = analyticsHelper
        ),
        private val addToCartUseCase: AddToCartUseCaseInterface = AddToCartUseCase(
                cartRepository = cartRepository,
                checkoutRepository = checkoutRepository,
                addItemsToCartUseCase = addItemsToCartUseCase,
                logger = logger
        )
) : BaseWishlistViewModel(resourceRepository), PDPStateListener {

    // Receives block state from pdpBlockViewMapper.beginSync in setupBlocks. The blocks getter
    // reads its current value back when payloads are built.
    val pdpBlocksStateLiveData = MutableLiveData<PDPBlockState>()
    // One-shot navigation events for the screen. They are set through setNavigationEvent
    // (postValue) or, in a few methods, by assigning value directly on the calling thread.
    val navigationLiveEvent = SingleLiveEvent<NavigationEvent>()
    // Fired after a successful product page add to cart when the theme's floating cart is enabled,
    // in place of opening the cart.
    val showFloatingCartAddProductLiveEvent = SingleLiveEvent<Unit>()
    // Carries the favorite state reported back through addedToFavorite.
    val isProductAddedToFavorite = SingleLiveEvent<Boolean>()

    val productsCountLiveData: MutableLiveData<Int> = CartRepository.itemsCountLiveData

    val cartItemCount: LiveData<Int> = cartRepository.itemsCountLiveData

    // Exposes the custom block cache's web view cache. onCleared clears that cache together with
    // the rest of productDetailsCustomBlockCache.
    val customBlockWebViewCache: CustomBlockWebViewCache = productDetailsCustomBlockCache.webViewCache

    // Collection context passed in by initProductVariant. It is forwarded to product view
    // analytics, cart analytics and wishlist calls, and it is reset to null when another product
    // is loaded in place.
    private var collectionRawId: String? = null
    private var collectionTitle: String? = null
    // Assigned only in loadProduct after a product was obtained. Reading it earlier throws
    // UninitializedPropertyAccessException, which is why syncCountdownTimer checks isInitialized
    // first.
    private lateinit var product: Storefront.Product
    // Stays empty unless the page layout contains a variant selection block (see
    // setupProductOptions). With no options, the selection map is empty and counts as fully
    // selected.
    private var productOptions: List<ProductOption> = emptyList()
    // Maps each option name to the index of the chosen value in that option's values list; null
    // means nothing is chosen yet. For example, {Size: 1, Color: null} means the second size is
    // picked and the color is still open.
    private val productOptionsSelectionMap: MutableMap<String, Int?> = mutableMapOf()
    // Read once at construction; theme changes after that point are not picked up.
    private val autoSelectVariantConfig: AutoSelectVariantConfig =
            belvirexConfiguration.themeOptions?.autoSelectVariantConfig ?: AutoSelectVariantConfig()
    // Null until a complete selection matched a variant, or a variant id matched in
    // setSelectedVariantById. handleOptionSelection and getSelectedCartItem depend on it.
    private var selectedVariant: Storefront.ProductVariant? = null
    // Set in setupProductOptions. When true, gallery-driven option updates and gallery index
    // syncing are turned off.
    private var hasColoredProductOption: Boolean = false
    // Built in loadProduct and rebuilt in updateProductOption with the alt text of the current
    // variant's image. It maps gallery images to variants and variants to gallery indices.
    private lateinit var variantImageMapper: VariantImageMapper
    private var isFromPlusSizeCollection = false
    // Index of the gallery image to show. It is updated from swipes and from variant changes, and
    // passed to the mapper with every options payload.
    private var galleryImageSelectedIndex = 0
    // Evaluated once, on the first gallery change, from the options and colored flag at that
    // moment. A product loaded later in place keeps the first result.
    private val shouldUpdateProductFromImage: Boolean by lazy { shouldUpdateProductOptionFromImage() }
    // Resolved from the product present at first access and kept for the life of the view model,
    // even if another product is loaded in place later.
    private val subscriptionProduct: SubscriptionProduct? by lazy {
        subscriptionProductsRepository.checkSubscribable(product)
    }

    // Badge lookup for the product tags, computed once on first use. It is shared by view, cart
    // and mapper calls.
    private val badges: ProductBadges by lazy {
        productBadgesRepository.getBadges(UIBadgePage.PRODUCT_DETAILS, product.tags)
    }

    // Set by addToCartNavigation after a Shop Pay add. It holds the cart item count right after
    // the add and the web checkout to open.
    val shopPayItemAddedLiveEvent = SingleLiveEvent<ShopPayItemAddedEvent>()

    // Checkout loading state shared from the checkout repository. openWebCheckoutFlow combines it
    // with the Shop Pay event.
    val checkoutLoadingLiveData: LiveData<CheckoutLoadingState> = checkoutRepository.checkoutLoadingLiveData

    // Emits the web checkout only once the loaded checkout's item count matches the count recorded
    // when the item was added through Shop Pay; otherwise emits null.
    val openWebCheckoutFlow: Flow<CheckoutNavigation.WebCheckout?> =
        checkoutLoadingLiveData
            .asFlow()
            .combine(shopPayItemAddedLiveEvent.asFlow().filterNotNull()) { state, shopPayItemAddedEvent ->
                val webCheckout = shopPayItemAddedEvent.webCheckout
                var isItemsCountEqual = false
                // combine re-runs with the latest value of each side whenever either changes. For
                // example, if the Shop Pay event recorded 3 items, a Complete state whose checkout
                // has 3 items emits the web checkout and logs checkout creation. A Loading state,
                // or a count of 2, emits null. A null checkout counts as 0 items.
                if (state is CheckoutLoadingState.Complete && state.checkout?.itemsCount.orZero() == shopPayItemAddedEvent.updatedItemCount) {
                    isItemsCountEqual = true
                    trackCreatedCheckout()
                }
                if (isItemsCountEqual) {
                    webCheckout
                } else {
                    null
                }
            }

    // Current blocks from the state LiveData, or an empty list before the first sync. They are
    // used when building option payloads.
    private val blocks: List<PDPBlockViewItem> get() = pdpBlocksStateLiveData.value?.blocks ?: emptyList()

    // Re-read from configuration on every access; a missing theme counts as disabled.
    private val floatingCartEnabled: Boolean get() = belvirexConfiguration.themeOptions?.floatingCart.orFalse()

    // Entry point for the screen. Any one of product, productId or productHandle identifies what
    // to show, and variantId preselects a variant.
    fun initProductVariant(
            product: Storefront.Product?,
            productId: String?,
            productHandle: String?,
            variantId: String?,
            collectionRawId: String?,
            collectionTitle: String?,
            isFromPlusSizeCollection: Boolean,
            source: ProductViewSource?
    ) {
        // These fields are stored before setupProduct starts its coroutine, because that coroutine
        // reads them for view analytics and, through loadProduct, for option setup.
        this.isFromPlusSizeCollection = isFromPlusSizeCollection
        this.collectionRawId = collectionRawId
        this.collectionTitle = collectionTitle

        setupProduct(product, productId, productHandle, variantId, source)
    }

    // Forwards the screen height to the custom block cache.
    fun setCustomBlockDeviceHeight(height: Float) {
        productDetailsCustomBlockCache.setDeviceHeight(height)
    }

    // Releases the cached custom block web views before the base class clears its own state.
    override fun onCleared() {
        productDetailsCustomBlockCache.clear()
        super.onCleared()
    }

    // When the inherited isOpenedFromPushNotification check is true, this launches the main
    // activity with no arguments and finishes the given activity. Otherwise the view only receives
    // a Back event.
    override fun onBackPressed(activity: Activity) {
        if (isOpenedFromPushNotification()) {
            val args = HashMap<String, String>()
            MainNavigator.openMainActivity(belvirexBaseApplication, args)
            activity.finish()
        } else {
            setNavigationEvent(NavigationEvent.Back)
        }
    }

    // Called with the option picked in the subscription dialog that
    // handleAddToCartWithOptionSelection opened. The cart item is rebuilt from the current
    // selection, and its subscription product is copied with the chosen plan fields.
    fun subscriptionPurchaseOptionSelected(
        option: SubscriptionOption?,
        source: AddToCartSource
    ) {
        // Null when no variant is selected or the variant is not for sale; then nothing is added.
        val cartItem = getSelectedCartItem()
        cartItem?.apply {
            // The one-time purchase adds the item with no subscription.
            this.subscriptionProduct =
                if (option?.isOneTimePurchase == true) null
                else when (subscriptionProduct) {
                    is LegacyRechargeProduct ->
                        (subscriptionProduct as? LegacyRechargeProduct)?.copy(
                            purchaseType = option?.purchaseType,
                            orderInterval = option?.orderInterval
                        )
                    is ShopifySubscriptionProduct ->
                        (subscriptionProduct as? ShopifySubscriptionProduct)?.copy(
                            purchaseType = option?.purchaseType,
                            shopifyFrequency = option?.shopifyFrequency,
                            sellingPlanId = option?.sellingPlanId,
                            discountAmount = option?.discountAmount,
                            discountType = option?.discountType
                        )
                    else -> null
                }

            // The original source travels on, so a Shop Pay add still ends in the Shop Pay
            // checkout path.
            addItemToCart(this, source)
        }
    }

    // Stops the mapper's pending requests and its countdown timer when the screen is destroyed.
    fun onDestroy() {
        pdpBlockViewMapper.cancelAsyncRequests()
        pdpBlockViewMapper.cancelCountdownTimer()
    }

    // Does nothing before the first product has loaded.
    fun syncCountdownTimer() {
        if (::product.isInitialized) {
            pdpBlockViewMapper.syncCountdownTimer(product)
        }
    }

    fun onUserLoggedIn() = onStateChanged(PDPAction.UserLoggedIn)

    // Needs a loaded product; it returns the raw id and title under the cart view source keys.
    fun getProductInfo(): Map<String, String> {
        return mapOf(
                "Cart View Source Id" to RawIdHelper.rawId(product),
                "Cart View Source Title" to product.title,
        )
    }

    // The action is wrapped in a lambda, so createPayload, together with the selection changes it
    // makes, runs whenever the mapper takes the item from its queue rather than at call time.
    override fun onStateChanged(action: PDPAction) {
        pdpBlockViewMapper.addToQueue { createPayload(action) }
    }

    // A back-in-stock subscription needs a token that has not expired. With a valid token, the
    // variant must be fully selected: otherwise handleOptionSelection asks for a selection. With
    // an expired token, a login dialog is shown instead.
    override fun notifyWhenAvailable() {
        val token = userRepository.userToken
        val userExpired = token.isExpired()
        if (!userExpired) {
            handleOptionSelection {
                // Reached only after option selection succeeded; if no variant is set, nothing is
                // shown or logged.
                val variant = selectedVariant ?: return@handleOptionSelection
                val productId = rawIdHelper.rawId(variant)

                // Assigns value directly, so this must run on the main thread, unlike
                // setNavigationEvent.
                navigationLiveEvent.value = NavigationEvent.SubscribeToBackInStockConfirmationDialog(R.string.pdp_subscribe_line)
                analyticsHelper.subscribeToBackInStock(productId)
            }
        } else {
            // The product is sent with the dialog data so the login flow knows which product it
            // came from.
            val data = getLoginRequiredDialogData()
            navigationLiveEvent.value = NavigationEvent.SubscribeToBackInStockLoginRequiredDialog(data, product)
        }
    }

    // Reloads the current product by id when the countdown ends. No variant id is passed, so
    // setSelectedVariantById searches with a null id and option selection starts over.
    override fun onCountdownTimerFinished() {
        viewModelScope.launch {
            loadProduct(productId = product.id.toString())
        }
    }

    // Adds items given by a custom block. Navigation runs only when the use case did not throw.
    // Failures are logged with ADD_TO_CART_ERROR and the user sees nothing, unlike addItemToCart,
    // which navigates after either outcome.
    override fun addToCart(items: List<AddToCartItem>) {
        viewModelScope.launch {
            try {
                addToCartUseCase(
                        items = items,
                        cartAddSource = CartAddSource.pdp_custom_block
                )
                addToCartNavigation(AddToCartSource.ADD_TO_CART)
            } catch (exception: Exception) {
                logger.logError(tag = TAG, message = ADD_TO_CART_ERROR, throwable = exception)
            }
        }
    }

    // Tags the cart event with this product's raw id and title.
    override fun openCart(cartViewSource: CartViewSource) {
        setNavigationEvent(NavigationEvent.Cart(cartViewSource, RawIdHelper.rawId(product), product.title))
    }

    override fun showToast(message: String, messageType: ToastType) {
        setNavigationEvent(NavigationEvent.ShowToast(message, messageType))
    }

    override fun addedToFavorite(isFavorite: Boolean) {
        isProductAddedToFavorite.value = isFavorite
    }

    // A discount code from a block is applied. A UserException shows its message as an error
    // toast, using an empty string if there is no message; any other exception is only logged.
    override fun applyDiscount(discount: String) {
        viewModelScope.launch {
            try {
                applyDiscountUseCase(discount)
            } catch (exception: UserException) {
                showToast(exception.errorMessage(resourceRepository).orEmpty(), ToastType.ERROR)
            } catch (exception: Exception) {
                logger.logError(tag = TAG, message = exception.message, throwable = exception)
            }
        }
    }

    // Compares raw ids. The same product only changes its variant, and only when a variant id was
    // given. A different product either opens a new screen or replaces the current one in place,
    // depending on newActivity.
    override fun openProductFromId(productId: String, variantId: String?, productViewSource: ProductViewSource, newActivity: Boolean) {
        val selectedProductRawId = rawIdHelper.rawId(product)
        if (selectedProductRawId == productId) {
            if (variantId != null) {
                onStateChanged(PDPAction.VariantChanged(variantId))
            }
        } else {
            // Both branches convert the raw id back into a product id before passing it on.
            if (newActivity) {
                setNavigationEvent(
                        NavigationEvent.ProductDetails(
                                product = null,
                                productId = rawIdHelper.toProductId(productId),
                                productHandle = null,
                                variantId = variantId,
                                forceCloseOnShowProducts = false,
                                source = productViewSource
                        )
                )
            } else {
                // An in-place load clears the collection context and the plus-size flag, since the
                // new product was not reached from a collection.
                initProductVariant(
                        product = null,
                        productId = rawIdHelper.toProductId(productId),
                        productHandle = null,
                        variantId = variantId,
                        collectionRawId = null,
                        collectionTitle = null,
                        isFromPlusSizeCollection = false,
                        source = productViewSource
                )
            }
        }
    }

    override fun openFullImageActivity(imageUrl: String) {
        setNavigationEvent(NavigationEvent.FullImage(imageUrl))
    }

    // The ImageView itself is carried in the event, so the view can use it when opening the full
    // image.
    override fun openFullImageSharedActivity(imageView: ImageView, imageUrl: String?) {
        setNavigationEvent(NavigationEvent.FullImageShared(imageView, imageUrl))
    }

    override fun openWebViewActivity(title: String, url: String, showPageTitle: Boolean) {
        setNavigationEvent(NavigationEvent.WebView(title, url, showPageTitle))
    }

    override fun openProductDescription(title: String, description: String) {
        setNavigationEvent(NavigationEvent.ProductDescription(title, description))
    }

    override fun shareProduct(shareMessage: String) {
        setNavigationEvent(NavigationEvent.Share(shareMessage))
    }

    override fun openProductsListActivity(collectionGlobalId: String?, source: CollectionViewSource) {
        setNavigationEvent(NavigationEvent.ProductsList(collectionGlobalId, source))
    }

    override fun openVideoPlayer(source: String) {
        setNavigationEvent(NavigationEvent.VideoPlayer(source))
    }

    // Navigates with the product itself instead of its id.
    override fun openProduct(product: Storefront.Product?, variantId: String?, source: ProductViewSource) {
        setNavigationEvent(
                NavigationEvent.ProductDetails(
                        product = product,
                        productId = null,
                        productHandle = null,
                        variantId = variantId,
                        forceCloseOnShowProducts = false,
                        source = source
                )
        )
    }

    override fun openNonExternalProductVideoPlayer(source: String) {
        setNavigationEvent(NavigationEvent.VideoPlayer(source))
    }

    override fun openExternalProductVideoPlayer(youtubeVideoId: String) {
        setNavigationEvent(NavigationEvent.YoutubePlayer(youtubeVideoId))
    }

    override fun openReviews(productWithReviews: ProductWithReview) {
        setNavigationEvent(NavigationEvent.Reviews(productWithReviews))
    }

    override fun openWriteReview(rating: Float, product: Storefront.Product) {
        setNavigationEvent(NavigationEvent.WriteReview(rating, product))
    }

    override fun openUGC(productRawId: String) {
        setNavigationEvent(NavigationEvent.UGC(productRawId))
    }

    // The login dialog gets the same image and text data as the back-in-stock login dialog.
    override fun openFavoriteLoginDialog() {
        val data = getLoginRequiredDialogData()
        setNavigationEvent(NavigationEvent.FavoriteLoginDialog(data, product))
    }

    // Adding and removing take separate wishlist paths; both run in coroutines and report the
    // result through ToggleFavorite actions or dialogs.
    override fun changeProductFavorite(newState: Boolean) {
        if (newState) {
            changeProductToFavorite()
        } else {
            changeProductToUnfavorite()
        }
    }

    override fun openInstallmentPaymentDialog() {
        setNavigationEvent(NavigationEvent.InstallmentPaymentDialog)
    }

    override fun shopSimilar(imageUrl: String) {
        setNavigationEvent(NavigationEvent.ShopSimilar(PhotoSearchData.ImageUrl(imageUrl)))
    }

    // Positions come from the UI. When the option at that position is not a colored option, or the
    // value index is out of range, nothing happens. forceCloseOnShowProducts is true because the
    // colored value points to a different product.
    override fun openColoredProduct(productOptionPosition: Int, productOptionValuePosition: Int) {
        val productOption = productOptions[productOptionPosition] as? ColoredProductOption
        val productOptionValue = productOption?.values?.getOrNull(productOptionValuePosition)
        productOptionValue?.product?.let {
            navigationLiveEvent.value = NavigationEvent.ProductDetails(
                    product = it,
                    productId = null,
                    productHandle = null,
                    variantId = null,
                    forceCloseOnShowProducts = true,
                    source = ProductViewSource.pdp_colored_product_selected
            )
        }
    }

    // Returns with nothing shown when the product has no sister options. A value without a handle
    // also does nothing.
    override fun openSisterProduct(productOptionValuePosition: Int) {
        val sisterProductOptions = pdpBlocksRepository.getSisterProductOption(product) ?: return
        val value = sisterProductOptions.values[productOptionValuePosition].productHandle
        value?.let {
            navigationLiveEvent.value = NavigationEvent.ProductDetails(
                    product = null,
                    productId = null,
                    productHandle = it,
                    variantId = null,
                    forceCloseOnShowProducts = true,
                    source = ProductViewSource.pdp_sister_products_block
            )
        }
    }

    // Both add-to-cart entry points share one path; the source only decides what happens after the
    // item is added.
    override fun addToCartAttempt() {
        handleAddToCartWithOptionSelection(AddToCartSource.ADD_TO_CART)
    }

    // A Shop Pay add records the item count and the web checkout that openWebCheckoutFlow waits
    // on.
    override fun openShopPayCheckout() {
        handleAddToCartWithOptionSelection(AddToCartSource.SHOP_PAY)
    }

    // postValue hands the value to the main thread, so this may be called from background work
    // such as coroutines off the main thread.
    private fun setNavigationEvent(navigationEvent: NavigationEvent) {
        navigationLiveEvent.postValue(navigationEvent)
    }

    // Loads the product first, then logs the view and saves it to recently viewed. When a first
    // load finds nothing, product is still uninitialized, so reading it here throws; the catch
    // logs it and both follow-up steps are skipped.
    private fun setupProduct(product: Storefront.Product?, productId: String?, productHandle: String?, variantId: String?, source: ProductViewSource?) {
        viewModelScope.launch {
            try {
                loadProduct(product, productId, productHandle, variantId)
                analyticsHelper.logProductViewed(
                        product = this@ProductDetailsViewModel.product,
                        collectionRawId = collectionRawId,
                        collectionTitle = collectionTitle,
                        source = source,
                        productBadges = badges
                )
                recentlyViewedRepository.saveItem(this@ProductDetailsViewModel.product)
            } catch (exception: Exception) {
                // This also catches failures from analytics and from the recently viewed
                // repository.
                logger.logError(this@ProductDetailsViewModel.TAG, exception.localizedMessage, exception)
            }
        }
    }

    // A product passed in is used as it is. Otherwise it is fetched, and a failed fetch becomes
    // null through runCatching, leading to the not-found dialog. The loading indicator is hidden
    // on both paths.
    private suspend fun loadProduct(product: Storefront.Product? = null, productId: String? = null, productHandle: String? = null, variantId: String? = null) {
        showLoading()

        val product = product ?: runCatching {
            pdpBlocksRepository.fetchProduct(productId, productHandle, variantId)
        }.getOrNull()

        when {
            product != null -> {
                this.product = product
                // Order matters. The variant needs product, the image mapper needs the variant's
                // alt text, and setupBlocks needs both.
                setSelectedVariantById(product, variantId)
                setupVariantImageMapper(selectedVariant?.image?.altText)

                // Only warms the wishlist cache; a failure is logged and does not stop the page
                // from loading.
                if (wishlistRepository.isWishlistEnabled) {
                    try {
                        wishlistRepository.getWishlistCache()
                    } catch (exception: Exception) {
                        logger.logError(tag = TAG, message = exception.message, throwable = exception)
                    }
                }
                setupBlocks()
            }
            else -> {
                // Loading is hidden before the error dialog, and the early return skips the second
                // hideLoading.
                hideLoading()
                showErrorAndDismiss(R.string.pdp_not_found)
                return
            }
        }
        hideLoading()
    }

    // A null id, or one that matches no variant, leaves selectedVariant null. The custom block
    // cache is updated either way.
    private fun setSelectedVariantById(product: Storefront.Product, variantId: String?) {
        val selectedVariant = product.variantsObjects?.firstOrNull { rawIdHelper.rawId(it) == variantId }
        setSelectedVariant(selectedVariant)
    }

    // Falls back to the product's first variant; only wishlist adds use this.
    private fun getSelectedVariantOrDefault(): Storefront.ProductVariant? {
        return selectedVariant ?: product.firstVariant
    }

    // The gallery index is taken from a preselected variant before the options are set up, so the
    // first mapped blocks show that variant's image.
    private suspend fun setupBlocks() {
        selectedVariant?.let {
            updateGallerySelectedIndexBasedOnVariant(it)
        }
        setupProductOptions()
        val blocks = pdpBlockViewMapper.map(
                product = product,
                selectedVariant = selectedVariant,
                productOptionsSelectionMap = productOptionsSelectionMap,
                isFromPlusSizeCollection = isFromPlusSizeCollection,
                galleryImageSelected = galleryImageSelectedIndex,
                badges = badges
        )
        // The mapper gets a mutable copy of the block list plus the LiveData that it publishes the
        // block state into.
        pdpBlockViewMapper.beginSync(blocks.toMutableList(), pdpBlocksStateLiveData)
    }

    // Runs from the mapper's queue. Some branches change the selection state before building their
    // payload. A null result comes from image changes that don't apply, or from a variant id that
    // is not found.
    fun createPayload(
            action: PDPAction
    ): PDPPayload? {
        return when (action) {
            is PDPAction.UserLoggedIn ->
                PDPPayload.FavoritingAllowedChanged(userRepository.isUserLoggedIn())
            is PDPAction.ToggleFavorite ->
                PDPPayload.FavoriteChanged(newState = action.newState)
            is PDPAction.GalleryImageChanged ->
                updateProductOptionFromImage(action.imageUrl, action.newSelectedIndex)
            is PDPAction.ProductOptionValueSelected ->
                updateProductOption(action.productOptionPosition, action.productOptionValuePosition)
            is PDPAction.VariantSelectionNeeded ->
                PDPPayload.VariantSelectionNeeded(action.index)
            is PDPAction.VariantChanged ->
                updateProductOptionFromVariant(action.variantRawId)
            is PDPAction.MultiplierChanged ->
                PDPPayload.MultiplierChanged(action.blockId, action.multiplier)
        }
    }

    // Returns null when no variant is selected or the selected variant is not for sale. The
    // subscription product is attached as resolved for this product.
    private fun getSelectedCartItem(): CartItem? {
        return safeLet(product, selectedVariant) { product, variant ->
            if (variant.isAvailableForSale) CartItem(
                product = product,
                selectedProductVariant = variant,
                subscriptionProduct = subscriptionProduct
            )
            else null
        }
    }

    // With subscriptions enabled and a subscribable product, the add is handed to a dialog, and
    // subscriptionPurchaseOptionSelected finishes it. Otherwise the item goes to the cart
    // directly.
    private fun handleAddToCartWithOptionSelection(
        source: AddToCartSource
    ) {
        handleOptionSelection {
            val cartItem = getSelectedCartItem()
            cartItem?.apply {
                // Here subscriptionProduct is the CartItem's own property, because of the apply
                // receiver.
                if (subscriptionProductsRepository.isEnabled && subscriptionProduct != null) {
                    val subscriptionOptions =
                        when (subscriptionProduct) {
                            is LegacyRechargeProduct -> (subscriptionProduct as? LegacyRechargeProduct)?.getSubscriptionOptions(
                                this
                            )
                            is ShopifySubscriptionProduct -> (subscriptionProduct as? ShopifySubscriptionProduct)?.getSubscriptionOptions(this)
                            else -> null
                        }

                    // If the subscription type is not recognized, no options are built and nothing
                    // happens at all.
                    subscriptionOptions?.run {
                        setNavigationEvent(NavigationEvent.SubscriptionDialog(this, source))
                    }
                } else {
                    addItemToCart(this, source)
                }
            }
        }
    }

    // Adds one item with product page analytics, including the collection context, badges and the
    // current checkout's cart id.
    private fun addItemToCart(item: CartItem, source: AddToCartSource) {
        viewModelScope.launch {
            try {
                addItemsToCartUseCase(
                        listOf(item),
                        CartAnalyticsParams(
                                cartAddSource = CartAddSource.pdp_direct_add,
                                cartAddType = CartAddType.product_add,
                                cartUpdateSource = CartUpdateSource.pdp_direct_add,
                                cartUpdateType = CartUpdateType.product_added,
                                collectionRawId = collectionRawId,
                                collectionTitle = collectionTitle,
                                productBadges = badges,
                                cartId = checkoutRepository.checkout?.cartRawId
                        )
                )
            } catch (exception: Exception) {
                // Only a UserException is shown to the user; other failures are logged.
                if (exception is UserException) {
                    setNavigationEvent(NavigationEvent.ErrorDialog(exception.errorMessage(resourceRepository)))
                } else {
                    logger.logError(this@ProductDetailsViewModel.TAG, "error adding to cart", exception)
                }
            }

            // Runs after success and after failure alike, so the cart or Shop Pay checkout still
            // opens when the add threw.
            addToCartNavigation(source)
        }
    }

    // For example, a cart that had 2 items and gains one records 3 here, and the checkout flow
    // opens only once a completed checkout also reports 3.
    private suspend fun addToCartNavigation(source: AddToCartSource) {
        when (source) {
            AddToCartSource.SHOP_PAY -> {
                // The item count is read after the add so that it matches what the refreshed
                // checkout should report.
                shopPayItemAddedLiveEvent.value = ShopPayItemAddedEvent(
                        updatedItemCount = cartRepository.itemsCount,
                        webCheckout = getWebCheckoutUrlUseCase(PaymentType.SHOP_PAY)
                )
            }
            AddToCartSource.ADD_TO_CART -> {
                // CartViewSource.automatic marks a cart opened by the add rather than by the user.
                if (floatingCartEnabled) {
                    showFloatingCartAddProductLiveEvent.call()
                } else {
                    openCart(CartViewSource.automatic)
                }
            }
        }
    }

    // Used by both the favorite and the back-in-stock login dialogs. The button text depends on
    // whether account creation is enabled.
    private fun getLoginRequiredDialogData(): ImageWithMessageDialogData {
        var url = belvirexConfiguration.themeOptions?.favoritesBackground
        val isPlaceholder: Boolean

        // We need to use a placeholder for when the favoritesBackground does not exist.
        if (url != null) {
            isPlaceholder = false
        } else {
            url = belvirexConfiguration.app?.mainLogo
            isPlaceholder = true
        }

        return ImageWithMessageDialogData(
                message = getNotLoggedInMessage(),
                positiveButtonText = getNotifyBackInStockDialogPositiveMessage(),
                imageUrl = url,
                isPlaceholderImage = isPlaceholder
        )
    }

    // The theme's favorite message wins; the resource message with the app name is the fallback.
    private fun getNotLoggedInMessage(): String {
        return belvirexConfiguration.themeOptions?.favoriteMessage ?: run {
            getFavoriteLoginDialogMessage()
        }
    }

    // The label is "sign up now" when accounts can be created, and login otherwise.
    private fun getNotifyBackInStockDialogPositiveMessage() =
            if (belvirexConfiguration.isAccountCreationEnabled())
                resourceRepository.getString(R.string.dialog_sign_up_now)
            else
                resourceRepository.getString(R.string.dialog_login)

    // The action runs only once a variant is selected. Otherwise the mapper is told which option
    // still needs a choice.
    private fun handleOptionSelection(onSelectedOptionAction: () -> Unit) {
        val optionsNeedingSelection = firstUnselectedOptionIndex()
        if (optionsNeedingSelection == null) {
            onSelectedOptionAction()
        } else {
            onStateChanged(PDPAction.VariantSelectionNeeded(optionsNeedingSelection))
        }
    }

    // For example, with options [Size, Color] and a map of {Size: 0, Color: null}, this returns 1.
    // When every option is chosen but no variant matched, or there are no options, it returns 0.
    private fun firstUnselectedOptionIndex(): Int? {
        return if (selectedVariant != null) {
            null
        } else {
            val index = productOptions.indexOfFirst { productOption ->
                productOptionsSelectionMap[productOption.name] == null
            }
            if (index != -1) index else 0
        }
    }

    // Does nothing unless the layout has a variant selection block. In that case productOptions
    // and the map keep their earlier contents.
    private suspend fun setupProductOptions() {
        if (!pdpBlocksRepository.containsVariantSelectionBlock()) return

        productOptions = pdpBlocksRepository.getProductOptions(product)
        hasColoredProductOption = getColoredProductOption() != null
        setupProductOptionsSelection()
    }

    // Every current option is first reset to unselected. A preselected variant decides the whole
    // selection. Without one, colored and single-value options are filled in, then plus-size or
    // theme auto-selection may pick a variant.
    private fun setupProductOptionsSelection() {
        productOptions.forEach {
            productOptionsSelectionMap[it.name] = null
        }
        if (selectedVariant != null) {
            setProductOptionsSelectionFromVariant(selectedVariant!!)
        } else {
            // The colored option is filled first, so that it already counts as chosen when the
            // single-value step checks for a complete selection.
            if (hasColoredProductOption) {
                setupColoredProductOptionSelection()
            }
            setSelectionOfOptionsWithSingleValue()
            // Plus-size auto-selection takes priority over the theme's auto-select rules for
            // products reached from a plus-size collection.
            if (isFromPlusSizeCollection && product.hasPlusSizeVariant()) {
                autoSelectPlusSizeOptionOnPDPOpen()
            } else if (shouldAutoSelectOnPDPOpen()) {
                autoSelectOptionsOnPDPOpen()
            }
        }
    }

    // With a dropdown selector, the theme must ask for selection on open or on gallery change.
    // Without one, this auto-selects only when an inline selector is present.
    fun shouldAutoSelectOnPDPOpen(): Boolean {
        return if (pdpBlocksRepository.hasDropdownVariantSelector()) {
            autoSelectVariantConfig.type in setOf(
                    AutoSelectVariantType.PDP_OPEN,
                    AutoSelectVariantType.GALLERY_CHANGE
            )
        } else {
            pdpBlocksRepository.hasInlineVariantSelector()
        }
    }

    // Options with exactly one value are fixed to index 0. For example, Size [S, M] with Material
    // [Cotton] sets Material to 0 but leaves Size open, so no variant is selected yet.
    private fun setSelectionOfOptionsWithSingleValue() {
        productOptions.filter { it.values.size == 1 }.forEach {
            productOptionsSelectionMap[it.name] = 0
        }

        val matchingVariant = getFirstVariantFromProductOptionsSelection()
        // The match is looked up first but applied only when nothing is left unselected. The value
        // applied may be null if no variant has that combination.
        if (areAllProductOptionsSelected()) {
            setSelectedVariant(matchingVariant)
        }
    }

    // Prefers an available plus-size variant, then any plus-size variant. If there is neither,
    // nothing is selected.
    private fun autoSelectPlusSizeOptionOnPDPOpen() {
        val matchingVariant = product.firstAvailablePlusSizeVariant ?: product.firstPlusSizeVariant
        matchingVariant?.let {
            setProductOptionsSelectionFromVariant(it)
        }
    }

    // Starts from the first gallery image. Its mapped variant is used only if it is for sale;
    // otherwise the first available variant, then the first variant. No gallery image means
    // nothing is selected.
    private fun autoSelectOptionsOnPDPOpen() {
        val imageUrl = pdpBlocksRepository.getImagesUrls(product, isFromPlusSizeCollection).firstOrNull()
        imageUrl?.let {
            val variant =
                    variantImageMapper.getVariantForImage(imageUrl)
                            .takeIf { it?.isAvailableForSale ?: false }
                            ?: product.firstAvailableVariant
                            ?: product.firstVariant
            variant?.let {
                // Excluded options stay unselected unless the theme's type is no-change or an
                // inline selector is used; in those cases every option is filled.
                setProductOptionsSelectionFromVariant(
                        it,
                        if (autoSelectVariantConfig.isNoChangeType || pdpBlocksRepository.hasInlineVariantSelector()) emptyList()
                        else autoSelectVariantConfig.excludedOptions
                )
            }
        }
    }

    // Copies the variant's option values into the map by name. Options are skipped when excluded,
    // not found, or when the value name is not among their values. When the map then remains
    // incomplete, selectedVariant keeps its earlier value.
    private fun setProductOptionsSelectionFromVariant(
            variant: Storefront.ProductVariant,
            excludedOptions: List<String> = emptyList()
    ) {
        val selectedOptions = variant.selectedOptions ?: emptyList()
        val filteredProductOptions = filterExcludedProductOptions(excludedOptions)

        // For example, a variant with Size=M and Color=Red, with options Size [S, M, L] and Color
        // excluded, yields only (Size, 1).
        val selections = selectedOptions.mapNotNull { option ->
            val productOption = filteredProductOptions.find { it.name == option.name }
            val optionValueIndex = productOption?.values?.indexOfFirst { it.name == option.value }.takeIf { it != -1 }

            optionValueIndex?.let { Pair(option.name, it) }
        }

        // Only names already in the map are written, so options from the variant that the page
        // does not show are ignored.
        selections.forEach {
            if (productOptionsSelectionMap.containsKey(it.first)) {
                productOptionsSelectionMap[it.first] = it.second
            }
        }

        // The colored option is re-derived from the product each time, because a variant never
        // carries its index.
        setupColoredProductOptionSelection()

        // The given variant becomes selected only once every option has a value.
        if (areAllProductOptionsSelected()) {
            setSelectedVariant(variant)
        }
    }

    // Keeps the custom block cache pointed at the selected variant. A null variant clears that id
    // in the cache.
    private fun setSelectedVariant(variant: Storefront.ProductVariant?) {
        selectedVariant = variant
        productDetailsCustomBlockCache.setProductVariant(
                product = product,
                selectedVariantRawId = variant?.let { RawIdHelper.rawId(it) }
        )
    }

    // Nothing changes when the product has no colored option.
    private fun setupColoredProductOptionSelection() {
        val coloredProductOption = getColoredProductOption() ?: return
        setSelectedColoredProduct(product, coloredProductOption)
    }

    private fun getColoredProductOption(): ColoredProductOption? {
        return productOptions.filterIsInstance<ColoredProductOption>().firstOrNull()
    }

    // The selected value is the one whose product has the same id as the shown product. If none
    // matches, the colored option stays unselected.
    private fun setSelectedColoredProduct(
            product: Storefront.Product,
            coloredProductOption: ColoredProductOption
    ) {
        // For example, values for products [A, B, C] shown on product B store index 1.
        val index = coloredProductOption.values.indexOfFirst { it.product.id == product.id }.takeIf { it != -1 }
        productOptionsSelectionMap[coloredProductOption.name] = index
    }

    // An unknown id clears selectedVariant and yields no payload. Otherwise the gallery index and
    // the map follow the new variant before the payload is built.
    private fun updateProductOptionFromVariant(variantRawId: String?): PDPPayload.SelectedProductOptionsChanged? {
        setSelectedVariantById(product, variantRawId)
        return selectedVariant?.let { selectedVariant ->
            updateGallerySelectedIndexBasedOnVariant(selectedVariant)
            setProductOptionsSelectionFromVariant(selectedVariant)
            pdpBlockViewMapper.buildSelectedProductOptionsChangedPayload(
                    product = product,
                    selectedVariant = this.selectedVariant,
                    galleryImageSelectedIndex = galleryImageSelectedIndex,
                    hasAvailableVariantFromMatchingSelectedOptions = hasAvailableVariantFromMatchingSelectedOptions(),
                    productOptionsSelectionMap = productOptionsSelectionMap,
                    blocks = blocks
            )

        }
    }

    // The swiped index is always stored, even when the swipe then changes no options.
    private fun updateProductOptionFromImage(imageUrl: String, newSelectedIndex: Int): PDPPayload.SelectedProductOptionsChanged? {
        galleryImageSelectedIndex = newSelectedIndex
        // When the theme does not drive options from the gallery, the swipe only moves the index.
        if (!shouldUpdateProductFromImage) return null

        return variantImageMapper.getVariantForImage(imageUrl)?.let { variant ->
            setProductOptionsSelectionFromVariant(variant, autoSelectVariantConfig.excludedOptions)
            pdpBlockViewMapper.buildSelectedProductOptionsChangedPayload(
                    product = product,
                    selectedVariant = selectedVariant,
                    galleryImageSelectedIndex = galleryImageSelectedIndex,
                    hasAvailableVariantFromMatchingSelectedOptions = hasAvailableVariantFromMatchingSelectedOptions(),
                    productOptionsSelectionMap = productOptionsSelectionMap,
                    blocks = blocks
            )
        }
    }

    // Needs the gallery-change theme type, no colored option, and at least one option that is not
    // excluded.
    private fun shouldUpdateProductOptionFromImage(): Boolean {
        return autoSelectVariantConfig.isGalleryChangeType
                && !hasColoredProductOption
                && filterExcludedProductOptions(autoSelectVariantConfig.excludedOptions).isNotEmpty()
    }

    // Handles a tap on an option value and returns the payload that refreshes the blocks. It also
    // reports whether any variant matching the current partial selection is available.
    private fun updateProductOption(
            productOptionPosition: Int,
            productOptionValuePosition: Int
    ): PDPPayload.SelectedProductOptionsChanged  {

        // Positions come straight from the UI and index productOptions and the option's values.
        val productOption = productOptions[productOptionPosition]
        productOptionsSelectionMap[productOption.name] = productOptionValuePosition
        val matchingVariant = getFirstVariantFromProductOptionsSelection()

        // A complete selection with no matching variant stores null, which clears the earlier
        // variant.
        if (areAllProductOptionsSelected()) {
            setSelectedVariant(matchingVariant)
        }

        // An incomplete selection keeps the previous variant, so the image follows that variant
        // rather than the partial match.
        val variant = selectedVariant ?: matchingVariant
        // The image mapper is rebuilt with the new variant's alt text before the gallery index is
        // looked up through it.
        setupVariantImageMapper(variant?.image?.altText)
        variant?.let { updateGallerySelectedIndexBasedOnVariant(it) }

        return pdpBlockViewMapper.buildSelectedProductOptionsChangedPayload(
                product = product,
                selectedVariant = selectedVariant,
                galleryImageSelectedIndex = galleryImageSelectedIndex,
                hasAvailableVariantFromMatchingSelectedOptions = hasAvailableVariantFromMatchingSelectedOptions(),
                productOptionsSelectionMap = productOptionsSelectionMap,
                blocks = blocks
        )
    }

    // Replaces the mapper on every call; all later image and index lookups use the new instance.
    private fun setupVariantImageMapper(altText: String?) {
        variantImageMapper = VariantImageMapper(product, isFromPlusSizeCollection, altText)
    }

    // An empty map counts as fully selected.
    private fun areAllProductOptionsSelected(): Boolean {
        return !productOptionsSelectionMap.containsValue(null)
    }

    // Colored options take no part in the match (see generateSelectedOptions).
    private fun getFirstVariantFromProductOptionsSelection(): Storefront.ProductVariant? {
        val selectedOptions = generateSelectedOptions()
        return product.variantFromMatchingSelectedOptions(selectedOptions)
    }

    private fun hasAvailableVariantFromMatchingSelectedOptions(): Boolean {
        val selectedOptions = generateSelectedOptions()
        return product.hasAvailableVariantFromMatchingSelectedOptions(selectedOptions)
    }

    // Turns the map into Storefront selected options; unselected options and colored options are
    // left out. For example, {Size: 1} with Size values [S, M] gives Size=M.
    private fun generateSelectedOptions(): List<Storefront.SelectedOption> {
        return productOptions.mapNotNull { option ->
            if (option is ColoredProductOption) {
                null
            } else {
                // The stored index is assumed to be within range for the option's values.
                val selectedOptionIndex = productOptionsSelectionMap[option.name]
                selectedOptionIndex?.let {
                    Storefront.SelectedOption().also {
                        it.name = option.name
                        it.value = option.values[selectedOptionIndex].name
                    }
                }
            }
        }
    }

    // Option names match case-insensitively, so an excluded "color" removes an option named
    // "Color".
    private fun filterExcludedProductOptions(excludedOptions: List<String>): List<ProductOption> {
        return productOptions.filter { option ->
            excludedOptions.none { it.equals(option.name, ignoreCase = true) }
        }
    }

    // With multiple wishlists the user picks a list in a dialog. Otherwise the variant goes
    // straight to the first cached list and the heart turns on only if that succeeded.
    private fun changeProductToFavorite() {
        viewModelScope.launch {
            when {
                // The when condition calls addSelectedVariantToWishlist only when multiple
                // wishlists are not supported.
                wishlistRepository.supportsMultiWishlist -> {
                    val selectedVariantRawId = selectedVariant?.let { rawIdHelper.rawId(it) }
                    val parameter = AddToWishlistParameter(product, selectedVariantRawId, WishlistAddType.product, collectionRawId, collectionTitle)
                    setNavigationEvent(NavigationEvent.FavoriteAddDialog(parameter))
                }
                addSelectedVariantToWishlist() -> onStateChanged(PDPAction.ToggleFavorite(true))
            }
        }
    }

    // Looks up how many wishlists hold the product. None goes to error handling, one is removed
    // directly, and more opens a dialog to choose from.
    private fun changeProductToUnfavorite() {
        viewModelScope.launch {
            val productRawId = rawIdHelper.rawId(product)

            val wishlistsForProduct = wishlistRepository.getWishlistsForProduct(productRawId)

            when (wishlistsForProduct.size) {
                // With no wishlist found, error handling runs with a RemoveFromWishlistException.
                MISSING_WISHLIST -> handleWishlistError(RemoveFromWishlistException())
                // The heart turns off only if the removal succeeded or its error counts as
                // success.
                SINGLE_WISHLIST -> {
                    val wishlistId = wishlistsForProduct[0].listId
                    val removed = removeProductFromWishlist(wishlistId)
                    if (removed) {
                        onStateChanged(PDPAction.ToggleFavorite(false))
                    }
                    Unit
                }
                else -> Unit.also {
                    setNavigationEvent(NavigationEvent.FavoriteRemoveDialog(product))
                }
            }
        }
    }

    private fun getFavoriteLoginDialogMessage(): String {
        val appName = belvirexBaseApplication.applicationName
        return if (belvirexConfiguration.isAccountCreationEnabled()) {
            resourceRepository.getString(R.string.favorite_signup_message, appName)
        } else {
            resourceRepository.getString(R.string.favorite_login_message, appName)
        }
    }

    // Uses the selected variant, or the first variant, and the first list in the wishlist cache.
    // An empty cache adds nothing and still returns true. Errors go to handleWishlistError, whose
    // result becomes the return value.
    private suspend fun addSelectedVariantToWishlist(): Boolean {
        val variant = getSelectedVariantOrDefault() ?: return false
        return try {
            val wishlistCache = wishlistRepository.getWishlistCache()
            // Only the first cached wishlist is used; its order comes from the repository's cache.
            wishlistCache.values.firstOrNull()?.listId?.let { listId ->
                val productVariantRawId = rawIdHelper.rawId(variant)
                wishlistRepository.addItemToWishlistWithId(listId, productVariantRawId, product,
                        WishlistAddType.product,
                        collectionRawId,
                        collectionTitle)
            }
            true
        } catch (exception: Exception) {
            handleWishlistError(exception)
        }
    }

    private suspend fun removeProductFromWishlist(listId: String?): Boolean {
        return try {
            wishlistRepository.removeProductFromWishList(listId, product)
            true
        } catch (exception: Exception) {
            handleWishlistError(exception)
        }
    }

    // The Boolean tells callers whether to treat the operation as successful.
    // NoVariantsToRemoveFromWishlistException counts as success and shows no dialog.
    private fun handleWishlistError(exception: Exception): Boolean {
        return when (exception) {
            is NoVariantsToRemoveFromWishlistException -> true
            // These exceptions are matched by equality with new instances and show a fixed
            // resource message. Anything else shows the inherited getWishlistError text.
            FetchWishlistException(), AddToWishlistException(), RemoveFromWishlistException() -> {
                setNavigationEvent(NavigationEvent.ErrorDialog(resourceRepository.getString(R.string.error_out_of_stock_subscription_dialog_warning_message)))
                false
            }
            else -> {
                setNavigationEvent(NavigationEvent.ErrorDialog(getWishlistError(exception)))
                false
            }
        }
    }

    // Left unchanged when there is a colored option, or when the mapper finds no image for the
    // variant.
    private fun updateGallerySelectedIndexBasedOnVariant(variant: Storefront.ProductVariant) {
        if (hasColoredProductOption) return
        variantImageMapper.getIndexOfImageForVariant(variant)?.let {
            galleryImageSelectedIndex = it
        }
    }

    // Logs both checkout-created events, with the product as the Shop Pay source. It does nothing
    // without an active checkout.
    private fun trackCreatedCheckout() {
        val activeCheckout = checkoutRepository.checkout
        if (activeCheckout != null) {
            analyticsHelper.logCheckoutCreated(cartRepository, checkoutRepository)
            analyticsHelper.logCheckoutCreatedV2(
                checkout = activeCheckout,
                checkoutType = CheckoutType.SHOP_PAY,
                checkoutSourceType = CheckoutSourceType.product,
                checkoutSourceId = RawIdHelper.rawId(product),
                checkoutSourceTitle = product.title
            )
        }
    }

    // MISSING_WISHLIST and SINGLE_WISHLIST are compared with the count of wishlists that contain
    // the product. ADD_TO_CART_ERROR is the log message for failed custom block adds.
    companion object {
        const val MISSING_WISHLIST = 0
        const val SINGLE_WISHLIST = 1
        const val ADD_TO_CART_ERROR = "failed addToCart"
    }
}
