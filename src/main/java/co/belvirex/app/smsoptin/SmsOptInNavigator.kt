/*
 * Moves from the opt-in page to the unsupported country page, passing the apology in a bundle
 * under the key that UnsupportedCountryFragmentArgs.fromBundle reads back.
 */
package co.belvirex.app.smsoptin

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import co.belvirex.app.smsoptin.smsoptin.UnsupportedCountryFragmentArgs
import co.belvirex.app.smsoptin.ui.models.SmsOptInApology

object SmsOptInNavigator {

    fun navigateToUnsupportedCountryFragment(navController: NavController, smsOptInApology: SmsOptInApology) {
        navController.navigate(
            R.id.action_smsOptInFragment_to_unsupportedCountryFragment,
            bundleOf(UnsupportedCountryFragmentArgs.SMS_OPT_IN_APOLOGY to smsOptInApology)
        )
    }
}
