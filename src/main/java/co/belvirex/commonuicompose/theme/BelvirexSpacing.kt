package co.belvirex.commonuicompose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing tokens: the grid steps for gaps inside components, the gutter between neighbours and
 * the margin around content.
 */
data class BelvirexSpacing(
    val grid: Grid = Grid(),
    val gutter: Dp = 8.dp,
    val margin: Dp = 16.dp,
)

// The three grid steps, 8 dp apart
data class Grid(
    val small: Dp = 8.dp,
    val medium: Dp = 16.dp,
    val large: Dp = 24.dp,
)
