/*
 * Drives a checkout screen: it loads and refreshes the checkout through the checkout repository,
 * builds the list of checkout items (session, shipping or store, payment, summary) and decides
 * whether submit is enabled, publishing each result through LiveData and single-shot events for
 * the screen to observe. setup must run first: it fixes the payment type once and starts a fetch
 * that either applies the signed-in customer's email and default address or simply refetches.
 * Changes to the repository's loading state, credit card and billing address feed a mediator that
 * rebuilds the items and rechecks submit. submitClicked validates phone and country, sends the
 * email opt-out, adds an estimated-delivery note, then starts native processing or fetches a web
 * checkout URL.
 */
package co.belvirex.app.checkout.modules.checkout

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.models.sailthru.marketing.EmailMarketingValidator
import co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery.EstimatedDelivery
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.sailthru.Sailthru
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.app.utils.usecases.checkout.GetWebCheckoutUrlUseCase
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.enums.PaymentType
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.isNotNull
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.numbers.isZero
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.shopify.buy3.Storefront

import java.math.BigDecimal
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Every dependency defaults to a shared repository or the application's loyalty feature;
 * loyaltyRepository's default reads belvirexBaseApplication, so it relies on that parameter being
 * declared before it.
 */
class CheckoutViewModel(
    private val belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.getInstance(),
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private var userRepository: UserRepositoryInterface = UserRepository,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
    private val loyaltyRepository: LoyaltyRepositoryInterface = belvirexBaseApplication.loyaltyFeature.loyaltyRepository,
    private val logger: LogInterface = Logger,
    private val multiCurrencyRepository: MultiCurrencyRepositoryInterface = MultiCurrencyRepository,
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val getWebCheckoutUrlUseCase: GetWebCheckoutUrlUseCase = GetWebCheckoutUrlUseCase()
) : ViewModel() {

    // Payment type chosen for this checkout; drives the items shown and the submit label
    private var paymentType: PaymentType? = null

    // We want to keep listening to changes in the checkout in order to update submit btn
    val submitCheckoutEnabledLiveData = MediatorLiveData<Boolean>()
    /**
     * Carries string resource IDs, not message text.
     */
    val errorLiveEvent = SingleLiveEvent<Int>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val submitButtonLabelLiveData = MutableLiveData<Int>()
    val checkoutItemsLiveData = MutableLiveData<List<CheckoutItem>>()
    val openShippingMethodsBottomSheetLiveEvent = SingleLiveEvent<Unit>()
    val showWebCheckoutLiveEvent = SingleLiveEvent<CheckoutNavigation.WebCheckout>()
    val startProcessingLiveEvent = SingleLiveEvent<PaymentType>()
    val showSignInLiveEvent = SingleLiveEvent<Unit>()
    val shippingErrorLiveEvent = SingleLiveEvent<ShippingFieldValidation.Invalid>()
    val shouldFinishActivity = SingleLiveEvent<Unit>()
    val shouldFinishActivityWithResult = SingleLiveEvent<Unit>()
    /**
     * Wired to the loyalty repository's redeem flag in setupLoyaltyRewards during init; its
     * previous value decides whether a redemption check runs.
     */
    var showMyRewardsButtonLiveEvent = MediatorLiveData<Boolean>()
    /**
     * This and the next property are the loyalty repository's own LiveData instances, exposed
     * unchanged.
     */
    val rewardsBalanceLiveData: LiveData<Int> = loyaltyRepository.pointsBalanceLiveData
    val showLoyaltyDotHighlightLiveData: MutableLiveData<Boolean> = loyaltyRepository.hasRewardToApplyLiveData
    val showShippingAddressLiveEvent = SingleLiveEvent<Unit>()
    val currencyChangedLiveEvent = SingleLiveEvent<Unit>()
    val showBelvirexErrorLiveEvent = SingleLiveEvent<BelvirexError>()

    /**
     * Posted by every item build, including null when no shipping line exists, and read at submit
     * time to add the estimated-delivery note.
     */
    private val selectedShippingMethodLiveData = MutableLiveData<ShippingMethod?>()

    /**
     * All three sources run the same rebuild, and the submit value is posted later by
     * checkIfSubmitIsEnabled rather than computed here; a MediatorLiveData only forwards source
     * changes while it has an active observer.
     */
    init {
        submitCheckoutEnabledLiveData.addSource(
            checkoutRepository.checkoutLoadingLiveData
        ) { rebuildCheckoutItemsAndCheckSubmit() }
        submitCheckoutEnabledLiveData.addSource(
            checkoutRepository.creditCardLiveData
        ) { rebuildCheckoutItemsAndCheckSubmit() }
        submitCheckoutEnabledLiveData.addSource(
            checkoutRepository.billingAddressLiveData
        ) { rebuildCheckoutItemsAndCheckSubmit() }
        // Must run in init so the rewards button mediator has its source before the screen
        // observes it.
        setupLoyaltyRewards()
    }

    /**
     * Native checkout types get the place-order label, all others the continue-checkout label; a
     * null value clears the type but leaves the current label in place.
     */
    private fun setPaymentType(value: PaymentType?) {
        paymentType = value
        paymentType?.let {
            val label = if (it.isNativeCheckout)
                R.string.place_order_button
            else
                R.string.checkout_screen_button_continue_checkout
            submitButtonLabelLiveData.postValue(label)
        }
    }

    /**
     * The first-time branch runs only while no payment type is stored, so later calls such as the
     * one after sign-in skip saving the local checkout and the initial build, but every call shows
     * loading and starts a fresh fetch. A null argument means WEB_CHECKOUT.
     */
    fun setup(paymentType: PaymentType?) {
        if (this.paymentType == null) {
            val type = paymentType ?: PaymentType.WEB_CHECKOUT
            setPaymentType(type)
            checkoutRepository.saveLocalCheckout(type)
            viewModelScope.launch {
                buildCheckoutItems(type)
            }
        }

        // Loading is cleared later by reFetchCheckout, by onCheckoutFetchError or by the
        // invalid-country branch of setCustomerAddressAsShippingAddress.
        loadingLiveData.postValue(true)
        viewModelScope.launch {
            // A signed-in user goes through updateCheckoutForCustomer, which always ends in
            // setCustomerAddressAsShippingAddress and so in a refetch or a country error; with no
            // user the checkout is only refetched.
            userRepository.getUser()?.let {
                updateCheckoutForCustomer(it)
            } ?: reFetchCheckout()
        }
    }

    /**
     * Any result other than RESULT_OK is ignored for all three request codes.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The launching screen's request codes; they take effect only on RESULT_OK.
                CheckoutActivity.SIGN_IN_REQUEST_CODE -> userSignedIn()
                CheckoutActivity.SHIPPING_ADDRESS_REQUEST_CODE -> openShippingMethodsBottomSheet()
                CheckoutActivity.PROCESSING_REQUEST_CODE -> finishActivityWithResult()
            }
        }
    }

    fun clear() {
        checkoutRepository.updateCreditCard(null)
    }

    /**
     * Nothing is emitted while rates are not loaded yet or the list is empty.
     */
    fun openShippingMethodsBottomSheet() {
        if (checkoutRepository.shippingRatesLiveData.value?.isNotEmpty() == true) {
            openShippingMethodsBottomSheetLiveEvent.postCall()
        }
    }

    /**
     * Checks run in order and the first failure stops the submit: required phone, then shipping
     * country; only then are the opt-out and navigation started.
     */
    fun submitClicked() {
        if (BelvirexConfiguration.themeOptions?.isPhoneNumberRequired == true) {
            if (checkoutRepository.shippingAddressLiveData.value?.phone.isNullOrEmpty()) {
                errorLiveEvent.postValue(R.string.no_phone_number_error_message)
                return
            }
        }
        // A null result (no shipping country yet) is not Invalid, so it lets submit proceed here.
        val countryValidation = validateShippingCountryIfSet()
        if (countryValidation is ShippingFieldValidation.Invalid) {
            showCountryValidationError(countryValidation)
            return
        }
        // Runs synchronously before the coroutine, so the opt-out is sent even if the later note
        // update or web checkout request fails.
        validateEmailOptOut()
        viewModelScope.launch {
            // The note is written to the checkout before navigating, so the processing screen or
            // web checkout sees it.
            addEDDOrderNoteIfAvailable()

            // A null payment type falls into the web checkout branch and is passed on as null.
            if (paymentType?.isNativeCheckout == true) {
                startProcessingLiveEvent.postValue(paymentType)
            } else {
                startWebCheckout(paymentType)
            }
        }
    }

    private suspend fun addEDDOrderNoteIfAvailable() {
        selectedShippingMethodLiveData.value?.let {
            checkoutRepository.updateCheckoutNoteWithEDD(it)
        }
    }

    fun signInClicked() {
        showSignInLiveEvent.call()
    }

    fun onRewardApplied() = reloadItems()

    fun onUpdateCartClicked() {
        shouldFinishActivity.call()
    }

    fun onUpdatedShippingAddressClicked() {
        showShippingAddressLiveEvent.call()
    }

    /**
     * Submit is enabled only when the loading state is Complete, the checkout is ready, shipping
     * is complete when required and a card is present when native card payment has something due.
     */
    private fun checkIfSubmitIsEnabled() {
        val loadingState = checkoutRepository.checkoutLoadingLiveData.value
        val checkout = when (loadingState) {
            is CheckoutLoadingState.Complete -> loadingState.checkout
            else -> null
        }

        val creditCard = checkoutRepository.creditCard
        var isInvalid: Boolean

        // Validations for shipping address
        isInvalid = checkout?.requiresShipping == true &&
                (checkout.shippingAddress == null || checkout.shippingLine == null
                        || validateShippingCountryIfSet() !is ShippingFieldValidation.Valid)

        // Validation for credit card
        val dueIsZero = checkout?.paymentDue?.amountAsDecimal.orZero() <= BigDecimal.ZERO
        // With a type set, only NATIVE_CREDIT_CARD counts as native; with no type, the check falls
        // back to whether nothing is due.
        val isNotNativeCheckout = paymentType?.let { it != PaymentType.NATIVE_CREDIT_CARD } ?: dueIsZero
        // Example: NATIVE_CREDIT_CARD, due 12.50, no card gives false && ... so isInvalid becomes
        // true; the same with due 0 stays valid because dueIsZero is true.
        isInvalid = isInvalid || (!isNotNativeCheckout && creditCard == null && !dueIsZero)

        val enabled = !isInvalid && checkout?.ready == true
        submitCheckoutEnabledLiveData.postValue(enabled)
    }

    /**
     * Unlike rebuildCheckoutItemsAndCheckSubmit, builds even before setup using WEB_CHECKOUT and
     * does not recheck the submit state.
     */
    private fun reloadItems() {
        viewModelScope.launch {
            buildCheckoutItems(paymentType ?: PaymentType.WEB_CHECKOUT)
        }
    }

    /**
     * Returns without building when no payment type is set, so source emissions arriving before
     * setup change nothing.
     */
    private fun rebuildCheckoutItemsAndCheckSubmit() {
        viewModelScope.launch {
            val type = paymentType ?: return@launch
            buildCheckoutItems(type)
            checkIfSubmitIsEnabled()
        }
    }

    /**
     * Because the payment type is already set, this setup call only shows loading and refetches
     * for the now known user.
     */
    private fun userSignedIn() {
        // User has signed in
        if (userRepository.userToken != null) {
            setup(paymentType ?: PaymentType.WEB_CHECKOUT)
        }
    }

    /**
     * The early return for an existing email still runs the finally block, so the customer address
     * step happens in every case, including when the email update throws.
     */
    private suspend fun updateCheckoutForCustomer(customer: Storefront.Customer) {
        try {
            // Update the checkout now that we know who the customer is
            val checkout = checkoutRepository.checkout

            // Only update the checkout email if not already set
            if (checkout?.email != null) return

            try {
                checkoutRepository.updateEmail(customer.email)
                reloadItems()
            } catch (e: Exception) {
                // Email failures are only logged; the address step still follows.
                logger.logError(with(Logger) { this@CheckoutViewModel.TAG }, "Error updating email", e)
            }
        } finally {
            setCustomerAddressAsShippingAddress(customer)
        }
    }

    /**
     * An address already on the checkout is kept and only refetched; otherwise the customer's
     * address is validated, applied to shipping and billing, and the checkout refetched.
     */
    suspend fun setCustomerAddressAsShippingAddress(customer: Storefront.Customer) {
        val currentCheckout = checkoutRepository.checkout
        if (currentCheckout?.shippingAddress != null) {
            // We only want to set the shipping address if the user has not added one yet!
            reFetchCheckout()
            return
        }

        val checkoutAddress = CheckoutAddress.from(customer)
        val countryValidation = checkoutRepository.validateShippingCountry(checkoutAddress.countryCode)
        // An invalid country stops here without refetching, so loading is cleared explicitly
        // before the error is shown.
        if (countryValidation is ShippingFieldValidation.Invalid) {
            loadingLiveData.postValue(false)
            showCountryValidationError(countryValidation)
            return
        }

        // Captured before the address update so a currency change caused by the new address can be
        // detected after the refetch.
        val lastCurrency = cartRepository.currency()
        try {
            // Update shipping address with customer's default address
            try {
                checkoutRepository.updateShippingAndBillingAddress(checkoutAddress)
                reloadItems()
            } catch (e: Exception) {
                logger.logError(with(Logger) { this@CheckoutViewModel.TAG }, "Error updating shipping and billing", e)
            }
        } finally {
            // Runs even when the update throws, so loading is always cleared by the refetch or its
            // error path.
            reFetchCheckout()
            if (cartRepository.currency() != lastCurrency) {
                currencyChangedLiveEvent.postCall()
            }
        }
    }

    private fun showCountryValidationError(countryValidation: ShippingFieldValidation.Invalid) {
        shippingErrorLiveEvent.postValue(countryValidation)
    }

    /**
     * Returns null when there is no checkout or its shipping address has no country code,
     * otherwise the repository's verdict for that code.
     */
    fun validateShippingCountryIfSet(): ShippingFieldValidation? {
        val checkout = checkoutRepository.checkout
        val countryCode = checkout?.shippingAddress?.safeCountryCode() ?: return null
        return checkoutRepository.validateShippingCountry(countryCode)
    }

    /**
     * Country selection prefers the device locale's country and falls back to the checkout's
     * shipping country; the name sent alongside is the device locale's display country.
     */
    private fun validateEmailOptOut() {
        val checkout = checkoutRepository.checkout
        val countryCode = checkout?.shippingAddress?.safeCountryCode()
        val locale = Locale.getDefault()
        val country = locale.displayCountry
        val status = EmailMarketingValidator.getEmailMarketingStatus(locale.country ?: countryCode ?: "").status
        val firstName = checkoutRepository.checkout?.shippingAddress?.firstName ?: ""
        val lastName = checkoutRepository.checkout?.shippingAddress?.lastName ?: ""
        // Without an email on the checkout nothing is sent; a null Sailthru instance also skips
        // the call.
        val email = checkoutRepository.checkout?.email ?: return
        Sailthru.instance?.optOutEmailMarketing(country, email, firstName, lastName, locale.toString(), status)
    }

    /*
        Shows a shipping error only if country is invalid
     */
    private fun showShippingErrorIfCountryIsInvalid() {
        // A missing validation result shows nothing, same as a Valid one.
        val countryValidation = validateShippingCountryIfSet() ?: return
        if (countryValidation is ShippingFieldValidation.Invalid) {
            showCountryValidationError(countryValidation)
        }
    }

    /**
     * Check for new shipping rates
     */
    private suspend fun reFetchCheckout() {
        val checkout = try {
            checkoutRepository.fetchCheckout(cartRepository.products)
        } catch (e: Exception) {
            onCheckoutFetchError()
            return
        }

        try {
            // Example: rates [A, B] with line C selects A, refetches and opens the method sheet;
            // an empty rate list leaves the line untouched.
            if (checkout.shippingRates.isNotEmpty() && !checkout.shippingRates.contains(checkout.shippingLine)) {
                // The shipping line isn't valid so we should set the first available
                checkoutRepository.updateShippingRate(checkout.shippingRates.first())

                // Now refresh the checkout
                checkoutRepository.fetchCheckout(cartRepository.products)
                openShippingMethodsBottomSheetLiveEvent.postCall()
            } else if (checkout.requiresShipping == false && checkout.shippingLine.isNotNull()) {
                // Checkout requires shipping: false but has a shipping line

                // Clear out the entire checkout and fetch a new one
                checkoutRepository.clear()
                checkoutRepository.fetchCheckout(cartRepository.products)
            }

            // Runs after either branch or neither, so loading ends and items rebuild after every
            // successful refetch.
            loadingLiveData.postValue(false)
            reloadItems()
            showShippingErrorIfCountryIsInvalid()
        } catch (e: Exception) {
            onCheckoutFetchError()
        }
    }

    /**
     * Shared by both failure points of reFetchCheckout: stops loading and still surfaces an
     * invalid shipping country.
     */
    private fun onCheckoutFetchError() {
        loadingLiveData.postValue(false)
        showShippingErrorIfCountryIsInvalid()
    }

    /**
     * Without a repository checkout nothing is posted and the previous list stays. Items are
     * always ordered session, shipping or store, optional payment, summary; the user comes from
     * the UserRepository object directly, not the injected userRepository.
     */
    private suspend fun buildCheckoutItems(paymentType: PaymentType) {
        val checkout = checkoutRepository.checkout ?: return
        val user = UserRepository.user
        val items = mutableListOf<CheckoutItem>(CheckoutItem.Session(user?.email))

        val shippingRate = checkout.shippingLine

        val shippingMethod: ShippingMethod? = if (shippingRate != null) {
            // A failing estimated-delivery lookup only drops the date; the shipping method is
            // still built.
            val shippingRateEstimatedDelivery: EstimatedDelivery? = try {
                checkoutRepository.getEstimatedDeliveryForShippingRate(shippingRate)
            } catch (exception: Exception) {
                null
            }

            ShippingMethod(
                shippingRate.title ?: "",
                shippingRateEstimatedDelivery?.estimatedDeliveryDate,
                shippingRate,
                true
            )
        } else {
             null
        }

        selectedShippingMethodLiveData.postValue(shippingMethod)

        configureShippingItem(items, checkout, shippingMethod)
        getPaymentItem(paymentType)?.let { items.add(it) }

        // An empty or missing checkout currency falls back to the currently selected currency for
        // every amount below.
        val currency = checkout.currencyCode?.takeIf { it.isNotEmpty() }
            ?: multiCurrencyRepository.getCurrentSelectedCurrency()

        // Gift card and discount-code totals are null when the repository has none, duties only
        // for listed countries, and notes input defaults to enabled without theme options.
        items.add(
            CheckoutItem.Summary(
                subtotal = getSubtotal(checkout.subtotalPrice?.amountAsDecimal, currency),
                shipping = formatCurrencyOrZero(checkout.shippingLine?.price?.amountAsDecimal, currency),
                taxes = formatCurrencyOrZero(checkout.totalTax?.amountAsDecimal, currency),
                giftCard = formatCurrencyOrNull(checkoutRepository.totalGiftCard, currency),
                discount = formatDiscountCodes(checkout.discountDisplayNames),
                totalDiscountCodeDiscount = formatCurrencyOrNull(checkoutRepository.totalDiscountCodeDiscount, currency),
                numberOfItems = checkout.itemsCount,
                paymentDue = currencyStringOrZero(checkoutRepository.paymentDueCurrencyLiveData.value, currency),
                note = checkout.note,
                isNotesInputEnabled = BelvirexConfiguration.themeOptions?.isNotesFieldEnabled ?: true,
                products = cartRepository.products,
                totalDuties = formatTotalDuties(checkout, currency),
                zeroDueString = multiCurrencyRepository.formatCurrency(BigDecimal.ZERO, currency)
            )
        )

        checkoutItemsLiveData.postValue(items)
    }

    /**
     * A selected store replaces the shipping item; if the store flag is set but no store is
     * stored, neither item is added.
     */
    private fun configureShippingItem(items: MutableList<CheckoutItem>, checkout: Checkout, shippingMethod: ShippingMethod?) {
        if (storeLocatorRepository.hasSelectedStore) {
            storeLocatorRepository.selectedStore?.let {
                items.add(CheckoutItem.SelectedStore(it))
            }
        } else {
            items.add(
                CheckoutItem.Shipping(
                    checkout.shippingCheckoutAddress,
                    shippingMethod
                )
            )
        }
    }

    /**
     * When the checkout currency equals the selected currency the cart's subtotal is shown,
     * otherwise the checkout's; e.g. checkout USD with EUR selected shows the checkout subtotal in
     * USD.
     */
    private fun getSubtotal(
        checkoutSubtotal: BigDecimal?,
        currencyCode: String
    ): String = formatCurrencyOrZero(
        if (currencyCode == multiCurrencyRepository.getCurrentSelectedCurrency()) {
            cartRepository.subtotal
        } else {
            checkoutSubtotal
        },
        currencyCode
    )

    /**
     * Missing amounts stay null so the summary can omit the row.
     */
    private fun formatCurrencyOrNull(
        value: BigDecimal?,
        currencyCode: String
    ): String? = value?.let { multiCurrencyRepository.formatCurrency(it, currencyCode) }

    /**
     * Missing amounts are shown as a formatted zero instead.
     */
    private fun formatCurrencyOrZero(
        value: BigDecimal?,
        currencyCode: String
    ): String = multiCurrencyRepository.formatCurrency(
        value ?: BigDecimal.ZERO,
        currencyCode
    )

    /**
     * Uses the already formatted string when present and formats zero only when it is missing.
     */
    private fun currencyStringOrZero(
        currencyString: String?,
        currencyCode: String
    ): String = currencyString ?: multiCurrencyRepository.formatCurrency(
        BigDecimal.ZERO,
        currencyCode
    )

    /**
     * Each discount name appears on its own line.
     */
    private fun formatDiscountCodes(codes: List<String>): String {
        return codes.joinToString(separator = "\n")
    }

    /**
     * Duties are shown only for a shipping country whose upper-cased code is in the duties list; a
     * missing duties amount then shows as zero.
     */
    private fun formatTotalDuties(checkout: Checkout, currencyCode: String): String? {
        val countryCode = checkout.shippingAddress?.countryCode ?: return null
        if (!ShopifyConstants.COUNTRY_CODE_SHOW_DUTIES.contains(countryCode.uppercase(Locale.ROOT))) return null

        return formatCurrencyOrZero(
            checkout.totalDuties?.amountAsDecimal,
            currencyCode
        )
    }

    /**
     * Web and Recharge return no payment item, native card returns a card item unless the due is
     * exactly zero, and any other type gets a generic payment item.
     */
    private fun getPaymentItem(paymentType: PaymentType): CheckoutItem? {
        return when (paymentType) {
            PaymentType.WEB_CHECKOUT, PaymentType.RECHARGE -> null // This one should not count as payment
            PaymentType.NATIVE_CREDIT_CARD -> {
                val checkout = checkoutRepository.checkout
                val paymentDue = checkout?.paymentDue?.amountAsDecimal

                // A null due makes isZero null and orFalse false, so an unknown due still shows
                // the card item.
                if (paymentDue?.isZero().orFalse()) return null

                val creditCard = checkoutRepository.creditCard
                CheckoutItem.CardPayment(
                    creditCard,
                    checkoutRepository.isBillingEqualsShipping(),
                    checkoutRepository.billingAddressLiveData.value?.getAddressWithName(),
                    storeLocatorRepository.hasSelectedStore
                )
            }
            else -> CheckoutItem.Payment(paymentType)
        }
    }

    /**
     * A failing URL request clears loading and shows a generic error; otherwise loading is cleared
     * before the web checkout event is posted.
     */
    private suspend fun startWebCheckout(paymentType: PaymentType?) {
        loadingLiveData.postValue(true)

        val webCheckout = try {
            getWebCheckoutUrlUseCase(paymentType)
        } catch (e: Exception) {
            loadingLiveData.postValue(false)
            showBelvirexErrorLiveEvent.postValue(BelvirexError())
            return
        }

        loadingLiveData.postValue(false)
        showWebCheckoutLiveEvent.postValue(webCheckout)
    }

    /**
     * A redemption check runs only when redeeming becomes possible while the button was hidden or
     * unset; e.g. false to true checks, true to true does not. The new value is then stored.
     */
    private fun setupLoyaltyRewards() {
        showMyRewardsButtonLiveEvent.addSource(loyaltyRepository.canRedeemRewardsLiveData) { canRedeemRewards ->
            val shouldShowRewardsBottomSheet = showMyRewardsButtonLiveEvent.value.orFalse()
            if (canRedeemRewards && !shouldShowRewardsBottomSheet) {
                loyaltyRepository.checkRedemption()
            }
            showMyRewardsButtonLiveEvent.value = canRedeemRewards
        }
    }

    private fun finishActivityWithResult() {
        shouldFinishActivityWithResult.postCall()
    }

}
