package co.belvirex.commondomain.settings

/**
 * One filter value; [tag] is what the search is filtered by, [amount] the number of matches when
 * known. Whether it is selected is not part of its identity.
 */
data class Filter(
    val title: String,
    val image: String?,
    val tag: String,
    val amount: Int? = null,
) {
    var isSelected: Boolean = false
}
