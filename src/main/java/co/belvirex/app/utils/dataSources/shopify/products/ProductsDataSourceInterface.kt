/*
 * Declares the suspend lookups a product data source offers, returning raw Storefront.Product
 * objects by id, by handle or for a list of ids, with optional metafields and price ranges.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import com.shopify.buy3.Storefront

interface ProductsDataSourceInterface {

    /**
     * Signals a missing product only through a nullable result and declares no exception, unlike
     * findProductById.
     */
    suspend fun getExtendedProduct(productId: String): Storefront.Product?

    suspend fun findProductByHandle(
        handle: String,
        requiredMetafields: List<Metafield>? = null
    ): Storefront.Product?

    @Throws(FailedToFindDataException.FailedToFindProductException::class)
    suspend fun findProductById(
        productId: String,
        requiredMetafields: List<Metafield>? = null
    ): Storefront.Product?

    @Throws(FailedToFindDataException.FailedToFindProductsException::class)
    suspend fun findProductsById(
        productsIds: List<String>,
        includePriceRanges: Boolean = false
    ): List<Storefront.Product>?

    suspend fun findProductsByIdWithPriceRanges(
        productsIds: List<String>
    ): List<Storefront.Product>?
}
