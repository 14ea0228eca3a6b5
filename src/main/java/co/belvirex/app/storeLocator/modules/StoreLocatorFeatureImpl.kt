/*
 * The feature's entry point can be built by injection or through the companion Provider.
 * Provider.get ignores the dependencies it is given and returns a new instance on each call.
 */
package co.belvirex.app.storeLocator.modules

import co.belvirex.app.di.dynamicfeatures.interfaces.StoreLocatorFeatureInterface
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The store locator feature; its screen is [StoreLocatorActivity], opened by its addressable name.
 */
@DoNotRename
@Singleton
internal class StoreLocatorFeatureImpl @Inject constructor() : StoreLocatorFeatureInterface {

    companion object Provider : StoreLocatorFeatureInterface.Provider {
        override fun get(dependencies: StoreLocatorFeatureInterface.Dependencies): StoreLocatorFeatureInterface =
            StoreLocatorFeatureImpl()
    }
}
