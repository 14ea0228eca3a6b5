package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

// Text colors with default values
data class TextColors(
    val primaryText: Color = Color(0xFF1A1A1A),
    val secondaryText: Color = Color(0xFF6B6B6B),
    val whiteText: Color = Color.White,
)
