/*
 * Declares the Retrofit calls to the promo engine. @JvmSuppressWildcards keeps the Map and List
 * body types free of Java wildcards, so that Retrofit can find converters for them.
 */
package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.promobanner.responses.PromoEngineCartResponse
import co.belvirex.app.models.promobanner.responses.PromotionsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The promo engine's service: the promotions running now, and the promotions that a cart's lines get.
 */
@JvmSuppressWildcards
interface PromoEngineService {

    /**
     * Takes no parameters and suspends until the response is parsed into PromotionsResponse.
     */
    @GET("promotions")
    suspend fun fetchPromotions(): PromotionsResponse

    /**
     * The attributes that each line of [body] ("lines": product id, variant id, quantity) takes
     * for its promotion.
     */
    @POST("cart")
    suspend fun applyPromotions(@Body body: Map<String, List<Map<String, Any>>>): PromoEngineCartResponse
}
