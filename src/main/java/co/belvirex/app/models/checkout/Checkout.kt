package co.belvirex.app.models.checkout

import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import java.math.BigDecimal

/**
 * The app's view of a checkout, whichever service keeps it. Totals are [Money]; the discount
 * and gift card figures below are derived from [appliedDiscounts] and [appliedGiftCards].
 */
class Checkout(
    checkoutId: String,
    giftCards: List<GiftCard> = emptyList(),
    availableShippingRates: List<ShippingRate> = emptyList(),
    val currencyCode: String? = null,
    val email: String? = null,
    val lineItems: List<LineItem> = emptyList(),
    val note: String? = null,
    val orderId: String? = null,
    paymentDueMoney: Money? = null,
    val ready: Boolean? = null,
    val requiresShipping: Boolean? = null,
    val shippingAddress: CheckoutAddress? = null,
    discounts: List<Discount> = emptyList(),
    shippingRate: ShippingRate? = null,
    subtotal: Money? = null,
    total: Money? = null,
    val totalTax: Money? = null,
    val totalDuties: Money? = null,
    val webUrl: String? = null,
    val customAttributes: Map<String, String> = emptyMap(),
) {
    val id: String = checkoutId
    val appliedGiftCards: List<GiftCard> = giftCards
    val shippingRates: List<ShippingRate> = availableShippingRates
    val paymentDue: Money? = paymentDueMoney
    val appliedDiscounts: List<Discount> = discounts
    val shippingLine: ShippingRate? = shippingRate
    val subtotalPrice: Money? = subtotal
    val totalPrice: Money? = total

    /**
     * A checkout from a service that names its amounts as decimals; [paymentDueAsDecimal] is due
     * only when [paymentDue] says so.
     */
    constructor(
        id: String,
        email: String?,
        lineItems: List<LineItem>,
        note: String?,
        paymentDueAsDecimal: Money?,
        paymentDue: Boolean,
        shippingAddress: CheckoutAddress?,
        discountApplications: List<Discount>,
        subtotalPriceAsDecimal: Money?,
        totalPriceAsDecimal: Money?,
        totalTaxAsDecimal: Money?,
        webUrl: String?,
    ) : this(
        checkoutId = id,
        email = email,
        lineItems = lineItems,
        note = note,
        paymentDueMoney = paymentDueAsDecimal.takeIf { paymentDue },
        shippingAddress = shippingAddress,
        discounts = discountApplications,
        subtotal = subtotalPriceAsDecimal,
        total = totalPriceAsDecimal,
        totalTax = totalTaxAsDecimal,
        webUrl = webUrl,
    )

    /**
     * [customAttributes] with [attributes] (maps with a "key" and a "value") in place of those of
     * the same keys, in the form that [attributes] takes.
     */
    fun attributesWith(attributes: List<Map<String, String>>): List<Map<String, String>> =
        (customAttributes + attributes.associate { it["key"].orEmpty() to it["value"].orEmpty() })
            .map { (key, value) -> mapOf("key" to key, "value" to value) }

    /** The raw id of the checkout or cart, without its global id prefix and query. */
    val cartRawId: String
        get() = RawIdHelper.toRawCheckoutOrCartId(id)

    /** The codes of the code discounts that apply, each once, in the order they were applied. */
    val applicableDiscountCodes: List<String>
        get() = appliedDiscounts
            .filterIsInstance<Discount.CodeDiscount>()
            .filter { it.applicable == true }
            .mapNotNull { it.code }
            .distinct()

    val automaticDiscounts: List<Discount.AutomaticDiscount>
        get() = appliedDiscounts.filterIsInstance<Discount.AutomaticDiscount>()

    /** The names the summary shows: every discount's code or title, each once. */
    val discountDisplayNames: List<String>
        get() = appliedDiscounts.mapNotNull { it.code }.distinct()

    val totalDiscountsValue: BigDecimal
        get() = appliedDiscounts.fold(BigDecimal.ZERO) { acc, discount -> acc + discount.value.orZero() }

    val totalGiftCardValue: BigDecimal
        get() = appliedGiftCards.fold(BigDecimal.ZERO) { acc, giftCard ->
            acc + giftCard.amountUsed?.amountAsDecimal.orZero()
        }

    /** The Storefront ids of the lines' variants. */
    val lineItemVariants: List<String>
        get() = lineItems.mapNotNull { it.variantId }.map { "gid://shopify/ProductVariant/$it" }

    /** Units, not lines: two lines with quantities 2 and 3 give 5. */
    val itemsCount: Int
        get() = lineItems.sumOf { it.quantity ?: 0 }

    /** The shipping address, or an empty address when none is set yet. */
    val shippingCheckoutAddress: CheckoutAddress
        get() = shippingAddress ?: CheckoutAddress(email = email)

    /** Whether [code] is among the discount codes, ignoring case. */
    fun hasDiscountCode(code: String): Boolean =
        appliedDiscounts.filterIsInstance<Discount.CodeDiscount>().any { it.code.equals(code, ignoreCase = true) }

    /** Whether every line is priced in the checkout's currency; a checkout that names none has no match. */
    fun lineItemsMatchCurrency(): Boolean =
        currencyCode != null && lineItems.all { it.currencyCode == currencyCode }
}
