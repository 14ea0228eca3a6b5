/*
 * Builds a singleton-scoped Dagger graph whose only output is the Account feature's entry point.
 * The Application is bound through the Builder before build. The module finds the feature's
 * Provider by reflection, and the @Singleton scope makes that lookup run once per component.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface
import co.belvirex.commondomain.enums.dagger.AddressableFeatures
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Singleton
@Component(modules = [AccountFeatureModule::class])
interface AccountFeatureComponent {

    fun accountFeature(): AccountFeatureInterface

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AccountFeatureComponent
    }
}

/**
 * Finds the feature's Provider by the class name that [AddressableFeatures.ACCOUNT_FEATURE] holds.
 */
@Module
object AccountFeatureModule {

    /**
     * Passes the feature an anonymous Dependencies with no members. ClassNotFoundException from
     * dynamicFeatureProvider reaches the caller if the feature is not in the app.
     */
    @Provides
    @Singleton
    fun provideAccountFeature(): AccountFeatureInterface =
        dynamicFeatureProvider<AccountFeatureInterface.Provider>(AddressableFeatures.ACCOUNT_FEATURE)
            .get(object : AccountFeatureInterface.Dependencies {})
}
