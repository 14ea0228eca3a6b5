/*
 * Builds the Storefront mutation and query roots behind the customer account: creating a customer,
 * creating an access token from credentials or a Multipass token, reading the customer and their
 * orders, and asking for a password reset. Every mutation also selects customerUserErrors with
 * field, message and code, so the caller can read why the shop refused. customerFields gives the
 * created and the fetched customer the same shape.
 */
package co.belvirex.app.utils.dataSources.shopify.user

import com.shopify.buy3.Storefront

/**
 * The Storefront queries and mutations of the customer account.
 */
object UserQueries {

    /**
     * The most orders one fetch of the customer's orders asks for.
     */
    private const val ORDERS_PAGE_SIZE = 250

    /**
     * The most line items read per order.
     */
    private const val LINE_ITEMS_PAGE_SIZE = 250

    /**
     * Answers the new customer's basic fields or, when the shop refuses, its user errors.
     */
    fun createCustomerQuery(input: Storefront.CustomerCreateInput): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.customerCreate(input) { payload ->
                payload.customer { customerFields(it) }
                    .customerUserErrors { userErrorFields(it) }
            }
        }

    /**
     * Selects the token string and its expiry, the pair that authenticateUser returns.
     */
    fun authenticateUserQuery(input: Storefront.CustomerAccessTokenCreateInput): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.customerAccessTokenCreate(input) { payload ->
                payload.customerAccessToken { it.accessToken().expiresAt() }
                    .customerUserErrors { userErrorFields(it) }
            }
        }

    /**
     * Same selection as authenticateUserQuery; only the token comes from a Multipass token instead
     * of email and password.
     */
    fun authenticateMultipassQuery(multipassToken: String): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.customerAccessTokenCreateWithMultipass(multipassToken) { payload ->
                payload.customerAccessToken { it.accessToken().expiresAt() }
                    .customerUserErrors { userErrorFields(it) }
            }
        }

    /**
     * The customer is looked up by their access token, not by an id.
     */
    fun queryForCustomer(customerAccessToken: String): Storefront.QueryRootQuery =
        Storefront.query { root ->
            root.customer(customerAccessToken) { customerFields(it) }
        }

    /**
     * Reads the first 250 orders and the first 250 line item titles of each, with no page cursor,
     * so anything past those counts is not fetched.
     */
    fun customerOrdersQuery(customerAccessToken: String): Storefront.QueryRootQuery =
        Storefront.query { root ->
            root.customer(customerAccessToken) { customer ->
                customer.orders({ it.first(ORDERS_PAGE_SIZE) }) { orders ->
                    orders.edges { edge ->
                        edge.node { order ->
                            order.processedAt()
                                .statusUrl()
                                .totalPrice { it.amount().currencyCode() }
                                .lineItems({ it.first(LINE_ITEMS_PAGE_SIZE) }) { lineItems ->
                                    lineItems.edges { lineItem -> lineItem.node { it.title() } }
                                }
                        }
                    }
                }
            }
        }

    /**
     * Selects only the user errors, whose absence the caller reads as success.
     */
    fun resetPasswordQuery(email: String): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.customerRecover(email) { payload -> payload.customerUserErrors { userErrorFields(it) } }
        }

    /**
     * Shared by createCustomerQuery and queryForCustomer, so a field added here appears in both
     * answers.
     */
    private fun customerFields(customer: Storefront.CustomerQuery) {
        customer.id()
            .email()
            .firstName()
            .lastName()
            .displayName()
            .phone()
    }

    private fun userErrorFields(error: Storefront.CustomerUserErrorQuery) {
        error.field().message().code()
    }
}
