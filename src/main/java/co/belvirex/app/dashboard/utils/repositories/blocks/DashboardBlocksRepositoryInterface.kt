package co.belvirex.app.dashboard.utils.repositories.blocks

import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.commondomain.settings.SettingsBlock
import co.belvirex.datamodel.models.ugc.UGCImage

import com.shopify.buy3.Storefront

/**
 * Data access for dashboard blocks. Every list fetch except getCollection returns an empty list on
 * failure instead of throwing, so callers should treat empty as possibly failed.
 */
interface DashboardBlocksRepositoryInterface {

    /**
     * Returns whether UGC is enabled.
     */
    fun isUGCEnabled(): Boolean

    /**
     * Returns all known blocks for a multi block name.
     */
    fun getAllKnownBlocks(multiBlockName: String): List<SettingsBlock>

    /**
     * Returns UGC images, capped at 8.
     */
    suspend fun getUGCImages(): List<UGCImage>

    /**
     * Returns the current list of recently viewed products.
     */
    suspend fun getRecentlyViewed(): List<ProductWithVariantId>

    /**
     * Returns collections by collection IDs.
     */
    suspend fun getCollections(collectionIds: List<String>): List<BelvirexCollection>

    /**
     * Returns collections along with images for the provided collection IDs.
     */
    suspend fun getCollectionsWithImages(collectionIds: List<String>): List<BelvirexCollectionWithImage>

    /**
     * Returns a collection by ID.
     */
    suspend fun getCollection(collectionId: Long): BelvirexCollection?

    /**
     * Returns collections and their products for block rendering.
     */
    suspend fun getCollectionsAndProducts(
        productLimit: Int?,
        collectionIds: List<Long>,
    ): List<Storefront.Collection>

    /**
     * Returns the products with the given Storefront IDs.
     */
    suspend fun getProducts(productIds: List<String>): List<Storefront.Product>

    /**
     * Fetches Algolia-sorted products for a collection.
     */
    suspend fun getAlgoliaProducts(collection: BelvirexCollection): List<Storefront.Product>

}
