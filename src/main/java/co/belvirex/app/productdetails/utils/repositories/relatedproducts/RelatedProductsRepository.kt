/*
 * Finds a product's related products in two steps: the recommendations source gives raw product
 * ids, and the products source looks those ids up. Both sources are constructor parameters with
 * singleton defaults, so other sources can be passed in.
 */
package co.belvirex.app.productdetails.utils.repositories.relatedproducts

import co.belvirex.app.productdetails.utils.dataSources.nosto.NostoDataSource
import co.belvirex.app.productdetails.utils.dataSources.nosto.NostoDataSourceInterface
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/**
 * The products that Nosto relates to a product, fetched from the shop.
 */
class RelatedProductsRepository(
    private val nostoDataSource: NostoDataSourceInterface = NostoDataSource,
    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource
) : RelatedProductsRepositoryInterface {

    override suspend fun getRelatedProducts(product: Storefront.Product, relationship: NostoRelationship): List<Storefront.Product> {
        val ids = nostoDataSource.getRelatedProductIds(product, relationship)
        // No ids means no lookup at all, and a null lookup result also becomes an empty list.
        if (ids.isEmpty()) return emptyList()
        // Raw ids go through RawIdHelper.toProductId before the lookup.
        return productsDataSource.findProductsById(ids.map { RawIdHelper.toProductId(it) }).orEmpty()
    }
}
