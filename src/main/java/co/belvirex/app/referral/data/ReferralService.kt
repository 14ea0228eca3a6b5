/*
 * Declares one suspending POST that sends a ReferralRequest as the serialized body and returns the
 * parsed ReferralResponse.
 */
package co.belvirex.app.referral.data

import co.belvirex.app.referral.data.models.ReferralRequest
import co.belvirex.app.referral.data.models.ReferralResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Parse server's referral function.
 */
interface ReferralService {

    @POST("functions/integrations_referral_getReferralLink")
    suspend fun fetchReferralData(@Body request: ReferralRequest): ReferralResponse?
}
