package co.belvirex.commonuicompose

import co.belvirex.commonuicompose.ui.PlaygroundScreen

/**
 * What the app shell shows: its navigation items, the top-level screens that its bar or drawer
 * lists, and whether it navigates by bottom bar (true) or by drawer (false).
 */
data class BelvirexAppUIState(
    val navigationItems: List<PlaygroundScreen>,
    val topLevelScreens: List<PlaygroundScreen>,
    val showNavigation: Boolean,
)
