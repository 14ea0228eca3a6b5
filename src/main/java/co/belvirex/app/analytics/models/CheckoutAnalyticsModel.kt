package co.belvirex.app.analytics.models

import java.math.BigDecimal

/**
 * A checkout as the analytics events describe it.
 */
data class CheckoutAnalyticsModel(
    val checkoutId: String,
    val subtotal: BigDecimal?,
    val totalTax: BigDecimal?,
    val total: BigDecimal?,
    val shipping: BigDecimal?,
    val discountCodes: List<String>,
    val itemsCount: Int,
    val currencyCode: String?
)
