/*
 * Exposes the dashboard screen through DashboardFeatureInterface: each getDashboardFragment call
 * builds a new DashboardFragment, and the Provider companion creates instances without injection.
 */
package co.belvirex.app.dashboard

import co.belvirex.app.di.dynamicfeatures.interfaces.DashboardFeatureInterface
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

@DoNotRename
@Singleton
internal class DashboardFeatureImpl @Inject constructor(): DashboardFeatureInterface {

    override fun getDashboardFragment(): BaseFragment =
        DashboardFragment()

    companion object Provider : DashboardFeatureInterface.Provider {

        // The dependencies argument is not read, so every call returns a fresh instance unrelated
        // to the injected singleton.
        override fun get(dependencies: DashboardFeatureInterface.Dependencies): DashboardFeatureInterface {

            return DashboardFeatureImpl()
        }
    }
}
