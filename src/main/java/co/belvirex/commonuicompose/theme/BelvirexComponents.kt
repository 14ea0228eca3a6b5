package co.belvirex.commonuicompose.theme

// Container for component-specific tokens
data class BelvirexComponents(
    val bottomNav: BottomNavBarComponent = BottomNavBarComponent()
)
