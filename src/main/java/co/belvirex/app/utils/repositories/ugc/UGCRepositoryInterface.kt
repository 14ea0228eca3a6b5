package co.belvirex.app.utils.repositories.ugc

import co.belvirex.datamodel.models.ugc.UGCImage

/**
 * The user-generated content (shoppable Instagram) of the shop.
 */
interface UGCRepositoryInterface {

    /**
     * Whether the settings enable the UGC integration.
     */
    val isEnabled: Boolean

    /**
     * The posts of the UGC timeline; with a product's raw id, only the posts tagging it.
     */
    suspend fun getUGCImages(productRawId: String? = null): List<UGCImage>
}
