/*
 * Derives the values the app shows and tracks from a fetched Storefront product: first-variant
 * prices, images, variants, videos and option matching. Most values start from variantsObjects or
 * imagesObjects, which keep server order and drop missing nodes. Option matching goes through the
 * private variantsMatching, so the lookup and the availability check agree. Selling plans become a
 * ShopifySubscriptionProduct through toSubscriptionOption, one option per plan.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.analytics.models.ProductAnalyticsModel
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * The variant a product opens on: its first one.
 */
val Storefront.Product.firstVariant: Storefront.ProductVariant?
    get() = variants?.edges?.firstOrNull()?.node

/**
 * The price of the product's first variant; zero when the product has no variant or price.
 */
val Storefront.Product.price: BigDecimal
    get() = firstVariant?.price?.amountAsDecimal.orZero()

/**
 * The compare-at price of the product's first variant; zero when it has none.
 */
val Storefront.Product.compareAtPrice: BigDecimal
    get() = firstVariant?.compareAtPrice?.amountAsDecimal.orZero()

/**
 * The URL of the product's first image, or null when it has no image.
 */
val Storefront.Product.image: String?
    get() = images?.edges?.firstOrNull()?.node?.url

/**
 * The product's page in the online store; null when it is not published there.
 */
val Storefront.Product.shopUrl: String?
    get() = onlineStoreUrl

/**
 * Price comes from the first variant, so it is zero for a product without a variant or price.
 */
fun Storefront.Product.toProductAnalyticsModel(): ProductAnalyticsModel {
    return ProductAnalyticsModel(
        productId = RawIdHelper.rawId(this),
        productName = title,
        price = price
    )
}

/**
 * The options as "Name: value" pairs joined by ", ", e.g. "Size: M, Color: Red"; null when there
 * are none.
 */
fun List<Storefront.SelectedOption>?.toAnalyticsString(): String? {
    // takeIf turns an empty list into null rather than an empty string.
    return this?.takeIf { it.isNotEmpty() }?.joinToString(", ") { "${it.name}: ${it.value}" }
}

/**
 * The URLs of the product's images, in order.
 */
val Storefront.Product.imagesUrls: List<String>
    get() = images?.edges?.mapNotNull { it.node?.url }.orEmpty()

/**
 * The product's variants, in order; null when they were not selected.
 */
val Storefront.Product.variantsObjects: List<Storefront.ProductVariant>?
    get() = variants?.edges?.mapNotNull { it.node }

/**
 * The metafield selected under [alias] (see fragmentForProductMetafield); null when the product has
 * none there.
 */
fun Storefront.Product.getAliasedMetafield(alias: String): Storefront.Metafield? =
    runCatching { withAlias(alias).metafield }.getOrNull()

/**
 * The title that lists show for the product.
 */
val Storefront.Product.formattedTitle: String
    get() = title.orEmpty().trim()

/**
 * The product's images, in order.
 */
val Storefront.Product.imagesObjects: List<Storefront.Image>
    get() = images?.edges?.mapNotNull { it.node }.orEmpty()

/**
 * Gives an empty string when the image has no URL.
 */
fun Storefront.Image.getImageUrl(): String = url.orEmpty()

/**
 * When variants were not selected, this gives an empty list.
 */
fun Storefront.Product.getAvailableVariants(): List<Storefront.ProductVariant> =
    variantsObjects.orEmpty().filter { it.isAvailableForSale }

/**
 * This is false both when variants were not selected and when there are zero or several.
 */
fun Storefront.Product.hasOnlyOneVariant(): Boolean = variantsObjects?.size == 1

/**
 * The first variant in server order that is for sale, or null when none is.
 */
val Storefront.Product.firstAvailableVariant: Storefront.ProductVariant?
    get() = getAvailableVariants().firstOrNull()

/**
 * Plus size is whatever isPlusSize decides for each variant.
 */
fun Storefront.Product.hasPlusSizeVariant(): Boolean = variantsObjects.orEmpty().any { it.isPlusSize() }

/**
 * Takes the first plus-size variant in order, whether or not it is for sale.
 */
val Storefront.Product.firstPlusSizeVariant: Storefront.ProductVariant?
    get() = variantsObjects.orEmpty().firstOrNull { it.isPlusSize() }

/**
 * Takes the first plus-size variant that is also for sale.
 */
val Storefront.Product.firstAvailablePlusSizeVariant: Storefront.ProductVariant?
    get() = getAvailableVariants().firstOrNull { it.isPlusSize() }

/**
 * The images of the product's plus-size variants, in gallery order.
 */
fun Storefront.Product.getPlusSizeImagesUrls(): List<String> {
    // A set gives fast membership checks, and the order comes from the gallery below. Example:
    // gallery [a, b, c] with plus-size variant images c and a gives [a, c].
    val plusSizeImages = variantsObjects.orEmpty().filter { it.isPlusSize() }.mapNotNull { it.image?.url }.toSet()
    return imagesObjects.map { it.getImageUrl() }.filter { it in plusSizeImages }
}

/**
 * The images whose alt text is [altText] (the selected variant's image's), ignoring case; none
 * without an alt text.
 */
fun Storefront.Product.getDynamicProductSettingsGalleryFilterImagesUrls(altText: String?): List<String> {
    // A blank alt text gives no images rather than matching images that have no alt text.
    if (altText.isNullOrBlank()) return emptyList()
    // Images without alt text never match, because a null alt text is never equal to a non-blank
    // one.
    return imagesObjects.filter { it.altText.equals(altText, ignoreCase = true) }.map { it.getImageUrl() }
}

/**
 * The first variant that has every option value of [selectedOptions].
 */
fun Storefront.Product.variantFromMatchingSelectedOptions(selectedOptions: List<Storefront.SelectedOption>): Storefront.ProductVariant? =
    variantsMatching(selectedOptions).firstOrNull()

/**
 * True when at least one variant carrying all of the selected option values is for sale.
 */
fun Storefront.Product.hasAvailableVariantFromMatchingSelectedOptions(selectedOptions: List<Storefront.SelectedOption>): Boolean =
    variantsMatching(selectedOptions).any { it.isAvailableForSale }

/**
 * A variant matches when every selected option appears among its own options with the same name
 * and value, compared case-sensitively. Extra options on the variant don't matter, and an empty
 * selection matches every variant.
 */
private fun Storefront.Product.variantsMatching(selectedOptions: List<Storefront.SelectedOption>) =
    variantsObjects.orEmpty().filter { variant ->
        selectedOptions.all { option -> variant.selectedOptions.orEmpty().any { it.name == option.name && it.value == option.value } }
    }

/**
 * The first of the product's own (hosted) videos' sources; null when it has none.
 */
val Storefront.Product.productVideoSource: Storefront.VideoSource?
    get() = media?.edges?.mapNotNull { it.node as? Storefront.Video }?.firstOrNull()?.sources?.firstOrNull()

/**
 * The product's first external (YouTube) video; null when it has none.
 */
val Storefront.Product.productExternalVideoSource: Storefront.ExternalVideo?
    get() = media?.edges?.firstNotNullOfOrNull { it.node as? Storefront.ExternalVideo }

/**
 * The raw ids of the product's variants, in order.
 */
fun Storefront.Product.variantsRawIds(rawIdHelper: RawIdHelperInterface = RawIdHelper): List<String> =
    variantsObjects.orEmpty().map { rawIdHelper.rawId(it) }

/**
 * The products as the rows of a products list (of [collection], when it lists one), none marked as
 * favorite and none counting down yet.
 */
fun List<Storefront.Product>.asProductWithVariantList(
    @Suppress("UNUSED_PARAMETER") collection: BelvirexCollection? = null
): List<ProductWithVariant> = map { ProductWithVariant(it) }

/**
 * The product's title, after its vendor ("Vendor Title") when [isVendorEnabled] and it has one.
 */
fun Storefront.Product.getProductNameWithVendor(isVendorEnabled: Boolean): String {
    // Example: vendor "Acme", title "Tee" and isVendorEnabled true give "Acme Tee". When the
    // feature is off or the vendor is null or blank, only the title is returned.
    val vendor = vendor?.takeIf { isVendorEnabled && it.isNotBlank() } ?: return title.orEmpty()
    return "$vendor ${title.orEmpty()}"
}

/**
 * The product as its selling plans sell it (as [fragmentForProductWithSellingPlan] queries them):
 * one interval per plan, named by the plan, with the discount of its price adjustment; the saving it
 * shows is the largest percentage that a plan takes off.
 */
fun Storefront.Product.toSubscriptionProduct(): ShopifySubscriptionProduct {
    // Plans from all groups are flattened in group order and then plan order. Missing group or
    // plan nodes are skipped.
    val intervals = sellingPlanGroups?.edges.orEmpty().flatMap { group ->
        group.node?.sellingPlans?.edges.orEmpty().mapNotNull { it.node?.toSubscriptionOption() }
    }
    // Only percentage plans count toward the shown saving. Example: plans of 10%, 15% and 5.00 off
    // give 15.0, and with no percentage plan it is null. A null requiresSellingPlan counts as
    // false.
    return ShopifySubscriptionProduct(
        productRawId = RawIdHelper.rawId(this),
        subscriptionIntervals = intervals,
        discountAmount = intervals
            .filter { it.discountType == ShopifySubscriptionProduct.PERCENTAGE }
            .mapNotNull { it.discountAmount }
            .maxOrNull(),
        requiresSellingPlan = requiresSellingPlan == true,
    )
}

/**
 * Maps one selling plan to a subscription option using its first price adjustment only.
 */
private fun Storefront.SellingPlan.toSubscriptionOption(): SubscriptionOption {
    // Each adjustment kind gives its type constant and its value as a Double. A missing or unknown
    // adjustment gives null for both.
    val (discountType, discountAmount) = when (val adjustment = priceAdjustments?.firstOrNull()?.adjustmentValue) {
        is Storefront.SellingPlanPercentagePriceAdjustment ->
            ShopifySubscriptionProduct.PERCENTAGE to adjustment.adjustmentPercentage?.toDouble()
        is Storefront.SellingPlanFixedAmountPriceAdjustment ->
            ShopifySubscriptionProduct.FIXED_AMOUNT to adjustment.adjustmentAmount?.amountAsDecimal?.toDouble()
        is Storefront.SellingPlanFixedPriceAdjustment ->
            ShopifySubscriptionProduct.PRICE to adjustment.price?.amountAsDecimal?.toDouble()
        else -> null to null
    }
    // The title falls back to an empty string while shopifyFrequency keeps a null name. The
    // selling-plan id is derived from the plan's raw id.
    return SubscriptionOption(
        title = name.orEmpty(),
        purchaseType = SELLING_PLAN_PURCHASE_TYPE,
        shopifyFrequency = name,
        sellingPlanId = RawIdHelper.toSellingPlanId(RawIdHelper.rawId(this)),
        discountAmount = discountAmount,
        discountType = discountType
    )
}

/** The purchase type of a line bought with a selling plan. */
private const val SELLING_PLAN_PURCHASE_TYPE = "subscription"
