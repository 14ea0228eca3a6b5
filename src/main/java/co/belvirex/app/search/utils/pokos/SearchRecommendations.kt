package co.belvirex.app.search.utils.pokos

import co.belvirex.commondomain.commerce.BelvirexCollection
import com.shopify.buy3.Storefront

/**
 * What the search screen recommends: search texts, collections and products.
 */
data class SearchRecommendations(
    val searches: List<String> = listOf(),
    val collections: List<BelvirexCollection> = listOf(),
    val products: List<Storefront.Product> = listOf()
)
