package co.belvirex.commondomain.settings

/**
 * A group of filters shown under one title, e.g. "Size".
 */
data class FilterCategory(
    val title: String,
    var filters: List<Filter>,
)
