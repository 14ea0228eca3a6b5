package co.belvirex.datamodel.daos.wishlist

import androidx.room.Dao
import androidx.room.Insert
import co.belvirex.datamodel.BelvirexWishlist

@Dao
interface BelvirexWishlistDao {
    /**
     * Returns the new row id.
     */
    @Insert
    suspend fun insert(wishlist: BelvirexWishlist): Long
}
