/*
 * Declares the customer account contract: sign-in by email and password or by a multipass token,
 * account creation, password reset, and reading the customer, their id and their orders. The token
 * and email are stored properties, and clear ends the session.
 */
package co.belvirex.app.utils.repositories.user

import androidx.lifecycle.LiveData
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.commondomain.commerce.BelvirexOrder
import com.belvirex.tracker.events.AccountCreateSource
import com.shopify.buy3.Storefront

/**
 * The signed-in customer of the shop: the stored access token and email, sign-in, account creation,
 * the customer and their orders.
 */
interface UserRepositoryInterface {

    /**
     * Fires once each time an account is created.
     */
    val accountCreatedLiveEvent: SingleLiveEvent<Unit>

    /**
     * The current customer, null when signed out.
     */
    val userLiveData: LiveData<Storefront.Customer?>

    var userToken: UserToken?

    var userEmail: String?

    fun isUserLoggedIn(): Boolean

    /**
     * Like both authenticateUser overloads and getUser, this returns a nullable customer, so each
     * caller has to handle a null result.
     */
    suspend fun createCustomer(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        source: AccountCreateSource?,
        sourceProduct: Storefront.Product?
    ): Storefront.Customer?

    suspend fun authenticateUser(multipassToken: String): Storefront.Customer?

    suspend fun authenticateUser(email: String, password: String): Storefront.Customer?

    suspend fun getUser(): Storefront.Customer?

    suspend fun getUserId(): String?

    suspend fun getUserOrders(): List<BelvirexOrder>?

    suspend fun resetUserPassword(email: String)

    fun clear()
}
