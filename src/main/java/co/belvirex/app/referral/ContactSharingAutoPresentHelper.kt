/*
 * Decides whether the contact sharing screen opens by itself from the caller's launch flag, two
 * referral settings and a stored preference.
 */
package co.belvirex.app.referral

import co.belvirex.app.referral.data.ReferralRepository
import co.belvirex.app.utils.helpers.ContactSharingAutoPresentHelperInterface
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.repositories.referral.ReferralRepositoryInterface

/**
 * Contact sharing opens by itself once, on a launch after the first, when the referral settings
 * ask for it.
 */
class ContactSharingAutoPresentHelper(
    private val referralRepository: ReferralRepositoryInterface = ReferralRepository,
    private val preferencesHelper: () -> PreferencesHelperInterface = { PreferencesHelper.getInstance() }
) : ContactSharingAutoPresentHelperInterface {

    // Checks run left to right and stop at the first false, so on a first launch neither the
    // repository nor the preferences are read. The preferences lambda runs on each call, so the
    // stored flag is read fresh every time.
    override fun shouldAutoPresentContactSharing(didLaunchPreviously: Boolean): Boolean =
        didLaunchPreviously &&
            referralRepository.isEnabled &&
            referralRepository.isAutoPresentEnabled &&
            !preferencesHelper().hasAutoPresentedContactSharing
}
