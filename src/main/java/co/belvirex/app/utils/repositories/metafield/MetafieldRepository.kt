package co.belvirex.app.utils.repositories.metafield

import co.belvirex.app.utils.pokos.Metafield

/**
 * The metafields that the app's settings name. The settings name none for products or collections
 * at large (custom titles, gift thresholds, image tags, lowest-cost variants), so those lists are
 * empty; the custom blocks' product metafields are empty too until a setting names them.
 */
object MetafieldRepository : MetafieldRepositoryInterface {

    override val customBlockProductMetafields: List<Metafield.CustomBlockMetafield>
        get() = emptyList()

    override fun getGlobalMetafieldsRequired(): List<Metafield> = emptyList()

    override fun getCollectionMetafieldsRequired(): List<Metafield> = emptyList()
}
