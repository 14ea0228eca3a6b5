package co.belvirex.app.loyalty.models.loyalty.loyaltylion

import co.belvirex.commondomain.models.Loyalty

/**
 * A LoyaltyLion customer's points balance, VIP tier and the points that the tier goes up to.
 */
data class LoyaltyLion(
    override val pointsBalance: Int?,
    override val vipTierName: String?,
    val vipTierMaxAsInt: Int
) : Loyalty()
