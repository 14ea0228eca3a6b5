/*
 * Declares the customer account operations. The access token from either authenticateUser is what
 * fetchCustomer and fetchOrders take.
 */
package co.belvirex.app.utils.dataSources.shopify.user

import com.shopify.buy3.Storefront
import org.joda.time.DateTime

/**
 * The shop's customer accounts: create, sign in, fetch and recover.
 */
interface UserDataSourceInterface {

    /**
     * Creates the account from the names, email and password and answers the new customer.
     */
    suspend fun createCustomer(firstName: String, lastName: String, email: String, password: String): Storefront.Customer

    /**
     * The customer access token and its expiry for [email] and [password].
     */
    suspend fun authenticateUser(email: String, password: String): Pair<String, DateTime>

    /**
     * The customer access token and its expiry for a Multipass token.
     */
    suspend fun authenticateUser(multipassToken: String): Pair<String, DateTime>

    /**
     * token is the customer access token that authenticateUser returned.
     */
    suspend fun fetchCustomer(token: String): Storefront.Customer

    /**
     * Takes the same customer access token as fetchCustomer.
     */
    suspend fun fetchOrders(customerAccessToken: String): List<Storefront.Order>?

    /**
     * Asks the shop to send [email] a password reset; true when the shop reports no error.
     */
    suspend fun resetPassword(email: String): Boolean
}
