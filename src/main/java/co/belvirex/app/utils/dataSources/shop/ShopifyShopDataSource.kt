/*
 * Turns the localization query from ShopQueries into a BelvirexShop by running it through
 * ShopifyHelper and mapping the result with toBelvirexShop.
 */
package co.belvirex.app.utils.dataSources.shop

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.extensions.shopify.toBelvirexShop
import co.belvirex.commondomain.commerce.BelvirexShop

/**
 * Fetches the shop straight from the Storefront API, through the client that ShopifyHelper set up.
 */
class ShopifyShopDataSource(
    private val shopifyHelper: ShopifyHelperInterface = ShopifyHelper,
    private val shopQueries: ShopQueries = ShopQueries
) {

    /**
     * Any failure thrown by performQuery reaches the caller as is, because nothing here catches
     * it.
     */
    suspend fun fetchShop(): BelvirexShop =
        shopifyHelper.performQuery(shopQueries.fetchShopQuery()).toBelvirexShop()
}
