/*
 * Sort option for FastSimon that pairs its sort name with a sort key string.
 */
package co.belvirex.app.search.models.sort

import co.belvirex.datamodel.models.sort.BaseSortOption

class FastSimonSortOption(
    sortName: String,
    val sortKey: String
) : BaseSortOption(sortName)
