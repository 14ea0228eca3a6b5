/*
 * Serves as the entry point of the order feature, reached by injection as a singleton or through
 * the Provider companion. The class holds no state; its one job is to create the my-orders
 * fragment when asked.
 */
package co.belvirex.app.order

import co.belvirex.app.di.dynamicfeatures.interfaces.OrderFeatureInterface
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The Provider companion builds a fresh instance and ignores the dependencies it is given.
 */
@DoNotRename
@Singleton
internal class OrderFeatureImpl @Inject constructor() : OrderFeatureInterface {

    companion object Provider : OrderFeatureInterface.Provider {
        override fun get(dependencies: OrderFeatureInterface.Dependencies): OrderFeatureInterface {
            // Builds a new instance on every get, apart from any injected singleton.
            return OrderFeatureImpl()
        }
    }

    /**
     * Returns a new fragment on every call; callers must not expect a shared instance.
     */
    override fun getMyOrdersFragment(): BaseFragment {
        return MyOrdersFragment()
    }
}
