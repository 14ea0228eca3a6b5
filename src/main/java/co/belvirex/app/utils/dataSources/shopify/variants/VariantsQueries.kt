/*
 * Builds a Storefront query that fetches product variants by id, using the standard variant
 * fragment plus any requested metafields.
 */
package co.belvirex.app.utils.dataSources.shopify.variants

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.fragmentForStandardProductVariant
import co.belvirex.app.utils.pokos.Metafield

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

object VariantsQueries {

    fun queryForVariantsFromIds(
        variantsIds: List<String>,
        requiredMetafields: List<Metafield>? = null,
    ): Storefront.QueryRootQuery {
        // Trimming happens before the ids are wrapped, so ids past the shop limit are never
        // requested.
        val productVariantIds = ShopifyHelper
            .trimInputArrayToShopLimit(variantsIds)
            .map { ID(it) }
        return ShopifyHelper.performQueryWithCountryContext() {
            nodes(productVariantIds) {
                // Only nodes that resolve to a ProductVariant receive the fragment's fields.
                it.onProductVariant {
                    it.fragmentForStandardProductVariant(requiredMetafields)
                }
            }
        }
    }
}
