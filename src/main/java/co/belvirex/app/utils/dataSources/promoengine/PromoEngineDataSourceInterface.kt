/*
 * Defines a promo engine source: fetchPromotions loads promotions, getPromoConfig reads from them
 * for each product, and a change to the cart's items may produce a cart update.
 */
package co.belvirex.app.utils.dataSources.promoengine

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.utils.sealeds.CartUpdateOperation
import com.shopify.buy3.Storefront

/**
 * A promo engine: the promotions it shows on products and the cart changes it makes.
 */
interface PromoEngineDataSourceInterface {
    val queryCollectionsWithProducts: Boolean
    val createCheckoutOnCartModified: Boolean

    /** Fetches the promotions that [getPromoConfig] answers from. */
    suspend fun fetchPromotions()

    /**
     * Null when the engine has no banner config for the product.
     */
    fun getPromoConfig(product: Storefront.Product): PromoBannerConfig?

    suspend fun onCartProductsChange(newCartItems: List<CartItem>): CartUpdateOperation?
}
