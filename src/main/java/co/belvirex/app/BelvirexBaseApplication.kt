/*
 * Sets up app-wide state when the process starts. It builds the Dagger core component and hands it
 * out through CoreComponentProvider, and it holds lazily created dependencies: a database, a
 * start-up repository, initializers and one interface per feature, each from its own Dagger
 * component. onCreate runs in a fixed order: core component, static instance, push and tracker
 * setup, then initializers. The memory callbacks pass system pressure on to Glide's image cache.
 */
package co.belvirex.app

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerAccountFeatureComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerCollectionListFeatureComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerDashboardFeatureComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerLoyaltyFeatureComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerNotificationsFeatureComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerOrderFeatureComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerReferralFeatureComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerSearchFeatureComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerSmsOptInFeatureComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerStoreLocatorFeatureComponent
import co.belvirex.app.di.dynamicfeatures.dagger.DaggerUGCFeatureComponent
import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.CollectionListFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.DashboardFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.LoyaltyFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.NotificationsFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.OrderFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.ReferralFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.SearchFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.SmsOptInFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.StoreLocatorFeatureInterface
import co.belvirex.app.di.dynamicfeatures.interfaces.UGCFeatureInterface
import co.belvirex.app.initializers.AppInitializers
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.iterable.IterablePushNotificationHelper
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepository
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepositoryInterface
import co.belvirex.app.utils.sailthru.Sailthru
import co.belvirex.core.di.ContextModule
import co.belvirex.core.di.CoreComponent
import co.belvirex.core.di.CoreComponentProvider
import co.belvirex.core.di.CoreModule
import co.belvirex.core.di.DaggerCoreComponent
import co.belvirex.datamodel.AppDatabase
import com.bumptech.glide.Glide
import com.belvirex.tracker.metrics.BelvirexTrackerAPI
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class BelvirexBaseApplication @Inject constructor() : Application(), CoreComponentProvider {

    /**
     * Assigned only by buildCoreComponent during onCreate, so calling provideCoreComponent before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var coreComponent: CoreComponent
    /**
     * With a SupervisorJob, a failing child coroutine does not cancel this scope or its other
     * children. The scope is passed to the database builder.
     */
    private val applicationScope = CoroutineScope(SupervisorJob())
    private val buildConfig = BuildConfigUtil()

    /**
     * Built on first read rather than at startup. Kotlin's default lazy is synchronized, so
     * concurrent first reads still build a single database.
     */
    val db: AppDatabase by lazy { AppDatabase.buildDatabase(this, applicationScope) }

    val appStartUpRepository: AppStartUpRepositoryInterface by lazy { appStartUpRepositoryProvider() }

    /**
     * First read happens at the end of onCreate, so the initializers are created there and not at
     * construction.
     */
    private val appInitializers: AppInitializers by lazy { appInitializersProvider() }

    /**
     * This pattern holds for every feature property: the first read builds a new Dagger component
     * bound to this application and keeps only the interface it returns. Later reads reuse that
     * instance, and a feature that is never read is never built.
     */
    val accountFeature: AccountFeatureInterface by lazy { DaggerAccountFeatureComponent.builder().application(this).build().accountFeature() }

    val smsOptInFeature: SmsOptInFeatureInterface by lazy { DaggerSmsOptInFeatureComponent.builder().application(this).build().smsOptInFeature() }

    val collectionListFeature: CollectionListFeatureInterface by lazy { DaggerCollectionListFeatureComponent.builder().application(this).build().collectionListFeature() }

    val dashboardFeature: DashboardFeatureInterface by lazy { DaggerDashboardFeatureComponent.builder().application(this).build().dashboardFeature() }

    val loyaltyFeature: LoyaltyFeatureInterface by lazy { DaggerLoyaltyFeatureComponent.builder().application(this).build().loyaltyFeature() }

    val notificationsFeature: NotificationsFeatureInterface by lazy { DaggerNotificationsFeatureComponent.builder().application(this).build().notificationsFeature() }

    val orderFeature: OrderFeatureInterface by lazy { DaggerOrderFeatureComponent.builder().application(this).build().orderFeature() }

    val referralFeature: ReferralFeatureInterface by lazy { DaggerReferralFeatureComponent.builder().application(this).build().referralFeature() }

    val searchFeature: SearchFeatureInterface by lazy { DaggerSearchFeatureComponent.builder().application(this).build().searchFeature() }

    val storeLocatorFeature: StoreLocatorFeatureInterface by lazy { DaggerStoreLocatorFeatureComponent.builder().application(this).build().storeLocatorFeature() }

    val ugcFeature: UGCFeatureInterface by lazy { DaggerUGCFeatureComponent.builder().application(this).build().ugcFeature() }

    companion object {
        /**
         * Set in onCreate just after the core component exists, so calling getInstance before
         * onCreate throws UninitializedPropertyAccessException.
         */
        internal lateinit var instance: BelvirexBaseApplication

        fun getInstance(): BelvirexBaseApplication = instance
    }

    override fun onCreate() {
        super.onCreate()

        // Runs first so the lateinit coreComponent is ready before anything below can ask for it.
        buildCoreComponent()

        // Assigned after the core component is built, so any code that reaches the app through
        // getInstance also finds coreComponent set.
        instance = this

        //Sailthru Push notification
        setupSailthru()
        //Iterable Push notification
        setupIterablePush()
        // The prod flag comes from BuildConfigUtil, so the tracker is set up to match the build
        // variant.
        BelvirexTrackerAPI.init(this, buildConfig.isBelvirexProd)

        // Call all the app initializers
        appInitializers.init(this)

    }

    override fun provideCoreComponent(): CoreComponent {
        return coreComponent
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Clears Glide's whole in-memory cache, not just part of it.
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the system's level straight through, so Glide decides how much of its memory
        // cache to free.
        Glide.get(this).trimMemory(level)
    }

    private fun buildCoreComponent() {
        // ContextModule gets this application as its context; CoreModule takes no arguments.
        coreComponent = DaggerCoreComponent
            .builder()
            .contextModule(ContextModule(this))
            .coreModule(CoreModule())
            .build()
    }

    /**
     * Called only from the appStartUpRepository lazy delegate, so the repository is created once,
     * on first read.
     */
    private fun appStartUpRepositoryProvider(): AppStartUpRepositoryInterface = AppStartUpRepository(this)

    private fun appInitializersProvider(): AppInitializers = AppInitializers()

    private fun setupIterablePush() {
        // A static call with no arguments, made after Sailthru and before the tracker in onCreate.
        IterablePushNotificationHelper.init()
    }

    private fun setupSailthru() {
        // A static call with no arguments and the first push setup step in onCreate.
        Sailthru.init()
    }

}
