package co.belvirex.app.loyalty.models.loyalty.swell

import co.belvirex.commondomain.models.Loyalty

/**
 * A Swell customer's points balance and VIP tier, with the progress toward the next tier.
 */
data class LoyaltySwell(
    override val pointsBalance: Int?,
    override val vipTierName: String?,
    val vipTierActionsCompleted: VipTierActionsCompleted?,
    val hasVipTierProgress: Boolean,
    val currentPointsVipTier: Double,
    val pointsRequiredVipTierUpgrade: Double,
    val totalVipTiers: Int?,
    val vipTierNumber: Int?
) : Loyalty() {

    /**
     * What the customer did toward the current tier.
     */
    data class VipTierActionsCompleted(val pointsEarned: Int?)
}
