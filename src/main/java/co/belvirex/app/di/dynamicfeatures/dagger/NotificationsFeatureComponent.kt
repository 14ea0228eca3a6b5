/*
 * Dagger graph for the Notifications feature. The Builder takes the Application and build returns
 * the component. notificationsFeature returns the instance that the scoped provider creates by
 * finding the feature's Provider through reflection and calling its get method.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.NotificationsFeatureInterface
import co.belvirex.commondomain.enums.dagger.AddressableFeatures
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Singleton
@Component(modules = [NotificationsFeatureModule::class])
interface NotificationsFeatureComponent {

    fun notificationsFeature(): NotificationsFeatureInterface

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): NotificationsFeatureComponent
    }
}

/**
 * Finds the feature's Provider by the class name that [AddressableFeatures.NOTIFICATIONS_FEATURE] holds.
 */
@Module
object NotificationsFeatureModule {

    /**
     * The Dependencies passed to get is an anonymous object with no members.
     * ClassNotFoundException propagates when the feature is absent.
     */
    @Provides
    @Singleton
    fun provideNotificationsFeature(): NotificationsFeatureInterface =
        dynamicFeatureProvider<NotificationsFeatureInterface.Provider>(AddressableFeatures.NOTIFICATIONS_FEATURE)
            .get(object : NotificationsFeatureInterface.Dependencies {})
}
