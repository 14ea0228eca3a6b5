/*
 * Contract through which the search screens load a collection by id or by handle (either may yield
 * null) and page through its products under a FilterQuery.Collection, with one flag telling a
 * first page from the next.
 */
package co.belvirex.app.search.utils.repositories.collection

import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery

interface CollectionRepositoryInterface {

    /** Whether a sort can be kept together with filters on a collection. */
    val canSortAndFilter: Boolean

    suspend fun fetchCollectionById(collectionId: String): BelvirexCollection?

    suspend fun fetchCollectionByHandle(collectionHandle: String): BelvirexCollection?

    /**
     * A page of the collection's products, filtered and sorted as [filterQuery] says; the next page
     * of the same query when [fetchNextPage].
     */
    suspend fun fetchCollectionProducts(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean
    ): ProductsAndRelatedCategories

    /** Paging starts over with the next fetch. */
    fun resetRequests()
}
