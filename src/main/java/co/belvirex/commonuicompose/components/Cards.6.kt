package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Draws a header image, then a centered row with a loyalty icon and the reward
// balance, inside a surface.

@Composable
private fun RewardHeader(
    @DrawableRes image: Int,
    balance: String,
    modifier: Modifier = Modifier
) {
    BelvirexSurface(modifier = modifier) {
        // The image has no content description, so accessibility services skip it. Its height is
        // fixed at 136dp while it fills the width.
        Image(
            painter = painterResource(image),
            contentDescription = null,
            modifier = Modifier
                .height(136.dp)
                .fillMaxWidth()
        )

        // This gives vertical space between the image and the balance row.
        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_loyalty),
                contentDescription = null,
                tint = BelvirexTheme.colors.fixedColors.secondaryIcon,
                modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
            )

            // This spacer sits inside a Row, so only its width separates the icon from the text;
            // fillMaxWidth comes after size and has no effect.
            Spacer(
                modifier = Modifier
                    .size(BelvirexTheme.spacing.grid.small)
                    .fillMaxWidth(),
            )

            // The balance string is inserted as a format argument of card_subscription_balance, so
            // the surrounding wording comes from resources and is localized.
            Text(
                text = stringResource(id = R.string.card_subscription_balance, balance),
                color = BelvirexTheme.colors.textColors.primaryText,
                style = BelvirexTheme.typography.h2,
            )
        }
    }
}
