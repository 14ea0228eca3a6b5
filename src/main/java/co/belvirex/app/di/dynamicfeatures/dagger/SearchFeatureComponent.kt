/*
 * Singleton Dagger component whose only output is the Search feature's entry point. The Builder
 * binds the Application. The module loads the feature's Provider by reflection and calls get with
 * an empty Dependencies.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.SearchFeatureInterface
import co.belvirex.commondomain.enums.dagger.AddressableFeatures
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Singleton
@Component(modules = [SearchFeatureModule::class])
interface SearchFeatureComponent {

    fun searchFeature(): SearchFeatureInterface

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): SearchFeatureComponent
    }
}

/**
 * Finds the feature's Provider by the class name that [AddressableFeatures.SEARCH_FEATURE] holds.
 */
@Module
object SearchFeatureModule {

    @Provides
    @Singleton
    fun provideSearchFeature(): SearchFeatureInterface =
        dynamicFeatureProvider<SearchFeatureInterface.Provider>(AddressableFeatures.SEARCH_FEATURE)
            .get(object : SearchFeatureInterface.Dependencies {})
}
