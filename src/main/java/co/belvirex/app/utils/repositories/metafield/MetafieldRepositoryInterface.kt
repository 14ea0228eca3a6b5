/*
 * Tells query builders which metafields to select beyond those a caller names, for products, for
 * collections and for the product data handed to custom blocks.
 */
package co.belvirex.app.utils.repositories.metafield

import co.belvirex.app.utils.pokos.Metafield

interface MetafieldRepositoryInterface {

    /**
     * The product metafields that custom blocks are handed, as the settings name them.
     */
    val customBlockProductMetafields: List<Metafield.CustomBlockMetafield>

    /**
     * The metafields every product query selects, on top of the ones its caller asks for.
     */
    fun getGlobalMetafieldsRequired(): List<Metafield>

    /**
     * The metafields every collection query selects.
     */
    fun getCollectionMetafieldsRequired(): List<Metafield>
}
