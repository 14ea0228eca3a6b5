package co.belvirex.commondomain.models

import com.shopify.buy3.Storefront

/**
 * A page of products and the categories related to them.
 */
data class ProductsAndRelatedCategories(
    val products: List<Storefront.Product> = listOf(),
    val relatedCategories: List<RelatedCategory> = listOf()
)
