package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

// State colors with default values
data class StateColors(
    val positive: Color = Color(0xFF008000),
    val negative: Color = Color(0xFFD91E18),
    val alert: Color = Color(0xFFFFAF02),
    val subscriptions: Color = Color(0xFF008000)
)
