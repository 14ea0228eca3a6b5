package co.belvirex.datamodel.daos.wishlist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import co.belvirex.datamodel.BelvirexWishlist

@Dao
interface BelvirexWishlistDao {
    /**
     * Returns the new row id.
     */
    @Insert
    suspend fun insert(wishlist: BelvirexWishlist): Long

    @Query("UPDATE wishlists SET name = :name WHERE id = :id")
    suspend fun rename(id: Long, name: String)

    /** Deletes the wishlist [id] with its items. */
    @Query("DELETE FROM wishlists WHERE id = :id")
    suspend fun delete(id: Long)
}
