package co.belvirex.app.utils.helpers.algolia.algoliaclient

import co.belvirex.app.models.settings.integrations.algolia.MerchandisingFacet
import com.algolia.search.client.Index

/**
 * Lets callers reach Algolia indexes and the merchandising facet without depending on how the
 * client is built.
 */
interface AlgoliaClientHelperInterface {

    /**
     * The index of the merchandising (or else search) index name of the integration.
     */
    val generalIndex: Index?

    /**
     * The index that new products are searched in.
     */
    val newProductSearchIndex: Index?

    /**
     * The facet that ties products to a collection.
     */
    val merchandisingFacet: MerchandisingFacet?

    /**
     * The index named [indexName]; null when Algolia is not set up.
     */
    fun getIndex(indexName: String): Index?
}
