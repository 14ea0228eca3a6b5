/*
 * Contract that gives the app the notifications screen as a BaseFragment.
 * NotificationsFeatureModule resolves the Provider by class name and calls get with an empty
 * Dependencies.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.modules.base.BaseFragment

/**
 * What the app reaches of the Notifications feature. The feature's implementation comes through [Provider].
 */
interface NotificationsFeatureInterface {

    fun getNotificationsFragment(): BaseFragment

    /**
     * Builds the feature; the implementation's companion object is its Provider.
     */
    interface Provider {
        fun get(dependencies: Dependencies): NotificationsFeatureInterface
    }

    /**
     * What the app hands a feature when it builds it.
     */
    interface Dependencies
}
