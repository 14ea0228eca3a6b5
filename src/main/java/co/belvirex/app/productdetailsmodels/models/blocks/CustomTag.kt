package co.belvirex.app.productdetailsmodels.models.blocks

/**
 * A tag group of a product tags block: shown under [displayName] in its colours when the product
 * carries any of [tags].
 */
data class CustomTag(
    val displayName: String,
    val textColor: String?,
    val backgroundColor: String?,
    val tags: List<String>
)
