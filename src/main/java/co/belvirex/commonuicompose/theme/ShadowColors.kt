package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

// Shadow colors with default values
data class ShadowColors(
    val standardShadow: Color = Color(0x1AFFFFFF),
    val modalShadow: Color = Color(0x1AFFFFFF),
)
