/*
 * Models the two kinds of checkout discount as a closed hierarchy, so callers can separate them
 * with filterIsInstance or with an exhaustive when.
 */
package co.belvirex.app.models.checkout

import java.math.BigDecimal

/**
 * A discount on a checkout: one the shopper entered ([CodeDiscount]) or one the shop applied by
 * itself ([AutomaticDiscount]). [value] is the amount taken off.
 */
sealed class Discount {
    /**
     * May be null for either kind; Checkout drops null codes when it lists them.
     */
    abstract val code: String?
    abstract val value: BigDecimal?

    data class CodeDiscount(
        override val code: String?,
        override val value: BigDecimal? = null,
        val applicable: Boolean? = null,
        val description: String? = null,
    ) : Discount()

    /**
     * Has no applicable flag, so Checkout lists automatic discounts without filtering on one.
     */
    data class AutomaticDiscount(
        override val code: String?,
        override val value: BigDecimal? = null,
    ) : Discount()
}
