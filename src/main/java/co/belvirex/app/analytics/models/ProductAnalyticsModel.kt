package co.belvirex.app.analytics.models

import java.math.BigDecimal

/**
 * The product as the analytics events describe it.
 */
data class ProductAnalyticsModel(
    val productId: String,
    val productName: String?,
    val price: BigDecimal
)
