package co.belvirex.app.models.settings.integrations.algolia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Extra Algolia filters from the settings; [merchandisingQueryFilters] is a filter string applied
 * to collection queries.
 */
data class AlgoliaCustomFilters(

    @SerializedName("merchandising-query-filters")
    @Expose
    val merchandisingQueryFilters: String? = null
)
