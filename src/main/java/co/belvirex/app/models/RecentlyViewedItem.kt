package co.belvirex.app.models

/**
 * A product the shopper looked at, and when (milliseconds since the epoch).
 */
data class RecentlyViewedItem(val productId: String?, val timestamp: Long)
