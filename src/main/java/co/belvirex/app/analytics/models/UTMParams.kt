package co.belvirex.app.analytics.models

/**
 * The UTM query parameters of the deep link that launched the app.
 */
data class UTMParams(
    val source: String?,
    val medium: String?,
    val campaign: String?,
    val content: String?,
    val term: String?
)
