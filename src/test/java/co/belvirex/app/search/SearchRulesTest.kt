package co.belvirex.app.search

import co.belvirex.app.MainActivity
import co.belvirex.app.ServerConfig
import co.belvirex.app.search.utils.datasources.filter.algolia.DefaultAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.sort.ShopifyCollectionSortDataSource
import co.belvirex.app.settle
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.stubs.search.AlgoliaServer
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.nio.file.Path

/** How a collection's products are filtered (Algolia's facet filters) and sorted (Shopify's sort keys). */
@RunWith(RobolectricTestRunner::class)
class SearchRulesTest {

    private val http = StandInHttpServer.start(0)
    private lateinit var algolia: AlgoliaServer

    @Before
    fun startApp() {
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http, Path.of("stubs", "server", "data", "app-algolia.json"))
        algolia = AlgoliaServer.mountOn(http)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        settle(Robolectric.buildActivity(MainActivity::class.java).setup().get())
    }

    @After
    fun stop() {
        BelvirexConfiguration.app = null
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    @Test
    fun aChosenFilterNarrowsTheCollectionWithinItsFacet() = runBlocking {
        val sale = ShopifyCollectionsDataSource.findCollectionByHandle("sale")!!
        val filters = DefaultAlgoliaFilterDataSource()

        val categories = filters.fetchFilterCategories(FilterQuery.Collection(sale))
        assertEquals(listOf("Type" to listOf("Accessories", "Dresses", "Jackets"), "Brand" to listOf("Belvirex Studio")),
            categories.map { category -> category.title to category.filters.map { it.title } })

        val jackets = FilterCategory("Type", listOf(Filter("Jackets", null, "Jackets")))
        val found = filters.fetchCollectionProductsAndRelatedCategories(
            FilterQuery.Collection(sale, filterCategories = listOf(jackets)), false
        )
        assertEquals(listOf("Denim Jacket"), found.products.map { it.title })
        assertEquals("[[\"collection_ids:1003\"],[\"product_type:Jackets\"]]", algolia.queries.last()["facetFilters"].toString())
    }

    @Test
    fun theChosenSortOrdersTheCollection() = runBlocking {
        val sale = ShopifyCollectionsDataSource.findCollectionByHandle("sale")!!
        val highToLow = ShopifyCollectionSortDataSource.getSortOptions().single { it.sortName == "Price: high to low" }

        val products = ShopifyCollectionSortDataSource.fetchSortedProducts(sale, false, highToLow)
        assertEquals(listOf("Denim Jacket", "Linen Summer Dress", "Silk Scarf"), products.map { it.title })
    }
}
