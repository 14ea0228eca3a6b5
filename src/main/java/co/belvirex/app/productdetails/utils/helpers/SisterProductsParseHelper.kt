/*
 * Turns a product's metafields into SisterProduct entries and checks that a list of them is
 * usable.
 */
package co.belvirex.app.productdetails.utils.helpers

import co.belvirex.app.productdetails.models.SisterProduct
import co.belvirex.app.utils.extensions.shopify.getAliasedMetafield
import co.belvirex.app.utils.pokos.Metafield
import com.shopify.buy3.Storefront

/**
 * Reads a product's sister products from its metafields: the product's own size designation
 * ([Metafield.SisterProductSizeMetafield]) and the handle of its plus, misses and petite sister
 * (each link metafield that the product has), each named after its size and designated when it
 * is the product's own size.
 */
object SisterProductsParseHelper {

    /**
     * Fixed order Plus, Misses, Petite, which is also the order of the parsed list; each name is
     * compared with the size designation.
     */
    private val SISTER_PRODUCT_LINKS = listOf(
        "Plus" to Metafield.SisterProductPlusMetafield,
        "Misses" to Metafield.SisterProductMissesMetafield,
        "Petite" to Metafield.SisterProductPetiteMetafield
    )

    /**
     * For example, designation plus, with Plus and Petite handles set and Misses blank, gives two
     * entries with Plus designated. With no designation, none is designated and
     * areSisterProductsValid fails.
     */
    fun parseFromProductMetafields(product: Storefront.Product): List<SisterProduct> {
        val designation = product.getAliasedMetafield(Metafield.SisterProductSizeMetafield.alias)?.value
        return SISTER_PRODUCT_LINKS.mapNotNull { (name, metafield) ->
            product.getAliasedMetafield(metafield.alias)?.value?.takeIf { it.isNotBlank() }?.let { handle ->
                SisterProduct(name = name, isDesignated = name.equals(designation, ignoreCase = true), productHandle = handle)
            }
        }
    }

    /**
     * Valid when there are at least two and exactly one is the product shown.
     */
    fun areSisterProductsValid(sisterProducts: List<SisterProduct>): Boolean =
        sisterProducts.size > 1 && sisterProducts.count { it.isDesignated } == 1
}
