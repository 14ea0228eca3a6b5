package co.belvirex.app.utils.dataSources.shopify.cart

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.utils.dataSources.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.asCheckout
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.sealeds.CheckoutUpdateException
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException
import co.belvirex.datamodel.helpers.RawIdHelper

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.AttributeInput
import com.shopify.buy3.Storefront.CartBuyerIdentityInput
import com.shopify.buy3.Storefront.CartLineInput
import com.shopify.buy3.Storefront.CartLineUpdateInput
import com.shopify.buy3.Storefront.CountryCode
import com.shopify.graphql.support.ID

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Checkout data source backed by the Shopify Storefront Cart API: the cart is the checkout, and
 * the shopper pays in the web checkout at its [Checkout.webUrl]. A cart takes lines, discount
 * codes, the buyer's e-mail and country, a note and attributes; shipping address and rates, gift
 * cards and payment belong to the web checkout, so those calls fail with a [UserException] that
 * says so.
 */
object ShopifyCartDataSource : CheckoutDataSourceInterface {

    override val thanksMessage = "thank_you"

    override val isCheckoutBeingThrottledLiveData = MutableLiveData<Boolean>()

    /** Free gifts come with the checkout's discount flow, which a cart does not have. */
    override val supportsFreeGift = false

    /** [queueToken] has no use here: the Cart API has no checkout queue. */
    override suspend fun createCheckout(
        cartItems: List<CartItem>,
        userEmail: String?,
        buyerIdentityCountryIsoCode: String?,
        queueToken: String?,
        checkoutCustomAttributes: HashMap<String, String>?
    ): Checkout {
        val buyerIdentity = CartBuyerIdentityInput()
            .setEmail(userEmail)
            .setCountryCode(CountryCode.valueOf(buyerIdentityCountryIsoCode ?: MultiCurrencyRepository.currentSelectedCountry))
        val input = Storefront.CartInput()
            .setLines(ShopifyHelper.trimInputArrayToShopLimit(cartItems).map { it.asCartLineInput() })
            .setBuyerIdentity(buyerIdentity)
            .setAttributes(checkoutCustomAttributes?.map { AttributeInput(it.key, it.value) })

        val payload = try {
            ShopifyHelper.performMutation(CartQueries.createCartQuery(input)).cartCreate
        } catch (e: GraphError) {
            throw when (e) {
                is GraphError.NetworkError -> CheckoutCreationException.NetworkUnreachableException()
                is GraphError.CallCanceledError -> CheckoutCreationException.CallCanceledError()
                else -> CheckoutCreationException.GenericException()
            }
        }

        val userErrors = payload?.userErrors.orEmpty()
        if (userErrors.isNotEmpty()) {
            throw UserException(message = getAllCartErrorMessages(userErrors))
        }
        return payload?.cart?.asCheckout() ?: throw CheckoutCreationException.GenericException()
    }

    override fun cancelCreateCheckout() {
        isCheckoutBeingThrottledLiveData.postValue(false)
    }

    override suspend fun fetchCheckout(id: String, cartItems: List<CartItem>): Checkout {
        val result = ShopifyHelper.performQuery(
            CartQueries.fetchCartQuery(ID(id)),
            { it is GraphCallResult.Failure },
            isEagerFetch = false
        )
        return result.cart?.asCheckout() ?: throw GraphError.Unknown()
    }

    /**
     * Brings the cart's lines to [items]: a line that holds an item's variant takes its count
     * (the item's line id wins over the variant), lines no item holds go (quantity 0), and items
     * without a line are added. Failed calls are retried up to 10 times, each calling [doOnRetry].
     */
    override suspend fun updateCheckoutLineItems(checkout: Checkout, items: List<CartItem>, doOnRetry: () -> Unit): Checkout {
        val unmatchedLines = checkout.lineItems.toMutableList()
        val updates = mutableListOf<CartLineUpdateInput>()
        val additions = mutableListOf<CartLineInput>()

        ShopifyHelper.trimInputArrayToShopLimit(items).forEach { item ->
            val line = unmatchedLines.firstOrNull { it.lineId != null && it.lineId == item.cartItemLineId }
                ?: unmatchedLines.firstOrNull { it.variantId == RawIdHelper.rawId(item.variant) }
            if (line == null) {
                additions.add(item.asCartLineInput())
            } else {
                unmatchedLines.remove(line)
                if (line.quantity != item.count) updates.add(CartLineUpdateInput(ID(line.lineId)).setQuantity(item.count))
            }
        }
        unmatchedLines.mapNotNullTo(updates) { line -> line.lineId?.let { CartLineUpdateInput(ID(it)).setQuantity(0) } }

        var updatedCheckout = checkout
        if (updates.isNotEmpty()) {
            updatedCheckout = updateLines(checkout, CartQueries.updateLinesQuery(ID(checkout.id), updates), doOnRetry) { it.cartLinesUpdate }
        }
        if (additions.isNotEmpty()) {
            updatedCheckout = updateLines(updatedCheckout, CartQueries.addLinesQuery(ID(checkout.id), additions), doOnRetry) { it.cartLinesAdd }
        }
        return updatedCheckout
    }

    private suspend fun updateLines(
        checkout: Checkout,
        mutation: Storefront.MutationQuery,
        doOnRetry: () -> Unit,
        payloadOf: (Storefront.Mutation) -> Storefront.CartPayload?
    ): Checkout {
        val retryWhen: (GraphCallResult<Storefront.Mutation>) -> Boolean = { result ->
            (result is GraphCallResult.Failure).also { if (it) doOnRetry() }
        }
        val payload = payloadOf(ShopifyHelper.performMutation(mutation, retryWhen, 10, 2000L)) ?: throw GraphError.Unknown()
        val userErrors = payload.userErrors.orEmpty()

        // Only user errors produce CheckoutUpdateException, which carries the cart the server
        // returned (or the checkout as it was when none came back).
        if (userErrors.isNotEmpty()) {
            throw CheckoutUpdateException(
                UserException(getAllCartErrorMessages(userErrors)),
                payload.cart?.asCheckout() ?: checkout
            )
        }
        return payload.cart?.asCheckout() ?: throw GraphError.Unknown()
    }

    override suspend fun updateCheckout(id: String, email: String): Checkout =
        ShopifyHelper.performMutation(CartQueries.updateEmailQuery(ID(id), email)).cartBuyerIdentityUpdate.asCheckoutOrThrow()

    override suspend fun updateCheckoutNote(id: String, merchantNote: String): Checkout =
        ShopifyHelper.performMutation(CartQueries.updateNoteQuery(ID(id), merchantNote)).cartNoteUpdate.asCheckoutOrThrow()

    override suspend fun updateCheckoutCustomAttributesWithEDD(
        id: String,
        eddNote: List<Map<String, String>>,
        checkout: Checkout
    ): Checkout =
        // The update replaces the cart's attributes, so the checkout's others are sent with the estimates.
        ShopifyHelper.performMutation(CartQueries.updateAttributesQuery(ID(id), checkout.attributesWith(eddNote)))
            .cartAttributesUpdate.asCheckoutOrThrow()

    /**
     * Adds [discountCodeToAdd] to the codes that apply now. The Cart API keeps a code it cannot
     * use as not applicable instead of refusing it, so such a code is reported as refused here.
     */
    private suspend fun applyDiscount(checkout: Checkout, discountCodeToAdd: String): Checkout {
        val codes = (checkout.applicableDiscountCodes + discountCodeToAdd).distinctBy { it.uppercase() }
        val updatedCheckout = try {
            updateDiscountCodes(checkout, codes)
        } catch (e: UserException) {
            throw UserException(message = e.message, titleRes = R.string.common_error_discount_general, status = e.status)
        }

        if (updatedCheckout.applicableDiscountCodes.none { it.equals(discountCodeToAdd, ignoreCase = true) }) {
            throw UserException(
                messageResId = R.string.cart_error_discount_not_applied_to_items,
                titleRes = R.string.common_error_discount_general
            )
        }
        return updatedCheckout
    }

    override suspend fun applyDiscount(
        checkout: Checkout,
        discountsToAdd: List<String>
    ): Flow<Result<Checkout>> = flow {
        var updatedCheckout = checkout
        // Codes are applied in order, each to the cart returned by the last success. A refused
        // code is emitted as a failure and the next code goes on against the previous cart.
        discountsToAdd.forEach { code ->
            val result = runCatching { applyDiscount(updatedCheckout, code) }
            result.getOrNull()?.let { updatedCheckout = it }
            emit(result)
        }
    }

    /** One call sets the cart's codes to [discountsToKeep]; no code is checked for applying. */
    override suspend fun reapplyDiscounts(checkout: Checkout, discountsToKeep: List<String>): Checkout =
        updateDiscountCodes(checkout, discountsToKeep)

    override suspend fun removeDiscount(codeToRemove: String, checkout: Checkout): Checkout {
        // The match ignores case, so "SAVE10" removes "save10".
        val updatedCodesList = checkout.applicableDiscountCodes.filterNot {
            it.equals(codeToRemove, ignoreCase = true)
        }
        return reapplyDiscounts(checkout, updatedCodesList)
    }

    private suspend fun updateDiscountCodes(checkout: Checkout, codes: List<String>): Checkout =
        ShopifyHelper.performMutation(CartQueries.updateDiscountCodesQuery(ID(checkout.id), codes))
            .cartDiscountCodesUpdate
            .asCheckoutOrThrow()

    override suspend fun applyGiftCard(giftCard: String, id: String): Checkout = throw notSupported()

    override suspend fun fetchShippingRates(checkout: Checkout): Checkout = throw notSupported()

    override suspend fun updateCheckout(checkout: Checkout, shippingRate: ShippingRate): Checkout = throw notSupported()

    override suspend fun updateCheckout(id: String, address: CheckoutAddress): Checkout = throw notSupported()

    override suspend fun completeCheckoutWithCreditCard(
        checkout: Checkout,
        creditCard: CreditCard,
        cartProducts: List<CartItem>,
        billingAddress: CheckoutAddress,
        currencyCode: String,
        showSecurePaymentChallenge: (String?) -> Unit
    ): Checkout = throw notSupported()

    override suspend fun completeFreeCheckout(checkout: Checkout, cartProducts: List<CartItem>): Checkout = throw notSupported()

    override fun supportsDiscounts(anyShopifySubscriptionProductsInCart: Boolean): Boolean = true

    /** The Cart API takes no gift cards; the web checkout does. */
    override fun supportsGiftCards(anyShopifySubscriptionProductsInCart: Boolean): Boolean = false

    /** A step the cart leaves to the web checkout. */
    private fun notSupported() = UserException(messageResId = R.string.cart_checkout_step_in_web_checkout)

    private fun CartItem.asCartLineInput(): CartLineInput =
        CartLineInput(variant.id).setQuantity(count).setAttributes(attributesInput)
            .setSellingPlanId((subscriptionProduct as? ShopifySubscriptionProduct)?.sellingPlanId?.let(::ID))

    private fun Storefront.CartPayload?.asCheckoutOrThrow(): Checkout {
        val userErrors = this?.userErrors.orEmpty()
        if (userErrors.isNotEmpty()) {
            throw UserException(message = getAllCartErrorMessages(userErrors), status = userErrors.first().code?.name)
        }
        return this?.cart?.asCheckout() ?: throw GraphError.Unknown()
    }

    /** Every error's message, one per line, in the order the server gave them. */
    private fun getAllCartErrorMessages(userErrors: List<Storefront.CartUserError>): String =
        userErrors.mapNotNull { it.message }.joinToString("\n")
}
