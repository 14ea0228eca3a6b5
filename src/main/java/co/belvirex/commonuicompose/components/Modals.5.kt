package co.belvirex.commonuicompose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Selectable reward card that shows the reward, its cost and a lock icon when locked.
 */
@Composable
private fun RewardOptionItem(reward: String, rewardCost: String, isLocked: Boolean, selected: Boolean, onClick: () -> Unit) {
    // Selection wins over the locked state, so a card that is both selected and locked still shows
    // the accent border; locked otherwise greys the border.
    val borderColor = when {
        selected -> BelvirexTheme.colors.themeColors.accentColor
        isLocked -> BelvirexTheme.colors.fixedColors.deactivated
        else -> BelvirexTheme.colors.fixedColors.outline
    }
    // Locked cards grey both lines with the same deactivated colour used for the border and icon.
    val textColor = if(isLocked) BelvirexTheme.colors.fixedColors.deactivated else BelvirexTheme.colors.textColors.primaryText
    val rewardCostColor = if(isLocked) BelvirexTheme.colors.fixedColors.deactivated else BelvirexTheme.colors.textColors.secondaryText
    Surface(
        modifier = Modifier
            .width(104.dp)
            .height(64.dp)
            .selectable(
                selected = selected,
                enabled = !isLocked,
                onClick = onClick
            ),
        shape = BelvirexTheme.shapes.button,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Box {
            if(isLocked) {
                // The lock icon is decorative with no content description; the greyed text and
                // disabled selection carry the locked state.
                Icon(painter = painterResource(id = R.drawable.ic_lock), contentDescription = null, modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(BelvirexTheme.dimensions.icons.small), tint = BelvirexTheme.colors.fixedColors.deactivated)
            }
            // The text column is centred independently of the corner icon, so the icon overlaps
            // the top-right corner rather than pushing the text aside.
            Column(modifier = Modifier.align(Alignment.Center), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = reward,
                    color = textColor,
                    style = BelvirexTheme.typography.supportingText
                )
                Text(
                    text = rewardCost,
                    color = rewardCostColor,
                    style = BelvirexTheme.typography.supportingText
                )
            }
        }
    }
}
