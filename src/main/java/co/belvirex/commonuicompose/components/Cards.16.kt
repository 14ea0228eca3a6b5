package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * A themed card of fixed width that lays out its content as a column. It is the shared base style
 * for the card previews in this file.
 */
@Composable
fun BelvirexCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // The modifier is applied before width(343.dp), so a caller's padding lands outside the card.
    // In the 360dp previews, 16dp of padding on each side leaves 328dp, so the fixed width of
    // 343dp can overflow the preview width.
    Card(
        modifier = modifier
            .width(343.dp),
        colors = CardDefaults.cardColors(
            containerColor = BelvirexTheme.colors.themeColors.primaryColor,
            contentColor = BelvirexTheme.colors.themeColors.accentColor,
            disabledContainerColor = BelvirexTheme.colors.fixedColors.deactivated.copy(alpha = 0.12f)
                .compositeOver(BelvirexTheme.colors.fixedColors.deactivated),
            disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated.copy(alpha = 0.12f)
        ),
        shape = BelvirexTheme.shapes.card,
        elevation = CardDefaults.cardElevation(
            defaultElevation = BelvirexTheme.elevation.default,
            pressedElevation = BelvirexTheme.elevation.pressed,
            disabledElevation = BelvirexTheme.elevation.disabled
        )
    ) {
        // Every text in the card defaults to mainText unless a child sets its own style. It draws
        // in the accentColor content color given above.
        ProvideTextStyle(BelvirexTheme.typography.mainText) {
            content()
        }
    }
}

/**
 * Each preview renders one card inside BelvirexTheme. The card composables read
 * BelvirexTheme.colors, shapes and typography, and those values come from this wrapper.
 */
@Preview(widthDp = 360)
@Composable
fun RatingsPreview() {
    BelvirexTheme {
        // imgUrl is an empty string, so the card is shown without a real image source.
        RatingsCard(
            product = Product(
                title = "Product Name",
                price = "$12.99",
                numOfRatings = 1000,
                ratingValue = 4f,
                maxRating = 5,
                imgUrl = ""
            ), modifier = Modifier.padding(16.dp)
        )
    }

}

@Preview(widthDp = 360)
@Composable
fun SubscriptionsPreview() {
    BelvirexTheme {
        SubscriptionsCard(
            product = Product(
                title = "Product Name",
                price = "$12.99",
                imgUrl = "",
            ), modifier = Modifier.padding(16.dp)
        )
    }
}

@Preview(widthDp = 360)
@Composable
fun RewardsPreview() {
    BelvirexTheme {
        RewardsCard(
            product = OrderSummary(
                numOfOrders = "01",
                orderId = "#1222113",
                dateTime = "13/03/2024 12:40pm",
                itemTotal = "$13.00"
            ),
            modifier = Modifier.padding(16.dp),
            productsContentList = listOf("Product1", "Product2", "Product3")
        )
    }
}

@Preview(widthDp = 360)
@Composable
fun NotificationsPreview() {
    BelvirexTheme {
        NotificationsCard(
            notification = Notification(
                title = "Order Shipped!",
                description = "Lorem ipsum dolor sit amet, " +
                        "consectetur adipiscing elit sed do eiusmod lorem ipsum",
                dateTime = "13/02/2024 12:40pm",
                imgUrl = ""
            ),
            modifier = Modifier.padding(16.dp),
            onDismiss = { /*no-op*/ }
        )
    }
}

@Preview(widthDp = 360)
@Composable
fun CheckoutPreview() {
    BelvirexTheme {
        BelvirexCheckoutCard(
            modifier = Modifier.padding(16.dp),
            text = "Total",
            amount = "$1009.00",
        )
    }
}

@Preview(widthDp = 360)
@Composable
fun MiscellaneousPreview() {
    BelvirexTheme {
        SecondaryCard(
            text = "Secondary Card",
            modifier = Modifier.padding(16.dp)
        )
    }
}
