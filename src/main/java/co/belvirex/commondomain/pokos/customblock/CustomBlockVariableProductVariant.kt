/*
 * One variant in the product variable, with its prices, availability, SKU and the option values
 * that define it.
 */
package co.belvirex.commondomain.pokos.customblock

import java.math.BigDecimal

data class CustomBlockVariableProductVariant(
    val id: String,
    val title: String?,
    val image: String?,
    val availableForSale: Boolean?,
    val price: BigDecimal?,
    val compareAtPrice: BigDecimal?,
    val sku: String?,
    val selectedOptions: List<CustomBlockVariableSelectedOption>,
)
