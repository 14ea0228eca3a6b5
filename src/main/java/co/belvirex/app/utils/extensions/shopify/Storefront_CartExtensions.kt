/*
 * Declares the Storefront GraphQL selections for a cart, its lines and its user errors, and turns
 * a fetched cart into the app's Checkout. fragmentForCart pulls in fragmentForCartLine for each
 * line, and asCheckout and asLineItem read only fields these selections request, so a field added
 * to the mapping needs its selection here as well. Discount values are built twice: per line from
 * that line's code allocations, and per cart code by summing the matching allocations of every
 * line.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.Discount
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.*

import java.math.BigDecimal

/**
 * Only the first 250 lines are requested, so a larger cart maps to a checkout holding just those
 * lines.
 */
fun CartQuery.fragmentForCart(): CartQuery = this
    .checkoutUrl()
    .note()
    .attributes { it.key().value() }
    .buyerIdentity { it.email().countryCode() }
    .lines({ args -> args.first(250) }) { lineConnection ->
        lineConnection.edges { lineEdge -> lineEdge.node { it.fragmentForCartLine() } }
    }
    .discountCodes { it.code().applicable() }
    .cost {
        it.subtotalAmount { it.fragmentForMoney() }
            .totalAmount { it.fragmentForMoney() }
            .totalTaxAmount { it.fragmentForMoney() }
            .totalDutyAmount { it.fragmentForMoney() }
    }

/**
 * The product selection is left empty; only a product variant's fields are requested, so other
 * merchandise arrives without them.
 */
fun CartLineQuery.fragmentForCartLine(): CartLineQuery = this
    .quantity()
    .merchandise { merchandise ->
        merchandise.onProductVariant { it.fragmentForProductVariant().product { } }
    }
    .attributes { it.key().value() }
    .discountAllocations {
        // Every allocation brings its amount, but only code allocations bring a code; the others
        // are dropped where the code is needed.
        it.discountedAmount { it.fragmentForMoney() }
            .onCartCodeDiscountAllocation { it.code() }
    }

/**
 * The server's message and code are what the cart data source turns into its UserException text
 * and status.
 */
fun CartUserErrorQuery.fragmentForCartError(): CartUserErrorQuery = this.field().message().code()

/**
 * The cart as the app's checkout: its id, lines, cost, discount codes, buyer's e-mail and note;
 * the web checkout at [Storefront.Cart.getCheckoutUrl] is its [Checkout.webUrl]. Each discount
 * code is one [Discount.CodeDiscount] worth what it takes off all lines. A cart has no shipping,
 * gift cards or order, so those stay empty.
 */
fun Storefront.Cart.asCheckout(): Checkout {
    // Edges without a node are skipped, so the line list never holds nulls.
    val lines = lines?.edges?.mapNotNull { it.node }.orEmpty()
    // Pooled over all lines so each cart code can be totalled across them: allocations of 3.00 and
    // 2.49 to one code on two lines give that code a value of 5.49.
    val codeAllocations = lines
        .flatMap { it.discountAllocations.orEmpty() }
        .filterIsInstance<CartCodeDiscountAllocation>()
    // ready is always true here and the amount due is the total, so a cart checkout is never
    // waiting on the server before it can be paid on the web.
    return Checkout(
        checkoutId = id.toString(),
        currencyCode = cost?.totalAmount?.currencyCode?.name,
        email = buyerIdentity?.email,
        lineItems = lines.mapNotNull { it.asLineItem() },
        note = note,
        paymentDueMoney = cost?.totalAmount?.asMoney(),
        ready = true,
        discounts = discountCodes.orEmpty().map { discountCode ->
            Discount.CodeDiscount(
                code = discountCode.code,
                value = codeAllocations
                    .filter { it.code.equals(discountCode.code, ignoreCase = true) }
                    .fold(BigDecimal.ZERO) { sum, allocation -> sum + allocation.discountedAmount?.amountAsDecimal.orZero() },
                applicable = discountCode.applicable,
            )
        },
        subtotal = cost?.subtotalAmount?.asMoney(),
        total = cost?.totalAmount?.asMoney(),
        totalTax = cost?.totalTaxAmount?.asMoney(),
        totalDuties = cost?.totalDutyAmount?.asMoney(),
        webUrl = checkoutUrl,
        customAttributes = attributes?.associate { it.key to it.value }.orEmpty()
    )
}

/**
 * Null for a line that holds no product variant.
 */
fun Storefront.CartLine.asLineItem() = (merchandise as? Storefront.ProductVariant)?.asLineItem(
    quantity = quantity,
    id = id?.toString(),
    discountAllocations = discountAllocations.orEmpty()
        .filterIsInstance<CartCodeDiscountAllocation>()
        .map { Discount.CodeDiscount(code = it.code, value = it.discountedAmount?.amountAsDecimal, applicable = true) },
    sellingPlanId = null,
)
