package co.belvirex.commonuicompose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Default large logo box is 208 by 64 dp, twice the small logo at the same 3.25:1 ratio.
 */
data class LargeLogo(
    val width: Dp = 208.dp,
    val height: Dp = 64.dp
)
