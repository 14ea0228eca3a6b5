package co.belvirex.app.utils.helpers.algolia.algoliaclient

import co.belvirex.app.models.settings.integrations.algolia.MerchandisingFacet
import com.algolia.search.client.Index

interface AlgoliaClientHelperInterface {

    /** The index of the enabled Algolia integration's general search, or null without one. */
    val generalIndex: Index?

    /** How the integration matches a collection's products, or null. */
    val merchandisingFacet: MerchandisingFacet?

    fun getIndex(indexName: String): Index?
}
