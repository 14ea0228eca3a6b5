/*
 * Declares a batch lookup of product variants, which ShopifyVariantsDataSource answers from the
 * Storefront.
 */
package co.belvirex.app.utils.dataSources.shopify.variants

import co.belvirex.app.utils.pokos.Metafield
import com.shopify.buy3.Storefront

interface VariantsDataSourceInterface {

    /**
     * The variants with the Storefront ids [variantIds], each with its product and the product's
     * [metafields]; ids the shop doesn't know are left out.
     */
    suspend fun findVariantsById(
        variantIds: List<String>,
        metafields: List<Metafield>? = null
    ): List<Storefront.ProductVariant>
}
