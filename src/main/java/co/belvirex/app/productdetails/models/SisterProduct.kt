package co.belvirex.app.productdetails.models

/**
 * A product of the same family, named in the product's metafields; [isDesignated] marks the
 * product shown.
 */
data class SisterProduct(
    val name: String,
    val isDesignated: Boolean,
    val productHandle: String?
)
