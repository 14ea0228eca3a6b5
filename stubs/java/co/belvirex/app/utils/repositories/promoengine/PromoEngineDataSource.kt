package co.belvirex.app.utils.repositories.promoengine

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.utils.dataSources.promoengine.PromoEngineDataSourceInterface
import co.belvirex.app.utils.sealeds.CartUpdateOperation
import com.shopify.buy3.Storefront

/**
 * Stand-in for the promo engine client: the vendors' promo engine services can't be had here, so
 * this engine shows no promotions and leaves the cart as it is.
 */
class PromoEngineDataSource(private val type: PromoEngineType) : PromoEngineDataSourceInterface {
    override val queryCollectionsWithProducts = false
    override val createCheckoutOnCartModified = false

    override fun getPromoConfig(product: Storefront.Product): PromoBannerConfig? = null

    override suspend fun onCartProductsChange(newCartItems: List<CartItem>): CartUpdateOperation? = null
}

/**
 * Stand-in for the promo engine types: the engine's name from the integration settings.
 */
class PromoEngineType private constructor(val name: String?) {
    companion object {
        fun getType(name: String?) = PromoEngineType(name)
    }
}
