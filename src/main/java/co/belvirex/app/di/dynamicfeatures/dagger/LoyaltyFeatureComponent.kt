/*
 * Singleton Dagger graph that yields the Loyalty feature's entry point. The Builder binds the
 * Application before build. The module resolves the Provider by reflection through
 * dynamicFeatureProvider and calls get with an empty Dependencies.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.LoyaltyFeatureInterface
import co.belvirex.commondomain.enums.dagger.AddressableFeatures
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Singleton
@Component(modules = [LoyaltyFeatureModule::class])
interface LoyaltyFeatureComponent {

    fun loyaltyFeature(): LoyaltyFeatureInterface

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): LoyaltyFeatureComponent
    }
}

/**
 * Finds the feature's Provider by the class name that [AddressableFeatures.LOYALTY_FEATURE] holds.
 */
@Module
object LoyaltyFeatureModule {

    /**
     * Scoped, so one component yields a single LoyaltyFeatureInterface. A missing feature class
     * throws ClassNotFoundException on the first request.
     */
    @Provides
    @Singleton
    fun provideLoyaltyFeature(): LoyaltyFeatureInterface =
        dynamicFeatureProvider<LoyaltyFeatureInterface.Provider>(AddressableFeatures.LOYALTY_FEATURE)
            .get(object : LoyaltyFeatureInterface.Dependencies {})
}
