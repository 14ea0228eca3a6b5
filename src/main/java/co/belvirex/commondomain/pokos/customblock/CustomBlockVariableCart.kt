package co.belvirex.commondomain.pokos.customblock

/**
 * The "cart" variable that custom blocks read.
 */
data class CustomBlockVariableCart(
    val lines: List<CustomBlockVariableCartLine>,
    val totalQuantity: Int,
    val currency: String?,
)
