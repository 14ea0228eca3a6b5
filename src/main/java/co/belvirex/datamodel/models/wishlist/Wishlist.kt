package co.belvirex.datamodel.models.wishlist

/**
 * A named list of wished-for variants; [listId] is null for the single local or Simplistic list.
 */
data class Wishlist(
    var items: List<WishItem>,
    val name: String,
    val listId: String? = null
)
