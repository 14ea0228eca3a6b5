package co.belvirex.app.search.modules.search.viewobjects

import co.belvirex.commondomain.models.search.MultipageSearchTab

/**
 * Holds one search tab's name, search index and facet filters, and converts them into a
 * MultipageSearchTab.
 */
data class SearchTab(
    val name: String,
    val searchIndex: String,
    val facetFilters: List<String>
) {
    /**
     * SearchTabs matches selections against this upper-cased form, for example "Shoes" becomes
     * "SHOES".
     */
    val title: String
        get() = name.uppercase()

    fun toMultipageSearchTab(): MultipageSearchTab {
        return MultipageSearchTab(searchIndex, name, facetFilters)
    }
}
