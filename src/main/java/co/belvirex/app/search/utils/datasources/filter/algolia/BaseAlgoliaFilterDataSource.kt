package co.belvirex.app.search.utils.datasources.filter.algolia

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.settings.integrations.algolia.MerchandisingFacetValue
import co.belvirex.app.search.utils.doForEachFilterCategoryAndFacetName
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.transformIfNotBlank
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.algolia.search.client.Index
import com.algolia.search.model.Attribute
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Facet
import com.algolia.search.model.search.Query

abstract class BaseAlgoliaFilterDataSource(
    private val logger: LogInterface = Logger
) : FilterDataSourceInterface {

    private var lastPageResult: ResponseSearch? = null
    protected open val facetsCustomFilter: Map<String, String>? = null

    protected var nextPageNumber: Int? = null

    private var previousFilterQuery: FilterQuery? = null

    /**
     * Compares the last returned page index with the page count, e.g. page 1 of nbPages 3 allows
     * more; before any response both are 0 and no more can be fetched.
     */
    override val canFetchMoreProducts: Boolean
        get() = lastPageResult?.page.orZero() < lastPageResult?.nbPages.orZero()

    /**
     * Fetch Filter Categories and Facets
     */

    override suspend fun fetchFilterCategories(
        filterQuery: FilterQuery
    ): List<FilterCategory> =
        try {
            val algoliaIndex = productSearchIndex ?: throw AsyncException.NullDataException("Failed to fetch filter categories: Index cannot be null")
            val searchResponse = when (filterQuery) {
                is FilterQuery.Collection -> {
                    algoliaIndex.search(buildFilterCategoriesQuery(collection = filterQuery.collection))
                }
                is FilterQuery.Search -> {
                    algoliaIndex.search(
                        Query(query = filterQuery.query)
                            .apply {
                                // The wildcard asks Algolia to return counts for every facet
                                // attribute, not only the configured ones.
                                facets = setOf(Attribute("*"))
                                hitsPerPage = 12
                            }
                    )
                }
            }
            // Any failure, including a missing index, is logged and results in an empty list
            // instead of being thrown.
            getFilterCategories(facetFilters = searchResponse.facets)
        } catch (e: Exception) {
            logger.logError(
                tag = Logger.getTAG(this),
                throwable = e,
                message = "Failed to fetch Filter Categories"
            )
            listOf()
        }

    protected open fun getFilterCategories(facetFilters: Map<Attribute, List<Facet>>): List<FilterCategory> {
        val filterCategories = mutableListOf<FilterCategory>()

        doForEachFilterCategoryAndFacetName(filterCategoryNames, facets) { facetCategory, filterCategoryName ->
            val filtersForFacet = getFilterCategoryValues(
                facetCategory = facetCategory,
                facetFilters = facetFilters,
                filterCategoryName = filterCategoryName,
                filterCategories = filterCategories
            )

            // Categories with no values in the response are left out, so the list may be shorter
            // than the configured options.
            if (filtersForFacet.isNotEmpty()) {
                filterCategories.add(
                    FilterCategory(filterCategoryName, filtersForFacet)
                )
            }
        }
        return filterCategories
    }

    protected open fun getFilterCategoryValues(
        facetCategory: String,
        facetFilters: Map<Attribute, List<Facet>>,
        filterCategoryName: String,
        filterCategories: MutableList<FilterCategory>
    ): List<Filter> {
        // Facet values are cut at the first colon and only the part before it is kept, then sorted
        // alphabetically; the same text serves as both filter title and value.
        val filterKeys = facetFilters[Attribute(facetCategory)]
            ?.map { it.value.split(":")[0] }
            ?.sorted()
            .orEmpty()
        return filterKeys.map {
            Filter(it, null, it)
        }
    }

    /**
     * Fetch Collection Products
     */

    override suspend fun fetchCollectionProductsAndRelatedCategories(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean
    ): ProductsAndRelatedCategories =
        try {
            // A sort option whose name has no entry in the sort index map falls back to the
            // default index.
            val algoliaIndex = sortIndexes[filterQuery.sortOption?.sortName] ?: getDefaultIndex(
                filterQuery.collection
            )

            // Paging restarts at page 0 whenever the query differs from the previous call or the
            // caller asks for a fresh load; only an identical query with fetchNextPage continues
            // from nextPageNumber.
            if (filterQuery != previousFilterQuery || !fetchNextPage) {
                nextPageNumber = 0
                previousFilterQuery = filterQuery
            }

            val query = buildCollectionProductsQuery(filterQuery)
            val productIds = handleFilteredProductsResponse(algoliaIndex.search(query))
            val fetchedProducts = ShopifyProductsDataSource.findProductsById(productIds, true)

            ProductsAndRelatedCategories(fetchedProducts)
        } catch (e: Exception) {
            // Failures are logged and an empty result is returned, while any paging state updated
            // before the failure is kept.
            logger.logError(
                tag = Logger.getTAG(this),
                throwable = e,
                message = "Failed to fetch collection products"
            )
            ProductsAndRelatedCategories()
        }

    protected open fun buildCollectionProductsQuery(filterQuery: FilterQuery.Collection) =
        Query().apply {
            facetFilters = getFacetFilters(filterQuery = filterQuery)
            integration?.customFilters?.merchandisingQueryFilters?.let {
                this.filters = it
            }
            hitsPerPage = 12
            page = nextPageNumber
            // The collection handle is passed as a rule context so that merchandising rules for
            // that collection apply.
            ruleContexts = listOf(filterQuery.collection.handle)
        }

    protected open val filterCategoriesQueryFacets get() = facets.map { Attribute(it) }.toSet()

    protected open fun buildFilterCategoriesQuery(collection: BelvirexCollection) =
        Query().apply {
            val algoliaCollectionFacetFilter = getAlgoliaFacetFilter(collection).orEmpty()
            facets = filterCategoriesQueryFacets
            // When the collection filters are not blank they are joined with the collection facet
            // filter, e.g. "inventory_quantity > 0 AND collection_ids:42".
            val collectionFilter = getCollectionFilters().transformIfNotBlank { "$it AND $algoliaCollectionFacetFilter" }
            // With a null facet filter this becomes a single empty string, because orEmpty was
            // applied above.
            facetFilters = listOf(listOf(algoliaCollectionFacetFilter))
            filters = collectionFilter.toString()
        }

    protected fun getFacetFilters(
        filterQuery: FilterQuery.Collection
    ): List<List<String>> {
        val algoliaCollectionFacetFilter = getAlgoliaFacetFilter(filterQuery.collection)
        // Each inner list is OR-ed and the lists are AND-ed by Algolia, so the collection filter
        // and each category's selected options narrow the results together.
        val queryFacetFilter: MutableList<List<String>> = listOfNotNull(
            algoliaCollectionFacetFilter?.let { listOf(it) }
        ).toMutableList()
        val filterCategoryNameForFacetMap = filterCategoryNameToFacetMap
        filterQuery.filterCategories?.forEach { filterCategory ->
            filterCategoryNameForFacetMap[filterCategory.title].orEmpty().let { facetName ->
                val areTagFacets = facetName.startsWith(tagsPrefix).orFalse()
                if (filterCategory.filters.isNotEmpty() && !areTagFacets) {
                    val selectedFilterCategories = getSelectedFilterOptions(filterCategory, facetName)
                    queryFacetFilter.add(selectedFilterCategories)
                }
            }
        }
        return queryFacetFilter
    }

    // Maps each selected filter of the category to a facet filter of the
    // format "<facetName>:<filter title>".
    protected open fun getSelectedFilterOptions(
        filterCategory: FilterCategory,
        facetName: String
    ): List<String> = filterCategory.filters.map {
        "$facetName:${it.title}"
    }

    private val filterCategoryNames: List<String>
        get() = integration?.filterOptions?.mapNotNull {
            // Options without a label are dropped, so this list can be shorter than facets when
            // labels are missing.
            it.label
        }.orEmpty()

    /**
     * Facets
     */
    protected open val facets: List<String>
        get() = integration?.filterOptions?.mapNotNull {
            // A custom mapping replaces the option key when one exists; options are kept in order
            // so facets line up with filterCategoryNames.
            facetsCustomFilter?.get(it.key) ?: it.key
        }.orEmpty()

    protected val filterCategoryNameToFacetMap: Map<String, String>
        get() {
            val facetNameForFilterName = mutableMapOf<String, String>()

            doForEachFilterCategoryAndFacetName(filterCategoryNames, facets) { facet, filterName ->
                facetNameForFilterName[filterName] = facet
            }

            return facetNameForFilterName
        }

    /**
     * Sorting
     */
    private val sortIndexes: Map<String, Index> by lazy { sortIndexesMap }

    protected open val sortIndexesMap: Map<String, Index>
        get() = mutableMapOf<String, Index>().apply {
            // Sort options keyed by their label; entries missing a key or label, or whose index
            // cannot be created, are skipped.
            integration?.sortOptions?.forEach { facet ->
                safeLet(facet.key, facet.label) { key, label ->
                    AlgoliaClientHelper.getIndex(key)?.let { put(label, it) }
                }
            }
        }

    protected open suspend fun getDefaultIndex(collection: BelvirexCollection): Index =
        productSearchIndex ?: throw AsyncException.NullDataException("Failed to fetch filter categories: Index cannot be null")

    /**
     * Algolia Collection Query Methods
     */

    /**
     * Filter string applied to collection queries; only products in stock by default.
     */
    open fun getCollectionFilters(filterQuery: FilterQuery.Collection? = null): String {
        return "inventory_quantity > 0"
    }

    protected open fun getAlgoliaFacetFilter(collection: BelvirexCollection): String? {
        val merchandisingFacet = integration?.merchandisingFacet
        val value = if (merchandisingFacet?.value == MerchandisingFacetValue.COLLECTION_HANDLE) {
            "${merchandisingFacet.key}:${collection.handle}"
        } else {
            null
        }
        // Falls back to matching by collection id unless the merchandising facet is set to
        // collection handle, e.g. "collection_ids:42".
        return value ?: "collection_ids:${collection.id}"
    }

    /**
     * Helpers
     */

    protected fun handleFilteredProductsResponse(response: ResponseSearch): List<String> {
        // Kept so canFetchMoreProducts reflects the most recent response, including one that comes
        // from a different query.
        lastPageResult = response
        // Algolia pages are zero-based, so after page 0 is returned the next request asks for page
        // 1; a missing page counts as 0.
        nextPageNumber = response.page.orZero() + 1

        return response.hitsOrNull?.map {
            RawIdHelper.toProductId(it["id"].toString())
        }.orEmpty()
    }

    protected open val integration: AlgoliaIntegration?
        get() = IntegrationHelper.getIntegrationsFromSettings().firstNotNullOfOrNull {
            if (it is AlgoliaIntegration && it.enabled) it else null
        }

    private val productSearchIndex: Index?
        get() = AlgoliaClientHelper.newProductSearchIndex

    protected val tagsPrefix: String = "tags"
}
