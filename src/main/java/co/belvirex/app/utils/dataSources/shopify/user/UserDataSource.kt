/*
 * Wraps Shopify Storefront customer operations as suspend calls on a stateless singleton: sign-up,
 * login by password or multipass token, customer and order fetch, and password recovery. Each
 * method builds a request with UserQueries, runs it through ShopifyHelper, then walks the nullable
 * response tree to reach the payload. In the create and authenticate calls, exceptions from the
 * helper are rethrown as UserException with their localized message. When the payload is absent,
 * the first customer user error becomes a UserException; otherwise a generic AsyncException is
 * thrown.
 */
package co.belvirex.app.utils.dataSources.shopify.user

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.extensions.shopify.getFirstUserError
import co.belvirex.app.utils.extensions.shopify.getMessageRes
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.generics.safeLet

import com.shopify.buy3.Storefront

import org.joda.time.DateTime

object UserDataSource : UserDataSourceInterface {

    override suspend fun createCustomer(firstName: String, lastName: String, email: String, password: String): Storefront.Customer {
        val input = Storefront.CustomerCreateInput(email, password).setFirstName(firstName).setLastName(lastName)
        val mutationCall = try {
            ShopifyHelper.performMutation(UserQueries.createCustomerQuery(input))
        } catch (e: Exception) {
            throw UserException(e.localizedMessage)
        }

        val customer = mutationCall?.customerCreate?.customer
        if (customer == null) {
            // With no customer returned, the first customer user error is reported through
            // getFirstUserError. Only when there is no such error does a generic
            // PostFailedException describe the failure.
            val error = mutationCall?.customerCreate?.customerUserErrors?.getFirstUserError()?.let { UserException(it) } ?: AsyncException.PostFailedException("Failed to create customer")
            throw error
        } else {
            return customer
        }
    }

    override suspend fun authenticateUser(email: String, password: String): Pair<String, DateTime> {
        val input = Storefront.CustomerAccessTokenCreateInput(email, password)
        val mutationCall = try {
            ShopifyHelper.performMutation(UserQueries.authenticateUserQuery(input))
        } catch (e: Exception) {
            throw UserException(e.localizedMessage)
        }
        val token = mutationCall?.customerAccessTokenCreate?.customerAccessToken?.accessToken
        val tokenExpiry = mutationCall?.customerAccessTokenCreate?.customerAccessToken?.expiresAt
        // The token and expiry pair comes only from safeLet's block. If safeLet yields null, the
        // fallback branch throws instead of returning.
        return safeLet(token, tokenExpiry) { accessToken, expiresAt -> accessToken to expiresAt } ?: run {
            // Unlike createCustomer, this passes a null message and carries the error as a message
            // resource from getMessageRes.
            val error = mutationCall?.customerAccessTokenCreate?.customerUserErrors?.firstOrNull()?.let { UserException(null, it.getMessageRes()) } ?: AsyncException.PostFailedException("Failed to authenticate customer")
            throw error
        }
    }

    override suspend fun authenticateUser(multipassToken: String): Pair<String, DateTime> {
        val mutationCall = try {
            ShopifyHelper.performMutation(UserQueries.authenticateMultipassQuery(multipassToken))
        } catch (e: Exception) {
            throw UserException(e.localizedMessage)
        }
        val token = mutationCall?.customerAccessTokenCreateWithMultipass?.customerAccessToken?.accessToken
        val tokenExpiry = mutationCall?.customerAccessTokenCreateWithMultipass?.customerAccessToken?.expiresAt
        // Follows the same shape as the password login, but reads the
        // customerAccessTokenCreateWithMultipass payload.
        return safeLet(token, tokenExpiry) { accessToken, expiresAt -> accessToken to expiresAt } ?: run {
            val error = mutationCall?.customerAccessTokenCreateWithMultipass?.customerUserErrors?.firstOrNull()?.let { UserException(null, it.getMessageRes()) } ?: AsyncException.PostFailedException("Failed to authenticate customer")
            throw error
        }
    }

    @Throws(AsyncException.FetchFailedException::class)
    override suspend fun fetchCustomer(token: String): Storefront.Customer {
        // There is no try/catch here, so exceptions from performQuery propagate unwrapped. A null
        // customer becomes FetchFailedException.
        val queryCall = ShopifyHelper.performQuery(UserQueries.queryForCustomer(token))
        return queryCall.customer ?: throw AsyncException.FetchFailedException("Failed to fetch customer")
    }

    /**
     * Returns null rather than throwing when any link in the chain is missing. Each edge is
     * unwrapped to its order node.
     */
    override suspend fun fetchOrders(customerAccessToken: String) =
            ShopifyHelper.performQuery(UserQueries.customerOrdersQuery(customerAccessToken))?.customer?.orders?.edges?.map { it.node }

    @Throws(UserException::class)
    override suspend fun resetPassword(email: String): Boolean {
        val mutationCall = ShopifyHelper.performMutation(UserQueries.resetPasswordQuery(email))

        // A missing result or error list is turned into false by orFalse, so true comes back only
        // when Shopify returns an explicitly empty error list.
        return if (mutationCall?.customerRecover?.customerUserErrors?.isEmpty().orFalse()) {
            true
        } else {
            // The message is null when no user error exists, for example when the mutation result
            // itself is null.
            throw UserException(mutationCall?.customerRecover?.customerUserErrors?.firstOrNull()?.message)
        }
    }
}
