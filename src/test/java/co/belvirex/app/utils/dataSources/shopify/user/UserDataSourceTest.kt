/*
 * Tests customer sign-in, customer and order fetching, and password reset through UserDataSource
 * against a local Storefront server. authenticateUser comes first because the token it returns is
 * what fetchCustomer and fetchOrders take. Failures surface as UserException, carrying either the
 * server's text or a string resource.
 */
package co.belvirex.app.utils.dataSources.shopify.user

import co.belvirex.app.R
import co.belvirex.app.ServerConfig
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.lineItemsList
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.stubs.server.StorefrontServer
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
class UserDataSourceTest {

    private lateinit var server: StorefrontServer

    @Before
    fun startServer() {
        server = StorefrontServer.start(0)
        System.setProperty(ServerConfig.PROPERTY, server.baseUrl())
        ShopifyHelper.setupClient(RuntimeEnvironment.getApplication(), "belvirex-test.myshopify.com", "storefront-token")
    }

    @After
    fun stopServer() {
        System.clearProperty(ServerConfig.PROPERTY)
        server.close()
    }

    @Test
    fun signsTheCustomerInAndFetchesTheCustomerWithTheToken() = runBlocking {
        // authenticateUser returns the access token and its expiry as a pair.
        val (token, expiresAt) = UserDataSource.authenticateUser("jane@example.com", "secret123")

        assertTrue(expiresAt.isAfterNow)
        assertEquals("jane@example.com", UserDataSource.fetchCustomer(token).email)
    }

    @Test
    fun fetchesTheCustomersOrdersWithTheirItems() = runBlocking {
        val (token, _) = UserDataSource.authenticateUser("jane@example.com", "secret123")

        // fetchOrders may return null, so !! fails the test there if no list comes back; single()
        // also fails unless there is exactly one order.
        val order = UserDataSource.fetchOrders(token)!!.single()

        assertEquals(listOf("Classic Cotton Tee", "Silk Scarf"), order.lineItemsList.map { it.title })
        // The amount is compared as the string the server sent, so its two-decimal format matters.
        assertEquals("78.00", order.totalPrice.amount)
    }

    @Test
    fun aPasswordResetForAnUnknownEmailFailsWithTheShopsMessage() = runBlocking {
        // A known email returns true; an unknown one throws rather than returning false.
        assertTrue(UserDataSource.resetPassword("jane@example.com"))
        try {
            UserDataSource.resetPassword("nobody@example.com")
            fail("an unknown email must not be recovered")
        } catch (e: UserException) {
            // The message is the shop's own user-error text.
            assertEquals("Could not find customer", e.message)
        }
    }

    @Test
    fun aWrongPasswordGivesTheUnidentifiedCustomerMessage() = runBlocking {
        try {
            UserDataSource.authenticateUser("jane@example.com", "wrong")
            fail("a wrong password must not sign in")
        } catch (e: UserException) {
            // A wrong password is reported by string resource, not by the server's text.
            assertEquals(R.string.user_error_unidentified_customer, e.messageRes)
        }
    }
}
