/*
 * Tests ShopRepository.fetchShop, which takes a store name and a token, against a local Storefront
 * server. It first checks the direct route, then the fallback taken when that route refuses.
 */
package co.belvirex.app.utils.repositories.shop

import co.belvirex.app.ServerConfig
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.stubs.server.StorefrontServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShopRepositoryTest {

    private lateinit var server: StorefrontServer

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
    fun fetchesTheShopThroughTheCdn() = runBlocking {
        // With a valid token the shop comes back without any ShopifyHelper setup.
        val shop = ShopRepository().fetchShop("belvirex-test", "storefront-token")

        assertEquals("USD", shop.defaultCountry.currencyCode)
    }

    @Test
    fun fallsBackToTheStorefrontClientWhenTheCdnRefuses() = runBlocking {
        // The fallback goes through the Storefront client, so it is set up before the call that
        // passes an empty token.
        ShopifyHelper.setupClient(RuntimeEnvironment.getApplication(), "belvirex-test.myshopify.com", "storefront-token")

        // No token for the CDN: it answers 401, and the Storefront client is asked instead.
        val shop = ShopRepository().fetchShop("belvirex-test", "")

        // The fallback yields the same shop, with USD as its default currency.
        assertEquals("USD", shop.defaultCountry.currencyCode)
    }
}
