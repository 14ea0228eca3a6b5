package co.belvirex.commondomain.productbadges.network

import co.belvirex.commondomain.productbadges.network.response.ProductBadgesResponse
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The badging service: the badges an app shows on products.
 */
interface ProductBadgingService {

    @GET("badges/{appId}")
    suspend fun getConsumerBadges(@Path("appId") appId: String): ProductBadgesResponse
}
