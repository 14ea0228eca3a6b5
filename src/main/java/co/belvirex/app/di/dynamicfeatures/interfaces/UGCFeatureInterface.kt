/*
 * Contract through which the app reaches the UGC repository. UGCFeatureModule resolves the
 * Provider by class name and calls get with an empty Dependencies, once per component.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.utils.repositories.ugc.UGCRepositoryInterface

/**
 * What the app reaches of the UGC feature. The feature's implementation comes through [Provider].
 */
interface UGCFeatureInterface {

    val ugcRepository: UGCRepositoryInterface

    /**
     * Builds the feature; the implementation's companion object is its Provider.
     */
    interface Provider {
        fun get(dependencies: Dependencies): UGCFeatureInterface
    }

    /**
     * What the app hands a feature when it builds it.
     */
    interface Dependencies
}
