/*
 * Tests CartRepository, a shared cart object, together with its saved copy in PreferencesHelper
 * and the checkout that follows it. The tests run against a local Storefront server. A cart is
 * saved as PersistableCartItem variant IDs, and initCart rebuilds it from the shop. Later calls
 * reprice it, shrink it, offer it at launch or empty it. CartRepository, CheckoutRepository,
 * PreferencesHelper and BelvirexConfiguration all outlive a test, so the cart and shop are reset
 * around each one.
 */
package co.belvirex.app.utils.repositories.cart

import android.app.Activity
import android.os.Looper
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.ServerConfig
import co.belvirex.app.models.dashboard.sealeds.LaunchPopUp
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.app.utils.helpers.ContactSharingAutoPresentHelperInterface
import co.belvirex.app.utils.pokos.AbandonedDestination
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.smsoptin.SmsOptInRepositoryInterface
import co.belvirex.app.utils.usecases.GetLaunchPopUpUseCase
import co.belvirex.commonandroid.helpers.PermissionCheckerWrapper
import co.belvirex.commondomain.app.App
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.commondomain.commerce.BelvirexShop
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.stubs.server.StorefrontServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
class CartRepositoryTest {

    private lateinit var server: StorefrontServer

    @Before
    fun startServer() {
        server = StorefrontServer.start(0)
        System.setProperty(ServerConfig.PROPERTY, server.baseUrl())
        ShopifyHelper.setupClient(RuntimeEnvironment.getApplication(), "belvirex-test.myshopify.com", "storefront-token")
        // The shop gets USD as its default currency, which the currency test below compares CAD
        // against.
        BelvirexConfiguration.shop = BelvirexShop(BelvirexShop.DefaultCountry("USD", "US"))
        // Cleared before each test as well, since the shared repository may still hold an earlier
        // test's items.
        CartRepository.clear()
    }

    @After
    fun stopServer() {
        CartRepository.clear()
        // The cleared cart is posted to the main looper, which runs it now: a post left pending would keep
        // every later post of the cart from being delivered.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        BelvirexConfiguration.shop = null
        System.clearProperty(ServerConfig.PROPERTY)
        server.close()
    }

    /**
     * Writes the cart straight into preferences, where initCart reads it from.
     */
    private fun saveCart(vararg items: PersistableCartItem) {
        PreferencesHelper.getInstance().cartItems = items.toList()
    }

    @Test
    fun theSavedCartComesBackFromTheShopWithoutTheVariantsItNoLongerSells() = runBlocking {
        saveCart(
            PersistableCartItem(variantId = "gid://shopify/ProductVariant/3001", quantity = 2),
            PersistableCartItem(variantId = "gid://shopify/ProductVariant/9999", quantity = 1)
        )

        // The second saved variant doesn't come back from the shop, so it is dropped from the cart
        // and from preferences.
        CartRepository.initCart()

        val item = CartRepository.products.single()
        assertEquals("Linen Summer Dress", item.product.title)
        assertEquals(2, CartRepository.itemsCount)
        // assertEquals on BigDecimal also checks scale, so the subtotal must be exactly 118.00: 2
        // × 59.00.
        assertEquals(BigDecimal("118.00"), CartRepository.subtotal)
        assertEquals(listOf("gid://shopify/ProductVariant/3001"), PreferencesHelper.getInstance().cartItems?.map { it.variantId })
    }

    @Test
    fun aCheckoutInAnotherCurrencyRepricesTheCartAndOutOfStockItemsShrinkOrLeave() = runBlocking {
        saveCart(
            PersistableCartItem(variantId = "gid://shopify/ProductVariant/3001", quantity = 2),
            PersistableCartItem(variantId = "gid://shopify/ProductVariant/3011", quantity = 1)
        )
        CartRepository.initCart()
        // After initCart the cart is priced in USD, so CAD doesn't match.
        assertTrue(CartRepository.cartCurrencyDoesNotMatch("CAD"))

        val dress = CartRepository.products.first { it.product.title == "Linen Summer Dress" }
        // recreateCart takes the new currency and the checkout's line items. The line for 3001
        // sets the dress to 3 at 80.00, and the scarf, which has no line, leaves the cart.
        CartRepository.recreateCart(
            "CAD",
            listOf(co.belvirex.app.models.checkout.LineItem("Dress", 3, BigDecimal("80.00"), null, "3001", "2001", "line-1", "CAD"))
        )

        // The same dress object stays in the cart and is updated in place, so dress.count shows
        // the new quantity.
        assertEquals(listOf(dress), CartRepository.products)
        assertEquals(3, dress.count)
        assertEquals("CAD", CartRepository.currency())
        // 3 × 80.00 = 240.00.
        assertEquals(BigDecimal("240.00"), CartRepository.subtotal)

        // A copy with count 0 reports that none of the dress is left, so it leaves the cart and
        // the cart is empty.
        CartRepository.updateOutOfStockQuantities(listOf(dress.copy().also { it.count = 0 }))
        assertTrue(CartRepository.products.isEmpty())
    }

    @Test
    fun anAbandonedCartIsOfferedAtLaunchWithItsProductsImages() = runBlocking {
        // Turns on the cart alert in the app settings; the app is set back to null at the end so
        // other tests don't see it.
        BelvirexConfiguration.app = Gson().fromJson("{\"settings\":{\"themeOptions\":{\"isCartAlertEnabled\":true}}}", App::class.java)
        saveCart(PersistableCartItem(variantId = "gid://shopify/ProductVariant/3011", quantity = 1))
        CartRepository.initCart()
        // The contact-sharing and SMS opt-in inputs both answer no and there is no notification
        // permission, leaving the saved cart as the pop-up returned.
        val getLaunchPopUp = GetLaunchPopUpUseCase(
            notificationPermission = null,
            permissionChecker = PermissionCheckerWrapper(Robolectric.buildActivity(Activity::class.java).get()),
            contactSharingAutoPresentHelper = object : ContactSharingAutoPresentHelperInterface {
                override fun shouldAutoPresentContactSharing(didLaunchPreviously: Boolean) = false
            },
            smsOptInRepository = object : SmsOptInRepositoryInterface {
                override val isEnabled = false
                override val frequency: Int? = null
                override fun getSmsOptInDetails() = null
            }
        )

        // The cast fails if any other kind of pop-up comes back.
        val data = (getLaunchPopUp() as LaunchPopUp.Abandoned).data

        assertEquals(AbandonedDestination.CART, data.destination)
        // The pop-up's images are those of the cart's products, here the single scarf.
        assertEquals(listOf(CartRepository.products.single().product.image), data.productImageUrls)
        BelvirexConfiguration.app = null
    }

    @Test
    fun theCheckoutFollowsTheCart() = runBlocking {
        saveCart(PersistableCartItem(variantId = "gid://shopify/ProductVariant/3011", quantity = 1))
        CartRepository.initCart()
        // As the start-up does.
        CheckoutRepository.initCheckout(CartRepository)
        // The first checkout holds the cart's single unit.
        assertEquals(1, CheckoutRepository.checkout(CoroutineScope(Dispatchers.IO), hashMapOf()).itemsCount)

        // Raising the scarf's count by one sets off the checkout update that the loop below waits
        // for.
        CartRepository.addItemCount(CartRepository.products.single(), CartAnalyticsParams())

        // The checkout is updated on the main thread after a short delay.
        val end = System.currentTimeMillis() + 10_000
        // Robolectric's paused main looper runs posted work only when idled. The loop advances it
        // 100 ms at a time and sleeps so the background call can finish, giving up after 10
        // seconds.
        while (CheckoutRepository.checkout?.itemsCount != 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(2, CheckoutRepository.checkout?.itemsCount)
        // Clears the shared checkout so later tests start without it.
        CheckoutRepository.clear()
    }

    @Test
    fun signingOutEmptiesTheCart() = runBlocking {
        saveCart(PersistableCartItem(variantId = "gid://shopify/ProductVariant/3011", quantity = 1))
        CartRepository.initCart()
        // As the start-up does.
        CheckoutRepository.initCheckout(CartRepository)

        // Logging out through preferences also empties the repository's cart and the saved cart,
        // as the asserts check.
        PreferencesHelper.getInstance().logout()

        assertTrue(CartRepository.products.isEmpty())
        assertTrue(PreferencesHelper.getInstance().cartItems.orEmpty().isEmpty())
    }
}
