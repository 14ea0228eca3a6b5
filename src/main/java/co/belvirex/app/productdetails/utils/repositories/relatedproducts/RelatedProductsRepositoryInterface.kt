/*
 * One suspend call that yields the products related to a product under a given, non-null
 * relationship.
 */
package co.belvirex.app.productdetails.utils.repositories.relatedproducts

import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import com.shopify.buy3.Storefront

interface RelatedProductsRepositoryInterface {
    suspend fun getRelatedProducts(product: Storefront.Product, relationship: NostoRelationship): List<Storefront.Product>
}
