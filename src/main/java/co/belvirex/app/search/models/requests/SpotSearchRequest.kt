package co.belvirex.app.search.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The body of a Spot search: the filters ([searchQuery]) and the page asked for ([attributes]).
 */
data class SpotSearchRequest(
    @Expose @SerializedName("query") val searchQuery: List<Map<String, Any>>?,
    @Expose @SerializedName("attributes") val attributes: SpotSearchAttributesRequest
)

/**
 * The search text, the page (from 1) and its size.
 */
data class SpotSearchAttributesRequest(
    @Expose @SerializedName("search") val query: String?,
    @Expose @SerializedName("page") val page: Int,
    @Expose @SerializedName("size") val size: Int
)
