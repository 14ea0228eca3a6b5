/*
 * Gson model of a paged search response: the product ids found and the total match count, with
 * items defaulting to an empty list.
 */
package co.belvirex.app.search.models.responses.searchanise

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A page of Searchanise results: the products by their Shopify ids and how many match in all.
 */
data class SearchaniseResponse(
    @Expose @SerializedName("items") val items: List<SearchaniseItem> = listOf(),
    @Expose @SerializedName("totalItems") val totalItems: Int? = null
)

/**
 * Each item's productId may be null.
 */
data class SearchaniseItem(
    @Expose @SerializedName("product_id") val productId: String?
)
