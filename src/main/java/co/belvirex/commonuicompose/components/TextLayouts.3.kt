package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Lays out the order subtotal, shipping, tax, discount, item count and total.
@Composable
fun PaymentSummary(
    subtotal: String,
    shipping: String,
    tax: String,
    discount: String,
    discountCode: String,
    count: Int,
    total: String,
    modifier: Modifier = Modifier
) {
    // Shipping is green (positive state colour) only when the text is exactly "free" in any letter
    // case, such as "FREE" or "Free". Any other text, a price or a localized word included, falls
    // back to the secondary colour.
    val shippingColor = if (shipping.equals("free", ignoreCase = true)) {
        BelvirexTheme.colors.stateColors.positive
    } else {
        BelvirexTheme.colors.textColors.secondaryText
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.checkout_summary),
            color = BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.h2
        )
        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.gutter))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            // Labels and values sit in two side-by-side columns of equal weight, so each label
            // lines up with its value only while both columns emit the same rows in the same
            // order. Adding, removing or reordering a row here means doing the same in the value
            // column.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.checkout_subtotal),
                    color = BelvirexTheme.colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText
                )
                Text(
                    text = stringResource(R.string.common_shipping),
                    color = BelvirexTheme.colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText
                )
                Text(
                    text = stringResource(R.string.checkout_tax),
                    color = BelvirexTheme.colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText
                )
                // The discount code is a format argument of the label string, so the code appears
                // in the label itself rather than in the value column.
                Text(
                    text = stringResource(R.string.checkout_discount, discountCode),
                    color = BelvirexTheme.colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText
                )

                // This gutter pairs with the one before the total in the value column, so the item
                // count and the total start at the same height.
                Spacer(modifier = Modifier.size(BelvirexTheme.spacing.gutter))
                // The count is passed twice: once to pick the plural form and once as the format
                // argument, so 1 and 3 can select different strings and still show the number.
                Text(
                    text = pluralStringResource(
                        R.plurals.common_plurals_items_count,
                        count,
                        count
                    ),
                    color = BelvirexTheme.colors.textColors.secondaryText,
                    style = BelvirexTheme.typography.mainText
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = subtotal,
                    color = BelvirexTheme.colors.textColors.secondaryText,
                    style = BelvirexTheme.typography.mainText
                )
                Text(
                    text = shipping,
                    color = shippingColor,
                    style = BelvirexTheme.typography.mainText
                )
                Text(
                    text = tax,
                    color = BelvirexTheme.colors.textColors.secondaryText,
                    style = BelvirexTheme.typography.mainText
                )
                // Discount is always drawn in the positive colour, whatever its text holds, empty
                // included.
                Text(
                    text = discount,
                    color = BelvirexTheme.colors.stateColors.positive,
                    style = BelvirexTheme.typography.mainText
                )
                Spacer(modifier = Modifier.size(BelvirexTheme.spacing.gutter))
                // The "Total" label and the amount share one row, spaced by the medium grid step
                // and right-aligned by the enclosing column.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(
                        BelvirexTheme.spacing.grid.medium
                    )
                ) {
                    Text(
                        text = stringResource(R.string.common_total),
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.mainText
                    )

                    Text(
                        text = total,
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.h2
                    )
                }
            }
        }
    }
}

@Composable
fun ShopAddressMessage(
    message: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = message,
        color = BelvirexTheme.colors.textColors.primaryText,
        modifier = modifier,
        style = BelvirexTheme.typography.mainText
    )
}
