package co.belvirex.commonuicompose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.components.internal.BelvirexDSLDivider
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Stateless carousel: selection lives with the caller, which passes selectedRewardOption and
 * updates it through onRewardOptionSelected; nothing here stores which option is chosen.
 */
@Composable
private fun RewardCarousel(
    @StringRes carouselHeading: Int,
    rewardOptions: List<RewardOption>,
    includeOverline: Boolean = false,
    includeUnderline: Boolean = false,
    selectedRewardOption: RewardOption,
    onRewardOptionSelected: (RewardOption) -> Unit
) {
    if (includeOverline) {
        BelvirexDSLDivider()
        // The spacer only follows the top divider; the bottom divider gets no matching gap.
        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))
    }

    // Carousel heading
    Text(
        text = stringResource(carouselHeading),
        color = BelvirexTheme.colors.textColors.primaryText,
        style = BelvirexTheme.typography.supportingText
    )

    LazyRow(
        modifier = Modifier.padding(
            horizontal = BelvirexTheme.spacing.grid.medium,
            vertical = BelvirexTheme.spacing.grid.medium
        ),
        horizontalArrangement = Arrangement.spacedBy(
            space = BelvirexTheme.spacing.gutter
        ),
        content = {
            items(rewardOptions.size) {
                // Each item gets the whole list plus its index rather than a single option, so
                // RewardCarouselItem looks up its own entry; an empty rewardOptions list renders
                // no items but still shows the heading.
                RewardCarouselItem(
                    index = it,
                    rewardOptions = rewardOptions,
                    selectedRewardOption = selectedRewardOption,
                    onRewardOptionSelected = onRewardOptionSelected
                )
            }
        }
    )

    if (includeUnderline) {
        BelvirexDSLDivider()
    }
}
