package co.belvirex.app.analytics.models

import java.math.BigDecimal

/**
 * The variant as the analytics events describe it.
 */
data class VariantAnalyticsModel(
    val variantId: String,
    val variantName: String?,
    val price: BigDecimal
)
