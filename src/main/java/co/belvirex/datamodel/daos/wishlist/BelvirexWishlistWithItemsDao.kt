package co.belvirex.datamodel.daos.wishlist

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import co.belvirex.datamodel.BelvirexWishlistWithItems

/**
 * Access to wishlists together with their items.
 */
@Dao
interface BelvirexWishlistWithItemsDao {

    /**
     * Every wishlist with its items, in the order the wishlists were created.
     */
    @Transaction
    @Query("SELECT * FROM wishlists ORDER BY id")
    suspend fun getAll(): List<BelvirexWishlistWithItems>

    @Transaction
    @Query("SELECT * FROM wishlists WHERE id = :id")
    suspend fun get(id: Long): BelvirexWishlistWithItems?
}
