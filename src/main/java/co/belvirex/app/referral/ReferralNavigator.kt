/*
 * Starts the referral activity through its addressable intent, and moves from the sharing screen
 * to the contact list with the offer under one bundle key.
 */
package co.belvirex.app.referral

import android.app.Activity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import co.belvirex.app.utils.navigation.ReferralNavigatorInterface
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.datamodel.models.referral.ReferralOffer

object ReferralNavigator : ReferralNavigatorInterface {

    override fun navigateToReferralActivity(activity: Activity) {
        activity.startActivity(AddressableActivities.REFERRAL_ACTIVITY.getIntentFor(activity.packageName))
    }

    fun navigateToContactListFragment(navController: NavController, referralOffer: ReferralOffer?) {
        // The offer may be null; ContactListFragmentArgs reads it back under the same key.
        navController.navigate(R.id.action_contactSharingFragment_to_contactListFragment, bundleOf(REFERRAL_OFFER to referralOffer))
    }

    const val REFERRAL_OFFER = "referralOffer"
}
