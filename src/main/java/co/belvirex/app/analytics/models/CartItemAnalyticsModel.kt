package co.belvirex.app.analytics.models

/**
 * A cart line as the analytics events describe it: its product, its variant and how many of it
 * are in the cart.
 */
data class CartItemAnalyticsModel(
    val product: ProductAnalyticsModel,
    val variant: VariantAnalyticsModel,
    val quantity: Int
)
