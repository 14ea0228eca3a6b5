/*
 * Wraps the unsupported country page's single argument and reads it back from a bundle under the
 * key that SmsOptInNavigator writes; a bundle without an apology makes fromBundle throw an
 * IllegalArgumentException that names the key.
 */
package co.belvirex.app.smsoptin.smsoptin

import android.os.Bundle
import androidx.core.os.BundleCompat
import co.belvirex.app.smsoptin.ui.models.SmsOptInApology

/**
 * The arguments of the unsupported country page: the apology to show.
 */
data class UnsupportedCountryFragmentArgs(val smsOptInApology: SmsOptInApology) {

    companion object {
        const val SMS_OPT_IN_APOLOGY = "smsOptInApology"

        @JvmStatic
        fun fromBundle(bundle: Bundle) = UnsupportedCountryFragmentArgs(
            requireNotNull(BundleCompat.getParcelable(bundle, SMS_OPT_IN_APOLOGY, SmsOptInApology::class.java)) {
                "Argument \"$SMS_OPT_IN_APOLOGY\" is missing"
            }
        )
    }
}
