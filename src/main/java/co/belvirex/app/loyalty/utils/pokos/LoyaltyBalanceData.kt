/*
 * Holds a Loyalty value together with a banner URL, which may be null.
 */
package co.belvirex.app.loyalty.utils.pokos

import co.belvirex.commondomain.models.Loyalty

data class LoyaltyBalanceData(
        val loyalty: Loyalty,
        val bannerUrl: String?
)
