package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme

val CardsLambda2 = @Composable {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Three identical options, enough to fill the list with repeated rows; both click handlers
        // do nothing.
        WaysToEarnCard(
            rewardJourneyOptions = listOf(
                RewardOption(title = "Follow on Instagram", body = "Earn points when you tag us.", pointsFormatted = "+ 10 pts"),
                RewardOption(title = "Follow on Instagram", body = "Earn points when you tag us.", pointsFormatted = "+ 10 pts"),
                RewardOption(title = "Follow on Instagram", body = "Earn points when you tag us.", pointsFormatted = "+ 10 pts"),
            ),
            onClick1 = {},
            onClick2 = {},
        )

        // Uses the placeholder drawable as the tier image, and the points are passed as already
        // formatted text.
        RewardsOverviewCard(
            tier = R.drawable.placeholder,
            pointsFormatted = "8,950",
            tierName = "Silver Tier",
        )

        // The tier image and points match the card above, while the tier name drops the "Tier"
        // suffix. The three progress values are passed to the card without any checks here.
        RewardsOverviewWithBarCard(
            tier = R.drawable.placeholder,
            pointsFormatted = "8,950",
            tierName = "Silver",
            nextTierThreshold = 2,
            currentProgress = 3,
            nextTierProgress = 10000,
        )
    }
}
