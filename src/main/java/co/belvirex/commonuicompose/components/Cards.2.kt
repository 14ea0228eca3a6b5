package co.belvirex.commonuicompose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Card with a coloured status header over a product row of image, title, price and status line. A
 * null productPriceAdjustment shows the plain price only.
 */
@Composable
fun SubscriptionStatusOverviewCard(
    status: String,
    statusColor: Color,
    statusIcon: Painter,
    productImage: Painter,
    productTitle: String,
    productPrice: String,
    modifier: Modifier = Modifier,
    productPriceAdjustment: String? = null,
) {
    val colors = BelvirexTheme.colors
    // Having an adjustment shifts the original price to secondary text colour, alongside the
    // strike-through style.
    val priceColor = if (productPriceAdjustment != null) {
        colors.textColors.secondaryText
    } else {
        colors.textColors.primaryText
    }
    // With an adjustment shown, the original price is struck through.
    val priceStyle = if (productPriceAdjustment != null) {
        // Only fontStyle is carried over from mainText here, so size, weight and family come from
        // the surrounding defaults rather than mainText, unlike the unadjusted price.
        TextStyle(
            fontStyle = BelvirexTheme.typography.mainText.fontStyle,
            textDecoration = TextDecoration.LineThrough,
        )
    } else {
        BelvirexTheme.typography.mainText
    }
    BelvirexCard(
        modifier = modifier,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(statusColor)
                .padding(
                    horizontal = BelvirexTheme.spacing.grid.medium,
                    vertical = BelvirexTheme.spacing.grid.small,
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The status is drawn in white on statusColor, so callers should pass a statusColor
            // dark enough for white text to stay readable.
            Text(
                text = status,
                color = colors.textColors.whiteText,
                style = BelvirexTheme.typography.mainText,
            )
            // Decorative only, so screen readers skip it; the status text carries the meaning.
            Icon(
                painter = statusIcon,
                contentDescription = null,
                modifier = Modifier
                    .size(BelvirexTheme.dimensions.icons.small),
                tint = colors.themeColors.primaryColor,
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(BelvirexTheme.spacing.grid.medium),
            horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The image is always 52x80dp whatever the painter's own aspect ratio.
            Image(
                painter = productImage,
                contentDescription = null,
                modifier = Modifier
                    .size(width = 52.dp, height = 80.dp),
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                // Long titles are cut to one line so the row height stays fixed.
                Text(
                    text = productTitle,
                    modifier = Modifier.fillMaxWidth(),
                    color = colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText,
                    maxLines = 1,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The adjustment text goes first, so the row reads as the adjusted amount, a
                    // small gap, then the struck-through original price.
                    if (productPriceAdjustment != null) {
                        Text(
                            text = productPriceAdjustment,
                            color = colors.stateColors.negative,
                            style = BelvirexTheme.typography.mainText,
                        )
                        Spacer(
                            modifier = Modifier.size(BelvirexTheme.spacing.grid.small),
                        )
                    }
                    Text(
                        text = productPrice,
                        color = priceColor,
                        style = priceStyle,
                    )
                }
                Spacer(
                    modifier = Modifier.size(BelvirexTheme.spacing.grid.small),
                )
                // The status appears twice: once in the header and once inside the formatted
                // string resource, tinted with statusColor.
                Text(
                    text = stringResource(
                        R.string.card_subscription_status,
                        status,
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    color = statusColor,
                    style = BelvirexTheme.typography.supportingText,
                )
            }
            // Weighted 0.1 against the column's 1, the arrow takes 1/11 of the width left after
            // the image and the two medium gaps; with 220dp left, the column gets 200dp and the
            // arrow 20dp.
            Icon(
                painter = painterResource(
                    R.drawable.ic_right_arrow,
                ),
                contentDescription = null,
                modifier = Modifier
                    .weight(0.1f),
                tint = colors.fixedColors.secondaryIcon,
            )
        }
    }
}
