/*
 * The id of the variant that the product variable marks as selected; it may be null.
 */
package co.belvirex.commondomain.pokos.customblock

data class CustomBlockVariableSelectedVariant(
    val id: String?,
)
