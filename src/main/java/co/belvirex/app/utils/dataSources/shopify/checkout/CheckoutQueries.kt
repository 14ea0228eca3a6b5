/*
 * Builds the GraphQL documents for the Storefront checkout flow, and sends nothing itself. Most
 * mutations share checkoutPayload, which selects the full checkout and checkoutUserErrors.
 * Creation also asks for the queue token, card completion also asks for the payment, and line
 * replacement selects userErrors instead. Reads go through the node field, so ids must be global
 * ids, and the result's type is picked by the onCheckout or onPayment selection.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.fragmentForCheckout
import co.belvirex.app.utils.extensions.shopify.fragmentForError
import co.belvirex.app.utils.extensions.shopify.fragmentForPayment
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * The Storefront queries and mutations of the checkout. Every checkout payload asks for the
 * checkout's full fragment and its user errors.
 */
object CheckoutQueries {

    /**
     * The queue token argument is set only when one is given. The queueToken that comes back is
     * what a throttled creation retries with.
     */
    fun createCheckoutQuery(input: Storefront.CheckoutCreateInput, queueToken: String?): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.checkoutCreate(input, { args -> queueToken?.let { args.queueToken(it) } }) { payload ->
                payload.checkout { it.fragmentForCheckout() }
                    .checkoutUserErrors { it.fragmentForError() }
                    .queueToken()
            }
        }

    /**
     * A node that is not a Checkout matches no fields from onCheckout.
     */
    fun fetchCheckoutQuery(id: ID): Storefront.QueryRootQuery =
        Storefront.query { root ->
            root.node(id) { node -> node.onCheckout { it.fragmentForCheckout() } }
        }

    /**
     * Shipping rates are read with this very same query, so they come from whatever the checkout
     * fragment selects.
     */
    fun shippingRatesQuery(id: ID): Storefront.QueryRootQuery = fetchCheckoutQuery(id)

    /**
     * The id here is a payment's id, and the node is read as a Payment.
     */
    fun pollForPaymentQuery(id: ID): Storefront.QueryRootQuery =
        Storefront.query { root ->
            root.node(id) { node -> node.onPayment { it.fragmentForPayment() } }
        }

    /**
     * A null handle is passed to the mutation as is.
     */
    fun updateShippingRateQuery(id: ID, shippingRateHandle: String?): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.checkoutShippingLineUpdate(id, shippingRateHandle) { checkoutPayload(it) }
        }

    fun discountQuery(discountCode: String, id: ID): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.checkoutDiscountCodeApplyV2(discountCode, id) { checkoutPayload(it) }
        }

    /**
     * The mutation takes the checkout id alone, with no code.
     */
    fun removeDiscountQuery(id: ID): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.checkoutDiscountCodeRemove(id) { checkoutPayload(it) }
        }

    /**
     * The single gift card goes in as a one-element list.
     */
    fun giftCardQuery(giftCard: String, id: ID): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.checkoutGiftCardsAppend(listOf(giftCard), id) { checkoutPayload(it) }
        }

    /**
     * CheckoutAddress.toMailingAddress converts the address before it is sent.
     */
    fun updateCheckoutQuery(id: ID, address: CheckoutAddress): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.checkoutShippingAddressUpdateV2(address.toMailingAddress(), id) { checkoutPayload(it) }
        }

    fun updateCheckoutQuery(id: ID, email: String): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.checkoutEmailUpdateV2(id, email) { checkoutPayload(it) }
        }

    /**
     * This call and the custom-attribute update both use checkoutAttributesUpdateV2, and each sets
     * only its own field on the input.
     */
    fun updateCheckoutNoteQuery(id: ID, note: String): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.checkoutAttributesUpdateV2(id, Storefront.CheckoutAttributesUpdateV2Input().setNote(note)) {
                checkoutPayload(it)
            }
        }

    /** [eddNote] holds maps with a "key" and a "value", each one custom attribute. */
    fun updateCheckoutCustomAttributesWithEDDQuery(id: ID, eddNote: List<Map<String, String>>): Storefront.MutationQuery {
        // A map missing "key" or "value" gives an empty string for that part.
        val attributes = eddNote.map { Storefront.AttributeInput(it["key"].orEmpty(), it["value"].orEmpty()) }
        return Storefront.mutation { root ->
            root.checkoutAttributesUpdateV2(id, Storefront.CheckoutAttributesUpdateV2Input().setCustomAttributes(attributes)) {
                checkoutPayload(it)
            }
        }
    }

    /** The lines become the cart's items, trimmed to the shop's input limit. */
    fun updateCheckoutLineItemsQuery(id: ID, items: List<CartItem>): Storefront.MutationQuery {
        // Each item becomes a line with its count, variant id and attributes, and
        // checkoutLineItemsReplace receives the full list.
        val lineItems = ShopifyHelper.trimInputArrayToShopLimit(items).map { item ->
            Storefront.CheckoutLineItemInput(item.count, item.variant.id).setCustomAttributes(item.attributesInput)
        }
        // This payload's errors are selected through userErrors, not through checkoutUserErrors as
        // in the other calls.
        return Storefront.mutation { root ->
            root.checkoutLineItemsReplace(lineItems, id) { payload ->
                payload.checkout { it.fragmentForCheckout() }
                    .userErrors { it.fragmentForError() }
            }
        }
    }

    fun completeFreeCheckoutQuery(id: ID): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.checkoutCompleteFree(id) { checkoutPayload(it) }
        }

    /**
     * Besides the checkout and its errors, the payment is selected as well.
     */
    fun completeCheckoutWithCreditCardQuery(
        id: ID,
        payment: Storefront.CreditCardPaymentInputV2
    ): Storefront.MutationQuery =
        Storefront.mutation { root ->
            root.checkoutCompleteWithCreditCardV2(id, payment) { payload ->
                payload.checkout { it.fragmentForCheckout() }
                    .checkoutUserErrors { it.fragmentForError() }
                    .payment { it.fragmentForPayment() }
            }
        }

    private fun checkoutPayload(payload: Storefront.CheckoutPayloadQuery) {
        payload.checkout { it.fragmentForCheckout() }
            .checkoutUserErrors { it.fragmentForError() }
    }
}
