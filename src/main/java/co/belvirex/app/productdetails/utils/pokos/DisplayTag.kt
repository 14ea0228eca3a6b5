package co.belvirex.app.productdetails.utils.pokos

/**
 * A tag the product tags block shows, in its own colours when it has them.
 */
data class DisplayTag(
    val name: String,
    val textColor: String? = null,
    val backgroundColor: String? = null
)
