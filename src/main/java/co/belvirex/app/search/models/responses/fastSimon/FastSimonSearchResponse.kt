/*
 * Gson model of a paged search response: the product ids found and the page count, with items
 * defaulting to an empty list.
 */
package co.belvirex.app.search.models.responses.fastSimon

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A page of Fast Simon's full text search: the products by their Shopify ids and the page count.
 */
data class FastSimonSearchResponse(
    @Expose @SerializedName("items") val items: List<FastSimonItem> = listOf(),
    @Expose @SerializedName("total_p") val totalPages: Int? = null
)

/**
 * Each item's id may be null.
 */
data class FastSimonItem(
    @Expose @SerializedName("id") val id: String?
)
