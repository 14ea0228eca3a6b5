/*
 * Gives product views the badges for a page and a list of tags as one result, so they need not
 * filter badge data themselves.
 */
package co.belvirex.app.utils.repositories.productbadges

import co.belvirex.commonui.enums.UIBadgePage
import co.belvirex.commonui.pokos.ProductBadges

interface ProductBadgesRepositoryInterface {
    /** The badges of a product tagged [tags] on [badgePage]. */
    fun getBadges(badgePage: UIBadgePage, tags: List<String>?): ProductBadges
}
