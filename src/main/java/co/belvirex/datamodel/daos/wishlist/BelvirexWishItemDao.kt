package co.belvirex.datamodel.daos.wishlist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import co.belvirex.datamodel.BelvirexWishItem

/**
 * Access to the wish items table.
 */
@Dao
interface BelvirexWishItemDao {
    @Insert
    suspend fun insert(item: BelvirexWishItem): Long

    /** Removes every variant of the product [productId] (raw id) from the wishlist [wishlistId]. */
    @Query("DELETE FROM wish_items WHERE wishlistId = :wishlistId AND productId = :productId")
    suspend fun deleteProduct(wishlistId: Long, productId: String)
}
