package co.belvirex.commondomain.productbadges.network.response

/**
 * A badge shown on a product, as the badging service describes it.
 */
data class ProductBadge(
    val id: String?,
    val text: String?
)
