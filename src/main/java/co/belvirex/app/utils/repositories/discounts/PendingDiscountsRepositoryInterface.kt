/*
 * Contract for reading and clearing stored pending discount codes.
 */
package co.belvirex.app.utils.repositories.discounts

/**
 * Discount codes kept for the cart to apply when it opens next.
 */
interface PendingDiscountsRepositoryInterface {
    fun get(): Set<String>
    fun clear()
}
