package co.belvirex.app.analytics.models

/**
 * The collection as the analytics events describe it.
 */
data class CollectionAnalyticsModel(
    val id: String,
    val title: String?
)
