/*
 * Defines how a provider supplies filter categories and paged collection products for a
 * FilterQuery.
 */
package co.belvirex.app.utils.dataSources.filter

import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory

/**
 * A provider that filters (and sorts) a collection's products.
 */
interface FilterDataSourceInterface {

    /**
     * Tells whether another page can follow the last one fetched.
     */
    val canFetchMoreProducts: Boolean

    /** Whether a sort can be applied together with the filters. */
    val canSort: Boolean
        get() = true

    /**
     * Categories are built for any kind of FilterQuery, not only collections.
     */
    suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory>

    /**
     * Only collection queries are paged here; fetchNextPage asks for the page after the last one
     * fetched.
     */
    suspend fun fetchCollectionProductsAndRelatedCategories(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean
    ): ProductsAndRelatedCategories
}
