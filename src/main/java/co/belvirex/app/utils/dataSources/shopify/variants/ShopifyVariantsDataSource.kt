/*
 * Fetches product variants by their Storefront ids with one query built by VariantsQueries and run
 * through ShopifyHelper.
 */
package co.belvirex.app.utils.dataSources.shopify.variants

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.pokos.Metafield
import com.shopify.buy3.Storefront

/**
 * Variants from the Storefront, priced in the selected country.
 */
object ShopifyVariantsDataSource : VariantsDataSourceInterface {

    override suspend fun findVariantsById(
        variantIds: List<String>,
        metafields: List<Metafield>?
    ): List<Storefront.ProductVariant> {
        val query = VariantsQueries.queryForVariantsFromIds(variantIds, metafields)
        // filterIsInstance drops the null entries and any node that is not a variant, so the list
        // can be shorter than variantIds.
        return ShopifyHelper.performQuery(query).nodes.filterIsInstance<Storefront.ProductVariant>()
    }
}
