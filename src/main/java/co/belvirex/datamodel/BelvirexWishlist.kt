package co.belvirex.datamodel

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A wishlist kept on the device.
 */
@Entity(tableName = "wishlists")
data class BelvirexWishlist(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
)
