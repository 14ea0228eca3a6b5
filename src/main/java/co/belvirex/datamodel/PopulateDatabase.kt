package co.belvirex.datamodel

/**
 * The name of the wishlist that a new database starts with.
 */
const val DEFAULT_WISHLIST_NAME = "Favorites"

/**
 * Seeds a newly created database with the default wishlist.
 */
suspend fun populateDatabase(database: AppDatabase) {
    database.belvirexWishlistDao().insert(BelvirexWishlist(name = DEFAULT_WISHLIST_NAME))
}
