/*
 * Runs checkout operations against the Shopify Storefront GraphQL API through ShopifyHelper
 * mutations and queries. It creates checkouts, handling throttling and queue polling, updates
 * shipping, address, email, notes, attributes and line items, applies and removes discount codes
 * and gift cards, and completes payment by credit card or as a free order. Most mutations turn
 * Shopify user errors into UserException and return the checkout through
 * getCheckoutWithReadyState, which fetches it again when it is not yet ready.
 * isCheckoutBeingThrottledLiveData is shared state: the create-checkout retry predicate sets it to
 * true, and failures, cancellation and the first successful result after a throttle set it back to
 * false. Card payment must vault the card, complete the checkout and then poll the payment, in
 * that order.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.checkout

import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData

import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.dataSources.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.checkout.CheckoutQueries
import co.belvirex.app.utils.dataSources.shopify.creditcard.CreditCardDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.extensions.shopify.asPayment
import co.belvirex.app.utils.extensions.shopify.getAllErrorMessages
import co.belvirex.app.utils.extensions.shopify.getFirstMessage
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.OutOfStockError
import co.belvirex.app.utils.pokos.OutOfStockProduct
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.freegift.FreeGiftRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.sealeds.CheckoutUpdateException
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.AttributeInput
import com.shopify.buy3.Storefront.CheckoutBuyerIdentityInput
import com.shopify.buy3.Storefront.CheckoutCreateInput
import com.shopify.buy3.Storefront.CheckoutErrorCode
import com.shopify.buy3.Storefront.CheckoutLineItemInput
import com.shopify.buy3.Storefront.CheckoutUserError
import com.shopify.buy3.Storefront.CountryCode
import com.shopify.buy3.Storefront.CreditCardPaymentInputV2
import com.shopify.buy3.Storefront.CurrencyCode
import com.shopify.buy3.Storefront.MoneyInput
import com.shopify.buy3.Storefront.TransactionStatus
import com.shopify.graphql.support.Error
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input

import java.util.UUID

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Checkout data source backed by the Shopify Storefront API.
 */
object ShopifyCheckoutDataSource : CheckoutDataSourceInterface {

    override val thanksMessage = "thank_you"

    /**
     * Set to true only by the create-checkout retry predicate. It is set to false on creation
     * failures, on cancel, and when a result arrives that is not throttled. postValue delivers on
     * the main thread, so the value read in createCheckout can lag behind a post made just before.
     */
    override val isCheckoutBeingThrottledLiveData = MutableLiveData<Boolean>()

    /**
     * If Shopify answers with THROTTLED_DURING_CHECKOUT, this polls the queue with the returned
     * token and then calls itself with the same inputs and the polled token. This repeats for as
     * long as the throttled code keeps coming back.
     */
    override suspend fun createCheckout(
        cartItems: List<CartItem>,
        userEmail: String?,
        buyerIdentityCountryIsoCode: String?,
        queueToken: String?,
        checkoutCustomAttributes: HashMap<String, String>?
    ): Checkout {

        val checkoutCreateInput = getCheckoutCreateInput(cartItems, userEmail, buyerIdentityCountryIsoCode, checkoutCustomAttributes)

        // With polling enabled, the mutation may be attempted up to 120 times, and ShopifyHelper
        // receives a 5000 ms initial delay. Without polling it gets one attempt and a 2000 ms
        // delay.
        val isThrottledCheckoutPollingEnabled = BelvirexConfiguration.themeOptions?.isCheckoutPollingEnabled.orFalse()
        val retryAttempts = if (isThrottledCheckoutPollingEnabled) 120 else 1
        val initialDelay = if (isThrottledCheckoutPollingEnabled) 5000L else 2000L

        // This predicate retries only failures whose message mentions throttling, and only when
        // polling is enabled. It also raises the throttle flag each time it decides to retry.
        val retryWhen = buildCreateCheckoutRetryWhen(isThrottledCheckoutPollingEnabled)

        val mutation = try {
            ShopifyHelper.performMutation(CheckoutQueries.createCheckoutQuery(checkoutCreateInput, queueToken), retryWhen, retryAttempts, initialDelay)
        } catch (e: Exception) {
            // Any failure of the mutation clears the flag. A GraphError is rethrown as a
            // CheckoutCreationException chosen by convertThrottleGraphError, and any other
            // exception is rethrown unchanged.
            isCheckoutBeingThrottledLiveData.postValue(false)
            throw if (e is GraphError) {
                convertThrottleGraphError(graphError = e)
            } else {
                e
            }
        }

        val checkoutPayload = mutation.checkoutCreate

        // A null payload or a null error list counts as not throttled and falls through to the
        // error handling below.
        if (checkoutPayload?.checkoutUserErrors.isThrottledV2Error()) {
            // Save checkout queue token and poll until a queue leaves the line
            val queueToken = checkoutPayload?.queueToken

            // This local queueToken shadows the parameter. If the payload has no token, the flag
            // is cleared and creation fails with CheckoutThrottleQueueTokenNotFound.
            val checkoutQueueToken = queueToken?.let {
                queuePollCreateCheckout(it)
            } ?: run {
                isCheckoutBeingThrottledLiveData.postValue(false)
                throw CheckoutCreationException.CheckoutThrottleQueueTokenNotFound()
            }

            return createCheckout(
                cartItems = cartItems,
                userEmail = userEmail,
                buyerIdentityCountryIsoCode = buyerIdentityCountryIsoCode,
                queueToken = checkoutQueueToken,
                checkoutCustomAttributes = checkoutCustomAttributes
            )
        } else {
            // A flag left true by earlier throttled retries or queue rounds means this result ends
            // the throttle, so the flag is logged and cleared.
            if (isCheckoutBeingThrottledLiveData.value.orFalse()) {
                Logger.logInfo("Successful Checkout Throttle", "Checkout throttle ended successfully")
                isCheckoutBeingThrottledLiveData.postValue(false)
            }

            // Empty errors with a checkout return the mapped checkout. Empty errors without a
            // checkout throw GenericException. Non-empty errors throw UserException with every
            // message. A null payload or null error list also throws GenericException.
            checkoutPayload?.checkoutUserErrors?.let { userErrors ->

                // Checkout payload has no error so we create the app's checkout object
                if (userErrors.isEmpty()) {
                    checkoutPayload.checkout?.let { shopifyCheckout ->
                        return shopifyCheckout.asCheckout()
                    }
                }

                if (userErrors.isEmpty()) {
                    throw CheckoutCreationException.GenericException()
                } else {
                    throw UserException(message = getAllErrorMessages(userErrors))
                }
            } ?: run {
                // We couldn't create the checkout object for some reason
                throw CheckoutCreationException.GenericException()
            }
        }
    }

    /**
     * Selects the shipping line by the rate's handle. Errors that come back with a checkout still
     * throw. A missing checkout throws UserException built from the error list, which may be
     * empty.
     */
    override suspend fun updateCheckout(checkout: Checkout, shippingRate: ShippingRate): Checkout {
        val checkoutShippingLineUpdate = ShopifyHelper
            .performMutation(CheckoutQueries.updateShippingRateQuery(ID(checkout.id), shippingRate.handle))
            .checkoutShippingLineUpdate

        val checkoutUserErrors = checkoutShippingLineUpdate.checkoutUserErrors

        return checkoutShippingLineUpdate.checkout?.let {
            if (checkoutUserErrors.isNotEmpty()) {
                throw UserException(getAllErrorMessages(checkoutUserErrors))
            } else {
                getCheckoutWithReadyState(checkout = it.asCheckout())
            }
        } ?: throw UserException(getAllErrorMessages(checkoutUserErrors))
    }

    /**
     * Polls the checkout queue with the given token and returns the queue token to create the
     * checkout with.
     */
    private suspend fun queuePollCreateCheckout(queueToken: String): String {
        try {
            // A new poller is created for each throttle round and stored in the field, so
            // cancelCreateCheckout can stop the current one. Any failure clears the throttle flag
            // before rethrowing.
            val checkoutQueuePollDataSource: ShopifyCheckoutQueuePollDataSourceInterface = ShopifyCheckoutQueuePollDataSource().also {
                this.checkoutQueuePollDataSource = it
            }

            return checkoutQueuePollDataSource.queuePollCreateCheckout(queueToken)
        } catch (e: Exception) {
            isCheckoutBeingThrottledLiveData.postValue(false)
            throw e
        }
    }

    /**
     * Holds the most recent queue poller. It stays null until the first throttled creation and is
     * never cleared here.
     */
    private var checkoutQueuePollDataSource: ShopifyCheckoutQueuePollDataSource? = null

    /**
     * Stops any running queue poll and clears the flag. Clearing happens even when no poll exists.
     */
    override fun cancelCreateCheckout() {
        checkoutQueuePollDataSource?.cancelQueuePollCreateCheckout()
        isCheckoutBeingThrottledLiveData.postValue(false)
    }

    override suspend fun fetchShippingRates(checkout: Checkout): Checkout {
        // Retries while a successful response still has null or empty shipping rates, and after
        // every failed call. There are at most 30 attempts.
        val retryWhen: (GraphCallResult<Storefront.QueryRoot>) -> Boolean = { result ->
            if (result is GraphCallResult.Success) {
                (result.response.data?.node as? Storefront.Checkout)?.availableShippingRates?.shippingRates.isNullOrEmpty()
            } else {
                true
            }
        }

        val retryAttempts = 30
        val queryRoot = ShopifyHelper.performQuery(
            query = CheckoutQueries.shippingRatesQuery(ID(checkout.id)),
            retryWhen = retryWhen,
            retryTimes = retryAttempts,
            isEagerFetch = false
        )
        // The node is cast without a check, so a node that is not a Checkout throws
        // ClassCastException instead of a GraphError.
        return (queryRoot.node as Storefront.Checkout).asCheckout()
    }

    /**
     * Applies one code. Failure means any user error, a null payload or a missing checkout. Only
     * the first error's message and code are reported.
     */
    private suspend fun applyDiscount(checkout: Checkout, discountCodeToAdd: String): Checkout {
        val checkoutDiscountCodeApply = ShopifyHelper
            .performMutation(CheckoutQueries.discountQuery(discountCodeToAdd, ID(checkout.id)))
            .checkoutDiscountCodeApplyV2

        val checkoutUserErrors = checkoutDiscountCodeApply?.checkoutUserErrors

        if (!checkoutUserErrors.isNullOrEmpty() || checkoutDiscountCodeApply?.checkout == null) {
            val firstError = checkoutUserErrors?.firstOrNull()
            // The server message is HTML, so it is converted to plain text and its leading
            // "Discount code " is dropped. For example, "Discount code SAVE10 is invalid" becomes
            // "SAVE10 is invalid".
            val error = HtmlCompat.fromHtml(firstError?.message.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
            val message = if (error.startsWith("Discount code ")) {
                error.replace("Discount code ", "")
            } else {
                error
            }

            // An empty message becomes null, leaving only the generic discount error title. status
            // is the error code's enum name, or null.
            throw UserException(
                message = message.ifEmpty { null },
                titleRes = R.string.common_error_discount_general,
                status = firstError?.code?.name
            )
        }

        return getCheckoutWithReadyState(checkout = checkoutDiscountCodeApply.checkout.asCheckout())
    }

    /**
     * Applies the codes in order. Each code goes against the checkout returned by the last
     * success, and one Result is emitted per code. A failure does not stop the rest: with A, B and
     * C where B fails, C is applied to A's result.
     */
    override suspend fun applyDiscount(
        checkout: Checkout,
        discountsToAdd: List<String>
    ): Flow<Result<Checkout>> = flow {
        var updatedCheckout = checkout
        discountsToAdd.forEach { code ->
            val result = runCatching { applyDiscount(updatedCheckout, code) }
            result.getOrNull()?.let { updatedCheckout = it }
            emit(result)
        }
    }

    /**
     * Clears every code, then applies the kept codes one at a time. Codes for which
     * FreeGiftRepository.shouldAddFreeGift returns true go through FreeGiftRepository instead of
     * the discount mutation. The result is the checkout returned for the last kept code, or the
     * cleared checkout when the list is empty.
     */
    override suspend fun reapplyDiscounts(
        checkout: Checkout,
        discountsToKeep: List<String>
    ): Checkout {
        var tempCheckout: Checkout

        // A failed removal is logged and rethrown, so no kept code is applied.
        try {
            tempCheckout = removeAllDiscountCodes(checkout)
        } catch (e: Exception) {
            Logger.logError(TAG, "Failed to remove discount", e)
            throw e
        }

        // The first code that fails ends the loop and propagates. Codes after it are not applied.
        try {
            discountsToKeep.forEach {
                tempCheckout = if (FreeGiftRepository.shouldAddFreeGift(it)) {
                    FreeGiftRepository.addFreeGiftDiscountCode(
                        codeToApply = it,
                        checkout = checkout,
                    )
                } else {
                    applyDiscount(checkout = checkout, discountCodeToAdd = it)
                }
            }
        } catch (e: Exception) {
            Logger.logError(TAG, "Failed to remove discount", e)
            throw e
        }

        return tempCheckout
    }

    /**
     * Removes all discount codes from the checkout.
     */
    suspend fun removeAllDiscountCodes(checkout: Checkout): Checkout {
        val discountCodeRemovePayload = ShopifyHelper
            .performMutation(CheckoutQueries.removeDiscountQuery(ID(checkout.id)))
            .checkoutDiscountCodeRemove

        val checkoutUserErrors = discountCodeRemovePayload?.checkoutUserErrors

        return discountCodeRemovePayload?.checkout?.let {
            if (checkoutUserErrors.isNullOrEmpty()) {
                getCheckoutWithReadyState(checkout = it.asCheckout())
            } else {
                throw Exception(checkoutUserErrors.getFirstMessage())
            }
        } ?: throw Exception(checkoutUserErrors?.getFirstMessage())
    }

    override suspend fun removeDiscount(codeToRemove: String, checkout: Checkout): Checkout {
        // The match ignores case, and every matching entry is dropped. For example, removing
        // "save10" also removes "SAVE10" from the codes that are reapplied.
        val updatedCodesList = checkout.applicableDiscountCodes.filterNot {
            it.equals(codeToRemove, ignoreCase = true)
        }

        return reapplyDiscounts(checkout, updatedCodesList)
    }

    override suspend fun applyGiftCard(giftCard: String, id: String): Checkout {
        val checkoutGiftCardsAppend = ShopifyHelper
            .performMutation(CheckoutQueries.giftCardQuery(giftCard, ID(id)))
            .checkoutGiftCardsAppend

        // Succeeds only when the error list is non-null and empty and a checkout came back.
        // Otherwise it throws UserException with the first error's message and code, both null
        // when there is no error.
        return if (checkoutGiftCardsAppend.checkoutUserErrors?.isEmpty() == true &&
                checkoutGiftCardsAppend.checkout != null
        ) {
            getCheckoutWithReadyState(checkout = checkoutGiftCardsAppend.checkout.asCheckout())
        } else {
            val e = checkoutGiftCardsAppend.checkoutUserErrors.firstOrNull()
            throw UserException(
                message = e?.message,
                status = e?.code?.name
            )
        }
    }

    /**
     * After the address is saved, a checkout that requires shipping has its rates fetched and the
     * first rate applied through the shipping-rate overload. When no rate exists, the fetched
     * checkout is returned without the ready-state check.
     */
    override suspend fun updateCheckout(id: String, address: CheckoutAddress): Checkout {
        val checkoutShippingAddressUpdatePayload = ShopifyHelper
            .performMutation(CheckoutQueries.updateCheckoutQuery(ID(id), address))
            .checkoutShippingAddressUpdateV2

        val checkoutUserErrors = checkoutShippingAddressUpdatePayload.checkoutUserErrors

        return checkoutShippingAddressUpdatePayload.checkout?.let { shopifyCheckout ->
            if (checkoutUserErrors.isNotEmpty()) {
                throw UserException(getAllErrorMessages(checkoutUserErrors))
            } else {
                val checkout = shopifyCheckout.asCheckout()

                if (checkout.requiresShipping == true) {
                    val tempUpdatedCheckout = fetchShippingRates(checkout)

                    tempUpdatedCheckout.shippingRates.firstOrNull()?.let { shippingRate ->
                        this.updateCheckout(checkout = tempUpdatedCheckout, shippingRate = shippingRate)
                    } ?: run {
                        tempUpdatedCheckout
                    }
                } else {
                    getCheckoutWithReadyState(checkout = shopifyCheckout.asCheckout())
                }
            }
        } ?: throw UserException(getAllErrorMessages(checkoutUserErrors))
    }

    /**
     * Updates the merchant note. The same success rule as applyGiftCard applies, but all error
     * messages are reported.
     */
    override suspend fun updateCheckoutNote(id: String, merchantNote: String): Checkout {
        val payload = ShopifyHelper
            .performMutation(CheckoutQueries.updateCheckoutNoteQuery(ID(id), merchantNote))
            .checkoutAttributesUpdateV2

        return if (payload.checkoutUserErrors?.isEmpty() == true && payload.checkout != null) {
            getCheckoutWithReadyState(checkout = payload.checkout.asCheckout())
        } else {
            throw UserException(getAllErrorMessages(payload.checkoutUserErrors))
        }
    }

    override suspend fun updateCheckoutCustomAttributesWithEDD(
        id: String,
        eddNote: List<Map<String, String>>,
        checkout: Checkout
    ): Checkout {
        // The update replaces the checkout's custom attributes, so its others are sent with the estimates.
        val payload = ShopifyHelper
            .performMutation(CheckoutQueries.updateCheckoutCustomAttributesWithEDDQuery(ID(id), checkout.attributesWith(eddNote)))
            .checkoutAttributesUpdateV2

        return if (payload.checkoutUserErrors?.isEmpty() == true && payload.checkout != null) {
            getCheckoutWithReadyState(checkout = payload.checkout.asCheckout())
        } else {
            throw UserException(getAllErrorMessages(payload.checkoutUserErrors))
        }
    }

    /**
     * A missing checkout or any user error throws UserException with all messages. Otherwise the
     * checkout goes through the ready-state check.
     */
    override suspend fun updateCheckout(id: String, email: String): Checkout {
        val checkoutEmailUpdate = ShopifyHelper
            .performMutation(CheckoutQueries.updateCheckoutQuery(ID(id), email))
            .checkoutEmailUpdateV2

        val checkout = checkoutEmailUpdate.checkout
        val checkoutUserErrors = checkoutEmailUpdate.checkoutUserErrors

        return if (checkout == null || checkoutUserErrors.isNotEmpty()) {
            throw UserException(getAllErrorMessages(checkoutUserErrors))
        } else {
            getCheckoutWithReadyState(checkout = checkout.asCheckout())
        }
    }

    /**
     * Every failed call is retried, up to 10 attempts with a 2000 ms initial delay. doOnRetry runs
     * each time a retry is chosen.
     */
    override suspend fun updateCheckoutLineItems(checkout: Checkout, items: List<CartItem>, doOnRetry: () -> Unit): Checkout {
        val retryWhen = buildUpdateCheckoutLineItemsRetryWhen(doOnRetry)
        val retryAttempts = 10
        val initialDelay = 2000L

        val checkoutLineItemsReplace = ShopifyHelper
            .performMutation(CheckoutQueries.updateCheckoutLineItemsQuery(ID(checkout.id), items), retryWhen, retryAttempts, initialDelay)
            .checkoutLineItemsReplace

        val checkoutUserErrors = checkoutLineItemsReplace?.userErrors

        // Success needs a payload, a non-null and empty error list, and a checkout. Anything else
        // is handled by the failure branch.
        return if (checkoutLineItemsReplace == null || checkoutUserErrors?.isEmpty() != true || checkoutLineItemsReplace.checkout == null) {
            // A missing payload or no user errors gives a generic GraphError. Real user errors
            // produce CheckoutUpdateException carrying the server's checkout, or a UserException
            // when no checkout came back.
            if (checkoutLineItemsReplace == null || checkoutUserErrors.isNullOrEmpty()) {
                throw GraphError.Unknown()
            }

            val replacedCheckout = checkoutLineItemsReplace.checkout
                ?: throw UserException(getAllErrorMessages(checkoutUserErrors))

            throw CheckoutUpdateException(
                UserException(getAllErrorMessages(checkoutUserErrors)),
                replacedCheckout.asCheckout()
            )
        } else {
            // The checkout is non-null here because the condition above sends a null checkout to
            // the failure branch.
            getCheckoutWithReadyState(checkout = checkoutLineItemsReplace.checkout!!.asCheckout())
        }
    }

    /**
     * Vaults the card first, then completes the checkout with a payment input for the checkout
     * total, then polls the payment until it is ready. Each step needs the previous step's result.
     */
    override suspend fun completeCheckoutWithCreditCard(
        checkout: Checkout,
        creditCard: CreditCard,
        cartProducts: List<CartItem>,
        billingAddress: CheckoutAddress,
        currencyCode: String,
        showSecurePaymentChallenge: (String?) -> Unit
    ): Checkout {
        val creditCardToken = CreditCardDataSource.vaultCreditCard(creditCard)
        // CurrencyCode.valueOf throws IllegalArgumentException for any code that is not an enum
        // constant name, such as lowercase "usd".
        val amount = MoneyInput(checkout.totalPrice?.amount, CurrencyCode.valueOf(currencyCode))
        // A new key is generated on every call, so calling this method again makes a new payment
        // attempt.
        val idempotencyKey = UUID.randomUUID().toString()
        val mailingAddress = billingAddress.toMailingAddress()
        val paymentToken = CreditCardPaymentInputV2(amount, idempotencyKey, mailingAddress, creditCardToken)
        val payload = finishCheckoutWithCreditCard(checkout, paymentToken)
        val payment = payload.payment

        // No payment and no user errors throws a bare Exception. With errors, an out-of-stock
        // error wins over a UserException listing all messages.
        if (payment == null) {
            val userErrors = payload.checkoutUserErrors

            throw if (userErrors.isEmpty()) {
                // No payment and no user error explaining why
                Exception()
            } else {
                getOutOfStockError(userErrors, cartProducts) ?: UserException(getAllErrorMessages(userErrors))
            }
        }

        // A payment that comes back alongside user errors still fails the checkout.
        if (payload.checkoutUserErrors.isNotEmpty()) {
            throw UserException(getAllErrorMessages(payload.checkoutUserErrors))
        }

        // pollForPayment throws unless the transaction status is SUCCESS. Only a non-empty
        // errorMessage on the polled payment fails the result after that.
        val pollPayment = pollForPayment(payment.id.toString(), showSecurePaymentChallenge)
        val errorMessage = pollPayment.errorMessage

        return if (errorMessage.isNullOrEmpty()) {
            checkout
        } else {
            throw UserException(payment.errorMessage.orEmpty())
        }
    }

    /**
     * Out-of-stock errors are checked first and also rewrite the matching cart items' counts. Then
     * other user errors are checked, and a missing checkout throws CompleteFreeCheckoutException.
     */
    override suspend fun completeFreeCheckout(
        checkout: Checkout,
        cartProducts: List<CartItem>
    ): Checkout {
        val payload = ShopifyHelper
            .performMutation(CheckoutQueries.completeFreeCheckoutQuery(ID(checkout.id)))
            .checkoutCompleteFree

        val userErrors = payload?.checkoutUserErrors.orEmpty()
        val outOfStockError = getOutOfStockError(userErrors, cartProducts)
        val completedCheckout = payload?.checkout?.asCheckout()

        return when {
            outOfStockError != null -> throw outOfStockError
            userErrors.isNotEmpty() -> throw UserException(getAllErrorMessages(userErrors))
            completedCheckout != null -> completedCheckout
            else -> throw CheckoutCreationException.CompleteFreeCheckoutException()
        }
    }

    /**
     * Used as the retry cap for payment polling in pollForPayment.
     */
    private const val POLL_FOR_PAYMENT_NUMBER_OF_ATTEMPTS = 305

    /**
     * Retries only failed calls. A node that is not a Checkout, including a null node, throws
     * GraphError.Unknown.
     */
    override suspend fun fetchCheckout(id: String, cartItems: List<CartItem>): Checkout {
        val result = ShopifyHelper.performQuery(
            CheckoutQueries.fetchCheckoutQuery(ID(id)),
            { it is GraphCallResult.Failure },
            isEagerFetch = false
        )

        val checkout = result.node as? Storefront.Checkout
        return checkout?.asCheckout() ?: throw GraphError.Unknown()
    }

    /**
     * Discounts and gift cards are both turned off whenever the cart holds Shopify subscription
     * products.
     */
    override fun supportsDiscounts(anyShopifySubscriptionProductsInCart: Boolean): Boolean {
        return anyShopifySubscriptionProductsInCart.not()
    }

    override fun supportsGiftCards(anyShopifySubscriptionProductsInCart: Boolean): Boolean {
        return anyShopifySubscriptionProductsInCart.not()
    }

    override val supportsFreeGift = true

    /**
     * The returned predicate is passed to performMutation in createCheckout. A result that is not
     * a Failure never triggers a retry.
     */
    fun buildCreateCheckoutRetryWhen(
        isCheckoutPollingEnabled: Boolean
    ): (GraphCallResult<Storefront.Mutation>) -> Boolean {
        return { result ->
            val shouldRetry = isCheckoutPollingEnabled &&
                result is GraphCallResult.Failure &&
                isThrottledError(result.error.message)

            if (shouldRetry) {
                isCheckoutBeingThrottledLiveData.postValue(true)
            }
            shouldRetry
        }
    }

    /**
     * The check ignores case, so "throttled" and "THROTTLED" both match. A null message gives
     * false.
     */
    internal fun isThrottledError(errorMessage: String?): Boolean {
        return errorMessage?.contains("Throttled", true).orFalse()
    }

    /**
     * True when any error carries THROTTLED_DURING_CHECKOUT. A null or empty list gives false.
     */
    internal fun List<CheckoutUserError>?.isThrottledV2Error(): Boolean {
        return this?.any { it.code == CheckoutErrorCode.THROTTLED_DURING_CHECKOUT }.orFalse()
    }

    /**
     * Looks only at the first error's message, ignoring case. An empty list gives false.
     */
    internal fun List<Error>.isReductionCodeError(): Boolean {
        return firstOrNull()?.message()?.contains("Reduction code", true).orFalse()
    }

    /**
     * The cart is first trimmed by ShopifyHelper.trimInputArrayToShopLimit. Email is set only when
     * non-null. Custom attributes are null when the map is null. The buyer country falls back to
     * MultiCurrencyRepository.currentSelectedCountry, and CountryCode.valueOf throws for a code
     * that is not an enum name.
     */
    private fun getCheckoutCreateInput(
        cartItems: List<CartItem>,
        userEmail: String?,
        buyerIdentityCountryIsoCode: String?,
        checkoutCustomAttributes: HashMap<String, String>?
    ): CheckoutCreateInput {

        return Storefront.CheckoutCreateInput().apply {
            ShopifyHelper.trimInputArrayToShopLimit(cartItems).let {
                userEmail?.let { email ->
                    setEmail(email)
                }

                setLineItemsInput(Input.value(it.map { item ->
                    CheckoutLineItemInput(item.count, item.variant.id).apply {
                        setCustomAttributes(item.attributesInput)
                    }
                }))

                val customAttributes: List<AttributeInput>? = checkoutCustomAttributes?.map { attribute ->
                    AttributeInput(attribute.key, attribute.value)
                }

                setCustomAttributes(customAttributes)

                setBuyerIdentityInput(
                    Input.value(
                        CheckoutBuyerIdentityInput(
                            CountryCode.valueOf(
                                buyerIdentityCountryIsoCode ?: MultiCurrencyRepository.currentSelectedCountry
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Maps generic graph error to checkout creation exception.
     */
    private fun convertThrottleGraphError(graphError: GraphError): CheckoutCreationException {
        // NetworkError and CallCanceledError map to their own exceptions. Any other error whose
        // message mentions throttling means the throttle retries ran out, so the flag is cleared
        // and CheckoutThrottleTimedOut is returned. Everything else becomes GenericException.
        return when (graphError) {
            is GraphError.NetworkError -> CheckoutCreationException.NetworkUnreachableException()
            is GraphError.CallCanceledError -> CheckoutCreationException.CallCanceledError()
            else -> {
                if (isThrottledError(graphError.message)) {
                    isCheckoutBeingThrottledLiveData.postValue(false)
                    CheckoutCreationException.CheckoutThrottleTimedOut()
                } else {
                    CheckoutCreationException.GenericException()
                }
            }
        }
    }

    private suspend fun pollForPayment(paymentId: String, showSecurePaymentChallenge: (String?) -> Unit): Payment {
        // Retries while a successful response's payment is not ready. A failed call returns false,
        // so errors are not retried. A nextActionUrl is sent to the callback on every poll that
        // has one, so the same URL can be delivered more than once.
        val retryWhen: (GraphCallResult<Storefront.QueryRoot>) -> Boolean = { result ->
            if (result is GraphCallResult.Success) {
                val payment = result.response.data?.node as? Storefront.Payment
                // A payment waiting for 3D Secure verification carries the challenge URL
                payment?.nextActionUrl?.let { showSecurePaymentChallenge(it) }
                payment?.ready != true
            } else {
                false
            }
        }

        val queryRoot = ShopifyHelper.performQuery(
            query = CheckoutQueries.pollForPaymentQuery(ID(paymentId)),
            retryWhen = retryWhen,
            retryTimes = POLL_FOR_PAYMENT_NUMBER_OF_ATTEMPTS,
            isEagerFetch = false
        )

        // Passing null tells the caller that polling has ended.
        showSecurePaymentChallenge(null)

        val payment = queryRoot.node as? Storefront.Payment
        val transaction = payment?.transaction
        val transactionStatus = transaction?.statusV2

        // Anything other than SUCCESS fails, including a missing payment or transaction. The
        // payment's error message, if any, becomes the exception message.
        if (transactionStatus != TransactionStatus.SUCCESS) {
            throw GraphError.Unknown(payment?.errorMessage)
        }

        // payment is non-null here because a null payment gives a null status, which throws above.
        return payment!!.asPayment()
    }

    private suspend fun finishCheckoutWithCreditCard(
        checkout: Checkout,
        paymentToken: Storefront.CreditCardPaymentInputV2
    ): Storefront.CheckoutCompleteWithCreditCardV2Payload {
        val payload = ShopifyHelper
            .performMutation(CheckoutQueries.completeCheckoutWithCreditCardQuery(ID(checkout.id), paymentToken))
            .checkoutCompleteWithCreditCardV2

        // A null payload becomes GraphError.Unknown, so callers always get a payload.
        return payload ?: throw GraphError.Unknown()
    }

    /**
     * Each parsed entry is matched to a cart item by its line index. That item's count is
     * overwritten in place with the available quantity. Entries whose index is outside the cart
     * are dropped from the product list.
     */
    private fun getOutOfStockError(
        userErrors: List<CheckoutUserError>,
        cartProducts: List<CartItem>
    ): OutOfStockError? {
        val outOfStockProductsDialogMessage = parseOutOfStockProducts(userErrors)
        val outOfStockProducts = outOfStockProductsDialogMessage.mapNotNull { outOfStockProduct ->
            cartProducts.getOrNull(outOfStockProduct.index)?.apply {
                count = outOfStockProduct.availableQuantity
            }
        }

        // Returns null when no parsed entry matched a cart item, so callers fall back to a generic
        // UserException.
        if (outOfStockProducts.isEmpty()) {
            return null
        }

        var errorMessage = ""
        // The text joins every parsed entry's message, each followed by a newline. This includes
        // entries whose index matched no cart item.
        outOfStockProductsDialogMessage.forEach {
            errorMessage += "${it.message}\n"
        }

        return OutOfStockError(outOfStockProducts, errorMessage)
    }

    /**
     * Only errors whose field path has at least two elements are read. The second element is the
     * line index, and every digit in the message read together as one number is the available
     * quantity. For example, field ["lineItems", "2", "quantity"] with message "Only 3 left" gives
     * index 2 and quantity 3.
     */
    private fun parseOutOfStockProducts(checkoutUserErrors: List<CheckoutUserError>?): List<OutOfStockProduct> {
        if (checkoutUserErrors == null) {
            return emptyList()
        }

        return mutableListOf<OutOfStockProduct>().apply {
            checkoutUserErrors
                .filter { checkoutUserError -> checkoutUserError.field?.size.orZero() >= 2 }
                .forEach {
                    try {
                        add(
                            OutOfStockProduct(
                                it.field[1].toInt(),
                                it.message.replace("[^0-9]+".toRegex(), "").toInt(),
                                it.message
                            )
                        )
                    } catch (e: Exception) {
                        // Errors without a line index or available quantity are skipped
                    }
                }
        }
    }

    /**
     * Retries every Failure and runs doOnRetry before each retry. A Success never triggers a retry
     * here.
     */
    private fun buildUpdateCheckoutLineItemsRetryWhen(doOnRetry: () -> Unit): (GraphCallResult<Storefront.Mutation>) -> Boolean {
        return { result ->
            val shouldRetry = result is GraphCallResult.Failure
            if (shouldRetry) {
                doOnRetry()
            }
            shouldRetry
        }
    }

    /**
     * A ready checkout is returned as is. If ready is false or null, the checkout is fetched once,
     * and that result is returned without checking readiness again.
     */
    suspend fun getCheckoutWithReadyState(checkout: Checkout): Checkout {
        return if (checkout.ready == true) {
            checkout
        } else {
            fetchCheckout(checkout.id)
        }
    }

    /**
     * Passes an empty cart list to the two-argument fetchCheckout.
     */
    private suspend fun fetchCheckout(id: String): Checkout {
        return fetchCheckout(id, emptyList())
    }
}
