/*
 * Singleton Dagger component for the StoreLocator feature. build needs the Application from the
 * Builder. storeLocatorFeature returns the object that the module creates once by finding the
 * feature's Provider through reflection and calling get.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.StoreLocatorFeatureInterface
import co.belvirex.commondomain.enums.dagger.AddressableFeatures
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Singleton
@Component(modules = [StoreLocatorFeatureModule::class])
interface StoreLocatorFeatureComponent {

    fun storeLocatorFeature(): StoreLocatorFeatureInterface

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): StoreLocatorFeatureComponent
    }
}

/**
 * Finds the feature's Provider by the class name that [AddressableFeatures.STORE_LOCATOR_FEATURE] holds.
 */
@Module
object StoreLocatorFeatureModule {

    /**
     * Scoped to the component, so reflection runs once. The Dependencies is an empty anonymous
     * object, and a missing feature throws ClassNotFoundException.
     */
    @Provides
    @Singleton
    fun provideStoreLocatorFeature(): StoreLocatorFeatureInterface =
        dynamicFeatureProvider<StoreLocatorFeatureInterface.Provider>(AddressableFeatures.STORE_LOCATOR_FEATURE)
            .get(object : StoreLocatorFeatureInterface.Dependencies {})
}
