package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

// Bottom navigation bar tokens: the bar, and the item colors when selected and not
data class BottomNavBarComponent(
    val containerColor: Color = Color.White,
    val selectedColor: Color = Color(0xFF1A1A1A),
    val unselectedColor: Color = Color(0xFF9E9E9E),
    val indicatorColor: Color = Color(0xFFEEEEEE),
)
