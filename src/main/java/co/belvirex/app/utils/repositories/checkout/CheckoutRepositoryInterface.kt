/*
 * Contract for the single checkout that follows the cart. It holds a replaceable data source, the
 * current Checkout and its payment state, LiveData and one-shot events for the screens, and
 * suspend operations that create, change, pay and complete the checkout. Start-up calls
 * initCheckout with the cart repository. CheckoutRoutingRepository inspects the data source's type
 * to choose the payment route. Most change operations return the Checkout as it stands after the
 * change.
 */
package co.belvirex.app.utils.repositories.checkout

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery.EstimatedDelivery
import co.belvirex.app.utils.dataSources.checkout.CheckoutDataSourceInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.giftcard.GiftCardRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.commonui.enums.PaymentType
import co.belvirex.utilities.helpers.AndroidUriProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.math.BigDecimal

/**
 * The checkout of the current cart: creating it, changing it, paying it, and the state the
 * screens observe.
 */
interface CheckoutRepositoryInterface {
    /**
     * A var, so the data source can be swapped. CheckoutRoutingRepository reads its concrete type
     * to pick the RECHARGE route.
     */
    var checkoutDataSource: CheckoutDataSourceInterface

    /** The current checkout; null until one is created and after it is cleared. */
    var checkout: Checkout?
    var creditCard: CreditCard?
    val appliedDiscounts: List<Discount>
    /**
     * Discount and gift card amounts are BigDecimal, while paymentDue is a Double, so combining
     * them needs a conversion.
     */
    var totalDiscountCodeDiscount: BigDecimal?
    var totalGiftCard: BigDecimal?
    var paymentDue: Double?
    var ignoreNextCheckoutUpdate: Boolean
    /**
     * Read-only, like the other support checks below.
     */
    val supportsFreeGift: Boolean

    /** Whether the checkout is kept by the Storefront cart. */
    val isShopifyCartDataSource: Boolean

    /**
     * Exposed as MutableLiveData, so holders of the interface can set these values as well as
     * observe them.
     */
    val checkoutLoadingLiveData: MutableLiveData<CheckoutLoadingState>
    val paymentDueCurrencyLiveData: MutableLiveData<String>
    val hasDiscountLiveData: MutableLiveData<Boolean>
    val shippingAddressLiveData: MutableLiveData<CheckoutAddress?>
    val shippingRatesLiveData: MutableLiveData<List<ShippingRate>>
    val billingAddressLiveData: MutableLiveData<CheckoutAddress>
    val creditCardLiveData: MutableLiveData<CreditCard>
    val discountCodesLiveData: MutableLiveData<List<String>>
    /**
     * These single-event holders sit apart from the state LiveData above: completion, finish and
     * creation each get their own.
     */
    val checkoutCompletedLiveEvent: SingleLiveEvent<Checkout?>
    val giftCardMessageLiveData: MutableLiveData<String?>
    val showSecurePaymentChallengeLiveData: MutableLiveData<String?>
    val checkoutFinishedLiveEvent: SingleLiveEvent<Unit>
    val checkoutCreatedEvent: SingleLiveEvent<Unit>
    /**
     * A var, unlike the other holders, so the event object itself can be swapped. Observers
     * attached to the old object then get nothing from the new one.
     */
    var checkoutUpdateErrorLiveEvent: SingleLiveEvent<UserException?>

    fun isBillingEqualsShipping(): Boolean
    fun getThanksMessage(): String?
    fun isCheckoutBeingThrottledLiveData(): MutableLiveData<Boolean>
    fun isShopifyCheckoutDataSource(): Boolean
    /**
     * Both take whether the cart holds Shopify subscription products, the question
     * HasShopifySubscriptionProductInCartUseCase answers for checkout routing.
     */
    fun supportsDiscounts(anyShopifySubscriptionProductsInCart: Boolean): Boolean
    fun supportsGiftCards(anyShopifySubscriptionProductsInCart: Boolean): Boolean

    /** Picks the data source for the cart's items and follows the cart's changes. */
    fun initCheckout(cartRepository: CartRepositoryInterface)

    /** The current checkout, or a new one made from the cart with [checkoutCustomAttributes]. */
    suspend fun checkout(
        coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO),
        checkoutCustomAttributes: HashMap<String, String> = hashMapOf()
    ): Checkout

    /**
     * Codes are applied as a list but removed one at a time.
     */
    suspend fun applyDiscount(discountCodes: List<String>)
    suspend fun removeDiscount(codeToRemove: String)
    /**
     * The gift card repository defaults to the shared GiftCardRepository object.
     */
    suspend fun applyGiftCard(
        giftCardNumber: String,
        giftCardPin: String,
        giftCardRepository: GiftCardRepository = GiftCardRepository
    )
    /**
     * These four return the Checkout after the change, so callers can use the result instead of
     * reading checkout again.
     */
    suspend fun updateShippingAddress(address: CheckoutAddress): Checkout
    suspend fun updateShippingAndBillingAddress(address: CheckoutAddress): Checkout
    suspend fun updateEmail(email: String): Checkout
    suspend fun updateCheckoutNote(note: String): Checkout
    /**
     * Two overloads: one builds from the cart items alone, the other also takes a checkout id.
     */
    suspend fun fetchCheckout(cartItems: List<CartItem>): Checkout
    suspend fun fetchCheckout(id: String, cartItems: List<CartItem>): Checkout
    suspend fun updateShippingRate(shippingRate: ShippingRate): Checkout
    /**
     * Dates are given per ShippingMethod, the type mapShippingRateToShippingMethod builds from a
     * rate.
     */
    suspend fun getEstimatedDeliveryDates(): List<ShippingMethod>
    suspend fun getEstimatedDeliveryForShippingRate(shippingRate: ShippingRate): EstimatedDelivery?
    fun mapShippingRateToShippingMethod(shippingRate: ShippingRate, estimatedDelivery: String? = null): ShippingMethod
    /**
     * The only completion that returns a value, a String; the Uri provider defaults to a new
     * AndroidUriProvider.
     */
    suspend fun completeWebCheckout(
        paymentType: PaymentType,
        androidUriProvider: AndroidUriProvider = AndroidUriProvider()
    ): String
    suspend fun completeNativeCheckout()
    suspend fun completeFreeCheckout()
    /**
     * Three ways to push cart items into the checkout. The first two suspend; the background one
     * does not.
     */
    suspend fun updateCheckoutItemsIfNeeded(cartItems: List<CartItem>)
    suspend fun updateCheckoutItems(checkout: Checkout, cartItems: List<CartItem>)
    fun updateCheckoutItemsInBackground(cartItems: List<CartItem>)
    /**
     * Not suspend, unlike the operations that talk to the data source.
     */
    fun clear()
    fun updateCreditCard(card: CreditCard?)
    fun updateBillingAddress(address: CheckoutAddress)
    /**
     * The web completion suspends, while saveLocalCheckout only takes the payment type and returns
     * nothing.
     */
    suspend fun webCheckoutCompleted()
    fun saveLocalCheckout(paymentType: PaymentType)
    fun validateShippingCountry(countryCode: String): ShippingFieldValidation
    fun cancelCheckoutCreation()
    suspend fun pollCheckoutForCompletion()
    fun attemptToLogFirstPurchase(completedCheckout: Checkout)
    /**
     * Takes a ShippingMethod, as built by mapShippingRateToShippingMethod with its optional
     * delivery text.
     */
    suspend fun updateCheckoutNoteWithEDD(shippingMethod: ShippingMethod)
}
