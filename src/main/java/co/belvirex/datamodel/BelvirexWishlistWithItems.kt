package co.belvirex.datamodel

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A [BelvirexWishlist] with all of its [BelvirexWishItem]s.
 */
data class BelvirexWishlistWithItems(
    @Embedded val wishlist: BelvirexWishlist,
    @Relation(parentColumn = "id", entityColumn = "wishlistId")
    val items: List<BelvirexWishItem>
)
