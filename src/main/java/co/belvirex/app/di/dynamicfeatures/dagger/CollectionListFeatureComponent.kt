/*
 * Dagger graph that exposes the CollectionList feature's entry point. The Application is supplied
 * through the Builder, and build returns the component. The scoped provider calls
 * dynamicFeatureProvider and then Provider.get, so each component holds a single instance.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import android.app.Application
import co.belvirex.app.di.dynamicfeatures.interfaces.CollectionListFeatureInterface
import co.belvirex.commondomain.enums.dagger.AddressableFeatures
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Singleton
@Component(modules = [CollectionListFeatureModule::class])
interface CollectionListFeatureComponent {

    fun collectionListFeature(): CollectionListFeatureInterface

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): CollectionListFeatureComponent
    }
}

/**
 * Finds the feature's Provider by the class name that [AddressableFeatures.COLLECTION_LIST_FEATURE] holds.
 */
@Module
object CollectionListFeatureModule {

    /**
     * Hands the Provider an empty anonymous Dependencies. Fails with ClassNotFoundException when
     * the feature is absent.
     */
    @Provides
    @Singleton
    fun provideCollectionListFeature(): CollectionListFeatureInterface =
        dynamicFeatureProvider<CollectionListFeatureInterface.Provider>(AddressableFeatures.COLLECTION_LIST_FEATURE)
            .get(object : CollectionListFeatureInterface.Dependencies {})
}
