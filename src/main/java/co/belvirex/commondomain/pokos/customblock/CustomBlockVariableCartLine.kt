/*
 * One cart line as custom blocks read it: product, variant and quantity.
 */
package co.belvirex.commondomain.pokos.customblock

data class CustomBlockVariableCartLine(
    val productId: String,
    val variantId: String,
    val quantity: Int,
)
