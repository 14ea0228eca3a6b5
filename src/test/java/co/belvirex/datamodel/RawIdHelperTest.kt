/*
 * Checks RawIdHelper's conversions between numeric ids, gid URLs and their encoded form. Encoding
 * an already encoded id must leave it unchanged, decoding a plain gid returns it as is, and
 * checkout and cart ids must drop both their prefix and their query key.
 */
package co.belvirex.datamodel

import co.belvirex.datamodel.helpers.RawIdHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RawIdHelperTest {

    @Test
    fun globalIdsEncodeOnceAndDecodeToTheirRawNumber() {
        val encoded = RawIdHelper.encodedGlobalId(RawIdHelper.toCollectionId(42L))
        assertEquals("Z2lkOi8vc2hvcGlmeS9Db2xsZWN0aW9uLzQy", encoded)
        // Encoding is idempotent: an id that is already encoded comes back unchanged.
        assertEquals(encoded, RawIdHelper.encodedGlobalId(encoded))
        assertEquals("42", RawIdHelper.toRawCollectionId(encoded))
        assertEquals("gid://shopify/Product/7", RawIdHelper.decodedGlobalId("gid://shopify/Product/7"))
    }

    @Test
    fun checkoutAndCartIdsLoseTheirPrefixAndKey() {
        assertEquals("abc", RawIdHelper.toRawCheckoutOrCartId("gid://shopify/Checkout/abc?key=123"))
        assertEquals("c1", RawIdHelper.toRawCheckoutOrCartId(RawIdHelper.encodedGlobalId("gid://shopify/Cart/c1")))
    }
}
