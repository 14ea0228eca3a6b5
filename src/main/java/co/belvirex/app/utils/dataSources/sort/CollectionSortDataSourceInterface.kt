/*
 * Defines the contract for a collection sort source: it supplies sort options and returns sorted
 * products page by page.
 */
package co.belvirex.app.utils.dataSources.sort

import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.datamodel.models.sort.BaseSortOption

import com.shopify.buy3.Storefront

import java.io.UnsupportedEncodingException

interface CollectionSortDataSourceInterface {

    val canFetchMoreProducts: Boolean

    suspend fun getSortOptions(relatedCategoryData: RelatedCategoryData? = null): List<BaseSortOption>

    /**
     * These exceptions are declared for Java callers only; Kotlin callers are not forced to catch
     * them.
     */
    @Throws(
        AsyncException.FetchFailedException::class,
        AsyncException.NullDataException::class,
        UnsupportedEncodingException::class
    )
    suspend fun fetchSortedProducts(
        collection: BelvirexCollection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?
    ): List<Storefront.Product>

    fun resetSearch()

    /**
     * The default does nothing, so implementers override it only when they need preparation before
     * use.
     */
    fun setup() {
        // no-op
    }
}
