package co.belvirex.app.utils.extensions.shopify

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class StorefrontProductExtensionsTest {

    private fun product(json: String) = Storefront.Product(JsonParser.parseString(json) as JsonObject)

    @Test
    fun analyticsValuesComeFromTheFirstVariantAndImage() {
        val product = product(
            """{"id":"gid://shopify/Product/7","title":"Shirt","onlineStoreUrl":"https://shop.example/products/shirt",
                "images":{"edges":[{"node":{"url":"https://img.example/1.png"}},{"node":{"url":"https://img.example/2.png"}}]},
                "variants":{"edges":[
                  {"node":{"price":{"amount":"12.50"},"compareAtPrice":{"amount":"20.00"},
                    "selectedOptions":[{"name":"Size","value":"M"},{"name":"Color","value":"Red"}]}},
                  {"node":{"price":{"amount":"9.00"}}}]}}"""
        )

        assertEquals(BigDecimal("12.50"), product.price)
        assertEquals(BigDecimal("20.00"), product.compareAtPrice)
        assertEquals("https://img.example/1.png", product.image)
        assertEquals("https://shop.example/products/shirt", product.shopUrl)
        with(product.toProductAnalyticsModel()) {
            assertEquals("7", productId)
            assertEquals("Shirt", productName)
        }
        val options = product.variants.edges.first().node.selectedOptions
        assertEquals("Size: M, Color: Red", options.toAnalyticsString())
    }

    @Test
    fun aProductWithoutVariantsOrImagesHasZeroPricesAndNoImageOrOptions() {
        val product = product("""{"id":"gid://shopify/Product/8","variants":{"edges":[]}}""")

        assertEquals(BigDecimal.ZERO, product.price)
        assertEquals(BigDecimal.ZERO, product.compareAtPrice)
        assertNull(product.image)
        assertNull(emptyList<Storefront.SelectedOption>().toAnalyticsString())
        assertNull((null as List<Storefront.SelectedOption>?).toAnalyticsString())
    }
}
