/*
 * Backs the Smile enterprise loyalty integration. It overrides customer lookup to post a built
 * request body to the Parse server through a Retrofit client. The client is created per call with
 * Parse and auth headers. The outcome is forwarded to the caller's optional callbacks, and the
 * call is wrapped so it can be cancelled.
 */
package co.belvirex.app.loyalty.utils.datasources

import co.belvirex.app.loyalty.models.responses.BaseCustomerResponseResult
import co.belvirex.app.loyalty.utils.apiservices.LoyaltyService
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.constants.BelvirexConstants
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runCall
import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

object LoyaltySmileDataSource : BaseLoyaltyDataSource() {

    /**
     * Evaluated on every read, so a change to the enabled state shows up without restarting. It is
     * null while the integration is disabled.
     */
    override val integration: Integration?
        get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.LOYALTY_SMILE_ENTERPRISE)

    /**
     * Fixed at false, so callers are told not to filter subscription rewards for this source.
     */
    override val shouldAttemptToFilterSubscriptionRewards: Boolean = false

    override fun fetchCustomer(
        authToken: String,
        success: ((BaseCustomerResponseResult) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableRequest? {
        // Without a body no request is sent. The failure callback runs synchronously, and null is
        // returned because there is nothing to cancel.
        val body = buildCustomerRequestBody() ?: run {
            failure?.invoke(fetchCustomerException)
            return null
        }
        // The Parse application id comes first, then the shared update headers, then the token
        // as-is under Authorization.
        val headers = buildList {
            add("X-Parse-Application-Id" to ConfigDataSource.getParseApplicationId())
            addAll(BelvirexConstants.mobileUpdateHeaders)
            add("Authorization" to authToken)
        }

        val call = RetrofitHelper.createClient(
            ConfigDataSource.getParseServer(),
            headers
        )
            .create(LoyaltyService::class.java)
            .fetchCustomerSmile(body)
            .runCall({
                // A response whose result is null is reported as failure. Success therefore only
                // ever receives a non-null result.
                it.result?.let { result -> success?.invoke(result) } ?: failure?.invoke(fetchCustomerException)
            }, {
                // The error can be null, and in that case the fixed fetchCustomerException is
                // passed instead.
                failure?.invoke(it ?: fetchCustomerException)
            })

        return CancellableCallAdapter(call)
    }
}
