package co.belvirex.app.di.dynamicfeatures.interfaces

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
     * Builds the feature; the implementation's companion object is its Provider.
     */
    interface Provider {
        fun get(dependencies: Dependencies): AccountFeatureInterface
    }

    /**
     * What the app hands a feature when it builds it.
     */
    interface Dependencies
}
