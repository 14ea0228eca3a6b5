package co.belvirex.app.analytics.models

/**
 * Where a purchase ships to, as the analytics events describe it.
 */
data class AddressAnalyticsModel(
    val city: String?,
    val province: String?,
    val country: String?,
    val zip: String?
)
