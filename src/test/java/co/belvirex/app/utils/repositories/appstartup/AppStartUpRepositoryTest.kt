/*
 * Tests that AppStartUpRepository.startUp loads the app settings into BelvirexConfiguration and
 * loads the shop. It uses one local HTTP server, and each test mounts only the routes it needs.
 * BelvirexConfiguration.app is global state, so it is reset before each test; the failure test
 * checks that it stays null.
 */
package co.belvirex.app.utils.repositories.appstartup

import co.belvirex.app.ServerConfig
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.stubs.server.StandInHttpServer
import co.belvirex.stubs.server.StorefrontServer
import co.belvirex.stubs.settings.AppSettingsServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class AppStartUpRepositoryTest {

    private lateinit var http: StandInHttpServer

    @Before
    fun startServer() {
        // Port 0 lets the operating system pick a free port; baseUrl() reports the one chosen.
        http = StandInHttpServer.start(0)
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        BelvirexConfiguration.app = null
    }

    @After
    fun stopServer() {
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    @Test
    fun loadsThisAppsSettingsIntoTheConfigurationThenSetsUpTheShop() = runBlocking {
        // The Storefront routes and the settings route are mounted on the same server, so the
        // single ServerConfig address reaches both.
        StorefrontServer(StorefrontServer.DATA).mountOn(http)
        AppSettingsServer.mountOn(http)
        val repository = AppStartUpRepository(RuntimeEnvironment.getApplication())

        repository.startUp()

        val app = BelvirexConfiguration.app
        assertEquals("belvirex-test", app?.shopifyStore)
        assertEquals("storefront-token", app?.shopifyApiKey)
        assertEquals(listOf("Home", "Sale"), app?.settings?.multiBlocks?.map { it.name })
        // The shop is loaded too, with USD as its default country's currency.
        assertEquals("USD", BelvirexConfiguration.shop?.defaultCountry?.currencyCode)
        assertTrue(repository.isInitialized())
    }

    @Test
    fun staysUninitializedWhenTheSettingsCannotBeHad() = runBlocking {
        // Nothing serves the settings: the server answers 404.
        val repository = AppStartUpRepository(RuntimeEnvironment.getApplication())

        try {
            repository.startUp()
            fail("a start-up without settings must throw")
        } catch (e: HttpException) {
            // The HTTP error propagates out of startUp as is, carrying the 404.
            assertEquals(404, e.code())
        }
        // A failed start-up leaves the configuration empty and the repository uninitialized.
        assertNull(BelvirexConfiguration.app)
        assertFalse(repository.isInitialized())
    }
}
