package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.components.internal.BelvirexDSLDivider
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Display the selected shipping charge, marked with a checkmark.
 *
 * @param leadingText Text shown at the start of the line.
 * @param trailingText Text shown at the end of the line.
 * @param modifier A [Modifier] to be applied to the composable.
 */
@Composable
fun CheckoutShippingChargeSelectionCard(
    leadingText: String,
    trailingText: String,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = BelvirexTheme.spacing.margin),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Decorative only, so contentDescription is null and screen readers skip it.
            Icon(
                painter = painterResource(R.drawable.ic_checkmark),
                contentDescription = null,
                modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
            )
            // Shares the row with the checkmark icon, which sits before it after the start margin.
            DynamicCardLineOption(
                leading = {
                    Text(
                        text = leadingText,
                        style = BelvirexTheme.typography.body,
                        color = BelvirexTheme.colors.onSurface,
                    )
                },
                modifier = Modifier,
                titleResId = R.string.checkout_duties,
                trailing = {
                    Text(
                        text = trailingText,
                        style = BelvirexTheme.typography.body,
                        color = BelvirexTheme.colors.onSurface,
                    )
                },
            )
        }
    }
}

/**
 * Display payment card details.
 *
 * @param cardProviderBranding The payment branding logo.
 * @param cardCheckDigits The last 4 digits of the card.
 * @param cardExpDate The expiry date of the card.
 * @param isSameBillingAddress Initial state of the billing address checkbox.
 * @param onClick Invoked from the billing address line when the checkbox is unchecked.
 * @param modifier A [Modifier] to be applied to the composable.
 */
@Composable
fun CheckoutPaymentCard(
    @DrawableRes cardProviderBranding: Int,
    cardCheckDigits: String,
    cardExpDate: String,
    isSameBillingAddress: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(modifier) {

        // Payment provider row.
        DynamicCardLineOption(
            leading = {
                checkoutLeadingLine(cardProviderBranding)
                Text(
                    text = "$cardCheckDigits-$cardExpDate",
                    style = BelvirexTheme.typography.body,
                    color = BelvirexTheme.colors.onSurfaceVariant,
                )
            },
            titleResId = R.string.checkout_payment,
            trailing = { },
        )
        // Separates the provider row from the billing row below it in both branches.
        BelvirexDSLDivider()

        // Seeded from isSameBillingAddress only on first composition; later changes to that
        // parameter are ignored because remember has no key.
        val checkboxBillingChecked = remember { mutableStateOf(isSameBillingAddress) }

        // Unchecking swaps the checkbox for the "changed" line, and no control on that line sets
        // the state back to true, so the checkbox does not return in this composition.
        if (!checkboxBillingChecked.value) {
            // Edit action hands off to onClick; the billing state itself is not changed here.
            DynamicCardLineOption(
                leading = {
                    checkoutLeadingLine {
                        Text(
                            text = "Billing address has changed",
                            style = BelvirexTheme.typography.body,
                            color = BelvirexTheme.colors.onSurface,
                        )
                    }
                },
                trailing = {
                    editLine(
                        onClick = onClick,
                    )
                },
            )
        } else {
            // Billing checkbox row.
            CheckboxOption(
                checked = checkboxBillingChecked.value,
                onCheckedChange = { isChecked ->
                    checkboxBillingChecked.value = isChecked },
                titleResId = R.string.common_billing_address,
            )
        }
    }
}
