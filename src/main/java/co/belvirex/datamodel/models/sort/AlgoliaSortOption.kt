package co.belvirex.datamodel.models.sort

/**
 * A sort of an Algolia integration: its label, which names the index sorted that way.
 */
class AlgoliaSortOption(sortName: String) : BaseSortOption(sortName)
