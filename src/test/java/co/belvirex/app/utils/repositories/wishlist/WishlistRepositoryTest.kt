/*
 * Tests WishlistRepository's in-memory cache over the app's database. Wishlists are inserted
 * directly through the DAO and raw SQL, then read back with getWishlistCache. The cache is filled
 * on first read and kept until onLogout or initializeWishlistCache reloads it, so rows added
 * afterwards stay hidden until then. forgetDatabase runs before and after every test to close the
 * static database instance and empty the cache, which gives each test a fresh database and cache.
 */
package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.datamodel.AppDatabase
import co.belvirex.datamodel.BelvirexWishlist
import co.belvirex.datamodel.models.wishlist.WishItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WishlistRepositoryTest {

    /**
     * This is a getter rather than a stored value, so after forgetDatabase the next access gets
     * the database the application builds anew.
     */
    private val db get() = BelvirexBaseApplication.instance.db

    /** AppDatabase keeps its instance in a static field, which outlives one test's files. */
    private fun forgetDatabase() {
        // Reflection reaches the private static INSTANCE field. Closing the instance and setting
        // the field to null makes the next access open a new database.
        val instance = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as AppDatabase?)?.close()
        instance.set(null, null)
        // onLogout empties the repository's cache, so the next getWishlistCache reads from the new
        // database.
        WishlistRepository.onLogout()
    }

    @Before
    fun setUp() = forgetDatabase()

    @After
    fun tearDown() = forgetDatabase()

    /**
     * Returns the new wishlist's id. Items go in through raw SQL with a variantId of the productId
     * plus "-v"; for example, "p1" gets variant "p1-v".
     */
    private fun addWishlist(name: String, vararg productIds: String): Long = runBlocking {
        db.belvirexWishlistDao().insert(BelvirexWishlist(name = name)).also { id ->
            productIds.forEach { productId ->
                db.openHelper.writableDatabase.execSQL(
                    "INSERT INTO wish_items (wishlistId, productId, variantId) VALUES (?, ?, ?)",
                    arrayOf<Any?>(id, productId, "$productId-v")
                )
            }
        }
    }

    @Test
    fun theCacheHoldsTheStoredWishlistsUntilLogout() = runBlocking {
        val summerId = addWishlist("Summer", "p1", "p2")

        val summer = WishlistRepository.getWishlistCache().getValue(summerId.toString())
        assertEquals("Summer", summer.name)
        // WishItem takes the variant first, then the product, and the items read back in insertion
        // order, so "p1" comes back as WishItem("p1-v", "p1").
        assertEquals(listOf(WishItem("p1-v", "p1"), WishItem("p2-v", "p2")), summer.items)

        // Read from the cache: a list stored later is not seen until the cache is loaded again
        val winterId = addWishlist("Winter")
        assertFalse(WishlistRepository.getWishlistCache().containsKey(winterId.toString()))

        WishlistRepository.onLogout()
        // After onLogout the cache is rebuilt on this read, and it now includes Winter.
        assertEquals("Winter", WishlistRepository.getWishlistCache().getValue(winterId.toString()).name)
    }

    @Test
    fun initializingReloadsTheCache() = runBlocking {
        // This first read fills the cache before Gifts is stored, so only the reload below can
        // make Gifts visible.
        WishlistRepository.getWishlistCache()
        val id = addWishlist("Gifts", "p3")

        WishlistRepository.initializeWishlistCache()

        assertEquals(listOf(WishItem("p3-v", "p3")), WishlistRepository.getWishlistCache().getValue(id.toString()).items)
    }
}
