package co.belvirex.commonuicompose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import co.belvirex.commonuicompose.components.internal.BelvirexDSLDivider
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Lays out a single line of text with optional leading and trailing icons,
// secondary text and dividers above and below.
@Composable
fun TextLineOption(
    modifier: Modifier = Modifier,
    horizontalArrangment: Arrangement.Horizontal = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    leadingIcon: Int? = null,
    leadingIconSize: Dp = 20.dp,
    leadingIconTint: Color = BelvirexTheme.colors.fixedColors.secondaryIcon,
    @StringRes leadingIconDescription: Int? = null,
    mainText: String? = null,
    mainTextStyle: TextStyle = BelvirexTheme.typography.mainText,
    mainTextColor: Color = BelvirexTheme.colors.textColors.primaryText,
    supportingText: String? = null,
    supportingTextStyle: TextStyle = BelvirexTheme.typography.supportingText,
    supportingTextColor: Color = BelvirexTheme.colors.textColors.secondaryText,
    trailingIcon: Int? = null,
    trailingIconTint: Color = BelvirexTheme.colors.fixedColors.secondaryIcon,
    @StringRes trailingIconDescription: Int? = null,
    trailingIconSize: Dp = BelvirexTheme.dimensions.icons.small,
    trailingText: String? = null,
    includeOverline: Boolean = false,
    includeUnderline: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // Padding is added only when a divider is drawn, so a plain row sits flush. Either divider
    // pads all four sides of the row by the margin.
    val linePadding = if (includeOverline || includeUnderline) BelvirexTheme.spacing.margin else 0.dp

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (includeOverline) {
            BelvirexDSLDivider()
        }
        // The whole row is clickable even when onClick is null, so it still takes clicks and shows
        // the ripple, and nothing runs.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(linePadding)
                .clickable { onClick?.invoke() },
            horizontalArrangement = horizontalArrangment,
            verticalAlignment = verticalAlignment
        ) {
            // A null icon id skips the icon entirely. A null description leaves the icon without a
            // content description.
            leadingIcon?.let {
                Icon(
                    painter = painterResource(leadingIcon),
                    contentDescription = leadingIconDescription?.let { stringResource(id = it) },
                    modifier = Modifier.size(leadingIconSize),
                    tint = leadingIconTint
                )
            }
            // Weight 1f makes the text column take all width left over by the icons and trailing
            // text, which pushes trailing items to the end.
            Column(
                modifier = Modifier
                    .weight(1f)
            ) {
                // Main and supporting text are each optional, so the column can be empty.
                mainText?.let {
                    Text(
                        text = it,
                        color = mainTextColor,
                        style = mainTextStyle
                    )
                }
                supportingText?.let {
                    Text(
                        text = it,
                        color = supportingTextColor,
                        style = supportingTextStyle
                    )
                }
            }
            // Trailing text uses the default style and color, not the main or supporting values.
            trailingText?.let {
                Text(
                    text = it,
                    textAlign = TextAlign.End
                )
            }
            // The trailing icon also has weight 0.1f, so the space left over is shared 1 : 0.1
            // with the text column. The size modifier comes after the weight and still fixes the
            // icon's drawn size.
            trailingIcon?.let {
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = trailingIconDescription?.let { stringResource(id = it) },
                    modifier = Modifier
                        .weight(0.1f)
                        .size(trailingIconSize),
                    tint = trailingIconTint
                )
            }
        }
        if (includeUnderline) {
            BelvirexDSLDivider()
        }
    }
}
