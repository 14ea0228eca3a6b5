/*
 * Keeps the last badge response in memory and filters it for each product. fetchBadges must run
 * before getBadges returns anything; until then every position is null.
 */
package co.belvirex.app.utils.repositories.productbadges

import co.belvirex.app.utils.dataSources.productbadges.ProductBadgesDataSource
import co.belvirex.app.utils.dataSources.productbadges.ProductBadgesDataSourceInterface
import co.belvirex.commondomain.productbadges.network.response.ProductBadgesResponse
import co.belvirex.commonui.enums.UIBadgePage
import co.belvirex.commonui.pokos.ProductBadges

/**
 * The app's product badges, fetched once at start-up.
 */
object ProductBadgesRepository : ProductBadgesRepositoryInterface {

    /**
     * Each fetch replaces this whole. If a fetch throws, it does so before the assignment, so the
     * previous response stays.
     */
    private var response: ProductBadgesResponse? = null

    suspend fun fetchBadges(dataSource: ProductBadgesDataSourceInterface = ProductBadgesDataSource()) {
        response = dataSource.fetchBadges()
    }

    /** The badges of a product tagged [tags] on [badgePage]: the first one per position. */
    override fun getBadges(badgePage: UIBadgePage, tags: List<String>?): ProductBadges {
        // A badge matches only when its page equals the enum constant's name and its tag is among
        // the product's tags. A null tag list matches nothing.
        val badges = response?.badges.orEmpty()
            .filter { it.page == badgePage.name && it.tag != null && tags.orEmpty().contains(it.tag) }
        // The order of the response decides. For example, with tags [sale, new] and top badges for
        // sale and then for new, top is the sale badge.
        fun at(position: String) = badges.firstOrNull { it.position == position }?.badge
        return ProductBadges(top = at("top"), bottom = at("bottom"), below = at("below"))
    }
}
