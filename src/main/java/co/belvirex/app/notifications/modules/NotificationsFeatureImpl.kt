/*
 * Serves as the entry point of the notifications feature. It is reached either by injection as a
 * singleton or through the Provider companion, whose get hands back a new instance each time. The
 * class holds no state; its one job is to create the notifications fragment when asked.
 */
package co.belvirex.app.notifications.modules

import co.belvirex.app.di.dynamicfeatures.interfaces.NotificationsFeatureInterface
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The Provider companion builds a fresh instance and ignores the dependencies it is given.
 */
@DoNotRename
@Singleton
internal class NotificationsFeatureImpl @Inject constructor() : NotificationsFeatureInterface {

    companion object Provider : NotificationsFeatureInterface.Provider {
        override fun get(dependencies: NotificationsFeatureInterface.Dependencies): NotificationsFeatureInterface {
            // A new instance on every get, separate from any injected singleton.
            return NotificationsFeatureImpl()
        }
    }

    /**
     * Returns a new fragment on every call; callers must not expect a shared instance.
     */
    override fun getNotificationsFragment(): BaseFragment {
        return NotificationsFragment()
    }
}
