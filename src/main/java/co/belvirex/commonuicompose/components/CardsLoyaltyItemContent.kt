package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.components.internal.BelvirexDSLDivider
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * An extension on LazyItemScope, so it can only be called from inside a lazy list item.
 */
@Composable
fun LazyItemScope.CardsLoyaltyItemContent() {
    Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_loyalty),
            contentDescription = null,
            modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
            tint = BelvirexTheme.colors.fixedColors.secondaryIcon
        )
        // The horizontal gap between icon and text is the small grid size; fillMaxWidth does not
        // widen it here because size already fixes the width.
        Spacer(
            modifier = Modifier
                .size(BelvirexTheme.spacing.grid.small)
                .fillMaxWidth()
        )
        Text(
            text = stringResource(id = R.string.loyalty_ways_to_earn_extra),
            color = BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.h3
        )
    }
    // Medium spacing here mirrors the spacer above the row, so the content sits evenly between the
    // top edge and the divider.
    Spacer(
        modifier = Modifier
            .size(BelvirexTheme.spacing.grid.medium)
            .fillMaxWidth()
    )

    BelvirexDSLDivider()
}
