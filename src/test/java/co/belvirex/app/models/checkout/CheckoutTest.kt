/*
 * Exercises the values Checkout derives from a hand-built instance. These are the raw cart id
 * taken from its gid, which code discounts count as applied, the discount and gift-card totals,
 * the item count and currency agreement. It also covers the empty shipping-address fallback and
 * the one-line address format.
 */
package co.belvirex.app.models.checkout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal

class CheckoutTest {

    /**
     * Only quantity and currency vary between line items; the other positional arguments stay
     * fixed.
     */
    private fun line(currency: String, quantity: Int) =
        LineItem(null, quantity, null, null, "1", "2", "line", currency)

    @Test
    fun onlyApplicableCodesCountAsAppliedAndTotalsAddUpEveryDiscountAndGiftCard() {
        val checkout = Checkout(
            checkoutId = "gid://shopify/Checkout/abc?key=1",
            currencyCode = "USD",
            discounts = listOf(
                Discount.CodeDiscount("SAVE10", BigDecimal("5.90"), applicable = true),
                Discount.CodeDiscount("SAVE10", BigDecimal("3.00"), applicable = true),
                Discount.CodeDiscount("OLD", BigDecimal.ZERO, applicable = false),
                Discount.AutomaticDiscount("Summer", BigDecimal("2.00")),
            ),
            giftCards = listOf(GiftCard("ABCD", Money("10.00"), Money("0")), GiftCard("EFGH", null, null)),
            lineItems = listOf(line("USD", 2), line("USD", 3)),
        )

        // The raw id is the last path segment of the gid, with the "?key=1" query dropped.
        assertEquals("abc", checkout.cartRawId)
        // The duplicate SAVE10 is listed once, and OLD is left out because it is not applicable.
        assertEquals(listOf("SAVE10"), checkout.applicableDiscountCodes)
        // The lookup ignores case and also finds codes that are not applicable.
        assertTrue(checkout.hasDiscountCode("old"))
        // The total is 5.90 + 3.00 + 0 + 2.00 = 10.90, so the automatic discount counts too.
        // compareTo is used so that a different BigDecimal scale does not fail the check.
        assertEquals(0, BigDecimal("10.90").compareTo(checkout.totalDiscountsValue))
        // ABCD adds 10.00, and EFGH, whose amounts are null, adds nothing.
        assertEquals(0, BigDecimal("10.00").compareTo(checkout.totalGiftCardValue))
        assertEquals(listOf("Summer"), checkout.automaticDiscounts.map { it.code })
        // The item count sums the line quantities: 2 + 3 = 5.
        assertEquals(5, checkout.itemsCount)
        assertTrue(checkout.lineItemsMatchCurrency())
        assertFalse(Checkout("id", currencyCode = "CAD", lineItems = listOf(line("USD", 1))).lineItemsMatchCurrency())
    }

    @Test
    fun withoutAShippingAddressTheShippingAddressIsEmptyAndHasNoCountry() {
        // With no shipping address set, an address object is still returned, and it carries the
        // checkout's email.
        val address = Checkout("id", email = "jane@example.com").shippingCheckoutAddress

        assertEquals("jane@example.com", address.email)
        assertEquals(null, address.safeCountryCode())
        // First and last name are joined by a space, then the given parts are joined with ", ".
        // Fields left unset do not appear.
        assertEquals(
            "Jane Doe, 1 Main St, Springfield, 12345",
            CheckoutAddress(firstName = "Jane", lastName = "Doe", address1 = "1 Main St", city = "Springfield", zip = "12345")
                .getAddressWithName()
        )
    }
}
