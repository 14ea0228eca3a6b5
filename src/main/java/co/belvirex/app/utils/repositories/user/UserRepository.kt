/*
 * Keeps the storefront customer's session. The access token and email are stored in
 * PreferencesHelper, while the fetched customer is held in memory and pushed to observers through
 * a LiveData. Both login paths store a new token and then call getUser, which fetches the customer
 * and passes the result, or null, to updateUser. Sign-up passes the created customer to updateUser
 * directly. Order history and the user id are read only while the token is not expired, and clear
 * wipes the stored and cached state.
 */
package co.belvirex.app.utils.repositories.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shopify.user.UserDataSource
import co.belvirex.app.utils.extensions.getAsString
import co.belvirex.app.utils.extensions.shopify.lineItemsList
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.commondomain.commerce.BelvirexOrder
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import java.math.BigDecimal
import javax.inject.Singleton
import org.joda.time.DateTime

@Singleton
object UserRepository : UserRepositoryInterface {

    var user: Storefront.Customer? = null
    /**
     * Posted once per successful sign-up, after the customer, the analytics event and the creation
     * time are recorded.
     */
    override val accountCreatedLiveEvent = SingleLiveEvent<Unit>()

    private val userMutableLiveData = MutableLiveData<Storefront.Customer?>()
    override val userLiveData: LiveData<Storefront.Customer?> = userMutableLiveData

    /**
     * Not cached in memory: every read and write goes through PreferencesHelper.
     */
    override var userToken
        get() = PreferencesHelper.getInstance().userToken
        set(value) {
            PreferencesHelper.getInstance().userToken = value
        }

    /**
     * A stored blank email reads back as null, so callers see either a non-blank address or
     * nothing.
     */
    override var userEmail
        get() = PreferencesHelper.getInstance().userEmail?.takeUnless { it.isBlank() }
        set(value) {
            PreferencesHelper.getInstance().userEmail = value
        }

    /**
     * Depends only on the stored token, so this can be true before any customer has been fetched.
     */
    override fun isUserLoggedIn() = !userToken.isExpired()

    override suspend fun createCustomer(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        source: AccountCreateSource?,
        sourceProduct: Storefront.Product?
    ): Storefront.Customer? {
        // On failure the cached user, saved email and LiveData are reset to null before the
        // exception is rethrown.
        return try {
            val customer = UserDataSource.createCustomer(firstName, lastName, email, password)
            updateUser(customer)
            AnalyticsHelper.newInstance().logCreateAccount(sourceProduct, source)
            PreferencesHelper.getInstance().userAccountCreationTime = System.currentTimeMillis()
            accountCreatedLiveEvent.postCall()
            customer
        } catch (e: Exception) {
            updateUser(null)
            throw e
        }
    }

    override suspend fun authenticateUser(multipassToken: String): Storefront.Customer? {
        return safelyAuthenticate { UserDataSource.authenticateUser(multipassToken) }
    }

    override suspend fun authenticateUser(email: String, password: String): Storefront.Customer? {
        return safelyAuthenticate { UserDataSource.authenticateUser(email, password) }
    }

    /**
     * The lambda returns the token and its expiry. A UserException passes through unchanged, and
     * any other exception is logged and wrapped in a UserException, so callers handle a single
     * type.
     */
    private suspend fun safelyAuthenticate(authenticate: suspend () -> Pair<String, DateTime>): Storefront.Customer? {
        val (token, tokenExpiry) = try {
            authenticate()
        } catch (e: UserException) {
            throw e

        } catch (e: Exception) {
            Logger.logError(Logger.getTAG(this), "Error trying to authenticate user", e)
            throw UserException(e.localizedMessage)
        }
        // Must come before getUser, which reads the token back from userToken to fetch the
        // customer.
        this.userToken = UserToken(token, tokenExpiry.getAsString())
        val customer = getUser()
        // If the token is valid but the customer fetch fails, this returns null without logging
        // the login, and the token stays stored.
        if (customer != null) {
            AnalyticsHelper.newInstance().logLoggedIn()
        }
        return customer
    }

    override suspend fun getUser(): Storefront.Customer? {

        val userFetched = try {
            // Null when no token is stored or the fetch fails
            userToken?.token?.let { token ->
                UserDataSource.fetchCustomer(token)
            }
        } catch (e: Exception) {
            null
        }

        // Runs even when the fetch returned null, so a missing token or a failed request clears
        // the cached user, email and observers.
        updateUser(userFetched)

        return userFetched
    }

    override suspend fun getUserId(): String? {
        if (userToken.isExpired()) {
            return null
        }
        return getUser()?.let { RawIdHelper.rawId(it) }
    }

    override suspend fun getUserOrders(): List<BelvirexOrder>? {
        val accessToken = userToken?.token
        // Expiry is checked first, then a null or blank token; either case returns null instead of
        // throwing.
        if (userToken.isExpired()) {
            return null
        }

        if (accessToken.isNullOrBlank()) {
            return null
        }
        return try {
            val response = UserDataSource.fetchOrders(accessToken)
            // A null response stays null, which callers can tell apart from an empty order list.
            response?.map { it.toBelvirexOrder() }

        } catch (e: GraphError) {
            Logger.logError(Logger.getTAG(this), "Failed to fetch orders", e)
            null
        }
    }

    override suspend fun resetUserPassword(email: String) {
        UserDataSource.resetPassword(email)
    }

    override fun clear() {
        user = null
        this.userEmail = null
        this.userToken = null
        // Posts rather than sets, so observers receive the null asynchronously.
        userMutableLiveData.postValue(null)
    }

    private suspend fun updateUser(user: Storefront.Customer?) {
        this.user = user
        // Reading userEmail back on the next line returns null for a blank address, so the
        // timestamp step only gets a non-blank saved email.
        this.userEmail = user?.email
        safeLet(user, userEmail) { _, email ->
            PreferencesHelper.getInstance().setUserCreationTimestamp(email)
        }
        // Identification is requested only for a non-null customer and only when the integration
        // settings require it.
        if (user != null && IntegrationHelper.isUserIdentificationRequired()) {
            BelvirexUserRepository.identifyUser()
        }
        userMutableLiveData.postValue(user)
    }

    private fun Storefront.Order.toBelvirexOrder(): BelvirexOrder {
        return BelvirexOrder(
            processedAt = processedAt,
            lineItemTitles = lineItemsList.map { it.title },
            totalPrice = BigDecimal(totalPrice.amount),
            currencyCode = totalPrice.currencyCode.name,
            statusUrl = statusUrl
        )
    }
}
