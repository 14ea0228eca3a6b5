/*
 * Holds accent, icon and primary colors, which default to black, black and white.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

data class ThemeColors(
    val accentColor: Color = Color.Black,
    val iconColor: Color =Color.Black,
    val primaryColor: Color = Color.White,
)
