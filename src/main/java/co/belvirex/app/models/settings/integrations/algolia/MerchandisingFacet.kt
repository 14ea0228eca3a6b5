package co.belvirex.app.models.settings.integrations.algolia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The Algolia facet that ties products to a collection: its [key] (attribute name) and what the
 * collection is matched on ([value]).
 */
data class MerchandisingFacet(

    @SerializedName("key")
    @Expose
    val key: String? = null,

    @SerializedName("value")
    @Expose
    val value: MerchandisingFacetValue? = null
)
