package co.belvirex.app.utils.repositories.promoengine

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.promoengine.PromoEngineIntegration
import co.belvirex.app.utils.dataSources.promoengine.PromoEngineDataSourceInterface
import co.belvirex.app.utils.sealeds.CartUpdateOperation
import co.belvirex.commondomain.app.App
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.shopify.buy3.Storefront

object PromoEngineRepository {

    private var dataSourceSettings: App? = null
    private var settingsDataSource: PromoEngineDataSourceInterface? = null

    /**
     * The integration is read from the settings that are loaded now; the data source made for them
     * stays until other settings are loaded.
     */
    private val dataSource: PromoEngineDataSourceInterface?
        @Synchronized get() {
            val settings = BelvirexConfiguration.app
            if (settings !== dataSourceSettings) {
                dataSourceSettings = settings
                settingsDataSource = when (val promoIntegration = integration) {
                    null -> null
                    else -> PromoEngineDataSource(PromoEngineType.getType(promoIntegration.promoEngine), promoIntegration)
                }
            }
            return settingsDataSource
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
     * Only the first enabled PromoEngineIntegration counts. With none enabled, the data source
     * stays null and every member below falls back to false or null.
     */
    private val integration: PromoEngineIntegration?
        get() = IntegrationHelper.getIntegrationsFromSettings().firstOrNull { it is PromoEngineIntegration && it.enabled } as? PromoEngineIntegration

    /** Fetches the enabled promo engine's promotions; with none enabled, does nothing. */
    suspend fun fetchPromotions() {
        dataSource?.fetchPromotions()
    }

    /**
     * Returns null whenever no promo engine is enabled.
     */
    fun getPromoConfig(product: Storefront.Product): PromoBannerConfig? = dataSource?.getPromoConfig(product)

    /**
     * Returns null when disabled, meaning there is no cart update to perform.
     */
    suspend fun onCartProductsChange(newCartItems: List<CartItem>): CartUpdateOperation? = dataSource?.onCartProductsChange(newCartItems)
}
