/*
 * Contract through which the app reaches the loyalty repository. LoyaltyFeatureModule finds the
 * Provider by reflection and calls get with an empty Dependencies, once per component.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface

/**
 * What the app reaches of the Loyalty feature. The feature's implementation comes through [Provider].
 */
interface LoyaltyFeatureInterface {

    val loyaltyRepository: LoyaltyRepositoryInterface

    /**
     * Builds the feature; the implementation's companion object is its Provider.
     */
    interface Provider {
        fun get(dependencies: Dependencies): LoyaltyFeatureInterface
    }

    /**
     * What the app hands a feature when it builds it.
     */
    interface Dependencies
}
