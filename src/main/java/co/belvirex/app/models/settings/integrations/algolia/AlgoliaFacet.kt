package co.belvirex.app.models.settings.integrations.algolia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A sort or filter option of the Algolia integration: the index or facet [key] and the [label]
 * shown for it.
 */
data class AlgoliaFacet(

    @SerializedName("key")
    @Expose
    val key: String? = null,

    @SerializedName("label")
    @Expose
    val label: String? = null
)
