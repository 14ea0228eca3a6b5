/*
 * Dagger component for the Dashboard feature. build needs the Application from the Builder, and
 * dashboardFeature returns the object that the scoped module provider builds. That provider finds
 * the feature's Provider by class name and calls get on it once.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.DashboardFeatureInterface
import co.belvirex.commondomain.enums.dagger.AddressableFeatures
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Singleton
@Component(modules = [DashboardFeatureModule::class])
interface DashboardFeatureComponent {

    fun dashboardFeature(): DashboardFeatureInterface

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): DashboardFeatureComponent
    }
}

/**
 * Finds the feature's Provider by the class name that [AddressableFeatures.DASHBOARD_FEATURE] holds.
 */
@Module
object DashboardFeatureModule {

    @Provides
    @Singleton
    fun provideDashboardFeature(): DashboardFeatureInterface =
        dynamicFeatureProvider<DashboardFeatureInterface.Provider>(AddressableFeatures.DASHBOARD_FEATURE)
            .get(object : DashboardFeatureInterface.Dependencies {})
}
