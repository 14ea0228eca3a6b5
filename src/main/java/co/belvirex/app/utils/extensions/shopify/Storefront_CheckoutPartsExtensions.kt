/*
 * Converts the Storefront checkout parts (money, shipping rates, gift cards, addresses, discount
 * allocations, line items and payments) into the app's checkout models.
 * CheckoutLineItem.asLineItem depends on asDiscount for its discounts and on the variant's own
 * asLineItem for the rest. Nested money fields go through asMoney, so a missing amount stays null
 * rather than failing.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.GiftCard
import co.belvirex.app.models.checkout.LineItem
import co.belvirex.app.models.checkout.Money
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.models.checkout.ShippingRate
import com.shopify.buy3.Storefront

/**
 * The currency is kept by its enum name, and it is null when the code is missing.
 */
fun Storefront.MoneyV2.asMoney(): Money = Money(amount, currencyCode?.name)

/**
 * A rate without a price keeps a null price.
 */
fun Storefront.ShippingRate.asShippingRate(): ShippingRate =
    ShippingRate(handle = handle, title = title, price = price?.asMoney())

/**
 * Keeps the list's order and size.
 */
fun List<Storefront.ShippingRate>.asShippingRates(): List<ShippingRate> = map { it.asShippingRate() }

fun List<Storefront.AppliedGiftCard>.asGiftCards(): List<GiftCard> = map {
    // Each gift card keeps only its last characters, so the full code is never part of the app's
    // model.
    GiftCard(lastCharacters = it.lastCharacters, amountUsed = it.amountUsed?.asMoney(), balance = it.balance?.asMoney())
}

/**
 * [email] is the checkout's, as the address itself carries none.
 */
fun Storefront.MailingAddress.asCheckoutAddress(email: String?): CheckoutAddress = CheckoutAddress(
    firstName = firstName,
    lastName = lastName,
    address1 = address1,
    address2 = address2,
    city = city,
    province = province,
    provinceCode = provinceCode,
    country = country,
    countryCode = countryCodeV2?.name.orEmpty(),
    zip = zip,
    phone = phone,
    email = email,
)

/**
 * A code discount keeps its code; the other kinds go by their title. An allocation of an unknown
 * kind gives null.
 */
fun Storefront.DiscountAllocation.asDiscount(): Discount? {
    // This is null when the allocation has no amount, and every branch passes it on as it is.
    val amount = allocatedAmount?.amountAsDecimal
    // Automatic, manual and script applications all become AutomaticDiscount named by their title,
    // so callers cannot tell these three apart. A null result is dropped by mapNotNull in
    // asLineItem.
    return when (val application = discountApplication) {
        is Storefront.DiscountCodeApplication ->
            Discount.CodeDiscount(code = application.code, value = amount, applicable = application.applicable)
        is Storefront.AutomaticDiscountApplication -> Discount.AutomaticDiscount(code = application.title, value = amount)
        is Storefront.ManualDiscountApplication -> Discount.AutomaticDiscount(code = application.title, value = amount)
        is Storefront.ScriptDiscountApplication -> Discount.AutomaticDiscount(code = application.title, value = amount)
        else -> null
    }
}

/**
 * Null for a line whose variant no longer exists.
 */
fun Storefront.CheckoutLineItem.asLineItem(): LineItem? = variant?.asLineItem(
    quantity = quantity,
    id = id?.toString(),
    discountAllocations = discountAllocations.orEmpty().mapNotNull { it.asDiscount() },
    sellingPlanId = null,
)

/**
 * The payment id is kept as its string form.
 */
fun Storefront.Payment.asPayment(): Payment = Payment(
    id = id.toString(),
    ready = ready,
    errorMessage = errorMessage,
    amount = amount?.asMoney(),
)
