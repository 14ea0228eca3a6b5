package co.belvirex.commonuicompose.theme

// Models - follow token taxonomy rigorously
data class BelvirexColors(
    val themeColors: ThemeColors = ThemeColors(),
    val fixedColors: FixedColors = FixedColors(),
    val textColors: TextColors = TextColors(),
    val stateColors: StateColors = StateColors(),
    val shadowColors: ShadowColors = ShadowColors(),
    val overlayColors: OverlayColors = OverlayColors(),
)
