/*
 * Checks ShopifyHelper's query path, its retry loop and its request-size limits. The first two run
 * against a local Storefront server. Each test sets up the client itself because the retry test
 * needs an empty access token; the limit checks use no server at all.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import co.belvirex.app.ServerConfig
import co.belvirex.stubs.server.StorefrontServer
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShopifyHelperTest {

    private lateinit var server: StorefrontServer

    /**
     * Built once per test instance; asks only for the title of the product with handle
     * linen-summer-dress.
     */
    private val productTitleQuery = Storefront.query { root ->
        root.product({ it.handle("linen-summer-dress") }) { it.title() }
    }

    @Before
    fun startServer() {
        server = StorefrontServer.start(0)
        System.setProperty(ServerConfig.PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty(ServerConfig.PROPERTY)
        server.close()
    }

    @Test
    fun performsAQueryOnTheShopThroughTheStandIn() = runBlocking {
        ShopifyHelper.setupClient(RuntimeEnvironment.getApplication(), "belvirex-test.myshopify.com", "storefront-token")

        val queryRoot = ShopifyHelper.performQuery(productTitleQuery)

        assertEquals("Linen Summer Dress", queryRoot.product.title)
    }

    @Test
    fun retriesAsLongAsAskedThenThrowsTheLastFailure() = runBlocking {
        // No access token: the shop refuses every call.
        ShopifyHelper.setupClient(RuntimeEnvironment.getApplication(), "belvirex-test.myshopify.com", "")
        var retries = 0

        try {
            // The predicate counts its calls and asks for a retry whenever the result is a
            // failure. With retryTimes = 2 it runs twice, and after the last failed try
            // performQuery throws the last GraphError instead of returning.
            ShopifyHelper.performQuery(productTitleQuery, { retries++; it is GraphCallResult.Failure }, retryTimes = 2)
            fail("a refused query must throw")
        } catch (e: GraphError) {
            // The error message carries the 401 status of the refused call.
            assertTrue(e.message.orEmpty().contains("401"))
        }
        assertEquals(2, retries)
    }

    @Test
    fun keepsRequestsWithinTheShopLimit() {
        // A list longer than 250 is cut to 250 entries; a shorter one comes back unchanged.
        assertEquals(250, ShopifyHelper.trimInputArrayToShopLimit((1..300).toList()).size)
        assertEquals(listOf(1, 2), ShopifyHelper.trimInputArrayToShopLimit(listOf(1, 2)))
        // requestLimit caps the wanted count at 250: 1000 gives 250, while 20 stays 20.
        assertEquals(250, ShopifyHelper.requestLimit(1000))
        assertEquals(20, ShopifyHelper.requestLimit(20))
    }
}
