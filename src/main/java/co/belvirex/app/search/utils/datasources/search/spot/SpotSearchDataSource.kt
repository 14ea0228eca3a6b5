/*
 * Runs product searches against a remote search service and turns the matching items into full
 * product records. A call enters through searchProducts, which builds the base filter list and
 * hands it to performSearch. performSearch builds the request body, posts it through the Retrofit
 * client, converts the returned ids to product ids and loads the products from the Shopify
 * products data source. Integration settings, enabled state and the endpoint all come from the
 * companion, which also holds a page counter shared by every instance. Because that counter is
 * shared, a fresh search must be made with nextPage false before later pages are requested.
 */
package co.belvirex.app.search.utils.datasources.search.spot

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.search.models.requests.SpotSearchAttributesRequest
import co.belvirex.app.search.models.requests.SpotSearchRequest
import co.belvirex.app.search.utils.apiservices.SpotService
import co.belvirex.app.utils.dataSources.search.spot.SpotSearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

/**
 * This class abstracts the complexities involved in the Spot search process.
 */
class SpotSearchDataSource(
    private val logger: LogInterface = Logger,
    private val retrofitHelper: RetrofitHelper = RetrofitHelper
) : SpotSearchDataSourceInterface {

    /**
     * Created on first use, which is the first performSearch call, and spotUrl is read only then.
     * A missing endpoint therefore throws inside performSearch's try and comes out as
     * FetchFailedException.
     */
    private val spotService: SpotService by lazy {
        retrofitHelper.createClient(
            spotUrl,
            null,
            "X-Authorization"
        ).create(SpotService::class.java)
    }

    /**
     * These instance properties read the companion values on every access, so a settings change
     * shows up on the next read.
     */
    override val integration: SpotIntegration?
        get() {
            return Companion.integration
        }

    val isEnabled: Boolean
        get() {
            return Companion.isEnabled
        }

    override val isAutoCompleteAvailable: Boolean
        get() {
            return Companion.isAutoCompleteAvailable
        }

    companion object {
        private const val PAGE_SIZE = 12

        // Shared by all instances so paging continues across data source instances
        private var pageNumber: Int = 1

        /**
         * Returns the first enabled integration from settings. If there is none and the store
         * repository check passes, it builds a fixed integration, marks it enabled and names it;
         * otherwise it returns null. It is rebuilt on every access.
         */
        val integration: SpotIntegration?
            get() {
                return IntegrationHelper.getIntegrationsFromSettings()
                    .filterIsInstance<SpotIntegration>().firstOrNull { it.enabled }
                    ?: if (ShopifyStoreRepository.isCharlotteRusse()) {
                        SpotIntegration(
                            endpoint = "https://spot-cluster-ca-0.moddapps.com",
                            domain = "https://demo-shop.example"
                        ).also {
                            it.enabled = true
                            it.name = "spot"
                        }
                    } else null
            }

        private val isEnabled: Boolean
            get() {
                // This is false both when no integration is found and when the found one is
                // disabled.
                return integration?.enabled == true
            }

        private val isAutoCompleteAvailable: Boolean
            get() {
                return false
            }

        private val spotUrl: String
            get() {
                return integration?.endpoint
                    ?: throw FeatureException.InvalidSearchException("Failed to search products: endpoint cannot be empty")
            }
    }

    /**
     * With displaySoldOut false the result is [{available=true}, {tag=language_en}]; with true it
     * is only [{tag=language_en}]. The language tag is always added last.
     */
    override fun buildBaseQuery(displaySoldOut: Boolean): List<Map<String, Any>> {
        val list = mutableListOf<Map<String, Any>>()
        if (!displaySoldOut) {
            list.add(mapOf("available" to true))
        }
        list.add(mapOf("tag" to "language_en"))
        return list
    }

    /**
     * Perform the search with a request body built from the given query and search term.
     */
    suspend fun performSearch(
        query: List<Map<String, Any>>?,
        nextPage: Boolean,
        searchTerm: String?,
    ): Pair<ProductsAndRelatedCategories, Boolean?> {
        return try {
            // This is thrown inside the try, so a caller never sees NullDataException, only
            // FetchFailedException.
            val domain = integration?.domain
                ?: throw AsyncException.NullDataException("Failed to search products: domain cannot be empty")

            val request = buildRequestBody(query, nextPage, searchTerm)
            val response = spotService.searchProducts(
                domain,
                request
            )

            // Items with a null id are dropped, so fewer products than PAGE_SIZE can come back.
            val productIds = response.products.mapNotNull { item ->
                item.id?.let { rawId ->
                    RawIdHelper.toProductId(rawId)
                }
            }

            val products = ShopifyProductsDataSource.findProductsById(
                productIds,
                true
            )

            // The second element of the pair is always null here.
            ProductsAndRelatedCategories(
                products
            ) to null
        } catch (e: Exception) {
            // Every failure, including a missing domain or endpoint, is logged and then replaced
            // by the same message. The original exception is not passed on.
            logger.logError(Logger.getTAG(this), e.message, e)
            throw AsyncException.FetchFailedException("Error fetching products")
        }
    }

    /**
     * Given the search query, fetch and return the related products from spot.
     */
    override suspend fun searchProducts(filterQuery: FilterQuery.Search, displaySoldOut: Boolean, nextPage: Boolean): Pair<ProductsAndRelatedCategories, Boolean?> {
        // searchProducts adds nothing except the base filter list built from displaySoldOut.
        return performSearch(
            query = buildBaseQuery(displaySoldOut),
            nextPage = nextPage,
            searchTerm = filterQuery.query
        )
    }

    /**
     * Build attributes for the request based on pagination and search query.
     */
    private fun buildAttributes(
        shouldFetchMore: Boolean,
        query: String? = null
    ): SpotSearchAttributesRequest {
        // Example: if pageNumber is 3, fetching more sends page 4, and any other call resets it
        // and sends page 1. The counter advances before the request is made, so it moves even if
        // the request then fails.
        pageNumber = if (shouldFetchMore) pageNumber + 1 else 1
        return SpotSearchAttributesRequest(
            query = query,
            page = pageNumber,
            size = PAGE_SIZE
        )
    }

    /**
     * Create the request body for searching products.
     */
    private fun buildRequestBody(
        query: List<Map<String, Any>>?,
        isNextPage: Boolean,
        queryValue: String?
    ): SpotSearchRequest {
        val attributes = buildAttributes(isNextPage, queryValue)
        return SpotSearchRequest(
            searchQuery = query,
            attributes = attributes
        )
    }
}
