package co.belvirex.datamodel.models.referral

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The referral offer as the settings describe it: its image, the onboarding text, the message that
 * goes with the link and the share sheet's title.
 */
@Parcelize
data class ReferralOfferDetails(
    val customImage: String?,
    val onboardingText: String?,
    val shareMessage: String?,
    val shareIntent: String?
) : Parcelable
