package co.belvirex.commondomain.pokos.customblock

import java.math.BigDecimal

/**
 * The "product" variable that custom blocks read: the product shown, its variants and the one
 * selected.
 */
data class CustomBlockVariableProduct(
    val id: String,
    val availableForSale: Boolean?,
    val compareAtPrice: BigDecimal?,
    val description: String?,
    val handle: String?,
    val images: List<String>,
    val options: List<CustomBlockVariableProductOption>,
    val price: BigDecimal,
    val tags: List<String>?,
    val title: String?,
    val url: String?,
    val vendor: String?,
    val metafields: List<CustomBlockVariableMetafield>,
    val variants: List<CustomBlockVariableProductVariant>,
    val selectedVariant: CustomBlockVariableSelectedVariant,
)
