package co.belvirex.commondomain.commerce

import org.joda.time.DateTime
import java.math.BigDecimal

/**
 * A past order of the customer: when it was placed, the titles of its items, what it cost and the
 * page that shows its status.
 */
data class BelvirexOrder(
    val processedAt: DateTime,
    val lineItemTitles: List<String>,
    val totalPrice: BigDecimal,
    val currencyCode: String,
    val statusUrl: String
)
