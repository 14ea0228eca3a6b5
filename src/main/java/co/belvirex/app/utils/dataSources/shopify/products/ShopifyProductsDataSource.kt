/*
 * Fetches Shopify Storefront products by handle or by node ID. Each method builds its query with
 * ProductQueries and runs it through the ShopifyHelper singleton's performQuery. Single-node
 * lookups cast the returned node to Storefront.Product, while batch lookups drop null nodes before
 * casting. Only findProductsById and findProductById catch exceptions, log them and rethrow a
 * FailedToFindDataException naming the requested IDs; the other methods let failures reach the
 * caller unchanged.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.utilities.Logger
import com.shopify.buy3.Storefront

object ShopifyProductsDataSource : ProductsDataSourceInterface {

    /**
     * Returns the response's product field as is, so a null field yields null rather than an
     * exception.
     */
    override suspend fun findProductByHandle(handle: String, requiredMetafields: List<Metafield>?): Storefront.Product? {
        val shopify: ShopifyHelperInterface = ShopifyHelper
        return shopify.performQuery(
            ProductQueries.queryForProductFromHandle(
                handle,
                requiredMetafields
            )
        ).product
    }

    override suspend fun findProductsById(productsIds: List<String>, includePriceRanges: Boolean): List<Storefront.Product> {
        try {
            val shopify: ShopifyHelperInterface = ShopifyHelper
            // Null nodes are dropped, so the result can be shorter than productsIds; a node that
            // is not a product makes the cast throw, and the catch below converts that.
            return shopify.performQuery(ProductQueries.queryForProductsFromIDs(productsIds, includePriceRanges))
                .nodes
                .filterNotNull()
                .map { it as Storefront.Product }
        } catch (e: Exception) {
            with(Logger) { logError(this@ShopifyProductsDataSource.TAG, e.message, e) }
            // The original exception is only logged and is not attached to the one thrown.
            throw FailedToFindDataException.FailedToFindProductsException(productsIds)
        }
    }

    /**
     * Runs the same query as findProductsById with includePriceRanges set to true, but errors and
     * bad casts propagate unwrapped.
     */
    override suspend fun findProductsByIdWithPriceRanges(productsIds: List<String>): List<Storefront.Product> {
        val shopify: ShopifyHelperInterface = ShopifyHelper
        val response = shopify.performQuery(
            ProductQueries.queryForProductsFromIDs(
                productsIds,
                true
            )
        )
        return response.nodes
            .filterNotNull()
            .map { it as Storefront.Product }
    }

    override suspend fun findProductById(
        productId: String,
        requiredMetafields: List<Metafield>?
    ): Storefront.Product {
        try {
            val shopify: ShopifyHelperInterface = ShopifyHelper
            // A null or non-product node fails the cast, which the catch reports as
            // FailedToFindProductException for productId.
            return shopify.performQuery(
                ProductQueries.queryForProductFromID(
                    productId,
                    requiredMetafields
                )
            )
                .node as Storefront.Product
        } catch (e: Exception) {
            with(Logger) { logError(this@ShopifyProductsDataSource.TAG, e.message, e) }
            throw FailedToFindDataException.FailedToFindProductException(productId)
        }
    }

    /**
     * Has no catch, so a null or non-product node raises the cast exception directly to the
     * caller.
     */
    override suspend fun getExtendedProduct(productId: String): Storefront.Product {
        val shopify: ShopifyHelperInterface = ShopifyHelper
        return shopify.performQuery(ProductQueries.queryForExtendedProductFromID(productId))
            .node as Storefront.Product
    }
}
