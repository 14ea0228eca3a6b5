/*
 * PDPBlocksStateUpdater replaces a payment block's value only when a payload carries a non-null
 * one.
 */
package co.belvirex.app.productdetails.utils.enums

/**
 * What the payment block offers: adding to cart, a back-in-stock notice, or nothing (sold out).
 */
enum class ProductAvailabilityType {
    AVAILABLE,
    NOTIFY_WHEN_AVAILABLE,
    OUT_OF_STOCK
}
