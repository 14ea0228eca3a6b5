package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme

@Composable
fun WaysToEarnCard(
    rewardOptions: List<RewardOption>,
    onRewardOptionClick: () -> Unit,
    onViewMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(
        modifier = modifier,
    ) {
        // LazyColumn gives the rows their own vertical scrolling, so this card must not be placed
        // inside a parent that scrolls vertically with unbounded height, or layout fails at
        // runtime.
        LazyColumn {
            // Every reward option row calls the same onRewardOptionClick with no argument, so the
            // callback cannot tell which option was tapped.
            waysToEarnCardContent(
                rewardOptions = rewardOptions,
                onRewardOptionClick = onRewardOptionClick,
                onViewMoreClick = onViewMoreClick
            )
        }
    }
}

@Composable
fun RewardsOverviewCard(
    @DrawableRes image: Int,
    balance: String,
    rewardTier: String,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(
        modifier = modifier,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RewardHeader(image, balance)

            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))

            // fillMaxWidth is needed for TextAlign.Center to take effect; without it the text is
            // only as wide as its content and stays at the start edge set by the Column.
            Text(
                text = rewardTier,
                style = BelvirexTheme.typography.supportingText,
                color = BelvirexTheme.colors.textColors.secondaryText,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )

            // The trailing medium spacer leaves room below the tier text inside the card.
            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))
        }
    }
}
