package co.belvirex.commonuicompose.data

/**
 * A wishlist as the wishlist modal lists it: its name and how many items it holds.
 */
data class WishList(
    val name: String,
    val count: Int,
)
