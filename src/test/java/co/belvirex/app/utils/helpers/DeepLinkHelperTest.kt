/*
 * Checks how DeepLinkHelper turns shop URLs into ResolvedDeepLink values and how a resolved link
 * becomes intent extras. Each path shape maps to one case. A pages path stays a plain Url, and a
 * string that isn't a link gives null.
 */
package co.belvirex.app.utils.helpers

import android.net.Uri
import co.belvirex.app.models.ResolvedDeepLink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkHelperTest {

    private val helper = DeepLinkHelper()

    /**
     * Parses the string with android.net.Uri, which Robolectric supplies for this JVM test.
     */
    private fun resolve(link: String) = helper.resolveDeepLink(Uri.parse(link))

    @Test
    fun linksResolveToTheProductCollectionHomeOrWebPageTheyName() {
        // The product segment wins over the collection before it, and the variant query parameter
        // becomes the variant.
        assertEquals(
            ResolvedDeepLink.ProductWithHandle("linen-summer-dress", "3002"),
            resolve("https://belvirex-test.myshopify.com/collections/sale/products/linen-summer-dress?variant=3002")
        )
        // A variant segment names the variant; a handle that holds the word is a handle.
        assertEquals(ResolvedDeepLink.ProductWithHandle(null, "3012"), resolve("https://belvirex-test.myshopify.com/products/variant/3012"))
        assertEquals(ResolvedDeepLink.ProductWithHandle("five-variant-socks", null), resolve("https://belvirex-test.myshopify.com/products/five-variant-socks"))
        // A product_id segment becomes a full product global ID.
        assertEquals(ResolvedDeepLink.ProductWithId("gid://shopify/Product/2005"), resolve("https://belvirex-test.myshopify.com/products/product_id/2005"))
        assertEquals(ResolvedDeepLink.CollectionWithHandle("sale"), resolve("https://belvirex-test.myshopify.com/collections/sale"))
        // A bare shop host with no path resolves to Home.
        assertEquals(ResolvedDeepLink.Home, resolve("https://belvirex-test.myshopify.com"))
        assertEquals(ResolvedDeepLink.Url("https://belvirex-test.myshopify.com/pages/faq"), resolve("https://belvirex-test.myshopify.com/pages/faq"))
        assertEquals(null, resolve("not a link"))
    }

    @Test
    fun aResolvedLinkBecomesTheExtrasMainActivityReads() {
        // Resolving also stores the UTM parameters in PreferencesHelper, even though the returned
        // link is discarded here.
        resolve("https://belvirex-test.myshopify.com/collections/sale?utm_source=mail&utm_campaign=spring")

        assertEquals("spring", PreferencesHelper.getInstance().utmParams?.campaign)
        // A dashboard tab becomes destination_page dashboard plus its tab index as a string.
        assertEquals(
            hashMapOf("destination_page" to "dashboard", "tabIndex" to "2"),
            helper.buildIntentDataFromResolvedDeepLink(ResolvedDeepLink.DashboardTab("2"))
        )
    }
}
