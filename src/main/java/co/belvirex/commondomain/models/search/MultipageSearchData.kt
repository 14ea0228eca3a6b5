package co.belvirex.commondomain.models.search

/**
 * The multi-page search settings of a search integration.
 */
class MultipageSearchData
