package co.belvirex.datamodel.daos.wishlist

import androidx.room.Dao

/**
 * Access to the wish items table; nothing in the app reads or writes items yet.
 */
@Dao
interface BelvirexWishItemDao
