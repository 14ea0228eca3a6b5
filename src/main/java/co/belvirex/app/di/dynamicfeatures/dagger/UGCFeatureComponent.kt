/*
 * Dagger graph exposing the UGC feature's entry point. The Builder binds the Application. The
 * scoped module provider resolves the Provider by class name and calls get with an empty
 * Dependencies.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.UGCFeatureInterface
import co.belvirex.commondomain.enums.dagger.AddressableFeatures
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Singleton
@Component(modules = [UGCFeatureModule::class])
interface UGCFeatureComponent {

    fun ugcFeature(): UGCFeatureInterface

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): UGCFeatureComponent
    }
}

/**
 * Finds the feature's Provider by the class name that [AddressableFeatures.UGC_FEATURE] holds.
 */
@Module
object UGCFeatureModule {

    @Provides
    @Singleton
    fun provideUGCFeature(): UGCFeatureInterface =
        dynamicFeatureProvider<UGCFeatureInterface.Provider>(AddressableFeatures.UGC_FEATURE)
            .get(object : UGCFeatureInterface.Dependencies {})
}
