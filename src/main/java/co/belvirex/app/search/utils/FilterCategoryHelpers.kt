/*
 * Pairs two parallel lists by position and hands each pair to a callback.
 */
package co.belvirex.app.search.utils

/**
 * Pairs each filter category name with the facet at the same position, e.g. the names
 * ["Color", "Size"] and the facets ["color", "size"] give (color, Color) and (size, Size); names or
 * facets beyond the shorter list are left out.
 */
fun doForEachFilterCategoryAndFacetName(
    filterCategoryNames: List<String>,
    facets: List<String>,
    action: (facet: String, filterCategoryName: String) -> Unit
) {
    // The action receives the facet first and the name second, the reverse of the zip's order.
    filterCategoryNames.zip(facets).forEach { (name, facet) -> action(facet, name) }
}
