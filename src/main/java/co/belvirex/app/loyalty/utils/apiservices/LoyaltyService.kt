/*
 * Retrofit interface for the loyalty functions. Both calls POST the same customer request body and
 * return a Call that runs only when executed or enqueued.
 */
package co.belvirex.app.loyalty.utils.apiservices

import co.belvirex.app.loyalty.models.requests.LoyaltyCustomerRequest
import co.belvirex.app.loyalty.models.responses.SmileCustomerResponse
import co.belvirex.app.loyalty.models.responses.WaysToEarnExtraResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Parse server's loyalty functions.
 */
interface LoyaltyService {

    /**
     * Answers with the Smile customer under result.
     */
    @POST("functions/integrations_smile_getCustomer")
    fun fetchCustomerSmile(@Body body: LoyaltyCustomerRequest): Call<SmileCustomerResponse>

    /**
     * Answers with the ways-to-earn list under result.
     */
    @POST("functions/integrations_loyalty_getWaysToEarnExtra")
    fun fetchWaysToEarnExtra(@Body body: LoyaltyCustomerRequest): Call<WaysToEarnExtraResponse>
}
