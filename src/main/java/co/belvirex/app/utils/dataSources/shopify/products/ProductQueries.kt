/*
 * Builds, without running them, Storefront query roots that fetch one product by handle or id, or
 * a batch of products by ids, each in the shopper's country context. The selected fields come from
 * the fragment extensions. Callers hand the root to ShopifyHelper.performQuery and read product,
 * node or nodes from the result.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.fragmentForExtendedProduct
import co.belvirex.app.utils.extensions.shopify.fragmentForProduct
import co.belvirex.app.utils.extensions.shopify.fragmentForProductPriceRanges
import co.belvirex.app.utils.extensions.shopify.fragmentForProductWithSellingPlan
import co.belvirex.app.utils.pokos.Metafield
import com.shopify.buy3.Storefront.QueryRootQuery
import com.shopify.graphql.support.ID

/**
 * Builds Storefront query roots for products, in the shopper's country.
 */
object ProductQueries {

    /**
     * Only the product field is requested, with whatever fields fragmentForProduct selects for
     * requiredMetafields.
     */
    fun queryForProductFromHandle(handle: String, requiredMetafields: List<Metafield>? = null): QueryRootQuery =
        ShopifyHelper.performQueryWithCountryContext {
            product({ args -> args.handle(handle) }) { it.fragmentForProduct(requiredMetafields) }
        }

    fun queryForProductFromID(productId: String, requiredMetafields: List<Metafield>? = null): QueryRootQuery =
        ShopifyHelper.performQueryWithCountryContext {
            // node accepts any global id, and onProduct selects fields only when the id names a
            // product; an id of another type gets a node with none of these fields.
            node(ID(productId)) { nodeQuery ->
                nodeQuery.onProduct { it.fragmentForProduct(requiredMetafields) }
            }
        }

    /**
     * Ids beyond the shop limit are dropped; price ranges are selected when [includePriceRanges]
     * and the settings enable them.
     */
    fun queryForProductsFromIDs(productsIds: List<String>, includePriceRanges: Boolean = false): QueryRootQuery {
        // The first 250 ids are kept in their order. For example, a list of 300 ids queries the
        // first 250, and the last 50 are never fetched.
        val ids = ShopifyHelper.trimInputArrayToShopLimit(productsIds).map { ID(it) }
        return ShopifyHelper.performQueryWithCountryContext {
            nodes(ids) { nodeQuery ->
                nodeQuery.onProduct { productQuery ->
                    productQuery.fragmentForProduct()
                    // The price range fields join the same product selection only when the caller
                    // asks for them.
                    if (includePriceRanges) productQuery.fragmentForProductPriceRanges()
                }
            }
        }
    }

    /**
     * Trims the ids the same way as queryForProductsFromIDs, with the selling plan fields chained
     * after the basic product fields.
     */
    fun queryForProductsWithSellingPlansFromIDs(productsIds: List<String>): QueryRootQuery {
        val ids = ShopifyHelper.trimInputArrayToShopLimit(productsIds).map { ID(it) }
        return ShopifyHelper.performQueryWithCountryContext {
            nodes(ids) { nodeQuery ->
                nodeQuery.onProduct { it.fragmentForProduct().fragmentForProductWithSellingPlan() }
            }
        }
    }

    /**
     * Fetches one product by id, with the extended fields selected on top of the basic ones.
     */
    fun queryForExtendedProductFromID(productId: String): QueryRootQuery =
        ShopifyHelper.performQueryWithCountryContext {
            node(ID(productId)) { nodeQuery ->
                nodeQuery.onProduct { it.fragmentForProduct().fragmentForExtendedProduct() }
            }
        }
}
