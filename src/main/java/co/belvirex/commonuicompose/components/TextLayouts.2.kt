package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.components.internal.BelvirexDSLDivider
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Address row: name, optional email, street, optional unit, state and optional
// phone lines, with optional leading and trailing icons and optional dividers.
@Composable
fun FullAddressOption(
    state: String,
    name: String,
    street: String,
    modifier: Modifier = Modifier,
    email: String? = null,
    phone: String? = null,
    unit: String? = null,
    leadingIcon: Int? = null,
    leadingIconTint: Color = BelvirexTheme.colors.fixedColors.secondaryIcon,
    leadingIconVerticalAlignment: Alignment.Vertical = Alignment.Top,
    trailingIcon: Int? = null,
    trailingIconTint: Color = BelvirexTheme.colors.fixedColors.secondaryIcon,
    includeOverline: Boolean = false,
    includeUnderline: Boolean = false,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding applies only when at least one divider is drawn, so a bare row sits flush
        // against its neighbours. padding(x) pads all four sides, so the margin also indents the
        // content horizontally, not just vertically.
        val outerVerticalPadding = if (!includeOverline && !includeUnderline) 0.dp
        else BelvirexTheme.spacing.margin

        if (includeOverline) {
            BelvirexDSLDivider()
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(outerVerticalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The leading icon and the text column sit in their own row so SpaceBetween on the
            // outer row pushes only the trailing icon to the far end.
            Row(
                verticalAlignment = leadingIconVerticalAlignment,
                horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.margin)
            ) {
                // A null leadingIcon drops the icon and its spacedBy gap, so the text starts at
                // the row's edge. Any non-null value is passed to painterResource as a drawable
                // id.
                if (leadingIcon != null) {
                    // leadingIconVerticalAlignment aligns this icon against the whole text column;
                    // Top keeps it level with the name line.
                    Icon(
                        painter = painterResource(leadingIcon),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = leadingIconTint
                    )
                }

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = name,
                        style = BelvirexTheme.typography.mainText,
                        color = BelvirexTheme.colors.textColors.primaryText
                    )

                    // Null hides the email line, but an empty string still renders an empty Text.
                    // The same holds for unit and phone.
                    if (email != null) {
                        Text(
                            text = email,
                            style = BelvirexTheme.typography.mainText,
                            color = BelvirexTheme.colors.textColors.secondaryText
                        )
                    }

                    Text(
                        text = street,
                        style = BelvirexTheme.typography.mainText,
                        color = BelvirexTheme.colors.textColors.secondaryText
                    )

                    if (unit != null) {
                        Text(
                            text = unit,
                            style = BelvirexTheme.typography.mainText,
                            color = BelvirexTheme.colors.textColors.secondaryText
                        )
                    }

                    Text(
                        text = state,
                        style = BelvirexTheme.typography.mainText,
                        color = BelvirexTheme.colors.textColors.secondaryText
                    )

                    // The spacer is always added, even when phone is null, so the gap below the
                    // state line stays the same whether or not a phone follows.
                    Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))

                    if (phone != null) {
                        Text(
                            text = phone,
                            style = BelvirexTheme.typography.mainText,
                            color = BelvirexTheme.colors.textColors.primaryText
                        )
                    }
                }

            }

            // Icons are fixed at 20.dp and have no content description, so screen readers skip
            // them.
            if (trailingIcon != null) {
                Icon(
                    painter = painterResource(trailingIcon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = trailingIconTint
                )
            }
        }

        if (includeUnderline) {
            BelvirexDSLDivider()
        }
    }
}
