package co.belvirex.commonuicompose.ui

/**
 * How the app shell reaches its top-level screens.
 */
sealed interface BelvirexNavigationType {
    /** A bottom bar, always in view. */
    data object BottomNavigation : BelvirexNavigationType

    /** A modal drawer that slides in from the start edge. */
    data object NavigationDrawer : BelvirexNavigationType
}
