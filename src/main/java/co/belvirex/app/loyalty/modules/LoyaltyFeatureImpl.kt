/*
 * Hands the loyalty feature a LoyaltyRepository, either through the injected singleton or through
 * Provider.get.
 */
package co.belvirex.app.loyalty.modules

import co.belvirex.app.di.dynamicfeatures.interfaces.LoyaltyFeatureInterface
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepository
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

@DoNotRename
@Singleton
internal class LoyaltyFeatureImpl @Inject constructor() : LoyaltyFeatureInterface {

    /**
     * Created with each instance, so every LoyaltyFeatureImpl holds its own repository.
     */
    override val loyaltyRepository: LoyaltyRepositoryInterface = LoyaltyRepository()

    companion object Provider : LoyaltyFeatureInterface.Provider {

        // Builds a new instance on each call, separate from the injected singleton.
        override fun get(dependencies: LoyaltyFeatureInterface.Dependencies): LoyaltyFeatureInterface =
            LoyaltyFeatureImpl()
    }
}
