/*
 * Exposes the collection list screen through the dynamic-feature interface and hands out a new
 * CollectionListFragment on each request.
 */
package co.belvirex.app.collectionlist

import co.belvirex.app.di.dynamicfeatures.interfaces.CollectionListFeatureInterface
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

@DoNotRename
@Singleton
internal class CollectionListFeatureImpl @Inject constructor() : CollectionListFeatureInterface {

    companion object Provider : CollectionListFeatureInterface.Provider {
        /**
         * The dependencies are ignored, and the instance built here is separate from the injected
         * singleton.
         */
        override fun get(dependencies: CollectionListFeatureInterface.Dependencies): CollectionListFeatureInterface {
            return CollectionListFeatureImpl()
        }
    }

    override fun getCollectionListFragment(): BaseFragment {
        return CollectionListFragment()
    }
}
