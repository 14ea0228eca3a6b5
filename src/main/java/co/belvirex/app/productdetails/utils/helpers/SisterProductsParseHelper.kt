package co.belvirex.app.productdetails.utils.helpers

import co.belvirex.app.productdetails.models.SisterProduct
import co.belvirex.app.utils.extensions.shopify.getAliasedMetafield
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront

/**
 * Reads a product's sister products from its metafields: a JSON list of
 * `{"name", "handle", "designated"}` in the metafield selected under the alias `sister_products`.
 */
object SisterProductsParseHelper {

    private const val SISTER_PRODUCTS_KEY = "sister_products"

    fun parseFromProductMetafields(product: Storefront.Product): List<SisterProduct> {
        val value = product.getAliasedMetafield(SISTER_PRODUCTS_KEY)?.value ?: return emptyList()
        return runCatching {
            JsonParser.parseString(value).asJsonArray.map { element ->
                val item = element.asJsonObject
                SisterProduct(
                    name = item.get("name").asString,
                    isDesignated = item.get("designated")?.asBoolean ?: false,
                    productHandle = item.get("handle")?.asString
                )
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Valid when there are at least two and exactly one is the product shown.
     */
    fun areSisterProductsValid(sisterProducts: List<SisterProduct>): Boolean =
        sisterProducts.size > 1 && sisterProducts.count { it.isDesignated } == 1
}
