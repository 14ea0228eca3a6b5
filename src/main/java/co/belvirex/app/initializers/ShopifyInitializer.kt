package co.belvirex.app.initializers

import android.app.Application
import android.content.Context
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.repositories.shop.ShopRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface

/**
 * Initializes Shopify: sets up the client, loads the shop and fetches the current user.
 */
@Suppress("LongParameterList")
class ShopifyInitializer(
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    private val shopRepository: ShopRepository = ShopRepository(),
    private val shopifyHelper: ShopifyHelperInterface = ShopifyHelper,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val userRepository: UserRepositoryInterface = UserRepository,
) {

    suspend fun init(application: Application) =
        configureShopify(application.applicationContext)

    private suspend fun configureShopify(context: Context) {
        // With no app configuration, nothing is set up and no exception is thrown.
        belvirexConfiguration.app?.let { app ->

            // StoreDomain
            val storeDomain = shopifyStoreRepository.getStoreDomain() ?: throw AsyncException.NullDataException("Store Domain must not be null")
            val apiKey = app.shopifyApiKey ?: throw AsyncException.NullDataException("Shopify API key must not be null")

            // apiKey is the non-null value checked above. The client is set up before the shop is
            // fetched, since the fetch falls back to it.
            shopifyHelper.setupClient(context, storeDomain, apiKey)

            // If this throws, the shop is not set.
            val shop = shopRepository.fetchShop(app.shopifyStore, apiKey)

            // The shop is stored before its currency is read, so later readers see the same shop.
            belvirexConfiguration.shop = shop

            // The currency comes from the shop's default country.
            analyticsHelper.setShopCurrency(shop.defaultCountry.currencyCode)

            // Loads the current user; the result is not used here.
            val user = userRepository.getUser()
        }
    }
}
