package co.belvirex.app.models.checkout

import java.math.BigDecimal

/**
 * One line of a checkout. [variantId] and [productId] are raw ids; [lineId] is the checkout's id
 * of the line.
 */
data class LineItem(
    val title: String?,
    val quantity: Int?,
    val price: BigDecimal?,
    val compareAtPrice: BigDecimal?,
    val variantId: String?,
    val productId: String?,
    val lineId: String?,
    val currencyCode: String?,
    val discountAllocations: List<Discount> = emptyList(),
    val sellingPlanId: String? = null,
) {
    /** The discounts allocated to this line. */
    val appliedDiscounts: List<Discount>
        get() = discountAllocations
}
