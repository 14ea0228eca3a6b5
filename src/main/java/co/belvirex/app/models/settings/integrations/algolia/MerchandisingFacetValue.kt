/*
 * Gson reads this constant from the string "collection-handle" in the settings.
 */
package co.belvirex.app.models.settings.integrations.algolia

import com.google.gson.annotations.SerializedName

/**
 * What a [MerchandisingFacet] matches a collection on.
 */
enum class MerchandisingFacetValue {
    @SerializedName("collection-handle") COLLECTION_HANDLE
}
