package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Renders a single-row payment card whose title is always the checkout payment string; only the
 * leading icon varies.
 */
@Composable
fun PaymentProviderCard(
    @DrawableRes providerIcon: Int,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(modifier = modifier) {
        DynamicCardLineOption(
            leadingContent = { PaymentProviderCardIcon(icon = providerIcon) },
            title = R.string.checkout_payment,
        )
    }
}

/**
 * Shows the shipping section of checkout as one card: a heading, the address row, then the
 * shipping-option and fee rows, in that fixed top-to-bottom order.
 */
@Composable
fun CheckoutShippingCard(
    name: String,
    street: String,
    state: String,
    shippingOption: String,
    feeOption: String,
    modifier: Modifier = Modifier
) {
    BelvirexCard(modifier = modifier) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.common_shipping),
                modifier = Modifier
                    .padding(
                        start = BelvirexTheme.spacing.grid.medium,
                        top = BelvirexTheme.spacing.grid.medium,
                        end = BelvirexTheme.spacing.grid.medium,
                        bottom = 0.dp
                    ),
                color = BelvirexTheme.colors.textColors.primaryText,
                style = BelvirexTheme.typography.h2
            )

            // Arguments are passed by position, so this order (state, name, street) is what binds
            // them to FullAddressOption's parameters; reordering either side silently swaps the
            // displayed address fields.
            FullAddressOption(
                state,
                name,
                street,
                trailingIcon = R.drawable.ic_right_arrow,
                showDivider = true,
            )

            // Every row, including the last fee row, passes showDivider = true, so a divider also
            // follows the final row inside the card.
            TextLineOption(
                title = shippingOption,
                mainIconResLeading = R.drawable.ic_box_unopened,
                mainIconResTrailing = R.drawable.ic_right_arrow,
                pressedStateOverlayColor = BelvirexTheme.colors.textColors.primaryText,
                showDivider = true,
            )

            TextLineOption(
                title = feeOption,
                mainIconResLeading = R.drawable.ic_plane,
                mainIconResTrailing = R.drawable.ic_right_arrow,
                pressedStateOverlayColor = BelvirexTheme.colors.textColors.primaryText,
                showDivider = true,
            )

        }
    }
}
