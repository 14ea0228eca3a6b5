/*
 * Works out, on every call, which product metafields to query, from the first product page block
 * layout in the settings. Blocks are mapped fresh each time, so changed settings apply to the next
 * query.
 */
package co.belvirex.app.utils.repositories.metafield

import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.productdetailsmodels.utils.helpers.PDPRawBlockMapper
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.commondomain.global.BelvirexConfiguration

/**
 * The metafields that the app's settings name: the product metafields that the product page's
 * countdown blocks name, and the sister products' metafields while a sister products block is
 * among them. The settings name none for collections at large (custom titles, image tags,
 * lowest-cost variants), so that list is empty; the custom blocks' product metafields are empty
 * too until a setting names them.
 */
object MetafieldRepository : MetafieldRepositoryInterface {

    override val customBlockProductMetafields: List<Metafield.CustomBlockMetafield>
        get() = emptyList()

    override fun getGlobalMetafieldsRequired(): List<Metafield> {
        // Only the first layout's blocks are mapped. With no settings or no layouts, no blocks
        // result, and the metafield list is empty.
        val blocks = PDPRawBlockMapper.map(BelvirexConfiguration.settings?.pdpBlocks?.firstOrNull()?.blocks.orEmpty())
        // Each countdown block adds one entry, so two blocks naming the same namespace and key add
        // that entry twice.
        val countdownMetafields = blocks.filterIsInstance<PDPBlock.CountdownTimer>()
            .map { Metafield.PDPCountdownTimerMetafield(namespace = it.namespace, key = it.key) }
        // A single sister products block adds all four sister metafields once, however many such
        // blocks are present.
        val sisterProductMetafields = if (blocks.any { it is PDPBlock.SisterProducts }) {
            listOf(
                Metafield.SisterProductSizeMetafield,
                Metafield.SisterProductPlusMetafield,
                Metafield.SisterProductMissesMetafield,
                Metafield.SisterProductPetiteMetafield
            )
        } else {
            emptyList()
        }
        // Countdown entries come first, followed by the sister product entries.
        return countdownMetafields + sisterProductMetafields
    }

    override fun getCollectionMetafieldsRequired(): List<Metafield> = emptyList()
}
