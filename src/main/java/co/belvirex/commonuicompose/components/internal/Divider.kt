package co.belvirex.commonuicompose.components.internal

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Which way a [BelvirexDSLDivider] runs.
 */
enum class DividerOrientation {
    HORIZONTAL,

    /** Fills the height of its row, so the row needs a bounded height such as IntrinsicSize.Min. */
    VERTICAL,
}

/**
 * Defaults for [BelvirexDSLDivider].
 */
object BelvirexDSLDividerDefaults {

    val color: Color
        @Composable
        get() = BelvirexTheme.colors.fixedColors.outline
}

/**
 * A 1 dp line in the outline color: across the width, or down the height of its row.
 */
@Composable
fun BelvirexDSLDivider(
    modifier: Modifier = Modifier,
    color: Color = BelvirexDSLDividerDefaults.color,
    orientation: DividerOrientation = DividerOrientation.HORIZONTAL,
) {
    when (orientation) {
        DividerOrientation.HORIZONTAL -> HorizontalDivider(modifier = modifier, color = color)
        DividerOrientation.VERTICAL -> VerticalDivider(modifier = modifier.fillMaxHeight(), color = color)
    }
}
