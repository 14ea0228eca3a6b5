/*
 * Holds the Algolia search settings that Gson reads from the JSON keys named in each
 * @SerializedName. These include the search API key, the application id, several index names,
 * facet and sort options, multipage data and custom filters. Only isConfigured inspects the
 * values: it checks three of them and leaves the other indexes, facets and options unchecked.
 */
package co.belvirex.app.models.settings.integrations.algolia

import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.models.search.MultipageSearchData
import co.belvirex.utilities.Logger
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Configuration model for Algolia integration settings.
 */
open class AlgoliaIntegration(

    @SerializedName("search-api-key")
    @Expose
    val searchApiKey: String?,

    @SerializedName("application-id")
    @Expose
    val applicationId: String?,

    @SerializedName("general-merchandising-index")
    @Expose
    val generalMerchandisingIndex: String?,

    @SerializedName("general-search-index")
    @Expose
    val generalSearchIndexName: String?,

    @SerializedName("popular-search-index")
    @Expose
    val popularIndexName: String?,

    @SerializedName("popular-collections-index")
    @Expose
    val popularCollectionsIndexName: String?,

    @SerializedName("merchandising-facet-filtering")
    @Expose
    val merchandisingFacet: MerchandisingFacet?,

    @SerializedName("collection-plp-enabled")
    @Expose
    val collectionPLPEnabled: Boolean? = false,

    @SerializedName("sort-options")
    @Expose
    val sortOptions: List<AlgoliaFacet>? = listOf(),

    @SerializedName("filter-options")
    @Expose
    val filterOptions: List<AlgoliaFacet>? = listOf(),

    @SerializedName("multi_page")
    @Expose
    val multiPage: MultipageSearchData?,
    @SerializedName("custom_filters")
    @Expose
    val customFilters: AlgoliaCustomFilters?
) : Integration() {

    /**
     * The integration is usable only when the general search index,
     * the application id and the search API key are all set.
     */
    fun isConfigured(): Boolean {
        // orEmpty maps null to an empty string, so a missing value and an empty value fail alike.
        // A value made only of spaces still passes, because isNotEmpty does not trim.
        val isSupported =
            (generalSearchIndexName.orEmpty().isNotEmpty()
            && applicationId.orEmpty().isNotEmpty()
            && searchApiKey.orEmpty().isNotEmpty())

        // The warning is logged on every call that finds the setup incomplete, so repeated checks
        // log repeatedly.
        if (!isSupported) {
            with(Logger) {
                logWarning(TAG, "Algolia configuration is incomplete and should not be enabled")
            }
        }
        return isSupported
    }
}
