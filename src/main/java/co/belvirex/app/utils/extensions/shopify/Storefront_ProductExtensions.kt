package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.analytics.models.ProductAnalyticsModel
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * The variant a product opens on: its first one.
 */
private val Storefront.Product.firstVariant: Storefront.ProductVariant?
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
