/*
 * Contract through which the app reaches the referral repository, navigator and contact-sharing
 * helper. ReferralFeatureModule finds the Provider by class name and calls get with an empty
 * Dependencies. Because that result is scoped, all three members come from one object for the
 * component's lifetime.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.utils.helpers.ContactSharingAutoPresentHelperInterface
import co.belvirex.app.utils.navigation.ReferralNavigatorInterface
import co.belvirex.app.utils.repositories.referral.ReferralRepositoryInterface

/**
 * What the app reaches of the Referral feature. The feature's implementation comes through [Provider].
 */
interface ReferralFeatureInterface {

    val referralRepository: ReferralRepositoryInterface
    val referralNavigator: ReferralNavigatorInterface
    val contactSharingAutoPresentHelper: ContactSharingAutoPresentHelperInterface

    /**
     * Builds the feature; the implementation's companion object is its Provider.
     */
    interface Provider {
        fun get(dependencies: Dependencies): ReferralFeatureInterface
    }

    /**
     * What the app hands a feature when it builds it.
     */
    interface Dependencies
}
