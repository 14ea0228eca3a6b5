/*
 * Models where a dashboard block leads: a webpage, a collection, a product or a fixed static
 * target. Each of these can be reduced to one source string.
 */
package co.belvirex.app.dashboard.utils.sealeds

import co.belvirex.commondomain.commerce.BelvirexCollection

sealed class DashboardBlockDestination {

    data class Webpage(val url: String) : DashboardBlockDestination()
    data class Collection(val collection: BelvirexCollection) : DashboardBlockDestination()
    data class Product(val productId: String) : DashboardBlockDestination()
    object Static : DashboardBlockDestination()

    /**
     * The when covers all four variants, so adding a variant breaks compilation until it is
     * handled here. Static has no data and yields an empty string.
     */
    fun destinationSource(): String =
        when (this) {
            is Webpage -> this.url
            is Collection -> this.collection.id
            is Product -> this.productId
            is Static -> ""
        }
}
