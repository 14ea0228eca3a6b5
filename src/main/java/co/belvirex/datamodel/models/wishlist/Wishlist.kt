package co.belvirex.datamodel.models.wishlist

/**
 * A named list of wished-for variants; [listId] names it in its source (null until it has one).
 */
data class Wishlist(
    var items: List<WishItem>,
    val name: String,
    val listId: String? = null
)
