/*
 * Describes the updates that dashboard blocks can receive: an initial state, block data once
 * loaded, a multiplier change and a resolved destination. Every variant except Init and
 * MultiplierChanged tags its data with an Int position. MultiplierChanged names its block by id
 * instead.
 */
package co.belvirex.app.dashboard.utils.sealeds

import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.datamodel.models.ugc.UGCImage
import com.shopify.buy3.Storefront

sealed class DashboardBlocksPayload {

    /**
     * Carries no data, so one shared object serves every use.
     */
    object Init : DashboardBlocksPayload()
    data class CollectionsWithImagesLoaded(
        val collectionsAndImages: List<BelvirexCollectionWithImage>,
        val position: Int
    ) : DashboardBlocksPayload()
    data class CollectionAndProductsLoaded(
        val collection: BelvirexCollection,
        val products: List<Storefront.Product>,
        val position: Int
    ) : DashboardBlocksPayload()
    /** The products that a featured products grid without a collection lists. */
    data class ProductsLoaded(
        val products: List<Storefront.Product>,
        val position: Int
    ) : DashboardBlocksPayload()
    data class RecentlyViewedLoaded(
        val productsWithVariantId: List<ProductWithVariantId>,
        val position: Int
    ) : DashboardBlocksPayload()
    data class UGCImagesLoaded(
        val ugcImages: List<UGCImage>,
        val position: Int
    ) : DashboardBlocksPayload()
    /**
     * Declares multiplier before blockId, the reverse of DashboardAction.MultiplierChanged, so
     * positional arguments cannot be copied between the two unchanged.
     */
    data class MultiplierChanged(
        val multiplier: Float,
        val blockId: String
    ) : DashboardBlocksPayload()
    /**
     * Its source string comes from the wrapped destination's destinationSource.
     */
    data class BlockDestinationLoaded(
        val blockDestination: DashboardBlockDestination,
        val position: Int
    ) : DashboardBlocksPayload()
}
