/*
 * Declares the Retrofit calls to the Parse cloud functions that read and change a customer's
 * ReCharge data. Every call is a POST to a path under functions/ relative to the service's base
 * URL. As suspend functions, they return the parsed body or throw on failure. Reads send no body;
 * subscription changes share UpdateSubscriptionRequest, charge skips use UpdateChargeRequest, and
 * address changes use UpdateAddressRequest.
 */
package co.belvirex.app.utils.services

import co.belvirex.app.models.recharge.requests.UpdateAddressRequest
import co.belvirex.app.models.recharge.requests.UpdateChargeRequest
import co.belvirex.app.models.recharge.requests.UpdateSubscriptionRequest
import co.belvirex.app.models.recharge.responses.RechargeCustomerResponse
import co.belvirex.app.models.recharge.responses.RechargeResponse
import co.belvirex.app.models.recharge.responses.RechargeResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Parse server's functions that call ReCharge for the signed-in customer.
 */
interface RechargeService {

    @POST("functions/integrations_recharge_getCustomer")
    suspend fun fetchCustomer(): RechargeCustomerResponse

    /**
     * The only call that answers with a list of results; every other call answers with one result.
     */
    @POST("functions/integrations_recharge_getChargesAndSubscriptions")
    suspend fun fetchChargesAndSubscriptions(): RechargeResponse<List<RechargeResult>>

    @POST("functions/integrations_recharge_getAddresses")
    suspend fun fetchAddresses(): RechargeResponse<RechargeResult>

    @POST("functions/integrations_recharge_updateSubscription")
    suspend fun updateSubscription(@Body request: UpdateSubscriptionRequest): RechargeResponse<RechargeResult>

    /**
     * Moving, activating and deactivating reuse the subscription update request, so only the
     * function path tells which change is meant.
     */
    @POST("functions/integrations_recharge_updateSubscriptionAddress")
    suspend fun updateSubscriptionAddress(@Body request: UpdateSubscriptionRequest): RechargeResponse<RechargeResult>

    @POST("functions/integrations_recharge_activateSubscription")
    suspend fun activateSubscription(@Body request: UpdateSubscriptionRequest): RechargeResponse<RechargeResult>

    @POST("functions/integrations_recharge_deactivateSubscription")
    suspend fun deactivateSubscription(@Body request: UpdateSubscriptionRequest): RechargeResponse<RechargeResult>

    @POST("functions/integrations_recharge_skipCharge")
    suspend fun skipCharge(@Body request: UpdateChargeRequest): RechargeResponse<RechargeResult>

    @POST("functions/integrations_recharge_unskipCharge")
    suspend fun unskipCharge(@Body request: UpdateChargeRequest): RechargeResponse<RechargeResult>

    @POST("functions/integrations_recharge_getCharges")
    suspend fun fetchChargesByUser(): RechargeResponse<RechargeResult>

    @POST("functions/integrations_recharge_updateAddress")
    suspend fun updateAddress(@Body request: UpdateAddressRequest): RechargeResponse<RechargeResult>

    @POST("functions/integrations_recharge_createAddress")
    suspend fun createAddress(@Body request: UpdateAddressRequest): RechargeResponse<RechargeResult>
}
