/*
 * Runs ShopifyCartDataSource end to end against a StorefrontServer started fresh for every test.
 * The server's base URL is put under ServerConfig.PROPERTY before the Shopify client is set up.
 * Each test turns variant IDs into CartItem objects through a real node query. It then passes each
 * checkout it gets back into the next call, so later steps work on what the earlier calls
 * returned.
 */
package co.belvirex.app.utils.dataSources.shopify.cart

import co.belvirex.app.R
import co.belvirex.app.ServerConfig
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.fragmentForProductVariant
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.stubs.server.StorefrontServer
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class ShopifyCartDataSourceTest {

    private lateinit var server: StorefrontServer

    @Before
    fun startServer() {
        server = StorefrontServer.start(0)
        System.setProperty(ServerConfig.PROPERTY, server.baseUrl())
        ShopifyHelper.setupClient(RuntimeEnvironment.getApplication(), "belvirex-test.myshopify.com", "storefront-token")
    }

    @After
    fun stopServer() {
        // The property is cleared so that no later test sees the URL of the server this test
        // closes.
        System.clearProperty(ServerConfig.PROPERTY)
        server.close()
    }

    /**
     * Fetches the variant with the app's own variant fragment plus the product title, then wraps
     * it with the requested count. The cast throws ClassCastException if the ID resolves to
     * anything other than a ProductVariant.
     */
    private suspend fun item(id: String, count: Int): CartItem {
        val variant = ShopifyHelper.performQuery(Storefront.query { root ->
            root.node(ID(id)) { node -> node.onProductVariant { it.fragmentForProductVariant().product { p -> p.title() } } }
        }).node as Storefront.ProductVariant
        return CartItem(variant.product, variant, quantity = count)
    }

    @Test
    fun createsACartCheckoutAndBringsItsLinesToTheCart() = runBlocking {
        val dress = item("gid://shopify/ProductVariant/3001", 2)

        val checkout = ShopifyCartDataSource.createCheckout(listOf(dress), "jane@example.com", "US", null, null)

        assertTrue(checkout.id.startsWith("gid://shopify/Cart/"))
        assertTrue(checkout.webUrl!!.contains("/cart/c/"))
        assertEquals("jane@example.com", checkout.email)
        // compareTo is used rather than equals because BigDecimal.equals also compares scale.
        // 118.00 for two dresses means 59.00 each.
        assertEquals(0, BigDecimal("118.00").compareTo(checkout.subtotalPrice!!.amountAsDecimal))

        // One more dress and a new scarf: the dress line takes the count, the scarf is added.
        dress.count = 3
        val scarf = item("gid://shopify/ProductVariant/3011", 1)
        // The list passed is the whole intended content of the cart, not a change to apply on top
        // of it.
        val updated = ShopifyCartDataSource.updateCheckoutLineItems(checkout, listOf(dress, scarf)) { }
        assertEquals(mapOf("3001" to 3, "3011" to 1), updated.lineItems.associate { it.variantId to it.quantity })
        // The dress keeps the line ID it got at creation, so a new count updates its existing line
        // instead of replacing it.
        assertEquals(checkout.lineItems.single().lineId, updated.lineItems.first { it.variantId == "3001" }.lineId)

        // The dress leaves the cart, and the cart the server keeps says so too.
        ShopifyCartDataSource.updateCheckoutLineItems(updated, listOf(scarf)) { }
        // Refetching by ID shows that the server dropped the dress line, because the dress was
        // left out of the list passed.
        val fetched = ShopifyCartDataSource.fetchCheckout(checkout.id, emptyList())
        assertEquals(listOf("3011" to 1), fetched.lineItems.map { it.variantId to it.quantity })
    }

    @Test
    fun theDeliveryEstimatesJoinTheCartsOwnAttributes() = runBlocking {
        val checkout = ShopifyCartDataSource.createCheckout(
            listOf(item("gid://shopify/ProductVariant/3001", 1)), null, "US", null, hashMapOf("__quote_id" to "q-1")
        )

        ShopifyCartDataSource.updateCheckoutCustomAttributesWithEDD(
            checkout.id, listOf(mapOf("key" to "edd", "value" to "2026-12-24")), checkout
        )

        val fetched = ShopifyCartDataSource.fetchCheckout(checkout.id, emptyList())
        // Both keys are present, so the delivery-estimate update adds to the attributes given at
        // creation instead of replacing them.
        assertEquals(mapOf("__quote_id" to "q-1", "edd" to "2026-12-24"), fetched.customAttributes)
    }

    @Test
    fun appliesAKnownCodeRefusesAnUnknownOneAndLeavesGiftCardsToTheWebCheckout() = runBlocking {
        val checkout = ShopifyCartDataSource.createCheckout(listOf(item("gid://shopify/ProductVariant/3001", 2)), null, "US", null, null)

        // The flow emits one Result per code in the order the codes were given, so destructuring
        // the two-element list pairs each result with its code.
        val (applied, refused) = ShopifyCartDataSource.applyDiscount(checkout, listOf("save10", "NOPE")).toList()

        val discounted = applied.getOrThrow()
        // The lowercase code comes back upper-cased, and 11.80 is ten percent of the 118.00
        // subtotal.
        assertEquals(listOf("SAVE10"), discounted.applicableDiscountCodes)
        assertEquals(0, BigDecimal("11.80").compareTo(discounted.totalDiscountsValue))
        val error = refused.exceptionOrNull() as UserException
        assertEquals(R.string.cart_error_discount_not_applied_to_items, error.messageRes)
        assertEquals(R.string.common_error_discount_general, error.titleRes)
        // Removing with the lowercase spelling still clears SAVE10, so removal matches codes
        // regardless of case.
        assertTrue(ShopifyCartDataSource.removeDiscount("save10", discounted).applicableDiscountCodes.isEmpty())

        // Gift cards are not applied here: the call throws a UserException that points to the web
        // checkout.
        val giftCard = runCatching { ShopifyCartDataSource.applyGiftCard("GIFT-1234", checkout.id) }
        assertEquals(R.string.cart_checkout_step_in_web_checkout, (giftCard.exceptionOrNull() as UserException).messageRes)
        assertEquals(false, ShopifyCartDataSource.supportsGiftCards(false))
    }
}
