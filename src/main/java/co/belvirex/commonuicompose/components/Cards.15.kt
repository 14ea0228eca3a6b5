package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * A card line with a heading and optional tag above leading content, plus optional trailing
 * content aligned to the end.
 */
@Composable
fun DynamicCardLineOption(
    leadingContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    headingText: Int? = null,
    tagText: Int? = null,
    tagColor: Color? = null,
    trailingContent: (@Composable ColumnScope.() -> Unit)? = null,
) {
    Row(
        modifier = modifier
            .padding(BelvirexTheme.spacing.grid.medium)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // headingText and tagText are string resource ids, resolved here through
                // stringResource. A null id skips the heading, and SpaceBetween then leaves the
                // tag at the row's start.
                headingText?.let { text ->
                    Text(
                        text = stringResource(text),
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.h2,
                    )
                }

                // The tag is shown only when both its text and its color are given
                if (tagText != null && tagColor != null) {
                    BelvirexTag(tagText, tagColor)
                }
            }

            // Leading content sits below the heading row, spaced from it by the small grid step.
            leadingContent()
        }

        // With trailing content present, the row splits its width 2:1 between the left column
        // (weight 1) and this column (weight 0.5). Without it, the left column takes the full
        // width.
        trailingContent?.let {
            Column(
                modifier = Modifier.weight(0.5f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                it()
            }

        }
    }
}
