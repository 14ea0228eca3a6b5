package co.belvirex.app.utils.pokos

import co.belvirex.app.models.promobanner.PromoBannerConfig
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * The price a quick-open product dialog shows for a product: its price, compare-at price, their
 * currency and the promotion that applies to it, if any.
 */
data class ProductPrice(
    val product: Storefront.Product,
    val price: BigDecimal,
    val compareAtPrice: BigDecimal,
    val currency: String?,
    val promoConfigs: PromoBannerConfig?
)
