/*
 * Exercises ShopifyCheckoutDataSource against a freshly started StorefrontServer, with the same
 * set-up and tear-down order as the cart tests. It also checks how CartItem matches variants and
 * how its copies behave. Variants are loaded through a node query and wrapped into CartItem
 * objects, and each returned checkout is fed into the next call. Unlike the cart source, a refused
 * discount here carries the server's text as its message.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout.checkout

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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class ShopifyCheckoutDataSourceTest {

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

    /**
     * Uses the same variant query as the cart tests. The cast fails with ClassCastException if the
     * node is not a ProductVariant.
     */
    private suspend fun variant(id: String): Storefront.ProductVariant =
        ShopifyHelper.performQuery(Storefront.query { root ->
            root.node(ID(id)) { node -> node.onProductVariant { it.fragmentForProductVariant().product { p -> p.title() } } }
        }).node as Storefront.ProductVariant

    @Test
    fun createsTheCartsCheckoutAndAppliesAGoodCodeButRefusesAnUnknownOne() = runBlocking {
        val dress = variant("gid://shopify/ProductVariant/3001")
        val item = CartItem(dress.product, dress, quantity = 2)

        val checkout = ShopifyCheckoutDataSource.createCheckout(listOf(item), "jane@example.com", "US", null, null)

        // itemsCount sums quantities, so one line of two dresses gives 2.
        assertEquals(2, checkout.itemsCount)
        // variantId holds only the numeric tail of the gid.
        assertEquals("3001", checkout.lineItems.single().variantId)
        assertTrue(checkout.applicableDiscountCodes.isEmpty())

        val (applied, refused) = ShopifyCheckoutDataSource.applyDiscount(checkout, listOf("save10", "NOPE")).toList()

        val discounted = applied.getOrThrow()
        assertEquals(listOf("SAVE10"), discounted.applicableDiscountCodes)
        // hasDiscountCode ignores case, since save10 finds SAVE10.
        assertTrue(discounted.hasDiscountCode("save10"))
        assertEquals(0, BigDecimal("11.80").compareTo(discounted.totalDiscountsValue))
        val error = refused.exceptionOrNull() as UserException
        // The refusal's message is the server's text for the code, not a string resource.
        assertEquals("NOPE isn't valid for this checkout", error.message)
        assertEquals(R.string.common_error_discount_general, error.titleRes)

        // The combined form throws the refusal, and the good code stays on the checkout.
        val viaAdd = runCatching { ShopifyCheckoutDataSource.addDiscount(discounted, listOf("NOPE")) }
        // addDiscount throws the refusal instead of returning it as a Result.
        assertTrue(viaAdd.exceptionOrNull() is UserException)
        // Removing a code that is not applied leaves the list as it was.
        assertEquals(listOf("SAVE10"), ShopifyCheckoutDataSource.removeDiscount("take5", discounted).applicableDiscountCodes)
        assertTrue(ShopifyCheckoutDataSource.removeDiscount("SAVE10", discounted).applicableDiscountCodes.isEmpty())
    }

    @Test
    fun theDeliveryEstimatesJoinTheCheckoutsOwnAttributes() = runBlocking {
        val dress = variant("gid://shopify/ProductVariant/3001")
        val checkout = ShopifyCheckoutDataSource.createCheckout(
            listOf(CartItem(dress.product, dress)), null, "US", null, hashMapOf("__quote_id" to "q-1")
        )

        val updated = ShopifyCheckoutDataSource.updateCheckoutCustomAttributesWithEDD(
            checkout.id, listOf(mapOf("key" to "edd", "value" to "2026-12-24")), checkout
        )

        // The returned checkout already holds both keys, so no refetch is needed to see the merge.
        assertEquals(mapOf("__quote_id" to "q-1", "edd" to "2026-12-24"), updated.customAttributes)
    }

    @Test
    fun aCartItemMatchesItsOwnVariantAndItsCopyChangesApart() = runBlocking {
        val first = variant("gid://shopify/ProductVariant/3001")
        val item = CartItem(first.product, first, quantity = 3)

        // This overload takes the product and the numeric variant ID, and it returns true only for
        // the matching ID.
        assertTrue(item.equals(first.product, "3001"))
        assertFalse(item.equals(first.product, "3002"))
        // subtotal is count times unit price: 3 × 59.00 = 177.00.
        assertEquals(0, BigDecimal("177.00").compareTo(item.subtotal))

        // copy() gives an item whose count can change without touching the original's count.
        val copy = item.copy().apply { count = 1 }
        assertEquals(3, item.count)
        assertEquals(1, copy.count)
        assertFalse(item.isFreeGift || item.isRouteProtection || item.isSubscription)
    }
}
