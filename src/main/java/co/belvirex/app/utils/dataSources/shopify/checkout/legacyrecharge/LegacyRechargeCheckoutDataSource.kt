/*
 * Builds and updates legacy Recharge checkouts by calling named remote functions with a parameter
 * map that begins with the app id. Create and update calls both go through buildRechargeCall,
 * which runs rechargeCallRequest as a cancellable suspend request and returns the resulting
 * Checkout. Cart items become line-item maps, and subscription items get extra interval and price
 * fields. Payment, shipping-rate, discount-removal and custom-attribute operations make no remote
 * call and return the checkout they are given.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.legacyrecharge

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.models.checkout.legacyrecharge.LegacyRechargeAddress
import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.utils.dataSources.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.asHashMap
import kotlinx.coroutines.flow.flow

object LegacyRechargeCheckoutDataSource: CheckoutDataSourceInterface {

    override val supportsFreeGift = false
    override val thanksMessage = "checkout.rechargeapps.com/r/purchase/thanks"
    override val isCheckoutBeingThrottledLiveData: MutableLiveData<Boolean> = MutableLiveData()

    override suspend fun createCheckout(
        cartItems: List<CartItem>,
        userEmail: String?,
        buyerIdentityCountryIsoCode: String?,
        queueToken: String?,
        checkoutCustomAttributes: java.util.HashMap<String, String>?
    ) = buildRechargeCall(
        functionName = "integrations_recharge_createCheckout",
        buildParams("line_items" to cartItemsToRechargeLineItems(cartItems), "email" to userEmail)
    )

    /**
     * The address is converted to the Recharge shape and then to a map before sending. Any failure
     * reaches the caller as a UserException.
     */
    override suspend fun updateCheckout(id: String, address: CheckoutAddress) =
        updateCheckoutCallWithException(id,"shipping_address" to LegacyRechargeAddress.toRechargeAddress(address).asHashMap())

    /**
     * Unlike the address, note and email updates, failures here propagate as-is instead of being
     * wrapped in UserException.
     */
    override suspend fun updateCheckoutLineItems(
        checkout: Checkout,
        items: List<CartItem>,
        doOnRetry: () -> Unit
    ) = updateCheckoutCall(checkout.id, "line_items" to cartItemsToRechargeLineItems(items))

    override suspend fun updateCheckoutNote(id: String, merchantNote: String) =
        updateCheckoutCallWithException(id,"note" to merchantNote)

    override suspend fun updateCheckout(id: String, email: String) =
        updateCheckoutCallWithException(id,"email" to email)

    /**
     * Fetching is an update call whose only extra parameter repeats the token. For id "abc" the
     * map is appId plus checkoutToken "abc", because the repeated key collapses to one entry.
     */
    override suspend fun fetchCheckout(id: String, cartItems: List<CartItem>) =
        updateCheckoutCall(id,"checkoutToken" to id)

    /**
     * The flow is cold, so applyDiscountFlowBlock only runs when the flow is collected.
     */
    override suspend fun applyDiscount(checkout: Checkout, discountsToAdd: List<String>) = flow(applyDiscountFlowBlock(
        checkout,discountsToAdd
    ))

    /**
     * No payment is made here, and showSecurePaymentChallenge is never invoked. The input checkout
     * comes back unchanged.
     */
    override suspend fun completeCheckoutWithCreditCard(
        checkout: Checkout,
        creditCard: CreditCard,
        cartProducts: List<CartItem>,
        billingAddress: CheckoutAddress,
        currencyCode: String,
        showSecurePaymentChallenge: (threeDSJwt: String?) -> Unit
    ) = checkout

    override suspend fun completeFreeCheckout(checkout: Checkout, cartProducts: List<CartItem>) = checkout

    override suspend fun fetchShippingRates(checkout: Checkout) = checkout

    override suspend fun reapplyDiscounts(checkout: Checkout, discountsToKeep: List<String>) = checkout

    override suspend fun removeDiscount(codeToRemove: String, checkout: Checkout) = checkout

    override suspend fun updateCheckout(checkout: Checkout, shippingRate: ShippingRate) = checkout

    override suspend fun updateCheckoutCustomAttributesWithEDD(
        id: String,
        eddNote: List<Map<String, String>>,
        checkout: Checkout
    ) = checkout

    /**
     * Both answers ignore the subscription flag: discounts are always reported as supported and
     * gift cards never.
     */
    override fun supportsDiscounts(anyShopifySubscriptionProductsInCart: Boolean) = true

    override fun supportsGiftCards(anyShopifySubscriptionProductsInCart: Boolean) = false

    /**
     * appId goes first and the caller's pairs after, so a later pair with the same key replaces
     * the earlier value. Null values such as a missing email are kept as null entries.
     */
    private fun buildParams(vararg pairs: Pair<String, Any?>) =
        hashMapOf("appId" to ConfigDataSource.getAppId(), *pairs)

    private suspend fun buildRechargeCall(
        functionName: String,
        params: HashMap<String, Any?>
    ): Checkout = SuspendAsyncHelper.runCancellableRequestAsSuspendAsync(rechargeCallRequest(functionName, params))

    private suspend fun updateCheckoutCall(checkoutId: String, param: Pair<String, Any?>) = buildRechargeCall(
        "integrations_recharge_updateCheckout", buildParams("checkoutToken" to checkoutId, param)
    )

    // Any failure of the update is rethrown as a UserException carrying the original message
    private suspend fun updateCheckoutCallWithException(checkoutId: String, param: Pair<String, Any?>) = try {
        // Both calls go to the same remote update function, differing only in the one parameter
        // added after the token.
        updateCheckoutCall(checkoutId, param)
    } catch (e: Exception) {
        // localizedMessage can be null, which gives a UserException with no message.
        throw UserException(e.localizedMessage)
    }

    /**
     * Each cart item becomes one map with its count and raw variant id. Subscription fields are
     * added only when isSubscription is true.
     */
    private fun cartItemsToRechargeLineItems(cartItems: List<CartItem>) = cartItems.map { cartItem ->
        hashMapOf<String, Any?>(
            "quantity" to cartItem.count,
            "variant_id" to RawIdHelper.rawId(cartItem.variant)
        ).apply {
            // let runs even when the cast fails. In that case the frequency and unit entries are
            // stored as null, while price and product_id are still set.
            if (cartItem.isSubscription) (cartItem.subscriptionProduct as? LegacyRechargeProduct).let { cartItemDetails ->
                putAll(
                    arrayListOf(
                        "charge_interval_frequency" to cartItemDetails?.selectedIntervalFrequency,
                        "order_interval_frequency" to cartItemDetails?.selectedIntervalFrequency,
                        "order_interval_unit" to cartItemDetails?.orderIntervalUnit?.formatUnit(),
                        "price" to cartItem.rechargePrice,
                        "product_id" to RawIdHelper.rawId(cartItem.product)
                    ).apply {
                        // The defaults come last in the list, and putAll applies pairs in order. A
                        // default whose key matches an earlier entry therefore overrides it.
                        addAll(cartItemDetails?.subscriptionDefaults.orEmpty())
                    }
                )
            }
        }
    }
}
