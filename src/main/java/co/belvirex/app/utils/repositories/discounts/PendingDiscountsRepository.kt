/*
 * Reads and empties the discount-code set kept by the preferences helper, which is fetched once,
 * when the repository is built.
 */
package co.belvirex.app.utils.repositories.discounts

import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface

/**
 * The pending discount codes, kept in the preferences' discounts.
 */
class PendingDiscountsRepository(
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance()
) : PendingDiscountsRepositoryInterface {

    override fun get(): Set<String> = preferencesHelper.discounts

    /**
     * Writes an empty set rather than removing the stored value.
     */
    override fun clear() {
        preferencesHelper.discounts = emptySet()
    }
}
