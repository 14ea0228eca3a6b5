package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

// Fixed colors with default values: the greys that do not follow the merchant's theme
data class FixedColors(
    val deactivated: Color = Color(0xFF9E9E9E),
    val loading: Color = Color(0xFFEEEEEE),
    val mainBackground: Color = Color(0xFFF5F5F5),
    val outline: Color = Color(0xFFE0E0E0),
    val secondaryIcon: Color = Color(0xFF757575),
)
