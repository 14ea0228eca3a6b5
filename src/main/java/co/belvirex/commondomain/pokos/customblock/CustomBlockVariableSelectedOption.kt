/*
 * An option name and the value one variant has for it.
 */
package co.belvirex.commondomain.pokos.customblock

data class CustomBlockVariableSelectedOption(
    val name: String?,
    val value: String?,
)
