/*
 * Defines a closed set of block kinds that can make up a product details layout, each as a
 * subclass of one sealed base. Every kind carries an id and a list of tags, which it overrides as
 * constructor properties and passes up to the base constructor. The other fields are the settings
 * for that kind, and most of them are nullable. Because the hierarchy is sealed, a `when` over a
 * block can cover every kind without an else branch.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

/**
 * id and tags are open so each data class can redeclare them in its own constructor, which makes
 * both part of its generated equals, hashCode, copy and toString.
 */
sealed class PDPBlock(open val id: String, open val tags: List<String> = emptyList()) {
    /**
     * A singleton with an empty id and the default empty tags, so every reference to it is the
     * same instance and it compares equal only to itself.
     */
    object Unknown : PDPBlock("")

    /**
     * The tags default, listOf(), gives an empty list. Two blocks with the same id and tags are
     * therefore equal under data class equality.
     */
    data class Gallery(override val id: String, override val tags: List<String> = listOf()) :
        PDPBlock(id, tags)

    data class VideoBanner(
        override val id: String,
        override val tags: List<String> = listOf(),
        val source: String?,
        val thumbnailSource: String?,
        val multiplier: Float?
    ) : PDPBlock(id, tags)

    data class ImageBanner(
        override val id: String,
        override val tags: List<String> = listOf(),
        val destination: ImageBannerDestination?,
        val destinationSource: String?,
        val source: String?,
        val ratioMultiplier: Float?
    ) : PDPBlock(id, tags)

    data class ProductInfo(
        override val id: String,
        override val tags: List<String> = listOf(),
        val displayVendor: Boolean,
        val displayCustomPriceRange: Boolean
    ) : PDPBlock(id, tags)

    /**
     * productTags must always be supplied. customTags falls back to an empty list when the caller
     * leaves it out.
     */
    data class ProductTags(
        override val id: String,
        override val tags: List<String> = listOf(),
        val productTags: List<String>,
        val customTags: List<CustomTag> = listOf()
    ) : PDPBlock(id, tags)

    data class VariantSelectionInline(
        override val id: String,
        override val tags: List<String> = listOf()
    ) : PDPBlock(id, tags)

    data class VariantSelectionDropdown(
        override val id: String,
        override val tags: List<String> = listOf(),
        val optionsToDisplayImagesInDropdown: List<String>
    ) : PDPBlock(id, tags)

    /**
     * namespace and key are required strings, while headline and backgroundColor may be null.
     */
    data class CountdownTimer(
        override val id: String,
        override val tags: List<String> = listOf(),
        val namespace: String,
        val key: String,
        val headline: String?,
        val backgroundColor: String?
    ) : PDPBlock(id, tags)

    data class Link(
        override val id: String,
        override val tags: List<String> = listOf(),
        val sourceType: LinkSourceType?,
        val displayMethod: DisplayMethod?,
        val title: String?,
        val source: String?,
        val ratioMultiplier: Float?
    ) : PDPBlock(id, tags)

    data class ProductDescription(
        override val id: String,
        override val tags: List<String> = listOf(),
        val displayMethod: DisplayMethod?,
        val title: String?,
        val displayOnOpen: Boolean
    ) : PDPBlock(id, tags)

    data class ProductVideo(
        override val id: String,
        override val tags: List<String> = listOf()
    ) : PDPBlock(id, tags)

    /**
     * replacement nests a CustomBlock inside this block. Its fields therefore take part in this
     * block's equality and are carried along by copy.
     */
    data class PaymentButtons(
        override val id: String,
        override val tags: List<String> = listOf(),
        val ctaTitle: String?,
        val replacement: CustomBlock?
    ) : PDPBlock(id, tags)

    data class InstallmentProvider(
        override val id: String,
        override val tags: List<String> = listOf(),
        val vendor: InstallmentProviderVendor?,
        val showInstallmentPayWhenDefaultCurrencySelected: Boolean
    ) : PDPBlock(id, tags)

    data class RelatedProducts(
        override val id: String,
        override val tags: List<String> = listOf(),
        val title: String?,
        val vendor: RelatedProductsVendor?,
        val relationship: NostoRelationship?
    ) : PDPBlock(id, tags)

    data class Reviews(
        override val id: String,
        override val tags: List<String> = listOf()
    ) : PDPBlock(id, tags)

    data class RecentlyViewed(
        override val id: String,
        override val tags: List<String> = listOf()
    ) : PDPBlock(id, tags)

    data class Share(
        override val id: String,
        override val tags: List<String> = listOf()
    ) : PDPBlock(id, tags)

    data class SisterProducts(
        override val id: String,
        override val tags: List<String> = listOf()
    ) : PDPBlock(id, tags)

    data class Subscription(
        override val id: String,
        override val tags: List<String> = listOf(),
        val vendor: SubscriptionVendor?
    ) : PDPBlock(id, tags)

    data class UGC(
        override val id: String,
        override val tags: List<String> = listOf(),
        val title: String?
    ) : PDPBlock(id, tags)

    /**
     * blockId is a separate field from the inherited id. url and version are the only non-null
     * settings here besides blockId, and multiplier may be null.
     */
    data class CustomBlock(
        override val id: String,
        override val tags: List<String> = listOf(),
        val blockId: String,
        val url: String,
        val multiplier: Float?,
        val version: String
    ) : PDPBlock(id, tags)
}
