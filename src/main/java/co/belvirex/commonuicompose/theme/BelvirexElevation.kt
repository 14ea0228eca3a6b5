package co.belvirex.commonuicompose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Elevation of buttons and cards in each state
data class BelvirexElevation(
    val default: Dp = 1.dp,
    val pressed: Dp = 4.dp,
    val disabled: Dp = 0.dp,
)
