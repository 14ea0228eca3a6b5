package co.belvirex.app.loyalty.models.loyalty.smile

import co.belvirex.commondomain.models.Loyalty

/**
 * A Smile customer's points balance and VIP tier.
 */
data class LoyaltySmile(
    override val pointsBalance: Int?,
    override val vipTierName: String?
) : Loyalty()
