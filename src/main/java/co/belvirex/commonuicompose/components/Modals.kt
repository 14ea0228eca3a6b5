package co.belvirex.commonuicompose.components

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.data.RewardOption

/**
 * Composes the rewards bottom sheet around the screen content. Sheet visibility is controlled only
 * through modalSheetState, so callers show or hide it via that state rather than a flag here.
 */
@Composable
fun RewardsModal(
    modalSheetState: ModalBottomSheetState,
    image: Int,
    rewardsMessage: Int?,
    balance: String,
    rewardOptions: List<RewardOption>,
    onRewardOptionSelected: (RewardOption) -> Unit,
    onRedeemRewardClicked: (RewardOption) -> Unit,
    onRemoveRewardClicked: (RewardOption) -> Unit,
    onLoyaltyBalanceClicked: () -> Unit,
    onDismissModalClicked: () -> Unit,
    modifier: Modifier = Modifier,
    unclaimedRewardOptions: List<RewardOption>? = null,
    content: @Composable () -> Unit,
) {
    // The same modifier is applied to both the sheet and its inner content, so size or padding
    // modifiers take effect twice. unclaimedRewardOptions defaults to null, which is passed
    // through unchanged.
    BelvirexBottomSheetModal(
        state = modalSheetState,
        sheetContent = {
            RewardModalContent(
                onDismissModalClicked = onDismissModalClicked,
                onLoyaltyBalanceClicked = onLoyaltyBalanceClicked,
                balance = balance,
                image = image,
                rewardOptions = rewardOptions,
                onRewardOptionSelected = onRewardOptionSelected,
                onRedeemRewardClicked = onRedeemRewardClicked,
                onRemoveRewardClicked = onRemoveRewardClicked,
                modifier = modifier,
                rewardsMessage = rewardsMessage,
                unclaimedRewardOptions = unclaimedRewardOptions
            )
        },
        modifier = modifier,
        content = content
    )
}
