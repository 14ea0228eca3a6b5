/*
 * Extensions on Shopify product variants that read prices, availability, options and titles, and
 * turn a variant into analytics or line-item models. Getters declared on a nullable variant return
 * null, zero or false when the variant is missing, so callers need no null check. Availability and
 * option filtering also read global store and configuration state, so their results depend on
 * which store is active and on the theme options.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.analytics.models.VariantAnalyticsModel
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.LineItem
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.shopify.buy3.Storefront

import java.math.BigDecimal

val Storefront.ProductVariant.imageUrl: String?
    get() {
        return image?.url
    }

val Storefront.ProductVariant?.currency: String?
    get() {
        return this?.price?.currencyCode?.toString()
    }

val Storefront.ProductVariant?.currencyPrice: BigDecimal
    get() {
        // A missing variant or price becomes zero through `orZero`, never null.
        return this?.price?.getAmountAsDecimal().orZero()
    }

val Storefront.ProductVariant?.currencyCompareAtPrice: BigDecimal
    get() {
        return this?.compareAtPrice?.getAmountAsDecimal().orZero()
    }

val Storefront.ProductVariant?.isAvailableForSale: Boolean
    get() {
        // The force-sold-out tag is honoured only for this store, where it returns false even if
        // Shopify marks the variant available; other stores ignore the tag.
        if (ShopifyStoreRepository.isCultureKings()) {
            val forceSoldOut: Boolean? =
                this?.product?.tags?.contains("marketing:force-sold-out")
            if (forceSoldOut.orFalse()) {
                return false
            }
        }

        return this?.availableForSale.orFalse()
    }

fun Storefront.ProductVariant.getAvailableSelectedOptions() : List<Storefront.SelectedOption> {
    // The ThemeOptions will contain a list of options hidden via configuration. These are excluded from
    // the selected options.
    val hiddenProductOptions =
        BelvirexConfiguration.themeOptions?.hiddenProductOptions.orEmpty()
    // Options are matched by exact name; with no theme options configured, nothing is hidden.
    val availableSelectedOptions = selectedOptions.filterNot {
        hiddenProductOptions.contains(it.name)
    }

    return availableSelectedOptions
}

fun Storefront.ProductVariant.toVariantAnalyticsModel(): VariantAnalyticsModel {
    return VariantAnalyticsModel(
        variantId = RawIdHelper.rawId(this),
        variantName = title,
        price = currencyPrice
    )
}

/**
 * Sets the title to an empty string if it contains the word "default".
 */
fun Storefront.ProductVariant.getSafeTitle(): String {
    // The match is case-insensitive and on any substring, so both "Default Title" and "Defaulted"
    // give "".
    return if (title.contains("default", ignoreCase = true)) {
        ""
    } else title
}

fun Storefront.ProductVariant.isPlusSize(): Boolean {
    // A title counts only if it exactly equals an entry in `plusSizes`; a null title gives false.
    return title?.let { ShopifyConstants.plusSizes.contains(it) }.orFalse()
}

fun List<Storefront.ProductVariant>.getFirstById(
    variantId: String?,
    fallbackToFirst: Boolean = false,
): Storefront.ProductVariant? {
    // The fallback applies only when no raw id matches; on an empty list the result is null either
    // way.
    return firstOrNull { RawIdHelper.rawId(it) == variantId } ?: if (fallbackToFirst) {
        firstOrNull()
    } else {
        null
    }
}

fun Storefront.ProductVariant.asLineItem(
    quantity: Int?,
    id: String?,
    discountAllocations: List<Discount>,
    sellingPlanId: String?,
): LineItem {
    // A missing price or compare-at price becomes zero, and `productId` is null when the variant
    // has no product.
    return LineItem(
        title = title,
        quantity = quantity,
        price = currencyPrice,
        compareAtPrice = currencyCompareAtPrice,
        variantId = RawIdHelper.rawId(this),
        productId = product?.let { RawIdHelper.rawId(it) },
        lineId = id,
        currencyCode = currency,
        discountAllocations = discountAllocations,
        sellingPlanId = sellingPlanId
    )
}
