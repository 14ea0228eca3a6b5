/*
 * Supplies the SMS opt-in feature's repository, either through dependency injection or through the
 * companion Provider, which ignores the dependencies it gets and builds a new instance.
 */
package co.belvirex.app.smsoptin

import co.belvirex.app.di.dynamicfeatures.interfaces.SmsOptInFeatureInterface
import co.belvirex.app.smsoptin.data.SmsOptInRepository
import co.belvirex.app.utils.repositories.smsoptin.SmsOptInRepositoryInterface
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

@DoNotRename
@Singleton
internal class SmsOptInFeatureImpl @Inject constructor() : SmsOptInFeatureInterface {

    /**
     * Every instance hands out the same SmsOptInRepository object.
     */
    override val smsOptInRepository: SmsOptInRepositoryInterface = SmsOptInRepository

    companion object Provider : SmsOptInFeatureInterface.Provider {

        override fun get(dependencies: SmsOptInFeatureInterface.Dependencies): SmsOptInFeatureInterface =
            SmsOptInFeatureImpl()
    }
}
