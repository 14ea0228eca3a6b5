/*
 * Drives the cart screen: it turns cart repository items into display rows, keeps an order
 * protection toggle and its quote-backed route item in step, runs discount, gift card, wishlist
 * and quantity changes in viewModelScope coroutines, and routes checkout through shipping choice,
 * payment options, sign-in and destination. Much of the state comes from repositories as LiveData
 * passed straight through, while the view model owns its own LiveData and single events for UI
 * signals. productsLiveData is rebuilt by getCartProducts whenever the repository products or
 * toggleItemLiveData change. Long operations bracket themselves with loadingLiveData true and
 * false, and failures go to onError, the discount and gift card error LiveData or the quote
 * failure event.
 */
package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepository
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepositoryInterface
import co.belvirex.app.cart.domain.usecases.FetchOrderProtectionQuoteUseCase
import co.belvirex.app.cart.domain.usecases.OrderProtectionUseCases
import co.belvirex.app.cart.domain.usecases.OrderProtectionUseCasesInterface
import co.belvirex.app.cart.utils.adapters.CartViewItem
import co.belvirex.app.cart.utils.usecases.ShowDiscountAndGiftCardsUseCase
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.OrderProtectionQuote
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.shopify.imageUrl
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository
import co.belvirex.app.utils.repositories.discounts.PendingDiscountsRepository
import co.belvirex.app.utils.repositories.discounts.PendingDiscountsRepositoryInterface
import co.belvirex.app.utils.repositories.freegift.FreeGiftRepository
import co.belvirex.app.utils.repositories.freegift.FreeGiftRepositoryInterface
import co.belvirex.app.utils.repositories.giftengine.GiftEngineRepository
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException
import co.belvirex.app.utils.usecases.checkout.GetCheckoutDestinationUseCase
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commonui.enums.PaymentType
import co.belvirex.commonui.enums.ShippingSelection
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.addAsFirst
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.orTrue

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.WishlistAddType

import java.util.Locale

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every constructor parameter has a default, so the screen can build it with no arguments while
 * any collaborator can be swapped for another implementation. freeGiftRepository has no val
 * because it is only read once, to expose its removed-gift message LiveData.
 */
class CartViewModel(private var logger: LogInterface = Logger,
                    internal val cartRepository: CartRepositoryInterface = CartRepository,
                    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
                    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
                    private val checkoutRoutingRepository: CheckoutRoutingRepository = CheckoutRoutingRepository,
                    private val loyaltyRepository: LoyaltyRepositoryInterface = BelvirexBaseApplication.getInstance().loyaltyFeature.loyaltyRepository,
                    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
                    freeGiftRepository: FreeGiftRepositoryInterface = FreeGiftRepository,
                    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
                    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
                    internal val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
                    internal val rawIdHelper: RawIdHelperInterface = RawIdHelper,
                    private val userRepository: UserRepositoryInterface = UserRepository,
                    private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
                    private val giftEngineRepository: GiftEngineRepository = GiftEngineRepository(),
                    private val orderProtectionRepository: OrderProtectionRepositoryInterface = OrderProtectionRepository(),
                    private val orderProtectionUseCases: OrderProtectionUseCasesInterface = OrderProtectionUseCases(),
                    private val showDiscountAndGiftCardsUseCase: ShowDiscountAndGiftCardsUseCase = ShowDiscountAndGiftCardsUseCase(),
                    private val getCheckoutDestinationUseCase: GetCheckoutDestinationUseCase = GetCheckoutDestinationUseCase(),
                    internal val fetchOrderProtectionQuoteUseCase: FetchOrderProtectionQuoteUseCase = FetchOrderProtectionQuoteUseCase(),
                    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
                    private val pendingDiscountsRepository: PendingDiscountsRepositoryInterface = PendingDiscountsRepository()) :
    ViewModel() {

    // Holds the most recent coroutine started by applyDiscount, applyPendingDiscounts,
    // removeDiscount or performCheckout; each of them overwrites it, so cancelThrottle cancels
    // only the last one.
    private var job: Job? = null
    // These repository LiveData are exposed as the same instances, so the UI observes repository
    // state directly without any copying in this class.
    val itemsCountLiveData = cartRepository.itemsCountLiveData
    val subtotalLiveData = cartRepository.subtotalLiveData

    val paymentDueLiveData = checkoutRepository.paymentDueCurrencyLiveData
    val discountCodesLiveData = checkoutRepository.discountCodesLiveData
    val giftCardMessageLiveData = getGiftCardMessage()
    val hasDiscountLiveData = checkoutRepository.hasDiscountLiveData
    val toolbarTextLiveData = MutableLiveData<Int>()
    val discountErrorLiveData = MutableLiveData<String>()
    val checkoutCreationErrorLiveData = MutableLiveData<Int>()
    val freeGiftRemovedMessageLiveData = freeGiftRepository.freeGiftRemovedMessageLiveData
    // Carries the exception from a failed quote fetch or route item lookup; it is declared var,
    // unlike the other events.
    var routeProtectionQuoteLiveDataFailure = SingleLiveEvent<Exception>()
    val giftCardErrorLiveData = MutableLiveData<String>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val startLoginLiveEvent = SingleLiveEvent<PaymentType>()
    val startCheckoutLiveEvent = SingleLiveEvent<CheckoutNavigation>()
    val showPaymentOptionsLiveEvent = SingleLiveEvent<List<PaymentType>>()
    val showShippingOptionsLiveEvent = SingleLiveEvent<Unit>()
    val showStoreLocatorLiveEvent = SingleLiveEvent<Unit>()
    val showQuickUpdateLiveEvent = SingleLiveEvent<CartItem>()
    // The first value is the throttled flag and the second holds the cart variant image URLs;
    // onCheckoutBeingThrottledChanged compares against the first to avoid repeated posts.
    val showQueueDialogInfoLiveData = SingleLiveEvent<Pair<Boolean, List<String>>>()
    // Its sources are attached in setupLoyaltyRewards, and only when the theme does not hide the
    // loyalty icon.
    val showMyRewardsButtonLiveEvent = MediatorLiveData<Boolean>()
    val isCheckoutBeingThrottledLiveData = checkoutRepository.isCheckoutBeingThrottledLiveData()
    val onBackPressedLiveEvent = SingleLiveEvent<Unit>()
    val rewardsBalanceLiveData = loyaltyRepository.pointsBalanceLiveData
    val showLoyaltyDotHighlightLiveData = loyaltyRepository.hasRewardToApplyLiveData
    val showFavoriteSwipeButtonLiveEvent = SingleLiveEvent<Boolean>()
    val showAddItemsFromFavLiveEvent = SingleLiveEvent<Boolean>()
    val favItemsQuantityLiveEvent = SingleLiveEvent<Int>()
    val refreshProductAtIndexLiveEvent = SingleLiveEvent<Int>()
    val showDiscountCodeDialogLiveEvent = SingleLiveEvent<List<String>>()
    val checkoutUpdateErrorLiveData = checkoutRepository.checkoutUpdateErrorLiveEvent
    val checkoutLoadingStateLiveData = checkoutRepository.checkoutLoadingLiveData
    val showGiftWithPurchaseBannerLiveData = SingleLiveEvent<String>()
    val showGiftWithPurchaseDialogLiveData = SingleLiveEvent<Boolean>()
    val checkoutCreatedEvent = checkoutRepository.checkoutCreatedEvent

    val showWishlistAddSelectorDialogLiveData = SingleLiveEvent<AddToWishlistParameter>()
    val showWishlistRemoveSelectorDialogLiveData = SingleLiveEvent<RemoveFromWishlistParameter>()

    val showDiscountButtonLiveData = MutableLiveData<Boolean>()
    val showGiftCardButtonLiveData = MutableLiveData<Boolean>()
    val checkoutLayoutVisibilityLiveData = MutableLiveData<Boolean>()
    val discountLayoutVisibilityLiveData = MutableLiveData<Boolean>()
    // Shop Pay shows only when the theme enables it for the cart and no product is a subscription;
    // a missing theme options object counts as disabled. Example: enabled theme with two items,
    // one with isSubscription true, gives false.
    val showShopPayButtonLiveData: LiveData<Boolean> = cartRepository.productsLiveData.map { products ->
        val isShopPayEnabled =
            belvirexConfiguration.themeOptions?.isShopPayEnabledCart.orFalse() && !products.any { it.isSubscription == true }
        isShopPayEnabled
    }

    // Emits whenever the item count or the checkout loading state changes
    val checkoutChangeListener = MediatorLiveData<Unit>().apply {
        addSource(itemsCountLiveData) { value = Unit }
        addSource(checkoutLoadingStateLiveData) { value = Unit }
    }

    // Holds the order protection toggle row. It stays null until toggleOrderProtection or
    // disableRouteItem posts a value, and while it is null getCartProducts adds no toggle row.
    internal val toggleItemLiveData = MutableLiveData<CartViewItem.OrderProtectionToggle>()
    // Both sources call getCartProducts with the latest value of the other, so a cart change keeps
    // the current toggle and a toggle change reuses the current products. As a MediatorLiveData,
    // it only forwards source changes while it has an active observer.
    val productsLiveData = MediatorLiveData<List<CartViewItem>>().apply {
        addSource(cartRepository.productsLiveData) { cartItems ->
            value = getCartProducts(cartItems, toggleItemLiveData.value)
        }
        addSource(toggleItemLiveData) { toggleItem ->
            value = getCartProducts(cartRepository.products, toggleItem)
        }
    }

    // Kotlin runs property initializers and init blocks in textual order, so every LiveData used
    // here, such as showMyRewardsButtonLiveEvent and loadingLiveData, already exists when this
    // block runs.
    init {
        setupLoyaltyRewards()
        if (orderProtectionRepository.isEnabled) {
            loadingLiveData.postValue(true)
            viewModelScope.launch {
                val orderProtectionQuote = fetchOrderProtectionQuoteUseCase()
                // When the default-checked preference is off, the toggle starts on only if the
                // cart already holds a route protection item. When the preference is on, it always
                // starts on.
                val switchState = when (
                    !preferencesHelper.isDefaultProtectionToggleStateChecked
                ) {
                    true -> cartRepository.products.any { it.isRouteProtection == true }

                    false -> true
                }

                // The quote fetched above is passed through so getRouteProtectionQuote does not
                // request it again.
                toggleOrderProtection(switchState, orderProtectionQuote)
                loadingLiveData.postValue(false)
            }
        }
        // Pending discounts are applied once per view model creation, independently of the order
        // protection coroutine above.
        applyPendingDiscounts()
    }

    // Turns repository cart items into display rows. Items with count 0 are dropped. Free gifts
    // become GWPItem, and that check runs before the route protection check. Route protection
    // items are held in routeItem, and if there are several, the last one wins. All others become
    // Product. Example: [A, Route, Gift] with a toggle gives [Toggle, Product(A), GWPItem(Gift),
    // RouteItem]. [Route] alone gives [EmptyItem] and launches the route item's deletion.
    internal fun getCartProducts(
        newCartItems: List<CartItem>,
        toggleItem: CartViewItem.OrderProtectionToggle?
    ): List<CartViewItem> {
        // The route protection item is kept out of the list and appended at the end
        var routeItem: CartViewItem.RouteItem? = null
        val routeProtectionItem = newCartItems.filter { it.count != 0 }.mapNotNull { cartItem ->
            when {
                cartItem.isFreeGift == true -> CartViewItem.GWPItem(cartItem)
                cartItem.isRouteProtection == true -> {
                    routeItem = CartViewItem.RouteItem(cartItem, getOrderProtectionIcon())
                    null
                }

                else -> CartViewItem.Product(cartItem)
            }
        }.toMutableList()

        // The toggle row is only shown above real rows; an empty cart never shows it.
        if (routeProtectionItem.isNotEmpty() && toggleItem != null) {
            routeProtectionItem.addAsFirst(toggleItem)
        }
        // When nothing but a route item remains, the list shows the empty state and the route item
        // is deleted from the cart, so protection is never left alone in the cart.
        if (routeProtectionItem.isEmpty()) {
            routeProtectionItem.add(CartViewItem.EmptyItem)
            routeItem?.let { viewModelScope.launch { orderProtectionUseCases.deleteFromProducts(it.item) } }
        } else {
            routeItem?.let { routeProtectionItem.add(it) }
        }
        return routeProtectionItem
    }

    // The toggle row is posted right away with its second flag false. After a successful quote,
    // addRouteItem posts it again with the second flag true. Turning protection off removes the
    // route item without fetching a quote.
    fun toggleOrderProtection(
        isActive: Boolean,
        quoteResult: ObjectResult<OrderProtectionQuote>? = null
    ) {
        toggleItemLiveData.postValue(CartViewItem.OrderProtectionToggle(isActive, false))
        if (isActive) {
            getRouteProtectionQuote(isActive, quoteResult)
        } else {
            removeRouteProtectionItem()
        }
    }

    // Does nothing when isActive is false. Otherwise it uses the supplied quote, or fetches one
    // only when none is given. A success turns the quote into a route cart item, and a failure is
    // posted to routeProtectionQuoteLiveDataFailure.
    private fun getRouteProtectionQuote(
        isActive: Boolean,
        quoteResult: ObjectResult<OrderProtectionQuote>? = null
    ) {
        if (isActive) {
            loadingLiveData.postValue(true)
            viewModelScope.launch {
                when (val result = quoteResult ?: fetchOrderProtectionQuoteUseCase()) {
                    is ObjectResult.Success -> getRouteAsProduct(result.data)
                    is ObjectResult.Failure -> routeProtectionQuoteLiveDataFailure.postValue(result.exception)
                }
                loadingLiveData.postValue(false)
            }
        }
    }

    // Falls back to an empty URL when no order protection data or icon is available.
    private fun getOrderProtectionIcon(): String {
        val orderProtectionData = orderProtectionRepository.orderProtectionData
        return orderProtectionData?.iconUrl ?: ""
    }

    internal suspend fun getRouteAsProduct(orderProtectionQuote: OrderProtectionQuote) {
        val item = orderProtectionUseCases.findRouteAsProduct(orderProtectionQuote)
        addRouteItem(item)
    }

    // The route item is read from the displayed list before the coroutine starts; if there is
    // none, the coroutine only toggles loading.
    private fun removeRouteProtectionItem() {
        val routeProtectionItem =
            productsLiveData.value?.filterIsInstance<CartViewItem.RouteItem>()?.firstOrNull()
        loadingLiveData.postValue(true)
        viewModelScope.launch {
            routeProtectionItem?.let { orderProtectionUseCases.deleteFromProducts(it.item) }
            loadingLiveData.postValue(false)
        }
    }


    // On success, any route item already displayed is deleted before the new one is added, so a
    // new quote replaces the old one instead of adding a second.
    private suspend fun addRouteItem(item: ObjectResult<CartItem>) {
        when (item) {
            is ObjectResult.Success -> {
                productsLiveData.value?.filterIsInstance<CartViewItem.RouteItem>()?.firstOrNull()
                    ?.let { orderProtectionUseCases.deleteFromProducts(it.item) }
                orderProtectionUseCases.addRouteAsProduct(item.data)
                toggleItemLiveData.postValue(CartViewItem.OrderProtectionToggle(true, true))

            }

            is ObjectResult.Failure -> {
                // Sets the value directly rather than posting it, unlike the failure branch in
                // getRouteProtectionQuote.
                routeProtectionQuoteLiveDataFailure.value = item.exception
            }
        }
    }

    // Removes the route item and resets the toggle row to unchecked with its second flag false.
    fun disableRouteItem() {
        removeRouteProtectionItem()
        toggleItemLiveData.postValue(CartViewItem.OrderProtectionToggle(false, false))
    }

    private fun getCartVariantImages(): List<String> {
        // Variants without an image URL are skipped, and an empty or unset product list gives an
        // empty list.
        return cartRepository.productsLiveData.value?.mapNotNull { it.variant.imageUrl }.orEmpty()
    }

    fun onCheckoutBeingThrottledChanged(isCheckoutBeingThrottled: Boolean) {
        // Skips the post when the last stored throttle flag already equals the new one. Example:
        // true followed by true posts once, and true followed by false posts again.
        if (showQueueDialogInfoLiveData.value?.first == isCheckoutBeingThrottled) return

        val queueDialogInfo = isCheckoutBeingThrottled to getCartVariantImages()
        showQueueDialogInfoLiveData.postValue(queueDialogInfo)
    }

    // With store pickup enabled, the user is asked to choose shipping first, and
    // shippingOptionSelected continues the flow. Otherwise checkout creation starts right away.
    fun checkout() {
        analyticsHelper.logCheckoutCreated(cartRepository, checkoutRepository)

        if (storeLocatorRepository.isStorePickupEnabled) {
            showShippingOptionsLiveEvent.call()
        } else {
            performCheckout()
        }
    }

    // Shop Pay skips checkout creation, the options check and the sign-in check, and goes straight
    // to resolving the destination.
    fun checkoutWithShopPay() {
        analyticsHelper.logCheckoutCreated(cartRepository, checkoutRepository)
        postStartCheckout(PaymentType.SHOP_PAY)
    }

    fun applyDiscount(code: String) {
        loadingLiveData.postValue(true)
        // The UserException catch must come before the general one: it reports the repository's
        // message through discountErrorLiveData, while anything else goes to onError.
        job = viewModelScope.launch() {
            try {
                checkoutRepository.applyDiscount(listOf(code))
            } catch (e: UserException) {
                handleDiscountUserException(e)
            } catch (e: Exception) {
                onError(e)
            } finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    // The stored codes are cleared after either success or a caught failure, so a failed code is
    // not retried the next time the cart opens.
    private fun applyPendingDiscounts() {
        val pendingDiscounts = pendingDiscountsRepository.get()
        if (pendingDiscounts.isEmpty()) return

        loadingLiveData.postValue(true)
        job = viewModelScope.launch {
            try {
                checkoutRepository.applyDiscount(pendingDiscounts.toList())
            } catch (e: UserException) {
                handleDiscountUserException(e)
            } catch (e: Exception) {
                onError(e)
            }

            pendingDiscountsRepository.clear()
            loadingLiveData.postValue(false)
        }
    }

    fun removeDiscount(codeToRemove: String) {
        loadingLiveData.postValue(true)
        job = viewModelScope.launch() {
            try {
                checkoutRepository.removeDiscount(codeToRemove)
            } catch (e: Exception) {
                onError(e)
            } finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    // Invalid gift cards fall back to the ct_gift_card_invalid string when the exception has no
    // message of its own.
    fun applyGiftCard(giftCardNumber: String, giftCardPin: String) {
        loadingLiveData.postValue(true)
        viewModelScope.launch() {
            try {
                checkoutRepository.applyGiftCard(giftCardNumber, giftCardPin)
            } catch (e: UserException) {
                giftCardErrorLiveData.postValue(
                    e.errorMessage(
                        resourceRepository,
                        R.string.ct_gift_card_invalid
                    )
                )
            } catch (e: Exception) {
                onError(e)
            } finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    // Analytics are skipped only when the cart has products, there is no checkout id and the cart
    // data source is Shopify. Example: an empty cart with no checkout is still logged, and one
    // item with no checkout on a Shopify source is not. isCheckoutNotNull repeats the
    // isCheckoutCreated test.
    fun cartOpened(
        cartViewSource: CartViewSource,
        cartViewSourceId: String? = null,
        cartViewSourceTitle: String? = null
    ) {
        val products = cartRepository.products

        val isCheckoutCreated = checkoutRepository.checkout?.id != null
        val hasProducts = products.isNotEmpty()
        if (isCheckoutCreated || hasProducts) {
            val isCheckoutNotNull = checkoutRepository.checkout?.id != null
            val isShopifyDataSource = checkoutRepository.isShopifyCartDataSource
            if (!isCheckoutNotNull && isShopifyDataSource) return
        }

        analyticsHelper.logCartOpened(
            products,
            checkoutRepository.checkout,
            cartViewSource,
            cartViewSourceId,
            cartViewSourceTitle
        )
    }

    fun cartClosed() {
        analyticsHelper.logCartClosed(cartRepository)
    }

    // The V2 checkout event is logged only when a checkout exists, but the sign-in check runs
    // either way.
    fun paymentMethodSelected(paymentType: PaymentType) {
        checkoutRepository.checkout?.let { checkout ->
            val checkoutType = CheckoutType.getFromPaymentType(paymentType)
            analyticsHelper.logCheckoutCreatedV2(checkout, checkoutType)
        }
        checkIfSignInIsRequired(paymentType)
    }

    // Runs the same routing check again after login; if sign-in is still required, the login event
    // is posted again.
    fun userSignedIn(paymentType: PaymentType) {
        checkIfSignInIsRequired(paymentType)
    }

    fun setup() {
        // Sets value directly, so this must be called on the main thread.
        toolbarTextLiveData.value = shopifyStoreRepository.getMyCartRes()
        setupGiftEngine()
    }

    // SHIP_TO_STORE opens the store locator. Every other selection apart from SHIP_TO_ME is
    // ignored.
    fun shippingOptionSelected(shippingSelection: ShippingSelection) {
        when (shippingSelection) {
            ShippingSelection.SHIP_TO_ME -> {
                // This try runs inside the coroutine, so exceptions thrown there reach this
                // catch.
                viewModelScope.launch {
                    try {
                        // The store choice and per-item store data are cleared before checkout
                        // creation so a ship-to-me checkout does not keep pickup details.
                        clearPreviousStoreSelection()
                        storeLocatorRepository.updateCartItems(null)
                        performCheckout()
                    } catch (e: Exception) {
                        logger.logError(Logger.getTAG(this@CartViewModel), e.message, e)
                        checkForReductionCodeAndHandleException(e)
                    }
                }
            }
            ShippingSelection.SHIP_TO_STORE -> showStoreLocatorLiveEvent.call()
            else -> {}
        }
    }

    // Only Product rows count, so a cart holding just a free gift or route item hides both the
    // checkout and discount layouts. The discount layout also needs discounts or gift cards to be
    // enabled.
    fun manageButtonsVisibility() {
        val hasProducts = productsLiveData.value?.filterIsInstance<CartViewItem.Product>()
            .orEmpty().isNotEmpty()
        val discountsEnabled = showDiscountAndGiftCardsUseCase.areDiscountsEnabled()
        val giftCardsEnabled = showDiscountAndGiftCardsUseCase.areGiftCardsEnabled()
        discountLayoutVisibilityLiveData.value =
            hasProducts && (discountsEnabled || giftCardsEnabled)
        checkoutLayoutVisibilityLiveData.value = hasProducts
        showDiscountButtonLiveData.value = discountsEnabled
        showGiftCardButtonLiveData.value = giftCardsEnabled
    }

    // A checkout failure whose message mentions a reduction code is shown as the generic discount
    // error instead of going through onError.
    private fun checkForReductionCodeAndHandleException(exception: Exception) {
        if (hasReductionCodeMessage(exception)) {
            handleDiscountUserException(UserException(null, R.string.discount_error))
        } else {
            onError(exception)
        }
    }

    // Uses CartItem's two-argument equals to match product and variant, and opens quick update for
    // the first match only.
    fun onProductVariantClicked(product: Storefront.Product, variantId: String?) {
        cartRepository.productsLiveData.value?.firstOrNull { cartItem ->
            cartItem.equals(product, variantId)
        }?.let { cartItem ->
            showQuickUpdateLiveEvent.postValue(cartItem)
        }
    }

    // When the cart carries an order protection quote id, it is sent as the __quote_id custom
    // attribute; otherwise an empty map is passed. The created checkout then decides the next step
    // in checkCheckoutOptions.
    fun performCheckout() {
        loadingLiveData.postValue(true)
        job = viewModelScope.launch() {
            try {
                val quoteId = cartRepository.orderProtectionQuoteId
                val attributes = quoteId?.let {
                    hashMapOf("__quote_id" to quoteId)
                }
                val checkout = checkoutRepository.checkout(checkoutCustomAttributes = attributes ?: hashMapOf())
                checkCheckoutOptions(checkout)
            } catch (e: Exception) {
                onError(e)
            } finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    fun onGiftWithPurchaseBannerClicked() {
        showGiftWithPurchaseDialogLiveData.postValue(true)
    }

    fun onBackPressed() {
        // Back navigation is blocked only while throttling is known to be true; a null value
        // allows it.
        if (isCheckoutBeingThrottledLiveData.value != true) {
            onBackPressedLiveEvent.call()
        }
    }

    // Stops checkout creation in the repository, then cancels whichever coroutine job last held.
    fun cancelThrottle() {
        checkoutRepository.cancelCheckoutCreation()
        job?.cancel()
    }

    // After removal, a fresh quote is requested only if a toggle row exists, and
    // getRouteProtectionQuote ignores the request when that toggle is unchecked.
    fun onRemoveItemClicked(item: CartItem) {
        loadingLiveData.postValue(true)
        viewModelScope.launch {
            removeItemFromCart(item)
            getOrderProtectionToggle()?.let {
                getRouteProtectionQuote(it.isChecked)
            }
            loadingLiveData.postValue(false)
        }
    }

    internal suspend fun removeItemFromCart(item: CartItem) {
        // UserExceptions raised inside the repository's coroutine reach discountErrorLiveData
        // through this handler.
        val handler = getDiscountExceptionHandler()
        val params = CartAnalyticsParams(
            cartUpdateSource = CartUpdateSource.delete,
            cartUpdateType = CartUpdateType.product_removed,
            cartId = checkoutRepository.checkout?.cartRawId
        )
        cartRepository.removeItem(item, handler, params)
    }

    fun onFavoriteItemClicked(pos: Int) {
        // pos indexes the displayed list, which may begin with the toggle row; rows that are not
        // Product are ignored. An index outside the list makes get throw.
        val cartItem = (productsLiveData.value?.get(pos) as? CartViewItem.Product)?.cartItem
        cartItem?.let {
            if (!it.isFavorited) {
                addToWishlist(it, pos)
            } else {
                removeFromWishlist(it, pos)
            }
        }
    }

    private fun addToWishlist(cartItem: CartItem, cartItemIndex: Int) {
        // With multiple wishlists, the user picks the list in a dialog. Otherwise the item is
        // added straight to the single wishlist.
        if (wishlistRepository.supportsMultiWishlist) {
            val parameter = AddToWishlistParameter(
                product = cartItem.product,
                variantRawId =
                rawIdHelper.rawId(cartItem.variant),
                type = WishlistAddType.cart
            )
            showWishlistAddSelectorDialogLiveData.postValue(parameter)
        } else {
            addToSingleWishlist(cartItem, cartItemIndex)
        }
    }

    private fun addToSingleWishlist(cartItem: CartItem, cartItemIndex: Int) {
        // The heart is set optimistically before the request. On failure, the flag is reset from
        // the repository's own membership check, and the row refreshes in both cases.
        cartItem.isFavorited = true
        viewModelScope.launch {
            val variantRawId = rawIdHelper.rawId(cartItem.variant)
            try {
                wishlistRepository.addVariantToWishlist(
                    variantRawId = variantRawId,
                    product = cartItem.product
                )
                refreshProductAtIndexLiveEvent.value = cartItemIndex
            } catch (e: Exception) {
                cartItem.isFavorited = wishlistRepository.isProductInAnyList(
                    variantRawId = variantRawId
                )
                refreshProductAtIndexLiveEvent.value = cartItemIndex
            }
        }
    }

    private fun removeFromWishlist(cartItem: CartItem, cartItemIndex: Int) {
        val variantRawId = rawIdHelper.rawId(cartItem.variant)
        val listsForProduct = wishlistRepository.getWishlistsForProduct(
            variantRawId = variantRawId
        )
        // Exactly one containing list allows a direct removal. Zero or several lists open the
        // selector dialog instead.
        if (listsForProduct.size == 1) {
            cartItem.isFavorited = false
            viewModelScope.launch {
                try {
                    wishlistRepository.removeVariantFromWishlist(
                        listId = listsForProduct.first().listId,
                        variantRawId = variantRawId,
                        product = cartItem.product
                    )
                    refreshProductAtIndexLiveEvent.value = cartItemIndex
                } catch (e: Exception) {
                    cartItem.isFavorited = wishlistRepository.isProductInAnyList(
                        variantRawId = variantRawId
                    )
                    refreshProductAtIndexLiveEvent.value = cartItemIndex
                }
            }
        } else {
            showWishlistRemoveSelectorDialogLiveData.postValue(
                RemoveFromWishlistParameter(
                    product = cartItem.product, variantRawId = variantRawId
                )
            )
        }
    }

    fun onDiscountCodeClicked() {
        val codes =
            checkoutRepository.checkout?.applicableDiscountCodes.orEmpty()
        showDiscountCodeDialogLiveEvent.value = codes
    }

    fun updateFavorites() {
        // With wishlists disabled, only the swipe setup runs, and it posts false because
        // isWishlistEnabled is false.
        if (!wishlistRepository.isWishlistEnabled) {
            setupSwipeButtons()
            return
        }

        loadingLiveData.postValue(true)
        viewModelScope.launch {
            try {
                // A failed cache refresh is logged and ignored, so the favorite flags below are
                // computed from whatever cache is already held.
                wishlistRepository.getWishlistCache()
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this@CartViewModel) + " @getWishlistCache", e.message, e)
            }
            setupAddItemsFromFavorites()
            // Updates isFavorited on the repository's items in place; this does not make
            // productsLiveData emit.
            cartRepository.productsLiveData.value?.forEach { cartItem ->
                cartItem.isFavorited = wishlistRepository.isProductInAnyList(
                    variantRawId = rawIdHelper.rawId(cartItem.variant)
                )
            }
            setupSwipeButtons()
            loadingLiveData.postValue(false)
        }
    }

    // Quantity changes in either direction use the discount handler and request a new quote for a
    // checked toggle, in the same way as onRemoveItemClicked.
    fun increaseItemCount(cartItem: CartItem) {
        loadingLiveData.postValue(true)
        viewModelScope.launch() {
            cartRepository.addItemCount(
                cartItem,
                CartAnalyticsParams(
                    cartAddSource = CartAddSource.cart_increase_quantity,
                    cartAddType = CartAddType.cart_add,
                    cartUpdateSource = CartUpdateSource.cart_increase_quantity,
                    cartUpdateType = CartUpdateType.quantity_added,
                    cartId = checkoutRepository.checkout?.cartRawId
                ),
                getDiscountExceptionHandler()
            )

            getOrderProtectionToggle()?.let {
                getRouteProtectionQuote(it.isChecked)
            }

            loadingLiveData.postValue(false)
        }
    }

    fun decreaseItemCount(cartItem: CartItem) {
        loadingLiveData.postValue(true)
        viewModelScope.launch() {
            // Note the argument order differs from addItemCount: here the handler comes before the
            // analytics params.
            cartRepository.decreaseItemCount(
                cartItem,
                getDiscountExceptionHandler(),
                CartAnalyticsParams(
                    cartUpdateSource = CartUpdateSource.cart_decrease_quantity,
                    cartUpdateType = CartUpdateType.quantity_removed,
                    cartId = checkoutRepository.checkout?.cartRawId
                )
            )

            getOrderProtectionToggle()?.let {
                getRouteProtectionQuote(it.isChecked)
            }
            loadingLiveData.postValue(false)
        }
    }

    internal fun handleDiscountUserException(userException: UserException) {
        discountErrorLiveData.postValue(userException.errorMessage(resourceRepository))
    }

    private fun hasReductionCodeMessage(exception: Exception): Boolean {
        // Matches anywhere in the message, ignoring case; a null message gives false.
        return exception.message?.contains("Reduction code", ignoreCase = true) == true
    }

    // Locale.ROOT keeps uppercasing independent of the device language, for example the Turkish
    // dotted i; a null message stays null.
    private fun getGiftCardMessage(): LiveData<String?> =
        checkoutRepository.giftCardMessageLiveData.map { giftCardMessage ->
            giftCardMessage?.uppercase(Locale.ROOT)
        }

    // More than one option shows the payment picker with paymentOptions. Exactly one option with a
    // payment type continues straight to the sign-in check. No options, or an option without a
    // payment type, does nothing.
    private fun checkCheckoutOptions(checkout: Checkout) {
        val checkoutOptions = checkoutRoutingRepository.checkoutOptions
        if (checkoutOptions.size > 1) {
            showPaymentOptionsLiveEvent.postValue(checkoutRoutingRepository.paymentOptions)
        } else {
            val paymentType = checkoutOptions.firstOrNull()?.paymentType
            if (paymentType != null) {
                val checkoutType = CheckoutType.getFromPaymentType(paymentType)
                analyticsHelper.logCheckoutCreatedV2(checkout, checkoutType)
                checkIfSignInIsRequired(paymentType)
            }
        }
    }

    private fun checkIfSignInIsRequired(paymentType: PaymentType) {
        // When sign-in is required, the chosen payment type travels with the login event so
        // userSignedIn can resume with it.
        if (checkoutRoutingRepository.shouldSignIn) {
            startLoginLiveEvent.postValue(paymentType)
        } else {
            postStartCheckout(paymentType)
        }
    }

    // The destination is resolved inside a coroutine and then posted as the start checkout event.
    private fun postStartCheckout(paymentType: PaymentType) {
        viewModelScope.launch {
            val destination = getCheckoutDestinationUseCase(paymentType)
            startCheckoutLiveEvent.postValue(destination)
        }
    }

    private fun isVariantInvalidException(exception: Exception): Boolean {
        // Unlike the reduction code check, the whole message must equal the text, ignoring case.
        return exception.message?.equals("Variant is invalid", ignoreCase = true).orFalse()
    }

    // Logs the exception, reinitializes the cart for an invalid-variant message, then maps the
    // exception to a string resource. Branches are tested in order, so a GenericException whose
    // message is "Variant is invalid" gets the invalid-variant string. Unmatched exceptions post
    // null.
    private fun onError(exception: Exception) {
        if (exception is CheckoutCreationException) {
            logger.logError(exception.tag, exception.localizedMessage, exception)
        } else {
            logger.logError("Checkout Creation", exception.localizedMessage, exception)
        }
        val isVariantInvalidException = isVariantInvalidException(exception)
        if (isVariantInvalidException) {
            viewModelScope.launch {
                cartRepository.initCart()
            }
        }
        val errorMessage: Int? =
            when {
                exception is CheckoutCreationException.CheckoutThrottleTimedOut || exception is CheckoutCreationException.CheckoutThrottleQueueFailure -> R.string.ct_service_unavailable_throttle_error
                exception is CheckoutCreationException.NetworkUnreachableException -> R.string.ct_toast_network_connection_error
                isVariantInvalidException(exception) -> R.string.ct_checkout_invalid_variant_error
                exception is CheckoutCreationException.GenericException ||
                        exception is UserException ||
                        exception is CheckoutCreationException.CheckoutThrottleQueueTokenNotFound -> R.string.ect_generic_error

                else -> null
            }
        checkoutCreationErrorLiveData.postValue(errorMessage)
    }

    //region loyalty
    private fun setupLoyaltyRewards() {
        // When the theme hides the icon, no source is attached, so the button stays hidden for the
        // life of this view model.
        if (belvirexConfiguration.themeOptions?.hideCheckoutLoyaltyIcon == true) {
            showMyRewardsButtonLiveEvent.value = false
            return
        }
        val canRedeemRewardsLiveData = loyaltyRepository.canRedeemRewardsLiveData
        showMyRewardsButtonLiveEvent.apply {
            addSource(canRedeemRewardsLiveData) { isEnabled ->
                val shouldRefreshRewards = isEnabled && !value.orFalse()
                if (shouldRefreshRewards) loyaltyRepository.checkRedemption()
                value = isEnabled
            }
        }
    }

    //endregion
    //region Gift Engine
    private fun setupGiftEngine() {
        // The banner is posted only when the gift engine is enabled and has a banner URL.
        if (giftEngineRepository.isEnabled) {
            giftEngineRepository.cartBannerImageUrl?.run {
                showGiftWithPurchaseBannerLiveData.postValue(this)
            }
        }
    }
    //endregion

    //region Wishlist
    private fun setupAddItemsFromFavorites() {
        // A missing theme option counts as enabled, and the banner also needs wishlists enabled
        // and a logged-in user.
        val isEnabledShowAddItemsFromCart =
            belvirexConfiguration.themeOptions?.isAddFavoritedFromCartEnabled.orTrue()
        val isEnableWishList = wishlistRepository.isWishlistEnabled
        val isUserLoggedIn = userRepository.isUserLoggedIn()
        if (isEnabledShowAddItemsFromCart && isEnableWishList && isUserLoggedIn) {
            getFavoritesInfo()
        }
    }

    // Sets values directly, so callers must be on the main thread; zero favorites hides the button
    // and still posts the count 0.
    fun getFavoritesInfo() {
        val numberOfFavorites = wishlistRepository.allFavoriteVariantIds.size
        showAddItemsFromFavLiveEvent.value = numberOfFavorites > 0
        favItemsQuantityLiveEvent.value = numberOfFavorites
    }

    private fun setupSwipeButtons() {
        val isEnabledSwipeFromCart =
            belvirexConfiguration.themeOptions?.isFavoriteSwipeInCartEnable.orTrue()
        val isEnableWishList = wishlistRepository.isWishlistEnabled
        val isUserLoggedIn = userRepository.isUserLoggedIn()
        // A missing theme option counts as enabled; wishlists and a logged-in user are still
        // required.
        showFavoriteSwipeButtonLiveEvent.postValue(isEnabledSwipeFromCart && isEnableWishList && isUserLoggedIn)
    }

    //endregion

    private fun getOrderProtectionToggle() = toggleItemLiveData.value

    private suspend fun clearPreviousStoreSelection() {
        // With no store selected there is nothing to clear. Otherwise the store is cleared, and
        // the checkout is cleared only if it already has a shipping address.
        if (!storeLocatorRepository.hasSelectedStore) return

        storeLocatorRepository.updateSelectedStore(null)
        if (checkoutRepository.checkout?.shippingAddress != null) {
            checkoutRepository.clear()
        }
    }

    // Only UserException is reported, as a discount error; this handler does not report any other
    // throwable.
    private fun getDiscountExceptionHandler(): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, throwable ->
            if (throwable is UserException) {
                handleDiscountUserException(throwable)
            }
        }
    }
}
