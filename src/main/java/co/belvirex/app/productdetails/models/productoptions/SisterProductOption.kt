package co.belvirex.app.productdetails.models.productoptions

/**
 * The sister products as one option of the product page.
 */
data class SisterProductOption(
    val name: String,
    val values: List<SisterProductOptionValue>
)
