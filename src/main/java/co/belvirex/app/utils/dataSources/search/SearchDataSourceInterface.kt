/*
 * Defines a search provider with paged product searches and optional autocomplete.
 */
package co.belvirex.app.utils.dataSources.search

import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery

/**
 * A search provider. Each search answers a page of products and whether more pages follow (null
 * when the provider does not say).
 */
interface SearchDataSourceInterface {

    /**
     * Callers must check this before calling searchProductsWithAutoComplete, whose default throws.
     */
    val isAutoCompleteAvailable: Boolean

    /**
     * A null answer means no result at all, which differs from a result whose more-pages flag is
     * null.
     */
    suspend fun searchProducts(
        filterQuery: FilterQuery.Search,
        displaySoldOut: Boolean,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?>?

    /**
     * Only providers with [isAutoCompleteAvailable] answer it.
     */
    suspend fun searchProductsWithAutoComplete(
        query: String,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?>? =
        throw FeatureException.InvalidSearchException("Auto complete is not available")
}
