package co.belvirex.datamodel.models.analytics

/**
 * What the analytics events tell about a dashboard block: its type, where it leads, its position,
 * the multi-block it belongs to and the media it shows.
 */
data class BlockAnalytics(
    val type: String?,
    val destination: String?,
    val index: String?,
    val multiblockName: String?,
    val imageSrc: String? = null,
    val videoSource: String? = null
)
