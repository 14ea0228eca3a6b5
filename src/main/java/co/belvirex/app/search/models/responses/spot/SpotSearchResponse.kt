/*
 * Gson model of a search response that lists the found products by id.
 */
package co.belvirex.app.search.models.responses.spot

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The products of a Spot search page, by their Shopify ids.
 */
data class SpotSearchResponse(
    @Expose @SerializedName("products") val products: List<SpotProduct> = listOf()
)

/**
 * Each product's id may be null.
 */
data class SpotProduct(
    @Expose @SerializedName("id") val id: String?
)
