/*
 * Dagger graph that yields the SmsOptIn feature's entry point. The Application is bound through
 * the Builder, and the scoped provider finds the feature's Provider by class name and calls its
 * get method once per component.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.SmsOptInFeatureInterface
import co.belvirex.commondomain.enums.dagger.AddressableFeatures
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Singleton
@Component(modules = [SmsOptInFeatureModule::class])
interface SmsOptInFeatureComponent {

    /**
     * Returns the same cached instance on every call to one component.
     */
    fun smsOptInFeature(): SmsOptInFeatureInterface

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): SmsOptInFeatureComponent
    }
}

/**
 * Finds the feature's Provider by the class name that [AddressableFeatures.SMS_OPT_IN_FEATURE] holds.
 */
@Module
object SmsOptInFeatureModule {

    /**
     * Passes an anonymous Dependencies with no members. Throws ClassNotFoundException when the
     * feature is not part of the app.
     */
    @Provides
    @Singleton
    fun provideSmsOptInFeature(): SmsOptInFeatureInterface =
        dynamicFeatureProvider<SmsOptInFeatureInterface.Provider>(AddressableFeatures.SMS_OPT_IN_FEATURE)
            .get(object : SmsOptInFeatureInterface.Dependencies {})
}
