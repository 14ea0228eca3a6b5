package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.components.internal.BelvirexDSLDivider
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Rewards overview card with tier details and a progress bar.
@Composable
fun RewardsOverviewWithBarCard(
    image: Int,
    balance: String,
    rewardTier: String,
    rewardTierLevel: Int,
    rewardTierLevelCap: Int,
    rewardTierProgressCap: Int,
    modifier: Modifier = Modifier
) {
    BelvirexCard(modifier = modifier) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RewardHeader(image = image, title = balance)
            // Inside a Column only the height of this square spacer adds space. It separates the
            // header from the divider by the medium grid step.
            Spacer(
                modifier = Modifier
                    .size(BelvirexTheme.spacing.grid.medium)
            )
            // The divider splits the header from the padded tier-details section below it.
            BelvirexDSLDivider()
            Column(
                modifier = Modifier.padding(BelvirexTheme.spacing.grid.medium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // SpaceBetween pins the tier name to the start and the balance to the end across
                // the full width.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = rewardTier,
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.mainText
                    )
                    // The balance appears twice: once as the header title and again here,
                    // right-aligned opposite the tier name.
                    Text(
                        text = balance,
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.mainText
                    )
                }
                // This uses the same layout as the row above, so the level text lines up under the
                // tier name and the progress text under the balance.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The plural form is picked by rewardTierLevelCap, not by the current level.
                    // The format arguments are the level and then the cap. For example, level 2
                    // with cap 5 picks the form for 5 and fills in 2 and 5.
                    val levelText = pluralStringResource(
                        id = R.plurals.loyalty_tier_level,
                        rewardTierLevelCap,
                        rewardTierLevel,
                        rewardTierLevelCap
                    )
                    Text(
                        text = levelText,
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                    // Only rewardTierProgressCap is passed to this format string, so it can show
                    // nothing beyond the cap.
                    Text(
                        text = stringResource(
                            R.string.loyalty_of_progress,
                            rewardTierProgressCap
                        ),
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                }
                Spacer(
                    modifier = Modifier
                        .size(BelvirexTheme.spacing.grid.small)
                )
                // With a 16dp height, CircleShape clips both the track and the fill to fully
                // rounded ends with an 8dp radius.
                LinearProgressIndicator(
                    progress = 0.7f,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .clip(CircleShape),
                    color = BelvirexTheme.colors.themeColors.accentColor,
                    trackColor = BelvirexTheme.colors.fixedColors.outline,
                )
            }
        }
    }
}
