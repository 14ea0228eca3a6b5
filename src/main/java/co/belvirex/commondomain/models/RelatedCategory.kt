package co.belvirex.commondomain.models

/**
 * A collection related to a list of products, opened by its [handle].
 */
data class RelatedCategory(
    val id: String,
    val title: String,
    val handle: String
)
