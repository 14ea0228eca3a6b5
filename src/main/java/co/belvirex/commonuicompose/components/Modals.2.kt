package co.belvirex.commonuicompose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Bottom-sheet body for choosing a reward; the caller is told of every selection, while redeem and
 * remove act on the current one.
 */
@Composable
internal fun RewardModalContent(
    onDismissModalClicked: () -> Unit,
    onLoyaltyBalanceClicked: () -> Unit,
    balance: String,
    image: Int,
    rewardOptions: List<RewardOption>,
    onRewardOptionSelected: (rewardOption: RewardOption) -> Unit,
    onRedeemRewardClicked: (rewardOption: RewardOption) -> Unit,
    onRemoveRewardClicked: (rewardOption: RewardOption) -> Unit,
    modifier: Modifier = Modifier,
    @StringRes rewardsMessage: Int? = null,
    unclaimedRewardOptions: List<RewardOption>? = null
) {
    // The selection is initialised from the first option and remembered without a key, so
    // rewardOptions must not be empty (first() throws) and a later change to the list does not
    // reset the selection.
    val selectedRewardOption = remember { mutableStateOf(rewardOptions.first()) }

    BelvirexBottomSheetModalContent(
        modifier = modifier
    ) {
        RewardsModalHeader(
            onDismissModalClicked = onDismissModalClicked,
            onLoyaltyBalanceClicked = onLoyaltyBalanceClicked,
            balance = balance,
            image = image,
            rewardsMessage = rewardsMessage
        )

        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.large))

        RewardCarousel(
            titleRes = R.string.loyalty_choose_a_reward,
            rewardOptions = rewardOptions,
            selected = selectedRewardOption.value,
            onSelect = {
                selectedRewardOption.value = it
                onRewardOptionSelected(it)
            }
        )

        // Both carousels share one selection, so picking an unclaimed reward deselects the one
        // chosen above and the buttons below act on it.
        unclaimedRewardOptions?.let { unclaimed ->
            RewardCarousel(
                titleRes = R.string.loyalty_unclaimed,
                rewardOptions = unclaimed,
                showHeader = true,
                showDivider = true,
                selected = selectedRewardOption.value,
                onSelect = {
                    selectedRewardOption.value = it
                    onRewardOptionSelected(it)
                }
            )
        }

        // The lambda reads the state when clicked, not when composed, so redeem always receives
        // the option selected at click time.
        MediumButton(
            null,
            text = stringResource(R.string.loyalty_redeem_reward),
            onClick = { onRedeemRewardClicked(selectedRewardOption.value) }
        )

        // Remove passes the current selection too, whichever carousel it came from.
        Text(
            text = stringResource(R.string.loyalty_remove),
            modifier = Modifier.clickable { onRemoveRewardClicked(selectedRewardOption.value) },
            color = BelvirexTheme.colors.textColors.secondaryText,
            style = BelvirexTheme.typography.mainText
        )

    }
}
