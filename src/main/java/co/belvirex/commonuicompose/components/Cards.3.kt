package co.belvirex.commonuicompose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Subscription item card: product image, title, price with an optional price adjustment,
// and the quantity selector.
@Composable
fun SubscriptionItemCard(
    productImage: Painter,
    productTitle: String,
    productPrice: String,
    quantity: String,
    modifier: Modifier = Modifier,
    productPriceAdjustment: String? = null
) {
    // With an adjustment, the regular price is shown secondary and struck through
    val priceTextSecondary = if (productPriceAdjustment != null) {
        // Both values hinge on the same null check, so a caller passing an empty string still gets
        // the struck-through secondary price with an empty adjustment in front of it.
        BelvirexTheme.colors.textColors.secondaryText
    } else {
        BelvirexTheme.colors.textColors.primaryText
    }
    val priceStyleSecondary = if (productPriceAdjustment != null) {
        // This TextStyle copies only fontStyle from mainText; size, weight and family fall back to
        // the Text defaults, so the struck-through price can render differently from the
        // adjustment beside it.
        TextStyle(
            fontStyle = BelvirexTheme.typography.mainText.fontStyle,
            textDecoration = TextDecoration.LineThrough
        )
    } else {
        // Without an adjustment the price uses the full mainText style, matching the title, and is
        // not struck through.
        BelvirexTheme.typography.mainText
    }

    BelvirexCard(modifier = modifier) {
        // fillMaxHeight on the right column follows the row height, which the fixed 160dp image
        // sets, so SpaceBetween pushes the quantity row to the bottom edge of the image.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(BelvirexTheme.spacing.grid.medium),
            horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium)
        ) {
            // Product Image Section
            Image(
                painter = productImage,
                contentDescription = null,
                modifier = Modifier.size(width = 109.dp, height = 160.dp)
            )

            // Right Section
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // Text Container
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top
                ) {
                    // Product Title
                    Text(
                        text = productTitle,
                        modifier = Modifier.fillMaxWidth(),
                        color = BelvirexTheme.colors.textColors.primaryText,
                        maxLines = 1,
                        style = BelvirexTheme.typography.mainText
                    )

                    // Product Price Row
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Negative State Price Adjustment
                        if (productPriceAdjustment != null) {
                            // The adjustment comes before the regular price in the row, so the
                            // reader sees the new value first and the crossed-out one after it.
                            Text(
                                text = productPriceAdjustment,
                                color = BelvirexTheme.colors.stateColors.negative,
                                style = BelvirexTheme.typography.mainText
                            )
                            // A Spacer inside a Row with size() adds horizontal gap; it sits
                            // inside the null check so no stray gap appears when there is no
                            // adjustment.
                            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))
                        }

                        // Product Price
                        Text(
                            text = productPrice,
                            color = priceTextSecondary,
                            style = priceStyleSecondary
                        )
                    }
                }

                // Quantity Selector Row
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Quantity Text
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .clip(BelvirexTheme.shapes.button)
                            .background(BelvirexTheme.colors.fixedColors.loading)
                    ) {
                        // The quantity box is fixed at 24dp, so longer quantity strings are
                        // clipped by the button shape rather than growing the box.
                        Text(
                            text = quantity,
                            modifier = Modifier.align(Alignment.Center),
                            color = BelvirexTheme.colors.textColors.primaryText,
                            style = BelvirexTheme.typography.mainText
                        )
                    }

                    // Uses the same small grid gap as the price row to keep spacing consistent
                    // across the card.
                    Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))

                    // Quantity Adjustment Icon
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowDown,
                        contentDescription = null,
                        tint = BelvirexTheme.colors.fixedColors.secondaryIcon
                    )
                }
            }
        }
    }
}
