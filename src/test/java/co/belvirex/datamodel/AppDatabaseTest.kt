/*
 * Robolectric tests of AppDatabase.buildDatabase: a fresh database is seeded with exactly one
 * wishlist, and concurrent first calls all get the same instance. Both tests depend on clearing
 * the static INSTANCE field by reflection before and after each test; otherwise buildDatabase
 * would return a database left over from an earlier test.
 */
package co.belvirex.datamodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * SupervisorJob keeps the launched seeding coroutines as children the test can find and join,
     * and a failing child does not cancel its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** AppDatabase keeps its instance in a static field, which outlives one test's files. */
    private fun forgetInstance() {
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Before
    fun setUp() = forgetInstance()

    @After
    fun tearDown() = forgetInstance()

    @Test
    fun aNewDatabaseStartsWithTheDefaultWishlist() {
        val db = AppDatabase.buildDatabase(RuntimeEnvironment.getApplication(), scope)
        db.openHelper.writableDatabase // opening creates the tables and starts the seeding
        // Waits for every coroutine launched in scope, the seeding among them, so the query sees
        // the seeded row.
        runBlocking { scope.coroutineContext.job.children.forEach { it.join() } }

        db.openHelper.readableDatabase.query("SELECT name FROM wishlists").use { cursor ->
            assertEquals(1, cursor.count)
            cursor.moveToFirst()
            assertEquals(DEFAULT_WISHLIST_NAME, cursor.getString(0))
        }
        db.close()
    }

    @Test
    fun callersRacingOnTheFirstBuildShareOneDatabase() {
        val start = CountDownLatch(1)
        val pool = Executors.newFixedThreadPool(8)
        // All eight tasks block on the latch and are released together by countDown, which makes
        // simultaneous first builds likely; the test then expects a single distinct instance.
        val builds = (1..8).map {
            pool.submit<AppDatabase> {
                start.await()
                AppDatabase.buildDatabase(RuntimeEnvironment.getApplication(), scope)
            }
        }
        start.countDown()
        val databases = builds.map { it.get(10, TimeUnit.SECONDS) }
        pool.shutdown()

        assertEquals(1, databases.toSet().size)
        databases.first().close()
    }
}
