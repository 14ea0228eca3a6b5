package co.belvirex.app.utils.pokos

/**
 * A checkout line that is short of stock: its [index] in the cart, the quantity left and the
 * server's message.
 */
data class OutOfStockProduct(
    val index: Int,
    val availableQuantity: Int,
    val message: String,
)
