/*
 * Contract through which the app reaches the SMS opt-in repository. SmsOptInFeatureModule finds
 * the Provider by reflection and calls get with an empty Dependencies, once per component.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.utils.repositories.smsoptin.SmsOptInRepositoryInterface

/**
 * What the app reaches of the SmsOptIn feature. The feature's implementation comes through [Provider].
 */
interface SmsOptInFeatureInterface {

    val smsOptInRepository: SmsOptInRepositoryInterface

    /**
     * Builds the feature; the implementation's companion object is its Provider.
     */
    interface Provider {
        fun get(dependencies: Dependencies): SmsOptInFeatureInterface
    }

    /**
     * What the app hands a feature when it builds it.
     */
    interface Dependencies
}
