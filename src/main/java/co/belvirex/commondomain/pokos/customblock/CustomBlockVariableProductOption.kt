/*
 * One product option, its name and values, as custom blocks read it.
 */
package co.belvirex.commondomain.pokos.customblock

data class CustomBlockVariableProductOption(
    val name: String?,
    val values: List<String>?,
)
