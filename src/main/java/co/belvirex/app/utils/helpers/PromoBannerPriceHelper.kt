package co.belvirex.app.utils.helpers

import co.belvirex.app.models.promobanner.PromoBannerConfig
import java.math.BigDecimal

object PromoBannerPriceHelper {

    /**
     * The price that a promotion banner sells [regularPrice] at. A promotion here carries only its
     * text (no amount or rate), so no banner price follows from it: null.
     */
    fun getPromoBannerPrice(regularPrice: BigDecimal?, promoConfig: PromoBannerConfig?): BigDecimal? = null
}
