package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.utils.repositories.sort.SortRepositoryInterface

/**
 * What the app reaches of the Search feature. The feature's implementation comes through [Provider].
 */
interface SearchFeatureInterface {

    val sortRepository: SortRepositoryInterface

    /**
     * Builds the feature; the implementation's companion object is its Provider.
     */
    interface Provider {
        fun get(dependencies: Dependencies): SearchFeatureInterface
    }

    /**
     * What the app hands a feature when it builds it.
     */
    interface Dependencies
}
