/*
 * Supplies collection sort options from the integration's initial-info endpoint. getSortOptions
 * reads the first enabled integration, builds a Retrofit client for its base URL, sends the
 * related-category data and converts the reply into sort options. Product fetching and resetSearch
 * do no work here.
 */
package co.belvirex.app.search.utils.datasources.sort

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.search.utils.services.FastSimonService
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.shopify.buy3.Storefront

/**
 * Provides collection sort options from the Fast Simon integration.
 */
class FastSimonSortDataSource(
    private val integrationHelper: IntegrationHelper = IntegrationHelper,
    private val retrofitHelper: RetrofitHelper = RetrofitHelper
) : CollectionSortDataSourceInterface {

    override val canFetchMoreProducts: Boolean
        get() = true

    companion object {
        /**
         * Returns true only when settings contain an enabled integration of this type.
         */
        fun isEnabled(): Boolean {
            return IntegrationHelper.getIntegrationsFromSettings()
                .filterIsInstance<FastSimonIntegration>().firstOrNull { it.enabled }?.enabled.orFalse()
        }
    }

    override fun resetSearch() {
        // No-op
    }

    override suspend fun fetchSortedProducts(
        collection: BelvirexCollection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?
    ): List<Storefront.Product> {
        // An empty list is returned no matter which collection, page or sort option is passed.
        return listOf()
    }

    override suspend fun getSortOptions(relatedCategoryData: RelatedCategoryData?): List<BaseSortOption> {
        // The integration getter re-reads settings each time it is used, so this method reads them
        // three times.
        val baseUrl = integration?.baseUrl
            ?: throw FeatureException.InvalidSearchException("Failed to get sort options: base url cannot be null")
        // A new client is built on every call.
        val fastSimonService = retrofitHelper.createClient(baseUrl = baseUrl).create(FastSimonService::class.java)
        // The host is fixed. A missing store id or key is sent as an empty string, and the
        // category position is sent as the category id.
        val response = fastSimonService.getInitialInfo(
            host = "instantsearchplus.myshopify.com",
            uuid = (integration?.storeId).orEmpty(),
            private_key = (integration?.key).orEmpty(),
            responseType = "json",
            originalCategoryName = relatedCategoryData?.originalCategoryName,
            originalCategoryId = relatedCategoryData?.originalCategoryId,
            relatedCategoryName = relatedCategoryData?.relatedCategoryName,
            relatedCategoryId = relatedCategoryData?.relatedCategoryId,
            fastsimonCategoryId = relatedCategoryData?.position
        )
        return response.toFastSimonSortOption()
    }

    private val integration: FastSimonIntegration?
        get() = integrationHelper.getIntegrationsFromSettings()
            .filterIsInstance<FastSimonIntegration>().firstOrNull { it.enabled }
}
