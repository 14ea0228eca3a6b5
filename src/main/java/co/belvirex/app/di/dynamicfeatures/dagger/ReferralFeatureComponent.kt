/*
 * Dagger graph for the Referral feature. build requires the Application from the Builder.
 * referralFeature returns the single instance that the scoped provider obtains by looking up the
 * Provider reflectively and calling get.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.ReferralFeatureInterface
import co.belvirex.commondomain.enums.dagger.AddressableFeatures
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Singleton
@Component(modules = [ReferralFeatureModule::class])
interface ReferralFeatureComponent {

    fun referralFeature(): ReferralFeatureInterface

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): ReferralFeatureComponent
    }
}

/**
 * Finds the feature's Provider by the class name that [AddressableFeatures.REFERRAL_FEATURE] holds.
 */
@Module
object ReferralFeatureModule {

    /**
     * Cached per component. The Provider receives an anonymous, member-less Dependencies, and a
     * missing feature raises ClassNotFoundException here.
     */
    @Provides
    @Singleton
    fun provideReferralFeature(): ReferralFeatureInterface =
        dynamicFeatureProvider<ReferralFeatureInterface.Provider>(AddressableFeatures.REFERRAL_FEATURE)
            .get(object : ReferralFeatureInterface.Dependencies {})
}
