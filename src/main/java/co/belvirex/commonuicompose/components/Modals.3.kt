package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Emits several siblings with no wrapping layout, so the caller's column decides how they stack.
 */
@Composable
private fun RewardsModalHeader(
    onDismissModalClicked: () -> Unit,
    onLoyaltyBalanceClicked: () -> Unit,
    balance: String,
    @DrawableRes image: Int,
    @StringRes rewardsMessage: Int? = null,
) {
    // Start and end slots take 0.5f weight each against 1f for the empty center, so the close
    // button and the balance row each get a quarter of the width.
    ModalHeader(
        startContent = {
            IconButton(onClick = onDismissModalClicked) {
                Icon(
                    painter = painterResource(R.drawable.ic_x),
                    contentDescription = stringResource(R.string.close_btn_content_description),
                    modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
                    tint = BelvirexTheme.colors.fixedColors.secondaryIcon
                )
            }
        },
        startWeight = 0.5f,
        centerContent = {},
        centerWeight = 1f,
        endContent = {
            Row(
                modifier = Modifier.clickable(onClick = onLoyaltyBalanceClicked),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = balance,
                    color = BelvirexTheme.colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText,
                )
                // The balance text already carries the meaning, so this icon has no content
                // description of its own.
                Icon(
                    painter = painterResource(R.drawable.ic_loyalty),
                    contentDescription = null,
                    modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
                    tint = BelvirexTheme.colors.fixedColors.secondaryIcon
                )
            }
        },
        endWeight = 0.5f,
    )
    // Separates the header row from the balance text below it.
    Spacer(Modifier.size(BelvirexTheme.spacing.grid.large))

    // Balance
    Text(
        text = stringResource(id = R.string.card_subscription_balance, balance),
        color = BelvirexTheme.colors.textColors.primaryText,
        style = BelvirexTheme.typography.mainText,
    )

    // Non reversible warning
    Text(
        text = stringResource(id = R.string.loyalty_points_non_reversible),
        color = BelvirexTheme.colors.textColors.secondaryText,
        style = BelvirexTheme.typography.supportingText,
    )
    // Separates the warning text from the image.
    Spacer(Modifier.size(BelvirexTheme.spacing.grid.medium))

    // Images
    Box(Modifier.fillMaxWidth()) {
        // Fixed at 184.dp tall so the banner overlay always lands at the same height whatever the
        // drawable's size.
        Image(
            painter = painterResource(id = image),
            contentDescription = null,
            modifier = Modifier
                .height(184.dp)
                .fillMaxWidth()
        )

        // The banner is drawn only when a message resource is given; with the default null, the
        // image shows alone.
        rewardsMessage?.let {
            // Declared after the image inside the Box so it is drawn on top, pinned to the image's
            // bottom edge by BottomCenter alignment.
            Text(
                text = stringResource(id = it),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BelvirexTheme.colors.themeColors.accentColor)
                    .padding(BelvirexTheme.spacing.grid.medium)
                    .align(Alignment.BottomCenter),
                color = BelvirexTheme.colors.textColors.whiteText,
                textAlign = TextAlign.Center,
                style = BelvirexTheme.typography.supportingText,
            )
        }
    }
}
