package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

// Background Overlay colors with default values
data class OverlayColors(
    val backgroundOverlay: Color = Color(0x99000000)
)
