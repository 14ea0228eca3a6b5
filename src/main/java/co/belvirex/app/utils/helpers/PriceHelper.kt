package co.belvirex.app.utils.helpers

import co.belvirex.app.utils.extensions.shopify.compareAtPrice
import co.belvirex.app.utils.extensions.shopify.currencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.pokos.ItemPrice
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.utilities.extensions.kotlin.numbers.isGreaterThan
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.shopify.buy3.Storefront

import java.math.BigDecimal

object PriceHelper {
    fun getItemPrice(variant: Storefront.ProductVariant?, product: Storefront.Product): ItemPrice {
        val originalPrice = getOriginalPrice(variant, product)

        // The promo banner price is used only when it is lower than the item's original
        // price; for example a compare-at price of 50 with a banner price of 40 shows 40, while a
        // banner price of 55 falls back to the regular price.
        val currentPrice = if (hasAppliedPromoBannerDiscount(variant, product)) {
            getPromoBannerCurrentPrice(variant, product)
        } else {
            getCurrentPrice(variant, product)
        }.orZero()

        val promoConfig = PromoEngineRepository.getPromoConfig(product)

        return ItemPrice(currentPrice, originalPrice, promoConfig)
    }

    private fun hasAppliedPromoBannerDiscount(variant: Storefront.ProductVariant?, product: Storefront.Product): Boolean {
        val promoBannerCurrentPrice = getPromoBannerCurrentPrice(variant, product)

        // This compares against the same original price that is shown, the variant's when a
        // variant is given.
        return promoBannerCurrentPrice != null &&
            getOriginalPrice(variant, product)?.isGreaterThan(promoBannerCurrentPrice) == true
    }

    private fun getPromoBannerCurrentPrice(variant: Storefront.ProductVariant?, product: Storefront.Product): BigDecimal? {
        val regularPrice = getCurrentPrice(variant, product)
        val promoConfig = PromoEngineRepository.getPromoConfig(product)

        return PromoBannerPriceHelper.getPromoBannerPrice(regularPrice, promoConfig)
    }

    /**
     * The variant's compare-at price wins; the product's is used only when the variant or its
     * value is null.
     */
    private fun getOriginalPrice(variant: Storefront.ProductVariant?, product: Storefront.Product): BigDecimal? {
        return variant?.currencyCompareAtPrice ?: product.compareAtPrice
    }

    private fun getCurrentPrice(variant: Storefront.ProductVariant?, product: Storefront.Product): BigDecimal? {
        return variant?.currencyPrice ?: product.price
    }
}
