/*
 * Computes the discounted price that a promotion banner shows for a regular price.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.models.promobanner.PromoBannerConfig
import java.math.BigDecimal
import java.math.RoundingMode

object PromoBannerPriceHelper {

    /**
     * The price that a promotion banner sells [regularPrice] at: less the promotion's amount (not
     * below zero), or less its rate in percent, rounded to cents. Null without a price, a
     * promotion, or an amount or rate in it.
     */
    fun getPromoBannerPrice(regularPrice: BigDecimal?, promoConfig: PromoBannerConfig?): BigDecimal? {
        if (regularPrice == null || promoConfig == null) return null
        val amount = promoConfig.amount
        val rate = promoConfig.rate
        return when {
            // An amount takes precedence over a rate. Example: 19.99 less 25 gives 0, because the
            // result is floored at zero.
            amount != null -> (regularPrice - amount).max(BigDecimal.ZERO)
            // Example: 19.99 at rate 15 gives 19.99 × 85 / 100 = 16.9915, which rounds to 16.99.
            rate != null -> regularPrice.multiply(HUNDRED - rate).divide(HUNDRED, 2, RoundingMode.HALF_UP)
            else -> null
        }?.setScale(2, RoundingMode.HALF_UP)
    }

    /**
     * Serves as the percent base in the rate formula above.
     */
    private val HUNDRED = BigDecimal(100)
}
