/*
 * Holds an item's current and original prices and derives its display values by comparing them:
 * whether there is a discount, the colour and the formatted strings.
 */
package co.belvirex.app.utils.pokos

import co.belvirex.app.R
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.utilities.extensions.kotlin.numbers.isGreaterThan
import java.math.BigDecimal

/**
 * The price an item sells at ([currentPrice]), the price it is marked down from
 * ([originalPrice]) and the promotion that applies to it.
 */
data class ItemPrice(
    val currentPrice: BigDecimal,
    val originalPrice: BigDecimal?,
    val promoConfig: PromoBannerConfig?,
) {
    /**
     * There is a discount when the original price is above the current one.
     */
    fun hasDiscount(): Boolean = originalPrice?.isGreaterThan(currentPrice) == true

    /**
     * Always formatted, with or without a discount. The original price is shown only with a
     * discount: an original of 50 over a current of 40 gives both prices, and an original of 40 or
     * null gives the current price only.
     */
    fun currentPriceAsCurrency(): String = currentPrice.asCurrency()

    /**
     * The colour resource of the current price: the sale colour while discounted.
     */
    val priceColor: Int
        get() = if (hasDiscount()) R.color.sale_price else R.color.black

    /**
     * The original price as a price, only when there is a discount.
     */
    fun originalPriceAsCurrency(): String? = originalPrice?.takeIf { hasDiscount() }?.asCurrency()
}
