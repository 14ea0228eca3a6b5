/*
 * Adapts a subscription service, reached through a Parse server, to the app's subscription
 * data-source interfaces. fetchCustomer must run first: it trades the signed-in user's Parse auth
 * token for a customer token and keeps a Retrofit service built with that token. Every later
 * charge, subscription and address call goes through that stored service and fails when it is
 * still null. Each of those calls builds a request, reads one field out of the response's result,
 * and turns any failure into a logged UserException. Only fetchSubscriptionProducts goes through a
 * Parse cloud function instead of the stored service.
 */
package co.belvirex.app.utils.dataSources.recharge

import co.belvirex.app.R
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.legacyrecharge.LegacyRechargeAddress
import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.models.recharge.RechargeIntegration
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.models.recharge.requests.SubscriptionRequest
import co.belvirex.app.models.recharge.requests.UpdateAddressRequest
import co.belvirex.app.models.recharge.requests.UpdateChargeRequest
import co.belvirex.app.models.recharge.requests.UpdateSubscriptionRequest
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.constants.BelvirexConstants
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.dataSources.subscription.SubscriptionDataSourceInterface
import co.belvirex.app.utils.dataSources.subscription.SubscriptionProductsDataSourceInterface
import co.belvirex.app.utils.helpers.ParseHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.services.RechargeService
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG

object RechargeDataSource: SubscriptionDataSourceInterface, SubscriptionProductsDataSourceInterface {

    /**
     * Positions in the result list of fetchChargesAndSubscriptions: the element at index 0 carries
     * the charges and the element at index 1 carries the subscriptions.
     */
    private const val CHARGES = 0
    private const val SUBSCRIPTIONS = 1

    /**
     * Token value the server can return in place of a real customer token; fetchCustomer turns it
     * into an error instead of storing a client.
     */
    private const val RECHARGE_CUSTOMER_ERROR = "Not a ReCharge Customer"

    /**
     * Shared by every method below fetchCustomer and assigned only by a successful fetchCustomer.
     * While it is null, each of those methods throws. Because the object is a singleton, the token
     * from the last successful fetchCustomer is kept until the next one replaces it.
     */
    private var rechargeServiceWithCustomerAuthToken: RechargeService? = null

    /**
     * Returns the first RechargeIntegration in the settings whose enabled flag is set, or null
     * when none is enabled.
     */
    private fun getIntegration(): RechargeIntegration? = IntegrationHelper.getIntegrationsFromSettings()
        .filterIsInstance(RechargeIntegration::class.java)
        .firstOrNull {
            it.enabled
        }

    /**
     * The elvis operator binds tighter than &&, so this reads as (enabled, or false when null) &&
     * platform == RECHARGE. The settings lookup runs twice, once for each operand.
     */
    override fun isEnabled(): Boolean = getIntegration()?.enabled ?: false &&
            getIntegration()?.rechargePlatform == RechargeIntegration.CheckoutPlatform.RECHARGE

    /**
     * Calls the cloud function with the app id and casts its result to a map. A missing or
     * non-list "products" entry yields an empty list; otherwise each entry map is deserialized
     * into a product.
     */
    override suspend fun fetchSubscriptionProducts(applicationId: String): List<SubscriptionProduct> {
        return (ParseHelper.callFunctionInBackground("integrations_recharge_getProducts", mapOf("appId" to applicationId)) as HashMap<*,*>).let { products ->
            (products["products"] as? List<HashMap<*,*>>)?.map { LegacyRechargeProduct.deserialize(it) } ?: emptyList()
        }
    }

    /**
     * Two-step login. The user's Parse token authorizes the first request, and the customer token
     * that comes back authorizes the client stored for all later calls. On success, the customer
     * token itself is returned.
     */
    override suspend fun fetchCustomer(): String {
        return try {
            // With no signed-in Parse token, the call stops here before any network request is
            // made.
            val customerParseAuthToken =
                BelvirexUserRepository.getAuthToken()
                    ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_auth_message)

            // Temporary client whose headers are the Parse application id, the shared mobile
            // headers, and the user's Parse token as Authorization.
            val customerRechargeResponse =
                RetrofitHelper.createClient(
                    baseUrl = ConfigDataSource.getParseServer(),
                    headers = listOf("X-Parse-Application-Id" to ConfigDataSource.getParseApplicationId()) +
                        BelvirexConstants.mobileUpdateHeaders +
                        listOf("Authorization" to customerParseAuthToken),
                ).create(RechargeService::class.java).fetchCustomer()

            val customerRechargeAuthToken = customerRechargeResponse.authToken
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)

            // The sentinel string is checked before the client is stored. A customer who is not
            // registered therefore leaves the previously stored service unchanged.
            if (customerRechargeAuthToken == RECHARGE_CUSTOMER_ERROR) {
                throw Exception(RECHARGE_CUSTOMER_ERROR)
            }

            // Same base URL and headers as the first client, except that Authorization now carries
            // the customer token.
            rechargeServiceWithCustomerAuthToken =
                RetrofitHelper.createClient(
                    baseUrl = ConfigDataSource.getParseServer(),
                    headers = listOf("X-Parse-Application-Id" to ConfigDataSource.getParseApplicationId()) +
                        BelvirexConstants.mobileUpdateHeaders +
                        listOf("Authorization" to customerRechargeAuthToken),
                ).create(RechargeService::class.java)
            customerRechargeAuthToken
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            throw UserException(e.getLocalizedMessage())
        }
    }

    override suspend fun fetchChargesAndSubscriptions(): ChargesAndSubscriptions {
        return try {
            // Throws when fetchCustomer has not succeeded yet.
            val response = rechargeServiceWithCustomerAuthToken
                ?.fetchChargesAndSubscriptions()
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)

            response
                .result
                ?.let {
                    ChargesAndSubscriptions(
                        charges = it.getOrNull(CHARGES)?.charges ?: emptyList(),
                        subscriptions = it.getOrNull(SUBSCRIPTIONS)?.subscriptions ?: emptyList(),
                    )
                } ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            throw UserException(e.getLocalizedMessage())
        }
    }

    /**
     * Converts every address in the result to a CheckoutAddress. A missing result or missing
     * address list throws, while an empty list is returned as empty.
     */
    override suspend fun fetchAddresses(): List<CheckoutAddress> {
        return try {
            val response = rechargeServiceWithCustomerAuthToken
                ?.fetchAddresses()
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)

            response
                .result
                ?.addresses
                ?.map { it.asCheckoutAddress() }
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            throw UserException(e.getLocalizedMessage())
        }
    }

    override suspend fun updateSubscription(subscription: Subscription): Subscription {
        return try {
            // Only the order interval, the charge interval and the quantity are copied into the
            // request, so other changes to the passed subscription are not sent. The server's copy
            // of the subscription is what gets returned.
            val request = UpdateSubscriptionRequest(
                id = subscription.id,
                subscription = SubscriptionRequest(
                    orderIntervalFrequency = subscription.orderIntervalFrequency,
                    orderIntervalUnit = subscription.orderIntervalUnit,
                    chargeIntervalFrequency = subscription.chargeIntervalFrequency,
                    quantity = subscription.quantity,
                ),
            )

            val response = rechargeServiceWithCustomerAuthToken
                ?.updateSubscription(request)
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)

            response
                .result
                ?.subscription
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)

        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            throw UserException(e.getLocalizedMessage())
        }
    }

    override suspend fun updateSubscriptionAddress(
        addressId: Int,
        subscriptionId: Int,
    ): Subscription {
        return try {
            // The request carries only the new address id beside the subscription id.
            val request = UpdateSubscriptionRequest(
                id = subscriptionId,
                subscription = SubscriptionRequest(
                    addressId = addressId,
                ),
            )

            val response = rechargeServiceWithCustomerAuthToken
                ?.updateSubscriptionAddress(request)
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)

            response
                .result
                ?.subscription
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            throw UserException(e.getLocalizedMessage())
        }
    }

    override suspend fun activateSubscription(subscriptionId: Int): Subscription {
        return try {
            // Activation sends nothing but the subscription id.
            val request = UpdateSubscriptionRequest(id = subscriptionId)

            val response = rechargeServiceWithCustomerAuthToken
                ?.activateSubscription(request)
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)

            response
                .result
                ?.subscription
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            throw UserException(e.getLocalizedMessage())
        }
    }

    override suspend fun deactivateSubscription(subscriptionId: Int): Subscription {
        return try {
            // Every deactivation sends the fixed cancellation reason "other".
            val request = UpdateSubscriptionRequest(
                id = subscriptionId,
                subscription = SubscriptionRequest(cancellationReason = "other"),
            )

            val response = rechargeServiceWithCustomerAuthToken
                ?.deactivateSubscription(request)
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)

            response
                .result
                ?.subscription
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            throw UserException(e.getLocalizedMessage())
        }
    }

    override suspend fun skipCharge(chargeId: Int, subscriptionId: Int): Charge {
        return try {
            // Arguments are passed by position, charge id first and subscription id second,
            // matching this method's own parameter order.
            val request = UpdateChargeRequest(chargeId, subscriptionId)

            val response = rechargeServiceWithCustomerAuthToken
                ?.skipCharge(request)
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)

            response
                .result
                ?.charge
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            throw UserException(e.getLocalizedMessage())
        }
    }

    override suspend fun unskipCharge(chargeId: Int, subscriptionId: Int): Charge {
        return try {
            // Builds the same request shape as skipCharge; only the service endpoint differs.
            val request = UpdateChargeRequest(chargeId, subscriptionId)

            val response = rechargeServiceWithCustomerAuthToken
                ?.unskipCharge(request)
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)

            response
                .result
                ?.charge
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            throw UserException(e.getLocalizedMessage())
        }
    }

    /**
     * Returns the charges list from the result, and throws when either the result or the list is
     * null.
     */
    override suspend fun fetchChargesByUser(): List<Charge> {
        return try {
            val response = rechargeServiceWithCustomerAuthToken
                ?.fetchChargesByUser()
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)

            response
                .result
                ?.charges
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            throw UserException(e.getLocalizedMessage())
        }
    }

    override suspend fun updateAddress(address: CheckoutAddress): CheckoutAddress {
        return try {
            // The address is converted to the service's address model and sent with its own id, so
            // the existing record is updated. The response address is converted back to a
            // CheckoutAddress.
            val rechargeAddress = LegacyRechargeAddress.toRechargeAddress(address)
            val request = UpdateAddressRequest(id = address.id, address = rechargeAddress)

            val response = rechargeServiceWithCustomerAuthToken
                ?.updateAddress(request)
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)

            response
                .result
                ?.address
                ?.asCheckoutAddress()
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            throw UserException(e.getLocalizedMessage())
        }
    }

    override suspend fun createAddress(address: CheckoutAddress): CheckoutAddress {
        return try {
            val rechargeAddress = LegacyRechargeAddress.toRechargeAddress(address)
            // Unlike updateAddress, no id is set on the request; the address created by the server
            // comes back in the result.
            val request = UpdateAddressRequest(address = rechargeAddress)

            val response = rechargeServiceWithCustomerAuthToken
                ?.createAddress(request)
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)

            response
                .result
                ?.address
                ?.asCheckoutAddress()
                ?: throw UserException(messageResId = R.string.subscriptions_recharge_error_parse_message)
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            throw UserException(e.getLocalizedMessage())
        }
    }
}
