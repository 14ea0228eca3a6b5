package co.belvirex.commondomain.models.search

/**
 * One tab of a multi-page search: the [searchIndex] it searches, its [name] and the facet filters
 * applied on it.
 */
data class MultipageSearchTab(
    val searchIndex: String,
    val name: String,
    val facetFilters: List<String>
)
