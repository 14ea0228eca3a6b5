package co.belvirex.app.utils.dataSources.shopify.variants

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.fragmentForImage
import co.belvirex.app.utils.extensions.shopify.fragmentForProductVariant
import co.belvirex.app.utils.pokos.Metafield
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * Variants from the Storefront, priced in the selected country.
 */
object ShopifyVariantsDataSource : VariantsDataSourceInterface {

    override suspend fun findVariantsById(
        variantIds: List<String>,
        metafields: List<Metafield>?
    ): List<Storefront.ProductVariant> {
        // Ids beyond the shop's per-query input limit are cut off.
        val ids = ShopifyHelper.trimInputArrayToShopLimit(variantIds).map { ID(it) }
        val query = ShopifyHelper.performQueryWithCountryContext {
            nodes(ids) { node ->
                node.onProductVariant { variant ->
                    variant.fragmentForProductVariant().product { product ->
                        product.title().handle().tags().images({ it.first(1) }) { images ->
                            images.edges { edge -> edge.node { image -> image.fragmentForImage() } }
                        }
                        metafields.orEmpty().forEach { metafield ->
                            product.withAlias(metafield.alias).metafield(metafield.namespace, metafield.key) { it.key().value() }
                        }
                    }
                }
            }
        }
        return ShopifyHelper.performQuery(query).nodes.filterIsInstance<Storefront.ProductVariant>()
    }
}
