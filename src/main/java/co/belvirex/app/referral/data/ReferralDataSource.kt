/*
 * Contract each referral provider fulfils: only the link is fetched by suspending, while the flags
 * and the offer are read as plain properties.
 */
package co.belvirex.app.referral.data

import co.belvirex.datamodel.models.referral.ReferralOfferDetails

/**
 * A referral provider: whether it is on, whether its screen opens by itself, its offer and the
 * shopper's referral link.
 */
interface ReferralDataSource {
    val isEnabled: Boolean
    val isAutoPresentEnabled: Boolean
    val offerDetails: ReferralOfferDetails?
    suspend fun getReferralLink(email: String?): String?
}
