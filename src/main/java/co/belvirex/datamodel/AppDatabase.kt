/*
 * Declares a Room database that holds wishlists and wish items, exposes four DAOs, and builds one
 * shared instance through the companion object. Callers get the database from buildDatabase, which
 * registers a callback. When Room first creates the database file, that callback launches
 * populateDatabase on the caller's scope. The schema is at version 2, and a version-1 file is
 * dropped and recreated rather than migrated.
 */
package co.belvirex.datamodel

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import co.belvirex.datamodel.daos.user.UserDao
import co.belvirex.datamodel.daos.wishlist.BelvirexWishItemDao
import co.belvirex.datamodel.daos.wishlist.BelvirexWishlistDao
import co.belvirex.datamodel.daos.wishlist.BelvirexWishlistWithItemsDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Database(
    entities = [BelvirexWishlist::class, BelvirexWishItem::class],
    version = 2,
    exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun belvirexWishlistDao(): BelvirexWishlistDao

    abstract fun belvirexWishItemDao(): BelvirexWishItemDao

    abstract fun belvirexWishlistWithItemsDao(): BelvirexWishlistWithItemsDao

    abstract fun userDao(): UserDao

    private class WishlistDatabaseCallback(
        private val scope: CoroutineScope
    ) : RoomDatabase.Callback() {

        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            // Reads the shared INSTANCE rather than the raw db handle, and skips seeding if
            // INSTANCE is still null when Room creates the file.
            INSTANCE?.let { database ->
                scope.launch {
                    populateDatabase(database)
                }
            }
        }
    }

    companion object {
        /**
         * Makes the assignment done inside the lock visible to the unlocked first read in
         * buildDatabase.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun buildDatabase(context: Context, scope: CoroutineScope): AppDatabase {
            // The null check is repeated inside the lock, so callers that race on the first call
            // all get the one database that the first of them builds.
            return INSTANCE ?: synchronized(this) {
                // Passes the application context, so the long-lived instance does not keep a
                // reference to the caller's own context.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "appDatabase")
                    .addCallback(WishlistDatabaseCallback(scope))
                    .fallbackToDestructiveMigrationFrom(1)
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}
