/*
 * Checks DashboardBlocksViewMapper against a fake repository, Shop, in place of network access.
 * map builds the initial rows from the settings blocks. beginSync then loads each block's data and
 * publishes the rows into a LiveData, which synced drains by idling the main looper. Shop's flags
 * choose what the fake returns: ugc turns UGC on, the collections map decides which ids exist, and
 * offline makes the recently viewed load fail.
 */
package co.belvirex.app.dashboard

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.dashboard.utils.helpers.DashboardBlocksViewMapper
import co.belvirex.app.dashboard.utils.pokos.DashboardBlocksState
import co.belvirex.app.dashboard.utils.repositories.blocks.DashboardBlocksRepositoryInterface
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlockDestination
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.commondomain.settings.SettingsBlock
import co.belvirex.commondomain.settings.enums.DashboardBlockType
import co.belvirex.datamodel.models.ugc.UGCImage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.shopify.buy3.Storefront
import java.io.IOException
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The mapper's rules: each settings block type becomes its row, UGC only while enabled; a
 * collection the shop lacks leaves its block empty and its banner leading nowhere; a collection
 * without products gives an empty product block; a block whose data fails to load stays as it was.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardBlocksViewMapperTest {

    /**
     * Its id "1003" matches the 1003L key the tests give Shop, so getCollection(1003) returns it.
     */
    private val sale = BelvirexCollection(id = "1003", handle = "sale", title = "Sale", displayTitle = "Sale")

    /**
     * Loaders not under test return empty lists; getAllKnownBlocks ignores the multi-block name
     * and returns the same blocks for any name.
     */
    private class Shop(
        val blocks: List<SettingsBlock>,
        val collections: Map<Long, BelvirexCollection>,
        val ugc: Boolean = false,
        val offline: Boolean = false
    ) : DashboardBlocksRepositoryInterface {
        override fun isUGCEnabled() = ugc
        override fun getAllKnownBlocks(multiBlockName: String) = blocks
        override suspend fun getUGCImages(): List<UGCImage> = emptyList()
        override suspend fun getRecentlyViewed(): List<ProductWithVariantId> = if (offline) throw IOException("offline") else emptyList()
        override suspend fun getCollections(collectionIds: List<String>): List<BelvirexCollection> = emptyList()
        override suspend fun getCollectionsWithImages(collectionIds: List<String>): List<BelvirexCollectionWithImage> = emptyList()
        // A plain map lookup, so an id missing from collections yields null, which the
        // missing-collection test relies on.
        override suspend fun getCollection(collectionId: Long) = collections[collectionId]
        // Unknown ids are dropped, and each known id gets a collection built from an empty
        // JsonObject, so a found collection still has no products.
        override suspend fun getCollectionsAndProducts(productLimit: Int?, collectionIds: List<Long>) =
            collectionIds.filter { it in collections }.map { Storefront.Collection(JsonObject()) }
        override suspend fun getProducts(productIds: List<String>): List<Storefront.Product> = emptyList()
        override suspend fun getAlgoliaProducts(collection: BelvirexCollection): List<Storefront.Product> = emptyList()
    }

    /**
     * Fields missing from the JSON keep Gson's defaults, so a block carries only what the test
     * writes into it.
     */
    private fun blocks(json: String): List<SettingsBlock> = Gson().fromJson(json, Array<SettingsBlock>::class.java).toList()

    private fun synced(mapper: DashboardBlocksViewMapper): List<DashboardBlock> {
        // map runs first on its own and gives the rows as they stand before any data arrives;
        // beginSync then fills in a mutable copy.
        val rows = runBlocking { mapper.map("Home") }
        val state = MutableLiveData<DashboardBlocksState>()
        mapper.beginSync(rows.toMutableList(), state)
        // Twenty rounds of 50 ms looper time plus a 20 ms real sleep give background loads room to
        // post back to the main thread, about 1 s of looper time in all.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // Throws if beginSync has not set a value by the end of those rounds.
        return state.value!!.blocks
    }

    @Test
    fun eachBlockTypeBecomesItsRowAndUgcOnlyWhileEnabled() {
        // One block per type except UNKNOWN, written by enum name, e.g. [{"type":
        // "BANNER"},{"type": ...}].
        val settings = blocks(DashboardBlockType.values().filter { it != DashboardBlockType.UNKNOWN }
            .joinToString(",", "[", "]") { """{"type": "$it"}""" })
        val rows = runBlocking { DashboardBlocksViewMapper(Shop(settings, emptyMap()), searchFeature = null).map("Home") }
        // Without UGC, only the SHOPPABLE_INSTAGRAM row is dropped; the others keep the order of
        // the settings.
        assertEquals(settings.map { it.type }.filter { it != DashboardBlockType.SHOPPABLE_INSTAGRAM }, rows.map { it.type })
        val withUgc = runBlocking { DashboardBlocksViewMapper(Shop(settings, emptyMap(), ugc = true), searchFeature = null).map("Home") }
        assertEquals(settings.map { it.type }, withUgc.map { it.type })
        // No destination was given in the JSON, so the first row, an image banner, leads to
        // Static.
        assertEquals(DashboardBlockDestination.Static, (rows.first() as DashboardBlock.ImageBannerBlock).destination)
    }

    @Test
    fun aMissingCollectionLeavesItsBlockEmptyAndItsBannerLeadingNowhere() {
        // The banner names its target with a string destinationCollectionId; the other blocks use
        // a numeric collectionId.
        val settings = blocks("""[{"type": "BANNER", "destinationCollectionId": "9999"},
            {"type": "FEATURED_PRODUCTS_GRID", "collectionId": 9999}, {"type": "SINGLE_COLLECTION_CARD", "collectionId": 1003}]""")
        val rows = synced(DashboardBlocksViewMapper(Shop(settings, mapOf(1003L to sale)), searchFeature = null))
        assertEquals(DashboardBlockDestination.Static, (rows[0] as DashboardBlock.ImageBannerBlock).destination)
        // The grid's collection is not found, so the grid ends with no collection and an empty
        // product list.
        assertEquals(DashboardBlock.FeaturedProductsGridBlock(null, emptyList()), rows[1])
        val card = rows[2] as DashboardBlock.SingleCollectionCardBlock
        assertEquals(sale, card.collection)
        // The card's products come from the fake's empty Storefront.Collection, so there are none.
        assertTrue(card.products.isEmpty())
    }

    @Test
    fun aBlockWhoseDataFailsToLoadStaysAsItWasWhileTheOthersLoad() {
        val settings = blocks("""[{"type": "RECENTLY_VIEWED"}, {"type": "SINGLE_COLLECTION_CARD", "collectionId": 1003}]""")
        // On a device, an exception that reaches the main thread's handler closes the app.
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // Catches anything that would reach the thread's handler during the sync; the finally
        // restores the previous handler even if synced throws.
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        val rows = try {
            synced(DashboardBlocksViewMapper(Shop(settings, mapOf(1003L to sale), offline = true), searchFeature = null))
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
        // The failed recently viewed load leaves that block as map made it, empty, while the card
        // still gets its collection.
        assertEquals(DashboardBlock.RecentlyViewedBlock(emptyList()), rows[0])
        assertEquals(sale, (rows[1] as DashboardBlock.SingleCollectionCardBlock).collection)
    }
}
