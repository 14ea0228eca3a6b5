package co.belvirex.app.dashboard.utils.pokos

/**
 * Represents a tab item with a title and an icon resource.
 *
 * @property tabIconRes The resource ID of the tab icon.
 * @property tabTitle The title of the tab.
 */
data class TabWithIcon(
    val tabIconRes: Int,
    val tabTitle: String
)
