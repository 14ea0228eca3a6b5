package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.Product
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Holds a fixed composable that stacks every checkout card in one scrolling column.
 */
internal object ComposableSingletons_CardsKt_6 {
    /**
     * Exposed as a plain static field so callers read the lambda directly without a getter.
     */
    @JvmField
    val lambda_14: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(space = BelvirexTheme.spacing.grid.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Fills every address and shipping field so the populated state is shown, next to the
            // empty card below.
            CheckoutShippingCard(
                name = "Alex Sample",
                firstAddressLine = "100 Example Street",
                secondAddressLine = "Sampletown, ST 00000",
                deliveryDescription = "Free 2-day shipping",
                internationalDuties = "International duties fee"
            )
            // Empty-state version of the shipping card; the listener does nothing.
            CheckoutShippingEmptyCard(listener = {})
            CheckoutShipToStoreCard(
                storeName = "Example Store Center",
                statusText = R.string.checkout_ship_to_store,
                statusColor = BelvirexTheme.colors.stateColors.positive
            ) {}
            // Same card shown unselected here and selected just below, so both states appear side
            // by side.
            CheckoutPaymentCard(
                cardName = R.drawable.ic_visa,
                last4Digits = "4242",
                expiration = "09/2022",
                isSelected = false,
                {}
            )
            CheckoutPaymentCard(
                cardName = R.drawable.ic_visa,
                last4Digits = "4242",
                expiration = "09/2022",
                isSelected = true,
                {}
            )
            PaymentProviderCard(
                paymentProviderImage = R.drawable.ic_paypal_logo
            )
            // The count 2 and the period "Weeks" are passed separately; the card receives them as
            // two values.
            CheckoutSubscriptionFrequencyCard(
                frequency = 2,
                frequencyPeriod = "Weeks",
                listener = {},
            )
            CheckoutShippingChargeSelectionCard(
                shippingMessage = "No additional fees on delivery",
                price = "$29.97"
            )
            // The labels are preformatted strings, so the card shows them as given and does no
            // sums of its own. The totalItems value 3 does not equal the two products in the items
            // list, since the card takes the count separately.
            OrderSummary(
                subtotalLabel = "$104.96",
                shippingLabel = "Free",
                taxLabel = "$9.97",
                savingsLabel = "-$22.99",
                discountsLabel = "MARCH20",
                totalItems = 3,
                totalLabel = "$91.94",
                items = listOf(
                    Product("One"),
                    Product("Two")
                ),
                listener = {}
            )
        }
    }
}
