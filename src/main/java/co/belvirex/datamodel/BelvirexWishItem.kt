package co.belvirex.datamodel

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A product variant saved in a [BelvirexWishlist]; it goes when its wishlist goes.
 */
@Entity(
    tableName = "wish_items",
    foreignKeys = [
        ForeignKey(
            entity = BelvirexWishlist::class,
            parentColumns = ["id"],
            childColumns = ["wishlistId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("wishlistId")]
)
data class BelvirexWishItem(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val wishlistId: Long,
    val productId: String,
    val variantId: String?,
)
