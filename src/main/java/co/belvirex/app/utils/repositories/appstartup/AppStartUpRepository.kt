/*
 * Runs the app's start-up in one suspend call. It fetches the app settings into the configuration,
 * then initializes Shopify and analytics, sets up AppsFlyer deep links when the build allows,
 * binds the checkout to the cart, and starts the badge, promotion and subscription fetches. It
 * sets the initialized flag last. Collaborators are passed as factory lambdas, so each is created
 * only when its step is reached. Any step that throws stops the remaining steps and leaves the
 * flag false.
 */
package co.belvirex.app.utils.repositories.appstartup

import android.app.Application
import co.belvirex.app.initializers.ShopifyInitializer
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.parse.AppService
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.AppsFlyerDeepLinkHelper
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.productbadges.ProductBadgesRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface

/**
 * Loads the app's settings and runs the start-up steps that depend on them: the shop and the
 * user, the analytics integrations, the deep-link SDK, the checkout that follows the cart, the
 * product badges, the promo engine's promotions and the products sold as subscriptions.
 */
class AppStartUpRepository(
    private val application: Application,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val configDataSource: ConfigDataSource = ConfigDataSource,
    private val appService: () -> AppService = { RetrofitHelper.createParseServerService() },
    private val shopifyInitializer: () -> ShopifyInitializer = { ShopifyInitializer() },
    private val analyticsHelper: () -> AnalyticsInterface = { AnalyticsHelper.newInstance() },
    private val preferencesHelper: () -> PreferencesHelperInterface = { PreferencesHelper.getInstance() },
    private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val cartRepository: CartRepositoryInterface = CartRepository,
) : AppStartUpRepositoryInterface {

    // Volatile so a read on another thread sees the write that ends startUp. The flag is set only
    // after every step has returned.
    @Volatile
    private var initialized = false

    override fun isInitialized(): Boolean = initialized

    override suspend fun startUp() {
        // Assigned before any other step runs, so each later step sees the fetched app.
        belvirexConfiguration.app = appService().fetchApp(configDataSource.getAppId())
        shopifyInitializer().init(application)
        // Both calls go to one fresh instance from the factory. The registration token is read
        // from the preferences at this moment.
        analyticsHelper().apply {
            startIntegrations(application, preferencesHelper().registrationToken)
            updateAppLaunchSource()
        }
        // Skipped in builds where isAppsFlyerEnabled is false; none of the later steps here depend
        // on it.
        if (buildConfigUtil.isAppsFlyerEnabled) {
            AppsFlyerDeepLinkHelper.onApplicationCreate(application, buildConfigUtil.appsFlyerDevKey)
        }
        // Passes the cart repository injected into this class rather than the singleton, so a
        // replaced cart is the one the checkout follows.
        checkoutRepository.initCheckout(cartRepository)
        // initialized is set only after these three calls return. The subscription fetch reuses
        // the app id the settings were fetched with.
        ProductBadgesRepository.fetchBadges()
        PromoEngineRepository.fetchPromotions()
        SubscriptionProductsRepository.fetchProducts(configDataSource.getAppId())
        initialized = true
    }
}
