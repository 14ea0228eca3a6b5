/*
 * Singleton Dagger component that builds the Order feature's entry point. The Application is bound
 * through the Builder, and the module finds the feature's Provider by class name and calls get on
 * it.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.OrderFeatureInterface
import co.belvirex.commondomain.enums.dagger.AddressableFeatures
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Singleton
@Component(modules = [OrderFeatureModule::class])
interface OrderFeatureComponent {

    fun orderFeature(): OrderFeatureInterface

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): OrderFeatureComponent
    }
}

/**
 * Finds the feature's Provider by the class name that [AddressableFeatures.ORDER_FEATURE] holds.
 */
@Module
object OrderFeatureModule {

    @Provides
    @Singleton
    fun provideOrderFeature(): OrderFeatureInterface =
        dynamicFeatureProvider<OrderFeatureInterface.Provider>(AddressableFeatures.ORDER_FEATURE)
            .get(object : OrderFeatureInterface.Dependencies {})
}
