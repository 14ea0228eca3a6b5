package co.belvirex.app.models.checkout

/**
 * A way to ship a checkout; [handle] names it when the checkout's shipping line is set.
 */
data class ShippingRate(
    val handle: String?,
    val title: String?,
    val price: Money?,
)
