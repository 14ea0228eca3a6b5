/*
 * Sort option for Syte that carries only the sort name passed to BaseSortOption.
 */
package co.belvirex.app.search.models.sort

import co.belvirex.datamodel.models.sort.BaseSortOption

class SyteSortOption(
    sortName: String
) : BaseSortOption(sortName)
