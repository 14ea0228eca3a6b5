/*
 * The flag is read again on every access, so settings loaded later apply without any refresh.
 */
package co.belvirex.app.utils.repositories.soldout

import co.belvirex.commondomain.global.BelvirexConfiguration

/**
 * Reads the theme option displaySoldOutProducts (shown when the settings say nothing).
 */
object SoldOutRepository : SoldOutRepositoryInterface {

    override val displaySoldOutProducts: Boolean
        get() = BelvirexConfiguration.themeOptions?.displaySoldOutProducts ?: true
}
