/*
 * Searches the product index a page at a time and keeps the next zero-based page in the object's
 * state. Hit ids are converted to product ids, and the products are loaded through
 * ShopifyProductsDataSource. On a first page only, a second search of the popular collections
 * index supplies related categories. Objects that delegate to this one share its page state.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.RelatedCategory
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.algolia.search.model.search.Query
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Searches the enabled Algolia integration's general search index, a page of [PAGE_SIZE] hits at a
 * time (the hits' `id` are Shopify product ids, read from the Storefront API); the related
 * categories are the hits of its popular collections index for the same text.
 */
object AlgoliaSearchDataSource : SearchDataSourceInterface {

    private const val PAGE_SIZE = 12
    /**
     * This is the next zero-based page to request. It is named like the Boolean parameter of
     * searchProducts, which shadows it there.
     */
    private var nextPage = 0

    private val integration: AlgoliaIntegration?
        get() = IntegrationHelper.getIntegrationByTypeIfEnabled<AlgoliaIntegration>()

    /**
     * Being enabled is not enough: the integration must also be configured.
     */
    fun isEnabled(): Boolean = integration?.isConfigured() == true

    override val isAutoCompleteAvailable: Boolean = false

    override suspend fun searchProducts(
        filterQuery: FilterQuery.Search,
        displaySoldOut: Boolean,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?> {
        // A missing index throws before the page state changes.
        val index = AlgoliaClientHelper.newProductSearchIndex
            ?: throw AsyncException.NullDataException("Failed to search products: Index cannot be null")
        // this.nextPage is the property here. The bare nextPage is the Boolean parameter.
        if (!nextPage) this.nextPage = 0
        val response = index.search(Query(query = filterQuery.query).apply {
            hitsPerPage = PAGE_SIZE
            // The label is needed because inside apply, page means the Query's field and nextPage
            // means the Boolean parameter.
            page = this@AlgoliaSearchDataSource.nextPage
            // When sold-out products are hidden, Algolia's filter drops hits whose
            // inventory_quantity is 0 or less.
            if (!displaySoldOut) filters = "inventory_quantity > 0"
        })
        // The next page follows the page Algolia reports, not the page requested. A missing page
        // counts as 0, so the next request is page 1.
        this.nextPage = response.page.orZero() + 1
        // Hits without an id are skipped.
        val ids = response.hitsOrNull.orEmpty().mapNotNull { it.json.idOrNull() }.map { RawIdHelper.toProductId(it) }
        val products = if (ids.isEmpty()) listOf() else ShopifyProductsDataSource.findProductsById(ids, true)
        // The bare nextPage here is the parameter, so related categories are fetched only for a
        // first page and later pages get an empty list.
        val relatedCategories = if (nextPage) listOf() else fetchRelatedCategories(filterQuery.query)
        // More pages exist while page + 1 < nbPages. For example, page 0 of 3 gives 1 < 3, which
        // is true. Page 2 gives 3 < 3, which is false.
        return ProductsAndRelatedCategories(products, relatedCategories) to
            (response.page.orZero() + 1 < response.nbPages.orZero())
    }

    private suspend fun fetchRelatedCategories(text: String): List<RelatedCategory> {
        // With no popular collections index name, or no index for it, the result is empty and no
        // search is made.
        val index = integration?.popularCollectionsIndexName?.let { AlgoliaClientHelper.getIndex(it) } ?: return listOf()
        // Hits missing any of id, title or handle are skipped rather than failing the search.
        return index.search(Query(query = text)).hitsOrNull.orEmpty().mapNotNull { hit ->
            val id = hit.json.idOrNull() ?: return@mapNotNull null
            val title = hit.json["title"]?.jsonPrimitive?.content ?: return@mapNotNull null
            val handle = hit.json["handle"]?.jsonPrimitive?.content ?: return@mapNotNull null
            RelatedCategory(id, title, handle)
        }
    }

    /**
     * This reads id as the primitive's content, so both string and numeric ids come back as
     * strings.
     */
    private fun JsonObject.idOrNull(): String? = this["id"]?.jsonPrimitive?.content
}
