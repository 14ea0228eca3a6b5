/*
 * Declares the badge fetch, where null marks a failed fetch instead of a thrown exception.
 */
package co.belvirex.app.utils.dataSources.productbadges

import co.belvirex.commondomain.productbadges.network.response.ProductBadgesResponse

interface ProductBadgesDataSourceInterface {

    /** The app's badges, or null when they could not be fetched. */
    suspend fun fetchBadges(): ProductBadgesResponse?
}
