/*
 * Converts Shopify Storefront checkout objects into the app's own `Checkout` model and derives
 * item counts and product lists from them. `asCheckout` copies each field across, turning missing
 * collections into empty lists and missing amounts into null. It leaves discount assembly to
 * `getAppliedDiscounts`, which merges shipping discounts with line-item discounts.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.Discount
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.shopify.buy3.Storefront

val Storefront.Checkout.itemsCount: Int
    get() {
        // Adds up the quantity of every line, so lines of 2 and 3 units give 5, not 2; an empty
        // checkout gives 0.
        return lineItems.edges.sumOf { it.node.quantity }
    }

val Storefront.Checkout.products: List<Storefront.CheckoutLineItem>
    get() {
        return lineItems.edges.map { it.node }
    }

fun Storefront.Checkout.asCheckout(): Checkout {
    // Each line-item node for which `asLineItem` returns null is dropped. The shipping address is
    // built with the checkout's email. If two custom attributes share a key, `associate` keeps the
    // later value.
    return Checkout(
        checkoutId = id.toString(),
        giftCards = appliedGiftCards?.asGiftCards().orEmpty(),
        availableShippingRates = availableShippingRates?.shippingRates?.asShippingRates().orEmpty(),
        currencyCode = currencyCode?.name,
        email = email,
        lineItems = lineItems?.edges?.mapNotNull { it.node.asLineItem() }.orEmpty(),
        note = note,
        orderId = order?.id?.toString(),
        paymentDueMoney = paymentDue?.asMoney(),
        ready = ready,
        requiresShipping = requiresShipping,
        shippingAddress = shippingAddress?.asCheckoutAddress(email),
        discounts = getAppliedDiscounts(),
        shippingRate = shippingLine?.asShippingRate(),
        subtotal = lineItemsSubtotalPrice?.asMoney(),
        total = totalPrice?.asMoney(),
        totalTax = totalTax?.asMoney(),
        totalDuties = totalDuties?.asMoney(),
        webUrl = webUrl,
        customAttributes = customAttributes?.associate { it.key to it.value }.orEmpty()
    )
}

// Combines the shipping discounts (or, if there are none, the shipping-line code discounts from
// `discountApplications`) with the discounts allocated to the line items
private fun Storefront.Checkout.getAppliedDiscounts(): List<Discount> {
    /* Shipping discounts from the checkout's shipping discount allocations: */
    val shippingDiscounts = shippingDiscountAllocations
        .orEmpty()
        .mapNotNull { it.asDiscount() }
        .toMutableList()

    // Fall back to applicable shipping-line code discounts from `discountApplications`:
    if (shippingDiscounts.isEmpty()) {
        // Runs only when no shipping allocation produced a discount, so the two shipping sources
        // are never combined.
        shippingDiscounts.addAll(
            discountApplications?.edges?.mapNotNull {
                val node = it.node

                // A node qualifies only if it is a code application that targets the shipping line
                // and is marked applicable; a null `applicable` counts as false through `orFalse`.
                if (node is Storefront.DiscountCodeApplication &&
                    node.targetType == Storefront.DiscountApplicationTargetType.SHIPPING_LINE &&
                    node.applicable.orFalse()
                ) Discount.CodeDiscount(
                    code = node.code,
                    description = null,
                    applicable = node.applicable,
                ) else null
            }.orEmpty()
        )
    }

    /* Discounts allocated to the line items */
    val lineItemDiscounts = lineItems
        ?.edges
        ?.mapNotNull { it?.node?.discountAllocations }
        .orEmpty()
        .flatten()
        .mapNotNull { it.asDiscount() }

    // Shipping discounts always come before line-item discounts in the result.
    return shippingDiscounts + lineItemDiscounts
}
