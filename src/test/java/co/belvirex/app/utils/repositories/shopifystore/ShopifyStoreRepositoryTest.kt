/*
 * Checks that the cart wording follows the theme's language options. When the configured app's
 * ThemeOptions carry LanguageOptions("Cart"), ShopifyStoreRepository returns the cart strings for
 * both "my cart" and "add to cart". With default ThemeOptions it returns the bag strings. The
 * configuration is a global that the test assigns directly, so each assignment must come before
 * the assertions that read it.
 */
package co.belvirex.app.utils.repositories.shopifystore

import co.belvirex.app.R
import co.belvirex.commondomain.app.App
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.settings.Settings
import co.belvirex.commondomain.themeoptions.LanguageOptions
import co.belvirex.commondomain.themeoptions.ThemeOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopifyStoreRepositoryTest {

    @After
    fun clearSettings() {
        // BelvirexConfiguration.app is global state that the repository reads, so it is reset to
        // null to keep later tests from inheriting this theme.
        BelvirexConfiguration.app = null
    }

    @Test
    fun theCartIsCalledACartOnlyWhenTheThemeSaysSo() {
        BelvirexConfiguration.app = App(settings = Settings(themeOptions = ThemeOptions(languageOptions = LanguageOptions("Cart"))))
        assertEquals(R.string.common_my_cart, ShopifyStoreRepository.getMyCartRes())
        assertEquals(R.string.common_add_to_cart, ShopifyStoreRepository.getAddToCartRes())

        // Default ThemeOptions hold no "Cart" language option, so both lookups fall back to the
        // bag wording.
        BelvirexConfiguration.app = App(settings = Settings(themeOptions = ThemeOptions()))
        assertEquals(R.string.common_my_bag, ShopifyStoreRepository.getMyCartRes())
        assertEquals(R.string.common_add_to_bag, ShopifyStoreRepository.getAddToCartRes())
    }
}
