package co.belvirex.datamodel.models.referral

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The offer to share and the shopper's own referral link.
 */
@Parcelize
data class ReferralOffer(
    val offerDetails: ReferralOfferDetails?,
    val referralLink: String?
) : Parcelable
