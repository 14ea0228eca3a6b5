package co.belvirex.app.productdetailsmodels.utils.helpers

import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.productdetailsmodels.models.blocks.RelatedProductsVendor
import co.belvirex.commondomain.settings.RawPDPBlock
import co.belvirex.commondomain.settings.enums.RawPDPBlockType
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Turns the product page blocks of the settings into [PDPBlock]s, in the settings' order; a block
 * of a type this app does not know becomes [PDPBlock.Unknown].
 */
object PDPRawBlockMapper {

    fun map(blocks: List<RawPDPBlock>): List<PDPBlock> = blocks.map { map(it) }

    private fun map(block: RawPDPBlock): PDPBlock {
        val id = block.id.orEmpty()
        val settings = block.settings
        return when (block.type) {
            RawPDPBlockType.GALLERY -> PDPBlock.Gallery(id)
            RawPDPBlockType.PRODUCT_INFORMATION -> PDPBlock.ProductInfo(
                id = id,
                displayVendor = settings.boolean("displayVendor"),
                displayCustomPriceRange = settings.boolean("displayCustomPriceRange")
            )
            RawPDPBlockType.VARIANT_SELECTION_DROPDOWN -> PDPBlock.VariantSelectionDropdown(
                id = id,
                optionsToDisplayImagesInDropdown = settings?.get("optionsToDisplayImagesInDropdown")
                    ?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            )
            RawPDPBlockType.PAYMENT_BUTTONS -> PDPBlock.PaymentButtons(
                id = id,
                ctaTitle = settings.string("ctaTitle"),
                replacement = null
            )
            RawPDPBlockType.PRODUCT_DESCRIPTION -> PDPBlock.ProductDescription(
                id = id,
                displayMethod = block.options.string("displayMethod")?.let { enumOrNull<DisplayMethod>(it) },
                title = settings.string("title"),
                displayOnOpen = settings?.getAsJsonObjectOrNull("accordion").boolean("displayOnOpen")
            )
            RawPDPBlockType.PRODUCT_RECOMMENDATIONS -> {
                val vendor = settings?.getAsJsonObjectOrNull("vendor")
                PDPBlock.RelatedProducts(
                    id = id,
                    title = settings.string("title"),
                    vendor = vendor.string("name")?.let { enumOrNull<RelatedProductsVendor>(it) },
                    relationship = vendor.string("relationshipType")?.let { enumOrNull<NostoRelationship>(it) }
                )
            }
            RawPDPBlockType.RECENTLY_VIEWED -> PDPBlock.RecentlyViewed(id)
            RawPDPBlockType.SHARE -> PDPBlock.Share(id)
            RawPDPBlockType.REVIEWS -> PDPBlock.Reviews(id)
            null -> PDPBlock.Unknown
        }
    }

    private inline fun <reified T : Enum<T>> enumOrNull(name: String): T? =
        enumValues<T>().firstOrNull { it.name.equals(name, ignoreCase = true) }

    private fun JsonObject?.getAsJsonObjectOrNull(key: String): JsonObject? =
        this?.get(key)?.takeIf { it.isJsonObject }?.asJsonObject

    private fun JsonObject?.primitive(key: String): JsonElement? =
        this?.get(key)?.takeIf { it.isJsonPrimitive }

    private fun JsonObject?.string(key: String): String? = primitive(key)?.asString

    private fun JsonObject?.boolean(key: String): Boolean = primitive(key)?.asBoolean ?: false
}
