/*
 * Rebuilds the contact list's arguments from the navigation bundle by reading the offer as a
 * Parcelable under ReferralNavigator's key; a missing entry gives args with a null offer.
 */
package co.belvirex.app.referral.contactsharing

import android.os.Bundle
import androidx.core.os.BundleCompat
import co.belvirex.app.referral.ReferralNavigator
import co.belvirex.datamodel.models.referral.ReferralOffer

/**
 * The arguments of the contact list: the offer to send.
 */
data class ContactListFragmentArgs(val referralOffer: ReferralOffer?) {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ContactListFragmentArgs(
            BundleCompat.getParcelable(bundle, ReferralNavigator.REFERRAL_OFFER, ReferralOffer::class.java)
        )
    }
}
