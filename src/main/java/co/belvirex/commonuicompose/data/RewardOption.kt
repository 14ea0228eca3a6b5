package co.belvirex.commonuicompose.data

/**
 * A loyalty reward or a way to earn points, with its points already formatted for display. A
 * locked option is shown greyed out and cannot be selected.
 */
data class RewardOption(
    val title: String,
    val body: String?,
    val pointsFormatted: String,
    val isLocked: Boolean = false,
)
