/*
 * Declares how to open the referral screen from a given activity.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity

interface ReferralNavigatorInterface {

    fun navigateToReferralActivity(activity: Activity)
}
