/*
 * Exposes the referral repository, navigator and auto-present helper behind the feature interface.
 * An instance comes either from injection or from the companion Provider, which ignores the
 * dependencies it is given and returns a new instance.
 */
package co.belvirex.app.referral

import co.belvirex.app.di.dynamicfeatures.interfaces.ReferralFeatureInterface
import co.belvirex.app.referral.data.ReferralRepository
import co.belvirex.app.utils.helpers.ContactSharingAutoPresentHelperInterface
import co.belvirex.app.utils.navigation.ReferralNavigatorInterface
import co.belvirex.app.utils.repositories.referral.ReferralRepositoryInterface
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

@DoNotRename
@Singleton
internal class ReferralFeatureImpl @Inject constructor() : ReferralFeatureInterface {

    override val referralRepository: ReferralRepositoryInterface = ReferralRepository
    override val referralNavigator: ReferralNavigatorInterface = ReferralNavigator
    /**
     * A new helper with its default repository and preferences lambda, created once for each
     * instance of this class.
     */
    override val contactSharingAutoPresentHelper: ContactSharingAutoPresentHelperInterface = ContactSharingAutoPresentHelper()

    companion object Provider : ReferralFeatureInterface.Provider {

        override fun get(dependencies: ReferralFeatureInterface.Dependencies): ReferralFeatureInterface =
            ReferralFeatureImpl()
    }
}
