/*
 * Holds up to three optional badges and pairs each present one with its position name. Because of
 * this pairing, positions and getAllBadges always line up index for index.
 */
package co.belvirex.commonui.pokos

import co.belvirex.commondomain.productbadges.network.response.ProductBadge

/**
 * The badges a product shows on one page, by where they sit: over the image ([top], [bottom]) and
 * below it ([below]).
 */
data class ProductBadges(
    val top: ProductBadge? = null,
    val bottom: ProductBadge? = null,
    val below: ProductBadge? = null
) {
    /**
     * Rebuilt on every read. listOfNotNull drops the empty slots: with only top and below set,
     * positions is [top, below] and getAllBadges has two items.
     */
    private val badgesByPosition: List<Pair<String, ProductBadge>>
        get() = listOfNotNull(
            top?.let { "top" to it },
            bottom?.let { "bottom" to it },
            below?.let { "below" to it }
        )

    /** The positions of the shown badges, in the order of [getAllBadges]. */
    val positions: List<String>
        get() = badgesByPosition.map { it.first }

    /** The shown badges: top, bottom, then below. */
    fun getAllBadges(): List<ProductBadge> = badgesByPosition.map { it.second }
}
