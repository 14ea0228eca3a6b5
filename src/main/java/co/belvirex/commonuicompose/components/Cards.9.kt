package co.belvirex.commonuicompose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import co.belvirex.commonuicompose.R

// Tappable card showing the subscription frequency line with a trailing icon.
@Composable
fun CheckoutSubscriptionFrequencyCard(
    interval: Int,
    unit: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click handler is attached to the modifier passed in by the caller, so any modifiers the
    // caller supplies are applied before the click behavior is added.
    BelvirexCard(
        modifier = modifier.clickable(onClick = { onClick() })
    ) {
        // The frequency is drawn by the content slot, and the chevron is there only to signal that
        // tapping opens more. Its contentDescription is null, so accessibility services skip the
        // icon.
        DynamicCardLineOption(
            content = {
                CheckoutSubscriptionFrequencyCardContent(interval, unit)
            },
            mainText = R.string.subscriptions_frequency,
            endIcon = {
                Icon(imageVector = Icons.Default.ChevronRight, contentDescription = null)
            }
        )
    }
}

// Tappable card for the ship-to-store option, with an optional tag.
@Composable
fun CheckoutShipToStoreCard(
    mainText: String,
    modifier: Modifier = Modifier,
    @StringRes tagText: Int? = null,
    tagColor: Color? = null,
    onClick: () -> Unit
) {
    BelvirexCard(
        modifier = modifier.clickable(
            onClick = { onClick() }
        )
    ) {
        // This card has no endIcon. The tag appears only when a tagText is given, and tagColor
        // sets its color.
        DynamicCardLineOption(
            content = {
                CheckoutShipToStoreCardContent(
                    mainText = mainText
                )
            },
            mainText = R.string.checkout_ship_to_store,
            tagText = tagText,
            tagColor = tagColor
        )
    }
}
