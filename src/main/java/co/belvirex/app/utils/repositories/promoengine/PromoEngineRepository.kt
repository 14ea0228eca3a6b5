/*
 * Routes promotion calls to one data source built from the first enabled promo engine integration
 * in settings. Every public member forwards to that source and yields null, false or nothing when
 * no such integration exists.
 */
package co.belvirex.app.utils.repositories.promoengine

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.promoengine.PromoEngineIntegration
import co.belvirex.app.utils.dataSources.promoengine.PromoEngineDataSourceInterface
import co.belvirex.app.utils.sealeds.CartUpdateOperation
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.shopify.buy3.Storefront

object PromoEngineRepository {

    /**
     * Lazy, so settings are read only once, on first use. If no integration is enabled at that
     * moment, the repository stays disabled for the rest of the process even if settings change
     * later.
     */
    private val dataSource: PromoEngineDataSourceInterface? by lazy {
        when (val promoIntegration = integration) {
            null -> null
            else -> PromoEngineDataSource(PromoEngineType.getType(promoIntegration.promoEngine), promoIntegration)
        }
    }

    val isEnabled: Boolean
        get() = dataSource != null

    val queryCollectionsWithProducts: Boolean
        get() = dataSource?.queryCollectionsWithProducts.orFalse()

    val createCheckoutOnCartModified: Boolean
        get() = when {
            !isEnabled -> false
            else       -> dataSource?.createCheckoutOnCartModified ?: false
        }

    /**
     * Re-reads settings on every access. With several enabled promo integrations, the first one in
     * list order wins.
     */
    private val integration: PromoEngineIntegration?
        get() = IntegrationHelper.getIntegrationsFromSettings().firstOrNull { it is PromoEngineIntegration && it.enabled } as? PromoEngineIntegration

    /** Fetches the enabled promo engine's promotions; with none enabled, does nothing. */
    suspend fun fetchPromotions() {
        dataSource?.fetchPromotions()
    }

    fun getPromoConfig(product: Storefront.Product): PromoBannerConfig? = dataSource?.getPromoConfig(product)

    /**
     * Null means either that no engine is enabled or that the data source itself returned null,
     * and callers cannot tell these apart.
     */
    suspend fun onCartProductsChange(newCartItems: List<CartItem>): CartUpdateOperation? = dataSource?.onCartProductsChange(newCartItems)
}
