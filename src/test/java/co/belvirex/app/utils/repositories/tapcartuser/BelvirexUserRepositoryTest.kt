/*
 * Tests user identification against a local HTTP server that records every request's path and body
 * and replies with a fixed token under the status held in `status`. Before each test the server's
 * base URL is published through the ServerConfig system property, and a customer token is stored
 * in preferences for identifyUser to send. After each test the repository, stored token, property
 * and server are reset in that order, so no token or server outlives the test.
 */
package co.belvirex.app.utils.repositories.tapcartuser

import co.belvirex.app.ServerConfig
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.stubs.server.StandInHttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BelvirexUserRepositoryTest {

    private lateinit var http: StandInHttpServer
    /**
     * Each entry is (request path, request body), appended by the route handler so tests can count
     * calls and inspect what was sent.
     */
    private val requests = mutableListOf<Pair<String, String>>()
    /**
     * The handler reads this on every request, so a test can change the reply status between two
     * calls.
     */
    private var status = 200

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which baseUrl() then reports.
        http = StandInHttpServer.start(0)
        http.route("/") { exchange ->
            requests += exchange.requestURI.path to StandInHttpServer.body(exchange)
            StandInHttpServer.send(exchange, status, "application/json", """{"result":{"token":"jwt-1"}}""")
        }
        System.setProperty(ServerConfig.PROPERTY, http.baseUrl())
        // A far-future expiry keeps the customer token valid for the whole test.
        PreferencesHelper.getInstance().userToken = UserToken("customer-token", "2999-01-01T00:00:00Z")
    }

    @After
    fun stopServer() {
        // Clearing the repository drops the held server token, so the next test starts without
        // one.
        BelvirexUserRepository.clear()
        PreferencesHelper.getInstance().userToken = null
        System.clearProperty(ServerConfig.PROPERTY)
        http.close()
    }

    @Test
    fun identifyingKeepsTheServersTokenUntilCleared() = runBlocking {
        BelvirexUserRepository.identifyUser()

        assertEquals("jwt-1", BelvirexUserRepository.getAuthToken())
        // single() fails unless identification made exactly one request.
        val (path, body) = requests.single()
        assertTrue(path.endsWith("/parse/functions/identifyUser"))
        assertTrue(body.contains("\"customerAccessToken\":\"customer-token\""))

        BelvirexUserRepository.clear()
        assertTrue(BelvirexUserRepository.getAuthToken().isNullOrEmpty())
    }

    @Test
    fun aFailedOrImpossibleIdentificationKeepsTheTokenHeld() = runBlocking {
        BelvirexUserRepository.identifyUser()
        // The next call gets a 500 with the same body, and the assertion below shows that the
        // earlier token is kept.
        status = 500
        BelvirexUserRepository.identifyUser()
        assertEquals("jwt-1", BelvirexUserRepository.getAuthToken())

        // Signed out: nothing is asked
        PreferencesHelper.getInstance().userToken = null
        BelvirexUserRepository.identifyUser()
        // The two requests are the successful call and the failed one. With no customer token, the
        // third call sends nothing.
        assertEquals(2, requests.size)
    }
}
