/*
 * Contract through which the app gets the account view-model factory and fragment.
 * AccountFeatureModule finds the Provider by reflection and calls get with an empty Dependencies.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * What the app reaches of the Account feature. The feature's implementation comes through [Provider].
 */
interface AccountFeatureInterface {

    /**
     * Builds the account screens' view models.
     */
    val viewModelFactory: ViewModelProvider.Factory

    /**
     * The account screen (MyAccountFragment) in its navigation host, with the "sign-in?source="
     * destination that it sends a signed-out shopper to.
     */
    fun getMyAccountFragment(): Fragment

    /**
     * Builds the feature; the implementation's companion object is its Provider.
     */
    interface Provider {
        /**
         * Called once per AccountFeatureComponent, because the module's provider is scoped.
         */
        fun get(dependencies: Dependencies): AccountFeatureInterface
    }

    /**
     * What the app hands a feature when it builds it.
     */
    interface Dependencies
}
