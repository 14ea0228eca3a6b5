/*
 * Holds the small logo's size, which defaults to 104 dp wide by 32 dp tall.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class SmallLogo(
    val width: Dp = 104.dp,
    val height: Dp = 32.dp
)
