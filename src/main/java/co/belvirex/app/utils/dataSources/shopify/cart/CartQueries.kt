/*
 * Builds the GraphQL documents that ShopifyCartDataSource sends through ShopifyHelper, and sends
 * nothing itself. Every mutation shares cartPayload for its selection, while the cart fetch
 * selects the cart fragment alone.
 */
package co.belvirex.app.utils.dataSources.shopify.cart

import co.belvirex.app.utils.extensions.shopify.fragmentForCart
import co.belvirex.app.utils.extensions.shopify.fragmentForCartError
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * The Storefront queries and mutations of the cart. Every cart payload asks for the cart's full
 * fragment and its user errors.
 */
object CartQueries {

    fun createCartQuery(input: Storefront.CartInput): Storefront.MutationQuery =
        Storefront.mutation { root -> root.cartCreate(input) { cartPayload(it) } }

    /**
     * A plain query has no payload, so only the cart fragment is selected and there are no user
     * errors to ask for.
     */
    fun fetchCartQuery(id: ID): Storefront.QueryRootQuery =
        Storefront.query { root -> root.cart(id) { it.fragmentForCart() } }

    fun addLinesQuery(id: ID, lines: List<Storefront.CartLineInput>): Storefront.MutationQuery =
        Storefront.mutation { root -> root.cartLinesAdd(id, lines) { cartPayload(it) } }

    fun updateLinesQuery(id: ID, lines: List<Storefront.CartLineUpdateInput>): Storefront.MutationQuery =
        Storefront.mutation { root -> root.cartLinesUpdate(id, lines) { cartPayload(it) } }

    fun updateDiscountCodesQuery(id: ID, codes: List<String>): Storefront.MutationQuery =
        Storefront.mutation { root -> root.cartDiscountCodesUpdate(id, codes) { cartPayload(it) } }

    /**
     * Only the e-mail is set on the buyer identity input, and its other fields stay unset.
     */
    fun updateEmailQuery(id: ID, email: String): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.cartBuyerIdentityUpdate(id, Storefront.CartBuyerIdentityInput().setEmail(email)) { cartPayload(it) }
        }

    fun updateNoteQuery(id: ID, note: String): Storefront.MutationQuery =
        Storefront.mutation { root -> root.cartNoteUpdate(id, note) { cartPayload(it) } }

    /** [attributes] holds maps with a "key" and a "value", each one attribute. */
    fun updateAttributesQuery(id: ID, attributes: List<Map<String, String>>): Storefront.MutationQuery {
        // A map without "key" or "value" gives an empty string for that part, so {"key": "note"}
        // becomes the attribute note with the value "".
        val inputs = attributes.map { Storefront.AttributeInput(it["key"].orEmpty(), it["value"].orEmpty()) }
        return Storefront.mutation { root -> root.cartAttributesUpdate(id, inputs) { cartPayload(it) } }
    }

    /**
     * Selects the full cart and its user errors on every cart payload, so callers can check the
     * errors before they read the cart.
     */
    private fun cartPayload(payload: Storefront.CartPayloadQuery) {
        payload.cart { it.fragmentForCart() }
            .userErrors { it.fragmentForCartError() }
    }
}
