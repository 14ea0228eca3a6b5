/*
 * Dependencies default to real instances but can be injected. fetchShop tries the Belvirex source
 * first and uses the Storefront source only after an exception.
 */
package co.belvirex.app.utils.repositories.shop

import co.belvirex.app.utils.dataSources.shop.ShopifyShopDataSource
import co.belvirex.app.utils.dataSources.shop.BelvirexShopDataSource
import co.belvirex.commondomain.commerce.BelvirexShop
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

/**
 * Fetches the shop from the Belvirex CDN, falling back to the Storefront SDK.
 */
class ShopRepository(
    private val belvirexShopDataSource: BelvirexShopDataSource = BelvirexShopDataSource(),
    private val shopifyShopDataSource: ShopifyShopDataSource = ShopifyShopDataSource(),
    private val logger: LogInterface = Logger
) {

    suspend fun fetchShop(shopName: String, shopifyAccessToken: String): BelvirexShop {
        try {
            return belvirexShopDataSource.fetchShop(
                shopName = shopName,
                shopifyAccessToken = shopifyAccessToken,
            )
        } catch (e: Exception) {
            // The error is logged, not rethrown, so control falls through to the fallback.
            logger.logError(with(Logger) { this@ShopRepository.TAG }, "Failed to fetch shop query from Belvirex CDN. Trying Storefront SDK.", e)
        }

        // The fallback takes no shop name or token, and any exception it throws reaches the
        // caller.
        return shopifyShopDataSource.fetchShop()
    }

}
