/*
 * Converts raw product-page block entries, whose settings and options are loose JSON objects, into
 * typed blocks one by one. The per-block map picks the block class from the raw type and reads
 * each field through small helpers that accept a null receiver. Those helpers turn a missing,
 * wrongly shaped or JSON-null value into null, false or an empty list instead of failing. Enum
 * fields go through enumOrNull, so an unrecognised value becomes null rather than making the whole
 * block unknown. Payment buttons reuse customBlock for a nested replacement entry.
 */
package co.belvirex.app.productdetailsmodels.utils.helpers

import co.belvirex.app.productdetailsmodels.models.blocks.CustomTag
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.productdetailsmodels.models.blocks.ImageBannerDestination
import co.belvirex.app.productdetailsmodels.models.blocks.InstallmentProviderVendor
import co.belvirex.app.productdetailsmodels.models.blocks.LinkSourceType
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.productdetailsmodels.models.blocks.RelatedProductsVendor
import co.belvirex.app.productdetailsmodels.models.blocks.SubscriptionVendor
import co.belvirex.commondomain.settings.RawPDPBlock
import co.belvirex.commondomain.settings.enums.RawPDPBlockType
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Turns the product page blocks of the settings into [PDPBlock]s, in the settings' order, each with
 * its `tags`; a block of a type this app does not know (or a countdown naming no metafield)
 * becomes [PDPBlock.Unknown].
 */
object PDPRawBlockMapper {

    /**
     * Keeps the input's order and size: every entry, known or not, yields exactly one block,
     * Unknown included.
     */
    fun map(blocks: List<RawPDPBlock>): List<PDPBlock> = blocks.map { map(it) }

    private fun map(block: RawPDPBlock): PDPBlock {
        // A missing id or tag list becomes empty rather than null, for every block type.
        val id = block.id.orEmpty()
        val tags = block.tags.orEmpty()
        // settings and options may both be null; every helper below accepts a null receiver.
        val settings = block.settings
        val options = block.options
        return when (block.type) {
            RawPDPBlockType.GALLERY -> PDPBlock.Gallery(id, tags)
            RawPDPBlockType.PRODUCT_INFORMATION -> PDPBlock.ProductInfo(
                id = id,
                tags = tags,
                displayVendor = settings.boolean("displayVendor"),
                displayCustomPriceRange = settings.boolean("displayCustomPriceRange")
            )
            RawPDPBlockType.VARIANT_SELECTION_DROPDOWN -> PDPBlock.VariantSelectionDropdown(
                id = id,
                tags = tags,
                optionsToDisplayImagesInDropdown = settings.strings("optionsToDisplayImagesInDropdown")
            )
            RawPDPBlockType.VARIANT_SELECTION_INLINE -> PDPBlock.VariantSelectionInline(id, tags)
            RawPDPBlockType.PAYMENT_BUTTONS -> PDPBlock.PaymentButtons(
                id = id,
                tags = tags,
                ctaTitle = settings.string("ctaTitle"),
                // The block that takes the buttons' place is a custom block entry of its own.
                replacement = settings?.getAsJsonObjectOrNull("replacement")
                    ?.let { customBlock(Gson().fromJson(it, RawPDPBlock::class.java)) }
            )
            RawPDPBlockType.PRODUCT_DESCRIPTION -> PDPBlock.ProductDescription(
                id = id,
                tags = tags,
                displayMethod = options.string("displayMethod")?.let { enumOrNull<DisplayMethod>(it) },
                title = settings.string("title"),
                displayOnOpen = settings?.getAsJsonObjectOrNull("accordion").boolean("displayOnOpen")
            )
            RawPDPBlockType.PRODUCT_RECOMMENDATIONS -> {
                // The vendor object holds both the vendor name and the relationship type; if it is
                // missing, both come out null.
                val vendor = settings?.getAsJsonObjectOrNull("vendor")
                PDPBlock.RelatedProducts(
                    id = id,
                    tags = tags,
                    title = settings.string("title"),
                    vendor = vendor.string("name")?.let { enumOrNull<RelatedProductsVendor>(it) },
                    relationship = vendor.string("relationshipType")?.let { enumOrNull<NostoRelationship>(it) }
                )
            }
            RawPDPBlockType.RECENTLY_VIEWED -> PDPBlock.RecentlyViewed(id, tags)
            RawPDPBlockType.SHARE -> PDPBlock.Share(id, tags)
            RawPDPBlockType.REVIEWS -> PDPBlock.Reviews(id, tags)
            RawPDPBlockType.COUNTDOWN_TIMER -> {
                // A timer names the product metafield that holds its end; without one it is unknown.
                val namespace = settings.string("namespace") ?: return PDPBlock.Unknown
                val key = settings.string("key") ?: return PDPBlock.Unknown
                PDPBlock.CountdownTimer(
                    id = id,
                    tags = tags,
                    namespace = namespace,
                    key = key,
                    headline = settings.string("headline"),
                    backgroundColor = settings.string("backgroundColor")
                )
            }
            RawPDPBlockType.IMAGE_BANNER -> PDPBlock.ImageBanner(
                id = id,
                tags = tags,
                destination = options.string("destination")?.let { enumOrNull<ImageBannerDestination>(it) },
                destinationSource = settings.string("destinationSource"),
                source = settings.string("source"),
                ratioMultiplier = settings.float("ratioMultiplier")
            )
            RawPDPBlockType.VIDEO_BANNER -> PDPBlock.VideoBanner(
                id = id,
                tags = tags,
                source = settings.string("source"),
                thumbnailSource = settings.string("thumbnailSource"),
                multiplier = settings.float("multiplier")
            )
            RawPDPBlockType.LINK -> PDPBlock.Link(
                id = id,
                tags = tags,
                sourceType = options.string("sourceType")?.let { enumOrNull<LinkSourceType>(it) },
                displayMethod = options.string("displayMethod")?.let { enumOrNull<DisplayMethod>(it) },
                title = settings.string("title"),
                source = settings.string("source"),
                ratioMultiplier = settings.float("ratioMultiplier")
            )
            RawPDPBlockType.PRODUCT_TAGS -> PDPBlock.ProductTags(
                id = id,
                tags = tags,
                productTags = settings.strings("productTags"),
                customTags = settings?.get("customTags")?.takeIf { it.isJsonArray }?.asJsonArray
                    ?.filter { it.isJsonObject }?.map { it.asJsonObject }
                    ?.map { CustomTag(it.string("displayName").orEmpty(), it.string("textColor"), it.string("backgroundColor"), it.strings("tags")) }
                    .orEmpty()
            )
            RawPDPBlockType.INSTALLMENT_PROVIDER -> PDPBlock.InstallmentProvider(
                id = id,
                tags = tags,
                vendor = settings?.getAsJsonObjectOrNull("vendor").string("name")?.let { enumOrNull<InstallmentProviderVendor>(it) },
                showInstallmentPayWhenDefaultCurrencySelected = settings.boolean("showInstallmentPayWhenDefaultCurrencySelected")
            )
            RawPDPBlockType.SISTER_PRODUCTS -> PDPBlock.SisterProducts(id, tags)
            RawPDPBlockType.SUBSCRIPTION -> PDPBlock.Subscription(
                id = id,
                tags = tags,
                vendor = settings?.getAsJsonObjectOrNull("vendor").string("name")?.let { enumOrNull<SubscriptionVendor>(it) }
            )
            RawPDPBlockType.UGC -> PDPBlock.UGC(id, tags, title = settings.string("title"))
            RawPDPBlockType.CUSTOM_BLOCK -> customBlock(block)
            RawPDPBlockType.PRODUCT_VIDEO -> PDPBlock.ProductVideo(id, tags)
            // A raw entry without a type maps to Unknown.
            null -> PDPBlock.Unknown
        }
    }

    /**
     * Reads a custom block's settings; its string fields default to empty and only multiplier can
     * stay null. Used for CUSTOM_BLOCK entries and for payment-button replacements.
     */
    private fun customBlock(block: RawPDPBlock) = PDPBlock.CustomBlock(
        id = block.id.orEmpty(),
        tags = block.tags.orEmpty(),
        blockId = block.settings.string("blockId").orEmpty(),
        url = block.settings.string("url").orEmpty(),
        multiplier = block.settings.float("multiplier"),
        version = block.settings.string("version").orEmpty()
    )

    /**
     * Compares names ignoring case, so "modal" and "MODAL" both give DisplayMethod.MODAL; no match
     * gives null.
     */
    private inline fun <reified T : Enum<T>> enumOrNull(name: String): T? =
        enumValues<T>().firstOrNull { it.name.equals(name, ignoreCase = true) }

    /**
     * Null for a null receiver, a missing key, or a value that is not an object, such as an array
     * or a string.
     */
    private fun JsonObject?.getAsJsonObjectOrNull(key: String): JsonObject? =
        this?.get(key)?.takeIf { it.isJsonObject }?.asJsonObject

    /**
     * JSON null, arrays and objects are not primitives, so all of them read as absent.
     */
    private fun JsonObject?.primitive(key: String): JsonElement? =
        this?.get(key)?.takeIf { it.isJsonPrimitive }

    /**
     * A number primitive comes back as its text, so 3 reads as "3".
     */
    private fun JsonObject?.string(key: String): String? = primitive(key)?.asString

    /**
     * Gson reads a string primitive as true only for "true" in any case; numbers, other strings
     * and a missing value read as false.
     */
    private fun JsonObject?.boolean(key: String): Boolean = primitive(key)?.asBoolean ?: false

    private fun JsonObject?.float(key: String): Float? = primitive(key)?.asFloat

    /**
     * Any value that is not an array gives an empty list; number elements come back as their text.
     */
    private fun JsonObject?.strings(key: String): List<String> =
        this?.get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
}
