/*
 * Contract that gives the app the collection list screen as a BaseFragment.
 * CollectionListFeatureModule loads the Provider reflectively and calls get with an empty
 * Dependencies.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.modules.base.BaseFragment

/**
 * What the app reaches of the CollectionList feature. The feature's implementation comes through [Provider].
 */
interface CollectionListFeatureInterface {

    fun getCollectionListFragment(): BaseFragment

    /**
     * Builds the feature; the implementation's companion object is its Provider.
     */
    interface Provider {
        fun get(dependencies: Dependencies): CollectionListFeatureInterface
    }

    /**
     * What the app hands a feature when it builds it.
     */
    interface Dependencies
}
