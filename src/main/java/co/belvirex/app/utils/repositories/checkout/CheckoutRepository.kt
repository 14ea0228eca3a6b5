/*
 * Keeps one process-wide checkout in step with the cart and publishes its derived state through
 * LiveData for the UI. Most remote operations post Loading, ask the current
 * CheckoutDataSourceInterface for an updated checkout, and assign the result to the checkout
 * property. That property's setter refreshes the shipping address, cart line ids and quantities,
 * shipping rates, discounts, gift cards and totals, then posts Complete; where a failure is
 * caught, Failed is posted and the error is usually rethrown. initCheckout must run first: it
 * picks the data source and observes the cart, which sends changes through a one-second debounced
 * background update. The ignoreNextCheckoutUpdate flag is shared by the setter, the quantity sync
 * and the cart observer, so cart changes made by the checkout itself do not start another update.
 */
package co.belvirex.app.utils.repositories.checkout

import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toLowerCase
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery.EDDOrderNoteType
import co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery.EstimatedDelivery
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.dataSources.checkout.CheckoutDataSourceFactory
import co.belvirex.app.utils.dataSources.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.cart.ShopifyCartDataSource
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.ShopifyCheckoutDataSource
import co.belvirex.app.utils.dataSources.store.DefaultStoreDataSource
import co.belvirex.app.utils.dataSources.store.FashionNovaStoreDataSource
import co.belvirex.app.utils.dataSources.store.StoreDataSource
import co.belvirex.app.utils.dataSources.store.UberChicDataSource
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.OutOfStockError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.freegift.FreeGiftRepository
import co.belvirex.app.utils.repositories.giftcard.GiftCardRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.orderTracking.OrderTrackingRepository
import co.belvirex.app.utils.repositories.productbadges.ProductBadgesRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.CheckoutUpdateException
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commonui.enums.PaymentType
import co.belvirex.commonui.enums.UIBadgePage
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.numbers.isLessThanOrEqualTo
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import co.belvirex.utilities.helpers.AndroidUriProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.math.BigDecimal

/**
 * A singleton, so the checkout, the card, the pending job and every LiveData below are shared by
 * all callers in the process.
 */
object CheckoutRepository : CheckoutRepositoryInterface {

    /**
     * Debounce window for updateCheckoutItemsInBackground. A cart change arriving within 1000 ms
     * of the previous one cancels the waiting job and starts the wait again.
     */
    const val UPDATE_CHECKOUT_LINE_ITEMS_DELAY = 1000L // 1 seconds
    /**
     * Added to the web checkout URL only when completeWebCheckout is given PaymentType.SHOP_PAY.
     */
    private const val PAYMENT_QUERY_KEY = "payment"
    private const val PAYMENT_QUERY_VALUE_SHOP_PAY = "shop_pay"

    /**
     * Assigned by initCheckout and swapped when the cart moves to another data source. Reading it
     * before initCheckout has run throws UninitializedPropertyAccessException.
     */
    override lateinit var checkoutDataSource: CheckoutDataSourceInterface

    /**
     * The latest debounced line-item update. It is kept so that a newer cart change can cancel it
     * before it sends anything.
     */
    private var updateCheckoutLineItemsJob: Job? = null
    /**
     * The caller scope that is creating a checkout. cancelCheckoutCreation cancels it, and
     * checkout() resets it to null when an existing checkout is reused.
     */
    private var checkoutCreateScope: CoroutineScope? = null

    /**
     * The most recent cart snapshot. The debounced job reads this field when it wakes, so after
     * several quick changes only the last list is sent.
     */
    private var pendingCheckoutItemsUpdate: List<CartItem> = emptyList()

    /**
     * Receives Loading before remote calls, Complete(checkout) from the checkout setter, and
     * Failed when a call fails.
     */
    override val checkoutLoadingLiveData = MutableLiveData<CheckoutLoadingState>()
    override val paymentDueCurrencyLiveData = MutableLiveData<String>()
    override val hasDiscountLiveData = MutableLiveData<Boolean>()
    override val shippingAddressLiveData = MutableLiveData<CheckoutAddress?>()
    override val shippingRatesLiveData = MutableLiveData<List<ShippingRate>>()
    override val billingAddressLiveData = MutableLiveData<CheckoutAddress>()
    override val creditCardLiveData = MutableLiveData<CreditCard>()
    override val discountCodesLiveData = MutableLiveData<List<String>>()
    /**
     * One-shot events: each one is delivered once to an observer, and a new observer does not
     * receive it again as it would with plain LiveData.
     */
    override val checkoutCompletedLiveEvent = SingleLiveEvent<Checkout?>()
    override val giftCardMessageLiveData = MutableLiveData<String?>()
    override val showSecurePaymentChallengeLiveData = MutableLiveData<String?>()
    override val checkoutFinishedLiveEvent = SingleLiveEvent<Unit>()
    override val checkoutCreatedEvent = SingleLiveEvent<Unit>()
    /**
     * Receives any UserException thrown inside the background line-item job, forwarded by that
     * job's exception handler.
     */
    override var checkoutUpdateErrorLiveEvent = SingleLiveEvent<UserException?>()

    /** Setting a checkout refreshes the derived state and posts [CheckoutLoadingState.Complete] */
    override var checkout: Checkout? = null
        set(value) {
            // The old value is captured before it is overwritten, so the id change and the
            // previous automatic discounts can be compared afterwards.
            val originalCheckout = field
            // True when a checkout is first created, replaced by one with another id, or cleared
            // to null. In each of these cases the cart line ids are mapped again.
            val shouldUpdateCartItemId = originalCheckout?.id != value?.id
            val originalAutomaticDiscounts = originalCheckout?.automaticDiscounts ?: emptyList()
            field = value
            // shouldRecreateCart reads the checkout property, so it must run after field = value
            // in order to see the new checkout. Recreating the cart changes its products, and the
            // flag makes the cart observer skip that single change.
            if (shouldRecreateCart()) {
                ignoreNextCheckoutUpdate = true
                CartRepository.recreateCart(checkout?.currencyCode, checkout?.lineItems ?: emptyList())
            }
            shippingAddressLiveData.postValue(value?.shippingAddress)
            // Line ids are assigned before the quantity sync, and both steps mutate the CartItem
            // objects in CartRepository.products in place.
            updateCartItemsId(value, shouldUpdateCartItemId)
            updateCartItemsQuantityIfNeeded()
            updateShippingRates(value)
            updateDiscounts(value)
            updateGiftCards(value)
            // This must follow updateDiscounts and updateGiftCards, because it reads the
            // totalDiscountCodeDiscount and totalGiftCard values those two calls have just set.
            updateTotals(value)
            // Compared against the automatic discounts captured before the assignment, so a
            // discount that stays across updates is logged only once.
            trackNewAutomaticDiscounts(originalAutomaticDiscounts, value)
            // Complete is posted last, after every derived LiveData value has been posted.
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Complete(value))
        }

    /**
     * Null when there is no checkout or the checkout has no shipping address.
     */
    val checkoutShippingCountryCode: String?
        get() = checkout?.shippingAddress?.countryCode

    /**
     * Every assignment also posts the card to creditCardLiveData. completeNativeCheckout sets it
     * to null on each failure, so the user has to enter the card again.
     */
    override var creditCard: CreditCard? = null
        set(value) {
            field = value
            creditCardLiveData.postValue(value)
        }

    override val appliedDiscounts: List<Discount>
        get() = checkout?.appliedDiscounts ?: emptyList()

    /**
     * Set by updateDiscounts: null when there is no checkout or its discount total equals
     * BigDecimal.ZERO.
     */
    override var totalDiscountCodeDiscount: BigDecimal? = null
    override var totalGiftCard: BigDecimal? = null
    /**
     * Set by updateTotals to the clamped amount due as a Double, so it is never negative.
     */
    override var paymentDue: Double? = null

    override var ignoreNextCheckoutUpdate = false

    /**
     * Compares the formatted name-and-address of both LiveData values. It is also true when both
     * values are null.
     */
    override fun isBillingEqualsShipping(): Boolean =
        billingAddressLiveData.value?.getAddressWithName() == shippingAddressLiveData.value?.getAddressWithName()

    override fun getThanksMessage(): String? =
        checkoutDataSource.thanksMessage

    override val supportsFreeGift: Boolean
        get() = checkoutDataSource.supportsFreeGift

    override fun isCheckoutBeingThrottledLiveData(): MutableLiveData<Boolean> =
        checkoutDataSource.isCheckoutBeingThrottledLiveData

    override val isShopifyCartDataSource: Boolean
        get() = checkoutDataSource is ShopifyCartDataSource

    override fun isShopifyCheckoutDataSource() =
        checkoutDataSource is ShopifyCheckoutDataSource

    override fun supportsDiscounts(anyShopifySubscriptionProductsInCart: Boolean) =
        checkoutDataSource.supportsDiscounts(anyShopifySubscriptionProductsInCart)

    override fun supportsGiftCards(anyShopifySubscriptionProductsInCart: Boolean) =
        checkoutDataSource.supportsGiftCards(anyShopifySubscriptionProductsInCart)

    /**
     * A new instance is built on every read. The store checks are made in order and the first
     * match wins, otherwise the default source is used.
     */
    private val storeDataSource: StoreDataSource
        get() = when {
            ShopifyStoreRepository.isUberChic() -> UberChicDataSource()
            ShopifyStoreRepository.isAnyFashionNova() -> FashionNovaStoreDataSource()
            else -> DefaultStoreDataSource()
        }

    /**
     * Also used when the cart moves to a different service. The observer is registered with
     * observeForever, so it is not bound to any lifecycle and runs on every products update.
     */
    override fun initCheckout(cartRepository: CartRepositoryInterface) {
        checkoutDataSource =
            CheckoutDataSourceFactory.dataSourceForCart(cartRepository.products)
        cartRepository.productsLiveData.observeForever { products ->
            // A cart that gains or loses its ReCharge subscription lines moves to the other
            // service; the checkout of the one it leaves is dropped
            CheckoutDataSourceFactory.dataSourceForCart(products).takeIf { it != checkoutDataSource }?.let {
                // clear() runs before the swap so that cancelCreateCheckout reaches the data
                // source being left, not the new one.
                clear()
                checkoutDataSource = it
            }
            // Cart changes made by the checkout itself are skipped once
            if (ignoreNextCheckoutUpdate) {
                ignoreNextCheckoutUpdate = false
            } else {
                updateCheckoutItemsInBackground(products)
            }
        }
    }

    /**
     * Returns the cached checkout without a remote call when one exists. Otherwise it creates a
     * checkout inside the caller's scope, so that cancelling that scope stops the creation.
     */
    override suspend fun checkout(
        coroutineScope: CoroutineScope,
        checkoutCustomAttributes: HashMap<String, String>
    ): Checkout {
        // Cancels any earlier creation and the scope it ran in before a new one can begin.
        cancelCheckoutCreation()
        checkout?.let { checkout ->
            checkoutCreateScope = null
            return checkout
        }
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        checkoutCreateScope = coroutineScope
        // Running with the scope's context makes the creation a child of that scope's Job, which
        // cancelCheckoutCreation can cancel through checkoutCreateScope.
        return withContext(coroutineScope.coroutineContext) {
            createCheckout(checkoutCustomAttributes = checkoutCustomAttributes)
        }
    }

    /**
     * Sends the current cart products, the user email and the selected country. On success the
     * checkout setter runs first and then checkoutCreatedEvent fires; queueToken is passed to the
     * data source unchanged.
     */
    suspend fun createCheckout(
        queueToken: String? = null,
        checkoutCustomAttributes: HashMap<String, String>? = null
    ): Checkout {
        val products = CartRepository.products
        try {
            return checkoutDataSource.createCheckout(
                products,
                UserRepository.userEmail,
                MultiCurrencyRepository.currentSelectedCountry,
                queueToken,
                checkoutCustomAttributes
            ).also {
                checkout = it
                checkoutCreatedEvent.postCall()
            }
        } catch (e: Exception) {
            // Failed is posted and the exception rethrown, so both the LiveData observers and the
            // caller see the error.
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw e
        }
    }

    /** Splits the code discounts into applicable and non-applicable ones */
    private fun partitionDiscountsByApplicable(discounts: List<Discount>): Pair<List<Discount.CodeDiscount>, List<Discount.CodeDiscount>> {
        val codeDiscounts = discounts.filterIsInstance<Discount.CodeDiscount>()
        // A discount whose applicable value is null lands in the non-applicable list.
        val (applicableDiscounts, nonApplicableDiscounts) = codeDiscounts.partition { it.applicable == true }
        return Pair(applicableDiscounts, nonApplicableDiscounts)
    }

    /**
     * Codes already on the checkout are dropped. If none remain, it returns at once without
     * posting Loading. Example: with SAVE10 applied, the list [SAVE10, GIFT] sends only GIFT.
     */
    override suspend fun applyDiscount(discountCodes: List<String>) {
        val newDiscountsToApply = discountCodes.filterNot { checkout?.hasDiscountCode(it).orFalse() }
        if (newDiscountsToApply.isEmpty()) return

        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        var throwable: Throwable? = null

        // May create the checkout first if none exists.
        val currentData = checkout()
        var currentCheckout: Checkout? = currentData

        // The flow emits up to two results. The last successful checkout is kept in
        // currentCheckout and the last failure in throwable. So if one step fails and the other
        // succeeds, the checkout is still updated and the error is still thrown afterwards.
        addDiscount(currentData, newDiscountsToApply)
            .map { result ->
                // Failures are reported through throwable
                result.exceptionOrNull()?.let { throwable = it }
                result
            }
            .catch { }
            .filter { it.isSuccess }
            .map { it.getOrThrow() }
            .collect { newCheckout ->
                currentCheckout = newCheckout
            }
        // currentCheckout starts as the checkout it was read from, so even when both steps fail
        // the setter runs again with that checkout. checkIfDiscountsApplied may throw a
        // UserException after calling reapplyDiscounts.
        currentCheckout?.let { checkout ->
            this.checkout = checkout
            this.checkout?.let { newCheckoutData ->
                checkIfDiscountsApplied(newCheckoutData, newDiscountsToApply)
            }
        }
        // Failed is posted and the error thrown only after any successful result has been stored.
        throwable?.let {
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw it
        }
    }

    override suspend fun removeDiscount(codeToRemove: String) {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)

        try {
            // checkout() runs first and may create a checkout; the setter then takes the returned
            // checkout.
            checkout = checkoutDataSource.removeDiscount(codeToRemove, checkout())
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), "Failed to remove discount", e)
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw e
        }
    }

    /**
     * processGiftCard may return another number to send instead of the typed one; when it returns
     * null, the typed number is used. A null checkout from the data source means nothing changed,
     * so Complete is posted with the current checkout to end the loading state.
     */
    override suspend fun applyGiftCard(
        giftCardNumber: String,
        giftCardPin: String,
        giftCardRepository: GiftCardRepository
    ) {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)

        try {
            val routeGiftCardNumber =
                giftCardRepository.processGiftCard(giftCardNumber, giftCardPin)

            val checkout = checkoutDataSource.applyGiftCard(
                routeGiftCardNumber ?: giftCardNumber,
                checkout().id
            )
            if (checkout != null) {
                this.checkout = checkout
            } else {
                checkoutLoadingLiveData.postValue(CheckoutLoadingState.Complete(this.checkout))
            }
        } catch (e: Exception) {
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw e
        }
    }

    /**
     * The shipping-info analytics event is logged only after the setter has stored the updated
     * checkout.
     */
    override suspend fun updateShippingAddress(address: CheckoutAddress): Checkout {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        try {
            val updatedCheckout = checkoutDataSource.updateCheckout(checkout().id, address)
            checkout = updatedCheckout
            AnalyticsHelper.newInstance().logAddedShippingInfo(updatedCheckout.shippingCheckoutAddress.address)
            return updatedCheckout
        } catch (e: Exception) {
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw e
        }
    }

    /**
     * The billing address is taken from the shipping address the server returned, not from the
     * input. It is set only if the shipping update succeeds, because a failure throws before this
     * block runs.
     */
    override suspend fun updateShippingAndBillingAddress(address: CheckoutAddress): Checkout {
        return updateShippingAddress(address).also {
            updateBillingAddress(it.shippingCheckoutAddress)
        }
    }

    override suspend fun updateEmail(email: String): Checkout {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        try {
            val updatedCheckout = checkoutDataSource.updateCheckout(checkout().id, email)
            checkout = updatedCheckout
            return updatedCheckout
        } catch (e: Exception) {
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw e
        }
    }

    override suspend fun updateCheckoutNote(note: String): Checkout {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        try {
            val updatedCheckout = checkoutDataSource.updateCheckoutNote(checkout().id, note)
            checkout = updatedCheckout
            return updatedCheckout
        } catch (e: Exception) {
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw e
        }
    }

    /**
     * checkout() may create a checkout before the fetch; the other overload then posts Loading
     * again.
     */
    override suspend fun fetchCheckout(cartItems: List<CartItem>): Checkout {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        return fetchCheckout(checkout().id, cartItems)
    }

    override suspend fun fetchCheckout(id: String, cartItems: List<CartItem>): Checkout {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        return try {
            // The fetched checkout goes through the setter, so the cart quantities and line ids
            // follow the server.
            checkoutDataSource.fetchCheckout(id, cartItems).also {
                checkout = it
            }
        } catch (e: Exception) {
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw e
        }
    }

    override suspend fun updateShippingRate(shippingRate: ShippingRate): Checkout {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        try {
            val updatedCheckout = checkoutDataSource.updateCheckout(checkout(), shippingRate)
            checkout = updatedCheckout
            return updatedCheckout
        } catch (e: Exception) {
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            throw e
        }
    }

    /**
     * Returns an empty list when there is no checkout. With order tracking disabled, every method
     * has a null estimate. Otherwise a single lookup covers all rate titles, and each rate takes
     * the entry keyed by its title; a rate with no match gets null.
     */
    override suspend fun getEstimatedDeliveryDates(): List<ShippingMethod> {
        val currentCheckout = checkout ?: return emptyList()

        if (!OrderTrackingRepository.isEnabled()) {
            return currentCheckout.shippingRates.map { shippingRate ->
                mapShippingRateToShippingMethod(shippingRate)
            }
        }

        val orderTrackingAddress = currentCheckout.shippingCheckoutAddress
        val availableShippingRateTitles = getAvailableShippingRateTitles(currentCheckout)

        val estimatedDeliveries = OrderTrackingRepository.getEstimatedDelivery(
            orderTrackingAddress,
            availableShippingRateTitles
        )

        return currentCheckout.shippingRates.map { shippingRate ->
            val estimatedDelivery = estimatedDeliveries[shippingRate.title]
            mapShippingRateToShippingMethod(shippingRate, estimatedDelivery?.estimatedDeliveryDate)
        }
    }

    /**
     * Rates with a null title are left out of the lookup.
     */
    private fun getAvailableShippingRateTitles(checkout: Checkout) = checkout.shippingRates.mapNotNull { it.title }

    /**
     * Makes the same lookup for every rate title but returns only the entry for this rate's title.
     * It returns null when there is no checkout, tracking is disabled, or no entry matches.
     */
    override suspend fun getEstimatedDeliveryForShippingRate(shippingRate: ShippingRate): EstimatedDelivery? {
        val currentCheckout = checkout ?: return null

        if (!OrderTrackingRepository.isEnabled()) return null

        val orderTrackingAddress = currentCheckout.shippingCheckoutAddress
        val availableShippingRateTitles = getAvailableShippingRateTitles(currentCheckout)

        val estimatedDeliveries = OrderTrackingRepository.getEstimatedDelivery(
            orderTrackingAddress,
            availableShippingRateTitles
        )

        return estimatedDeliveries[shippingRate.title]
    }

    /**
     * A null title becomes an empty string. The method is marked selected when the rate equals the
     * checkout's shippingLine.
     */
    override fun mapShippingRateToShippingMethod(shippingRate: ShippingRate, estimatedDelivery: String?): ShippingMethod {
        return ShippingMethod(
            shippingRate.title ?: "",
            estimatedDelivery,
            shippingRate,
            checkout?.shippingLine == shippingRate
        )
    }

    /**
     * Throws NullDataException when the checkout has no webUrl. Only SHOP_PAY adds
     * payment=shop_pay; every other type returns the URL unchanged.
     */
    override suspend fun completeWebCheckout(
        paymentType: PaymentType,
        androidUriProvider: AndroidUriProvider
    ): String {
        val webUrl = checkout().webUrl
        return webUrl?.let {
            val webUrlWithParams = when (paymentType) {
                PaymentType.SHOP_PAY -> androidUriProvider.addQueryParams(webUrl, mapOf(PAYMENT_QUERY_KEY to PAYMENT_QUERY_VALUE_SHOP_PAY))
                else -> webUrl
            }
            webUrlWithParams
        } ?: throw AsyncException.NullDataException("Checkout webUrl must not be null")
    }

    /**
     * Needs both a stored card and a billing address. On any failure, whether data is missing or
     * the remote call fails, the card is cleared. A secure-payment challenge URL from the data
     * source is posted for the UI to show.
     */
    override suspend fun completeNativeCheckout() {
        val checkout = checkout()
        // buildCreditCard returns null only when no card is stored.
        val card = buildCreditCard() ?: run {
            creditCard = null
            throw UserException(ResourceRepository.getString(R.string.checkout_credit_card_missing))
        }

        val billingAddress = billingAddressLiveData.value ?: run {
            creditCard = null
            throw UserException(ResourceRepository.getString(R.string.checkout_billing_address_missing))
        }

        try {
            checkoutDataSource.completeCheckoutWithCreditCard(
                checkout,
                card,
                CartRepository.products,
                billingAddress,
                checkout.currencyCode ?: MultiCurrencyRepository.getCurrentSelectedCurrency(),
                { challengeUrl ->
                    showSecurePaymentChallengeLiveData.postValue(challengeUrl)
                }
            ).also { onCheckoutCompleted(it) }
        } catch (e: Exception) {
            // For OutOfStockError, the cart quantities are updated from the error's products
            // before the error is rethrown.
            creditCard = null
            (e as? OutOfStockError)?.let { CartRepository.updateOutOfStockQuantities(it.products) }
            throw e
        }
    }

    /**
     * Unlike the native path, a failure here leaves the stored card in place.
     */
    override suspend fun completeFreeCheckout() {
        val checkout = checkout()
        try {
            checkoutDataSource.completeFreeCheckout(checkout, CartRepository.products)
                .also { onCheckoutCompleted(it) }
        } catch (e: Exception) {
            (e as? OutOfStockError)?.let { CartRepository.updateOutOfStockQuantities(it.products) }
            throw e
        }
    }

    /**
     * Updates the line items of an existing checkout when [shouldUpdateCheckoutItems] allows it:
     * the cart is not empty and either a checkout exists, the promo engine creates checkouts on
     * cart modification, any cart item is a [FreeGiftType.THRESHOLD_AMOUNT] free gift, or the
     * data source is a Shopify cart.
     */
    override suspend fun updateCheckoutItemsIfNeeded(cartItems: List<CartItem>) {
        // shouldUpdateCheckoutItems can return true while checkout is null, for example through
        // the promo-engine flag. In that case nothing is sent, because a checkout is still
        // required here.
        if (shouldUpdateCheckoutItems(cartItems))
            checkout?.let { checkout ->
                updateCheckoutItems(checkout, cartItems)
            }
    }

    /**
     * Loading is posted only when the data source calls the callback. Errors take three paths. A
     * CheckoutUpdateException whose checkout no longer matches the cart clears the checkout, and
     * it throws only if discounts or gift cards were present. One that still matches posts Failed
     * and throws its userException. Any other exception is logged, Failed is posted, and nothing
     * is rethrown.
     */
    override suspend fun updateCheckoutItems(checkout: Checkout, cartItems: List<CartItem>) {
        try {
            val updatedCheckout = checkoutDataSource.updateCheckoutLineItems(checkout, cartItems) {
                checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
            }
            this.checkout = updatedCheckout
        } catch (e: Exception) {
            Logger.logError("updateCheckoutItems", e.message, e)
            // This is computed before clear(), because clear() sets checkout to null, which would
            // lose the discounts and gift cards.
            val updateErrorRes = getUpdateErrorRes(this.checkout)
            if (e is CheckoutUpdateException) {
                if (lineItemsFailedToUpdate(e.checkout, cartItems)) {
                    Logger.logWarning(
                        "updateCheckoutItems",
                        "WARNING: About to clear checkout due to cart item mismatch"
                    )
                    // Line items don't match the cart, so the checkout is cleared
                    clear()
                    if (updateErrorRes != null) {
                        throw UserException(messageResId = updateErrorRes)
                    }
                } else {
                    checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
                    throw e.userException
                }
            } else {
                checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
            }
        }
    }

    /**
     * The job runs on Main in a new scope that is not tied to any caller. Its handler forwards
     * only UserException to checkoutUpdateErrorLiveEvent, and other throwables are not passed on.
     */
    override fun updateCheckoutItemsInBackground(cartItems: List<CartItem>) {
        pendingCheckoutItemsUpdate = cartItems
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)
        updateCheckoutLineItemsJob?.let { job ->
            if (job.isActive) {
                // If it is cancelled during its delay, the older job never sends its cart
                // snapshot.
                job.cancel()
            }
        }
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            (throwable as? UserException)?.let { checkoutUpdateErrorLiveEvent.postValue(it) }
        }
        updateCheckoutLineItemsJob = CoroutineScope(
            Dispatchers.Main + exceptionHandler
        ).launch {
            // Waits so that quick cart changes end up in a single update
            delay(UPDATE_CHECKOUT_LINE_ITEMS_DELAY)
            // Reads the field rather than a captured argument, so the newest pending list is used.
            updateCheckoutItemsIfNeeded(pendingCheckoutItemsUpdate)
        }
    }

    override fun clear() {
        // The setter runs with null: discounts and gift cards reset, totals fall back to the cart
        // subtotal, and Complete(null) is posted.
        checkout = null // remove checkout data
        creditCardLiveData.postValue(null) // remove credit card data
        billingAddressLiveData.postValue(null)
        // Runs after the setter and while checkoutDataSource is unchanged, so the current source's
        // creation is cancelled.
        cancelCheckoutCreation()
        shippingRatesLiveData.postValue(emptyList())
        // Also forgets the saved id, so a later restore does not point at this checkout.
        PreferencesHelper.getInstance().localCheckout = null
    }

    /**
     * The payment-info analytics event is logged only for a non-null card; passing null just
     * clears the card.
     */
    override fun updateCreditCard(card: CreditCard?) {
        card?.let {
            AnalyticsHelper.newInstance().logAddedPaymentInfo()
        }
        creditCard = card
    }

    override fun updateBillingAddress(address: CheckoutAddress) {
        billingAddressLiveData.postValue(address)
    }

    /**
     * With a null checkout the analytics are skipped, but the cart and checkout are still cleared.
     */
    override suspend fun webCheckoutCompleted() {
        onCheckoutCompleted(checkout)
    }

    /**
     * Does nothing when there is no checkout or it has no id.
     */
    override fun saveLocalCheckout(paymentType: PaymentType) {
        checkout?.id?.let { id ->
            PreferencesHelper.getInstance().localCheckout = LocalCheckout(id, paymentType)
        }
    }

    override fun validateShippingCountry(countryCode: String) =
        storeDataSource.validateShippingCountry(countryCode)

    /**
     * Cancels both the data source's own creation and the caller scope recorded by checkout().
     */
    override fun cancelCheckoutCreation() {
        checkoutDataSource.cancelCreateCheckout()
        checkoutCreateScope?.cancel()
    }

    /**
     * checkout() may create a checkout first. The callback posts checkoutFinishedLiveEvent once
     * the data source reports completion.
     */
    override suspend fun pollCheckoutForCompletion() {
        val cartCheckoutId = checkout().id
        checkoutDataSource.pollCheckoutForCompletion(cartCheckoutId) {
            checkoutFinishedLiveEvent.postCall()
        }
    }

    /**
     * The preference flag is set only after logging, so later purchases return early.
     */
    override fun attemptToLogFirstPurchase(completedCheckout: Checkout) {
        if (PreferencesHelper.getInstance().hasMadeFirstPurchase)
            return

        AnalyticsHelper.newInstance().logFirstPurchase(completedCheckout)
        PreferencesHelper.getInstance().hasMadeFirstPurchase = true
    }

    /**
     * True only when the cart currency differs from the checkout's currency and the checkout's
     * line items match that currency. With no checkout, lineItemsMatchCurrency yields null, which
     * orFalse turns into false.
     */
    private fun shouldRecreateCart(): Boolean {
        val cartCurrencyDoesNotMatch = CartRepository.cartCurrencyDoesNotMatch(checkout?.currencyCode)
        if (cartCurrencyDoesNotMatch && checkout?.lineItemsMatchCurrency().orFalse())
            return true
        return false
    }

    /**
     * Examples: an empty list gives false; any item with an existing checkout gives true; with no
     * checkout, a single THRESHOLD_AMOUNT gift item gives true.
     */
    fun shouldUpdateCheckoutItems(cartItems: List<CartItem>): Boolean {
        // should not updating with empty items
        if (cartItems.isEmpty()) return false
        if (checkout != null ||
            PromoEngineRepository.createCheckoutOnCartModified) return true
        if (cartItems.any { it.freeGiftType == FreeGiftType.THRESHOLD_AMOUNT } ||
            isShopifyCartDataSource
        ) return true
        return false
    }

    /**
     * Codes are split by FreeGiftRepository.shouldAddFreeGift into at most two data-source calls.
     * The flow is cold, so nothing runs until applyDiscount collects it. runCatching turns each
     * failure into a Result instead of ending the flow. Example: for [GIFT1, SAVE10] where only
     * GIFT1 adds a gift, GIFT1 is sent first and SAVE10 second.
     */
    private suspend fun addDiscount(checkout: Checkout, discountCodes: List<String>): Flow<Result<Checkout>> {
        val (freeGiftDiscounts, otherDiscounts) = discountCodes.partition {
            FreeGiftRepository.shouldAddFreeGift(it)
        }
        var currentCheckout = checkout
        return flow {
            // Free gift codes go first so the other codes see the updated checkout
            if (freeGiftDiscounts.isNotEmpty()) {
                val result = runCatching { checkoutDataSource.addDiscount(currentCheckout, freeGiftDiscounts) }
                // The gift that the code put in the checkout becomes the cart's free gift line.
                result.getOrNull()?.takeIf { supportsFreeGift }?.let { FreeGiftRepository.addFreeGiftsToCart(it, currentCheckout) }
                // Kept only on success; after a failure the second step uses the original
                // checkout.
                result.getOrNull()?.let { currentCheckout = it }
                emit(result)
            }
            if (otherDiscounts.isNotEmpty()) {
                // Uses the checkout from the free-gift step when that step succeeded.
                emit(runCatching { checkoutDataSource.addDiscount(currentCheckout, otherDiscounts) })
            }
        }
    }

    /**
     * Computes the payment due from the checkout, or from the cart subtotal minus discounts and
     * gift cards, never below zero, and posts it formatted in the checkout currency.
     * [CartRepository.discountSubtotal] is only set while a discount or gift card applies.
     */
    fun updateTotals(checkout: Checkout?) {
        // The discount fields were last set by updateDiscounts and updateGiftCards; the setter
        // calls them just before this. Example with no server paymentDue: subtotal 100, discount
        // 20, gift card 90 gives 100 − 110 = −10, clamped to 0.
        val totalDiscount = totalDiscountCodeDiscount.orZero().add(totalGiftCard.orZero())
        var paymentDueValue = checkout?.paymentDue?.amountAsDecimal ?: CartRepository.subtotal.subtract(totalDiscount)
        // This reflects whether any discount or gift card applies, not whether anything is still
        // due.
        val isGreaterThanZero = totalDiscount > BigDecimal.ZERO
        // A zero or negative amount becomes exactly BigDecimal.ZERO.
        paymentDueValue = paymentDueValue.takeIf { !it.isLessThanOrEqualTo(BigDecimal.ZERO) } ?: BigDecimal.ZERO
        CartRepository.discountSubtotal = if (isGreaterThanZero) paymentDueValue else null
        paymentDue = paymentDueValue.toDouble()

        val currency = checkout?.currencyCode ?: MultiCurrencyRepository.getCurrentSelectedCurrency()
        paymentDueCurrencyLiveData.postValue(MultiCurrencyRepository.formatCurrency(paymentDueValue, currency))
        hasDiscountLiveData.postValue(isGreaterThanZero)
    }

    /**
     * Posts only for a non-null checkout; clear() posts the empty list itself.
     */
    private fun updateShippingRates(value: Checkout?) {
        value?.let {
            shippingRatesLiveData.postValue(getFilteredShippingRates(it.shippingRates))
        }
    }

    /**
     * Posts the applicable codes and stores the discount total, turning a total equal to
     * BigDecimal.ZERO into null; with no checkout both are reset.
     */
    private fun updateDiscounts(checkout: Checkout?) {
        if (checkout != null) {
            discountCodesLiveData.postValue(checkout.applicableDiscountCodes)
            val totalDiscountsValue = checkout.totalDiscountsValue
            totalDiscountCodeDiscount = totalDiscountsValue.takeIf { it != BigDecimal.ZERO }
        } else {
            totalDiscountCodeDiscount = null
            discountCodesLiveData.postValue(emptyList())
        }
    }

    private fun updateGiftCards(checkout: Checkout?) {
        if (checkout != null) {
            val totalGiftCardValue = checkout.totalGiftCardValue
            totalGiftCard = totalGiftCardValue.takeIf { it != BigDecimal.ZERO }
            // Only the first applied gift card's last characters are posted.
            val appliedGiftCard = checkout.appliedGiftCards.firstOrNull()
            giftCardMessageLiveData.postValue(appliedGiftCard?.lastCharacters)
        } else {
            totalGiftCard = null
            giftCardMessageLiveData.postValue(null)
        }
    }

    /**
     * Returns a copy of the stored card with the names filled in. Each name is taken from the
     * billing address, then the shipping address, then an empty string.
     */
    private fun buildCreditCard(): CreditCard? {
        this.creditCard?.let { creditCard ->
            val billingAddress = billingAddressLiveData.value
            val shippingAddress = shippingAddressLiveData.value
            val firstName = billingAddress?.firstName ?: shippingAddress?.firstName ?: ""
            val lastName = billingAddress?.lastName ?: shippingAddress?.lastName ?: ""
            return creditCard.copy(firstName = firstName, lastName = lastName)
        }
        return null
    }

    private fun getFilteredShippingRates(shippingRates: List<ShippingRate>): List<ShippingRate> {
        var filteredShippingRates = shippingRates

        // Filter out the free employee HQ pickup unless an employee discount is applied
        if (ShopifyStoreRepository.isFashionNovaProd()) {
            val discountCodes = appliedDiscounts.map { it.code }
            // Uses exact string matching, so a code that differs only in case does not count.
            val hasEmployeePrivilege = discountCodes.intersect(ShopifyConstants.fashionNovaEmployeeDiscounts).any()

            if (!hasEmployeePrivilege) {
                // Remove any shipping rates the title of "FREE Employee HQ Pickup"
                filteredShippingRates = filteredShippingRates.filter { it.title != "FREE Employee HQ Pickup" }
            }
        }
        return filteredShippingRates
    }

    /**
     * Assigns each checkout line's lineId to the first cart item whose raw variant id matches.
     * This runs when the checkout id changed or any item still lacks a line id. The items are
     * changed in place, and the cart is not notified.
     */
    private fun updateCartItemsId(checkout: Checkout?, shouldUpdateCartItemId: Boolean) {
        val products = CartRepository.products
        val requiresLineItemUpdate = shouldUpdateCartItemId || products.any {
            it.cartItemLineId == null
        }
        if (requiresLineItemUpdate)
            checkout?.lineItems?.forEach { item ->
                products.firstOrNull { product ->
                    RawIdHelper.rawId(product.variant) == item.variantId
                }?.cartItemLineId = item.lineId
            }
    }

    /**
     * The server quantity wins over the cart count. Example: cart count 3 with line quantity 2
     * sets the count to 2 and triggers a sync. A null quantity leaves the count as it is but still
     * triggers a sync.
     */
    private fun updateCartItemsQuantityIfNeeded() {
        val products = CartRepository.products
        var quantityUpdated = false
        checkout?.lineItems?.forEach { item ->
            val cartItem = products.firstOrNull { product ->
                RawIdHelper.rawId(product.variant) == item.variantId
            }
            if (cartItem != null) {
                val itemQuantity = item.quantity
                if (itemQuantity == null || itemQuantity != cartItem.count) {
                    itemQuantity?.let { cartItem.count = it }
                    quantityUpdated = true
                }
            }
        }
        if (quantityUpdated) {
            // Set before the sync so the cart observer skips the products change this sync causes.
            ignoreNextCheckoutUpdate = true
            CartRepository.syncCartAndNotifyPromoEngine(products)
        }
    }

    /**
     * The completed checkout is posted and analytics are logged before anything is cleared,
     * because the badge lists read CartRepository.products. Cart and checkout are then cleared,
     * and the synced cart is either emptied or merged, depending on whether it was already synced
     * in this session.
     */
    private suspend fun onCheckoutCompleted(checkout: Checkout?) {
        checkout?.let {
            val cartCheckoutId = checkout.id
            checkoutCompletedLiveEvent.postValue(it)
            AnalyticsHelper.newInstance().logPurchaseCompleted(
                checkout,
                CartRepository,
                RawIdHelper.toRawCheckoutOrCartId(cartCheckoutId),
                getBadgesForCartProducts(UIBadgePage.PRODUCT_DETAILS),
                getBadgesForCartProducts(UIBadgePage.LIST_OF_PRODUCTS)
            )
            attemptToLogFirstPurchase(it)
        }
        CartRepository.clear()
        clear()
        if (PreferencesHelper.getInstance().hasSyncedCartInSession) {
            CartRepository.pushToSyncedCart(emptyList())
        } else {
            CartRepository.mergeWithSyncedCart()
        }
    }

    /**
     * Gives one badge list per cart item, in cart order.
     */
    private fun getBadgesForCartProducts(badgePage: UIBadgePage) =
        CartRepository.products.map { cartItem ->
            ProductBadgesRepository.getBadges(badgePage, cartItem.product.tags)
        }

    /**
     * Discounts take precedence over gift cards. With neither, it returns null and the caller
     * clears the checkout without throwing.
     */
    private fun getUpdateErrorRes(checkout: Checkout?): Int? {
        val hasDiscounts = checkout?.applicableDiscountCodes.orEmpty().isNotEmpty()
        val hasGiftCards = checkout?.appliedGiftCards?.isNotEmpty().orFalse()
        return when {
            hasDiscounts -> R.string.cart_update_error_discount
            hasGiftCards -> R.string.cart_update_error_gift_card
            else -> null
        }
    }

    /**
     * Compares sorted (variant id, quantity) pairs from the checkout and the cart. Example: the
     * checkout [(A,1)] against the cart [(A,2)] is a mismatch, so it returns true. A null checkout
     * returns false.
     */
    private fun lineItemsFailedToUpdate(checkout: Checkout?, cartItems: List<CartItem>): Boolean {
        checkout ?: return false

        val lineItems = checkout.lineItems
            .map { it.variantId.orEmpty() to it.quantity }
            .sortedBy { it.first }

        val cartItemProperties = cartItems
            .map { RawIdHelper.rawId(it.variant) to it.count }
            .sortedBy { it.first }

        return lineItems != cartItemProperties
    }

    /**
     * Returns quietly when the method has no estimated date or there is no checkout. It posts no
     * loading state, does not assign the result to checkout, and only logs errors.
     */
    override suspend fun updateCheckoutNoteWithEDD(shippingMethod: ShippingMethod) {
        val selectedEDD = shippingMethod.estimatedDeliveryDate ?: return

        val eddCustomAttributes = listOf(
            mapOf(
                "key" to EDDOrderNoteType.EDD_NUMERICAL.value,
                "value" to selectedEDD
            ),
            mapOf(
                "key" to EDDOrderNoteType.EDD_FORMATTED.value,
                "value" to shippingMethod.getEnglishFormattedEstimatedDeliveryDate()
            )
        )

        val checkoutId = checkout?.id ?: return

        try {
            checkoutDataSource.updateCheckoutCustomAttributesWithEDD(
                checkoutId,
                eddCustomAttributes,
                checkout()
            )
        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), "Failed to update Checkout Note", e)
        }
    }


    /**
     * Logs an applied event for each newly entered code found among the applicable discounts. It
     * then lets alertIfAnyDiscountInapplicable deal with the codes that did not apply.
     */
    private suspend fun checkIfDiscountsApplied(updatedCheckout: Checkout, discountCodes: List<String>) {
        val (applicableCodeDiscounts, nonApplicableCodeDiscounts) = partitionDiscountsByApplicable(updatedCheckout.appliedDiscounts)

        val applicableDiscountCodes = applicableCodeDiscounts.mapNotNull { it.code }
        val nonApplicableDiscountCodes = nonApplicableCodeDiscounts.mapNotNull { it.code }

        // Lowercased with the current locale before being compared with each discount's code.
        val discountCodesToCheck = discountCodes.map { it.toLowerCase(Locale.current) }

        applicableCodeDiscounts.filter { discount ->
            discountCodesToCheck.any { it == discount.code }
        }.forEach { discount ->
            AnalyticsHelper.newInstance()
                .logManualDiscountApplied(updatedCheckout, CartRepository.products, discount)
        }

        alertIfAnyDiscountInapplicable(
            newDiscountCodes = discountCodes,
            applicableDiscountCodes = applicableDiscountCodes,
            inapplicableDiscountCodes = nonApplicableDiscountCodes,
            updatedCheckout = updatedCheckout
        )
    }

    /**
     * Returns normally when every code applies. Otherwise it first reapplies only the applicable
     * codes, so the inapplicable ones are removed. It then logs each failure and throws a
     * UserException for the UI.
     */
    private suspend fun alertIfAnyDiscountInapplicable(
        newDiscountCodes: List<String>,
        applicableDiscountCodes: List<String>,
        inapplicableDiscountCodes: List<String>,
        updatedCheckout: Checkout
    ) {
        if (inapplicableDiscountCodes.isEmpty()) {
            return
        }

        // reapplyDiscounts catches its own errors, so the UserException below is still thrown if
        // the reapply fails.
        reapplyDiscounts(applicableDiscountCodes)

        val newDiscountCodesLowercase = newDiscountCodes.map { it.toLowerCase(Locale.current) }
        val inapplicableDiscountCodesLowercase = inapplicableDiscountCodes.map { it.toLowerCase(Locale.current) }

        // If any newly entered code is inapplicable, the not-applied-to-items message is used.
        // Otherwise the message lists the already applied codes that stopped applying. Example:
        // entering X while Y becomes inapplicable lists Y.
        val errorMessage =
            if (inapplicableDiscountCodesLowercase.any(newDiscountCodesLowercase::contains)) {
                ResourceRepository.getString(R.string.cart_error_discount_not_applied_to_items)
            } else {
                ResourceRepository.getString(
                    R.string.cart_update_error_discount_inapplicable,
                    inapplicableDiscountCodes.joinToString(ResourceRepository.getString(R.string.common_comma_delimiter))
                )
            }

        inapplicableDiscountCodes.forEach { inapplicableDiscountCode ->
            AnalyticsHelper.newInstance()
                .logDiscountFailed(updatedCheckout, CartRepository.products, inapplicableDiscountCode)
        }

        throw UserException(errorMessage)
    }

    /**
     * Logs each automatic discount code that was not on the previous checkout, with its values
     * summed. Example: none before and [A 5, A 3] now logs A with 8. Codes already present before
     * are skipped.
     */
    private fun trackNewAutomaticDiscounts(
        originalAutomaticDiscounts: List<Discount.AutomaticDiscount>,
        updatedCheckout: Checkout?
    ) {
        updatedCheckout ?: return

        // Null codes are dropped from this set, so discounts without a code always count as new.
        val originalDiscountCodes = originalAutomaticDiscounts.mapNotNull { it.code }.toSet()
        val newAutomaticDiscounts = updatedCheckout.automaticDiscounts.filterNot { automaticDiscount ->
            originalDiscountCodes.any { it == automaticDiscount.code }
        }

        // Group by code and sum the values
        val automateDiscountsGroupedByCode = newAutomaticDiscounts.groupBy { it.code }

        automateDiscountsGroupedByCode.forEach { (code, automaticDiscounts) ->
            var value = BigDecimal.valueOf(0)
            automaticDiscounts.forEach { automaticDiscount ->
                value = value.add(automaticDiscount.value.orZero())
            }

            val aggregateAutomaticDiscount = Discount.AutomaticDiscount(
                code = code,
                value = value
            )

            AnalyticsHelper.newInstance().logAutomaticDiscountApplied(
                updatedCheckout,
                CartRepository.products,
                aggregateAutomaticDiscount
            )
        }
    }

    /**
     * On failure it logs and posts Failed but does not rethrow, so callers continue.
     */
    suspend fun reapplyDiscounts(discountsToKeep: List<String>) {
        checkoutLoadingLiveData.postValue(CheckoutLoadingState.Loading)

        try {
            checkout = checkoutDataSource.reapplyDiscounts(checkout(), discountsToKeep)
        } catch (exception: Exception) {
            Logger.logError(Logger.getTAG(this), "Failed to reapply discounts", exception)
            checkoutLoadingLiveData.postValue(CheckoutLoadingState.Failed)
        }
    }
}
