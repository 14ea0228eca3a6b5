/*
 * Renders the card components of the Compose design system inside BelvirexTheme and checks what
 * they show and which callbacks they call. This covers the order tracking and address cards, a
 * link block, the payment card's billing checkbox, and the order summary's colours and product
 * taps. Text colours are checked against fresh StateColors, TextColors instances.
 */
package co.belvirex.commonuicompose

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import co.belvirex.commonuicompose.components.CheckoutPaymentCard
import co.belvirex.commonuicompose.components.EditAddressCard
import co.belvirex.commonuicompose.components.LinkBlockCard
import co.belvirex.commonuicompose.components.OrderSummary
import co.belvirex.commonuicompose.components.OrderTrackingCard
import co.belvirex.commonuicompose.data.LinkItem
import co.belvirex.commonuicompose.data.Product
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.theme.StateColors
import co.belvirex.commonuicompose.theme.TextColors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardsTest {

    @get:Rule
    val compose = createComposeRule()

    /**
     * Reads a text's vertical position in the root, so the tests can check what is drawn above
     * what.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    @Test
    fun cardsShowTheirData() {
        compose.setContent {
            BelvirexTheme {
                Column {
                    OrderTrackingCard(
                        trackingNumber = "123456789", itemName = "Linen shirt", itemQuantity = 2,
                        date = "Feb 02, 2023", thumbnail = R.drawable.placeholder, mapImage = R.drawable.placeholder,
                    )
                    EditAddressCard(name = "Alex Sample", street = "100 Example Street", state = "Sampletown, ST")
                }
            }
        }

        // The cards format their data: the date is shown after "Shipped on", and a quantity of 2
        // is shown as x2.
        listOf("123456789", "Linen shirt", "Shipped on Feb 02, 2023", "x2", "Edit address")
            .forEach { compose.onNodeWithText(it).assertIsDisplayed() }
        // The address reads name, street, state from the top: the name is its heading.
        assertTrue(top("Alex Sample") < top("100 Example Street"))
        assertTrue(top("100 Example Street") < top("Sampletown, ST"))
    }

    @Test
    fun linkBlockRunsTheTappedLinkThenOnLinkClick() {
        val calls = mutableListOf<String>()
        compose.setContent {
            BelvirexTheme {
                // Each link carries its own action, and the card also has one callback for every
                // link.
                LinkBlockCard(
                    links = listOf(
                        LinkItem(R.drawable.ic_my_details, "My details") { calls += "details" },
                        LinkItem(R.drawable.menu_icon_orders, "My orders") { calls += "orders" },
                    ),
                    onLinkClick = { calls += "card" },
                )
            }
        }

        compose.onNodeWithText("My orders").performClick()

        // Tapping a link runs that link's action first and then the card's onLinkClick.
        assertEquals(listOf("orders", "card"), calls)
    }

    @Test
    fun uncheckingTheBillingCheckboxOffersTheEditLine() {
        var edits = 0
        compose.setContent {
            BelvirexTheme {
                CheckoutPaymentCard(
                    cardProviderBranding = R.drawable.ic_visa, cardCheckDigits = "4242", cardExpDate = "09/2022",
                    isSameBillingAddress = true, onClick = { edits++ },
                )
            }
        }
        // Check digits and expiry date are shown joined by a hyphen.
        compose.onNodeWithText("4242-09/2022").assertIsDisplayed()

        // Unchecking the checkbox switches the text to the changed-address line and offers Edit.
        compose.onNodeWithText("Billing address same as shipping").performClick()
        compose.onNodeWithText("Edit").performClick()

        compose.onNodeWithText("Billing address same as shipping").assertDoesNotExist()
        compose.onNodeWithText("Billing address has changed").assertIsDisplayed()
        // Only the Edit tap calls onClick; toggling the checkbox did not.
        assertEquals(1, edits)
    }

    @Test
    fun orderSummaryShowsFreeShippingAsPositiveAndReportsProductTaps() {
        var productTaps = 0
        compose.setContent {
            BelvirexTheme {
                OrderSummary(
                    subtotal = "$104.96", shipping = "FREE", tax = "$9.97", discount = "-$22.99",
                    discountCode = "MARCH20", count = 3, total = "$91.94",
                    products = listOf(Product("Tea", price = "12.00", currencySymbol = "$", options = listOf("Large"))),
                    onProductClicked = { productTaps++ },
                )
            }
        }

        // Free shipping is drawn in the positive state colour, while other amounts such as tax use
        // the secondary text colour.
        assertEquals(StateColors().positive, compose.onNodeWithText("FREE").textColor())
        assertEquals(TextColors().secondaryText, compose.onNodeWithText("$9.97").textColor())
        // The discount line names its code, and count 3 is shown as 3 items.
        compose.onNodeWithText("Discount (MARCH20)").assertIsDisplayed()
        compose.onNodeWithText("3 items").assertIsDisplayed()
        compose.onNodeWithText("Large").assertIsDisplayed()
        compose.onNodeWithText("Tea").performClick()
        assertEquals(1, productTaps)
    }
}
