/*
 * Converts cart items and checkouts into the analytics models that trackers receive. Prices become
 * decimal amounts, and the checkout id becomes a raw id.
 */
package co.belvirex.app.utils.analytics

import co.belvirex.app.analytics.models.AddressAnalyticsModel
import co.belvirex.app.analytics.models.CartItemAnalyticsModel
import co.belvirex.app.analytics.models.CheckoutAnalyticsModel
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.extensions.shopify.toProductAnalyticsModel
import co.belvirex.app.utils.extensions.shopify.toVariantAnalyticsModel
import co.belvirex.datamodel.helpers.RawIdHelperInterface

/**
 * Pairs the product and variant analytics models with the line's count, so the model carries the
 * quantity alongside both.
 */
fun CartItem.toCartItemAnalyticsModel() =
    CartItemAnalyticsModel(product.toProductAnalyticsModel(), variant.toVariantAnalyticsModel(), count)

/**
 * Each price is null when the checkout lacks it; for example, a checkout without a shipping line
 * gives null shipping, not zero. The id goes through rawIdHelper, so trackers get a raw id.
 */
fun Checkout.toCheckoutAnalyticsModel(rawIdHelper: RawIdHelperInterface) = CheckoutAnalyticsModel(
    checkoutId = rawIdHelper.toRawCheckoutOrCartId(id),
    subtotal = subtotalPrice?.amountAsDecimal,
    totalTax = totalTax?.amountAsDecimal,
    total = totalPrice?.amountAsDecimal,
    shipping = shippingLine?.price?.amountAsDecimal,
    discountCodes = applicableDiscountCodes,
    itemsCount = itemsCount,
    currencyCode = currencyCode
)

/** The shipping address; null when the checkout has none. */
fun Checkout.toAddressAnalyticsModel() = shippingAddress?.let {
    // Only city, province, country and zip are kept; street lines and names never reach analytics.
    AddressAnalyticsModel(it.city, it.province, it.country, it.zip)
}
