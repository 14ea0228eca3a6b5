/*
 * Matched against the subscription vendor's name, ignoring case; other names map to null.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

/**
 * The subscription service a subscription block names.
 */
enum class SubscriptionVendor {
    RECHARGE
}
