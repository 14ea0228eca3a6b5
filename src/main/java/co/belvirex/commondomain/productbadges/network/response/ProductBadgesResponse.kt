package co.belvirex.commondomain.productbadges.network.response

/**
 * The badges of an app: each shows on the products tagged [TaggedProductBadge.tag], on one page,
 * at one position ("top", "bottom" or "below").
 */
data class ProductBadgesResponse(
    val badges: List<TaggedProductBadge> = emptyList()
)

data class TaggedProductBadge(
    val tag: String?,
    val page: String?,
    val position: String?,
    val badge: ProductBadge?
)
