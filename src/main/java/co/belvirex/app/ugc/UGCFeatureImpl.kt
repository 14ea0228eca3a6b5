/*
 * Exposes the UGC repository object as this feature's ugcRepository, whether the feature is
 * injected or built through Provider.
 */
package co.belvirex.app.ugc

import co.belvirex.app.di.dynamicfeatures.interfaces.UGCFeatureInterface
import co.belvirex.app.ugc.utils.repositories.UGCRepository
import co.belvirex.app.utils.repositories.ugc.UGCRepositoryInterface
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

@DoNotRename
@Singleton
class UGCFeatureImpl @Inject constructor() : UGCFeatureInterface {
    companion object Provider : UGCFeatureInterface.Provider {
        override fun get(dependencies: UGCFeatureInterface.Dependencies): UGCFeatureInterface {
            // Each get builds a new instance and ignores dependencies; instances hold no state, so
            // all of them share the same repository.
            return UGCFeatureImpl()
        }
    }

    override val ugcRepository: UGCRepositoryInterface
        get() = UGCRepository
}
