package co.belvirex.datamodel.daos.wishlist

import androidx.room.Dao

/**
 * Access to wishlists together with their items; nothing in the app reads them yet.
 */
@Dao
interface BelvirexWishlistWithItemsDao
