package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront

/**
 * The order's line items, empty when none were fetched.
 */
val Storefront.Order.lineItemsList: List<Storefront.OrderLineItem>
    get() = lineItems?.edges?.map { it.node }.orEmpty()
