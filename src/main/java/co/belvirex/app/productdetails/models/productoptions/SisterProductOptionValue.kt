/*
 * One sister product, as a selectable value of the sister option.
 */
package co.belvirex.app.productdetails.models.productoptions

data class SisterProductOptionValue(
    val name: String,
    val isDesignated: Boolean,
    val productHandle: String?
)
