/*
 * Defines what a checkout backend provides: creating a checkout from cart items; changing its
 * address, email, shipping, notes, lines, discounts and gift cards; and completing it by card or
 * for free. Most methods return the updated Checkout, which callers pass into the next step. The
 * default methods build on the abstract ones: addDiscount collects applyDiscount's flow, and
 * pollCheckoutForCompletion repeats fetchCheckout.
 */
package co.belvirex.app.utils.dataSources.checkout

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.pokos.CreditCard
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList

/**
 * A service that keeps checkouts: it creates one from cart items and changes, prices and
 * completes it.
 */
interface CheckoutDataSourceInterface {
    /** A part of the URL the web checkout shows once the order is placed. */
    val thanksMessage: String
    /**
     * Exposed as mutable, so the source itself posts the throttling state that observers read.
     */
    val isCheckoutBeingThrottledLiveData: MutableLiveData<Boolean>
    val supportsFreeGift: Boolean

    /** Every parameter but the items may be left out; without a country the selected one is used. */
    suspend fun createCheckout(
        cartItems: List<CartItem>,
        userEmail: String? = null,
        buyerIdentityCountryIsoCode: String? = null,
        queueToken: String? = null,
        checkoutCustomAttributes: HashMap<String, String>? = null
    ): Checkout

    /** Stops a checkout creation that is waiting; a service that never waits has nothing to stop. */
    fun cancelCreateCheckout() {}
    /**
     * pollCheckoutForCompletion calls this with an empty item list, so implementations must cope
     * without cart items.
     */
    suspend fun fetchCheckout(id: String, cartItems: List<CartItem>): Checkout
    suspend fun fetchShippingRates(checkout: Checkout): Checkout
    suspend fun updateCheckout(checkout: Checkout, shippingRate: ShippingRate): Checkout
    suspend fun updateCheckout(id: String, address: CheckoutAddress): Checkout
    suspend fun updateCheckout(id: String, email: String): Checkout
    suspend fun updateCheckoutNote(id: String, merchantNote: String): Checkout
    suspend fun updateCheckoutCustomAttributesWithEDD(
        id: String,
        eddNote: List<Map<String, String>>,
        checkout: Checkout
    ): Checkout
    suspend fun updateCheckoutLineItems(checkout: Checkout, items: List<CartItem>, doOnRetry: () -> Unit): Checkout

    /** Applies each code in turn; one result per code, a failure for each code refused. */
    suspend fun applyDiscount(checkout: Checkout, discountsToAdd: List<String>): Flow<Result<Checkout>>
    suspend fun reapplyDiscounts(checkout: Checkout, discountsToKeep: List<String>): Checkout
    suspend fun removeDiscount(codeToRemove: String, checkout: Checkout): Checkout
    /** Null when the service takes no gift cards: the checkout stays as it is. */
    suspend fun applyGiftCard(giftCard: String, id: String): Checkout? = null

    suspend fun completeCheckoutWithCreditCard(
        checkout: Checkout,
        creditCard: CreditCard,
        cartProducts: List<CartItem>,
        billingAddress: CheckoutAddress,
        currencyCode: String,
        showSecurePaymentChallenge: (String?) -> Unit
    ): Checkout
    suspend fun completeFreeCheckout(checkout: Checkout, cartProducts: List<CartItem>): Checkout

    /**
     * Both capability checks take whether the cart holds Shopify subscription products, so the
     * answer can differ for such carts.
     */
    fun supportsDiscounts(anyShopifySubscriptionProductsInCart: Boolean): Boolean
    fun supportsGiftCards(anyShopifySubscriptionProductsInCart: Boolean): Boolean

    /**
     * Applies [discountCodes] through [applyDiscount] and returns the checkout after the last
     * code. When any code is refused, the last refusal is thrown instead.
     */
    suspend fun addDiscount(checkout: Checkout, discountCodes: List<String>): Checkout {
        // toList collects the whole flow, so every code is tried before any refusal is thrown.
        val results = applyDiscount(checkout, discountCodes).toList()
        // Example: for codes A, B and C with B refused, B's exception is thrown even though C
        // succeeded, and the checkout from C is dropped.
        results.lastOrNull { it.isFailure }?.exceptionOrNull()?.let { throw it }
        // When no result carries a checkout, as with an empty code list, the input checkout comes
        // back unchanged.
        return results.lastOrNull()?.getOrNull() ?: checkout
    }

    /**
     * Fetches the checkout with [checkoutId] until it carries an order, then calls [onComplete].
     * Gives up silently after [POLL_FOR_COMPLETION_ATTEMPTS] fetches.
     */
    suspend fun pollCheckoutForCompletion(checkoutId: String, onComplete: () -> Unit) {
        // At most 30 fetches spaced 2000 ms apart, about a minute in all, before it returns
        // without calling onComplete.
        repeat(POLL_FOR_COMPLETION_ATTEMPTS) {
            // A failed fetch only uses up one attempt; it does not end the polling.
            val checkout = runCatching { fetchCheckout(checkoutId, emptyList()) }.getOrNull()
            if (checkout?.orderId != null) {
                onComplete()
                // repeat is inline, so this return leaves the whole function, not just one round.
                return
            }
            // Runs after the final attempt too, so giving up takes one extra delay.
            delay(POLL_FOR_COMPLETION_DELAY)
        }
    }

    companion object {
        const val POLL_FOR_COMPLETION_ATTEMPTS = 30
        const val POLL_FOR_COMPLETION_DELAY = 2000L
    }
}
