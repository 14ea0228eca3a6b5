/*
 * Models every kind of dashboard content block as a subclass of one sealed hierarchy, each one
 * fixing its DashboardBlockType in its constructor and carrying only the data that kind of block
 * needs. Three nested sealed classes group blocks that share a kind of payload: a destination, a
 * list of collections with images, or a collection with products. Each of these declares a
 * duplicate method that returns a copy with that payload swapped, so callers can fill in data
 * loaded later without knowing the concrete subclass. Blocks with no shared payload extend
 * DashboardBlock directly.
 */
package co.belvirex.app.dashboard.utils.sealeds

import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.commondomain.settings.enums.DashboardBlockType
import co.belvirex.commondomain.settings.enums.DashboardBlockType.BANNER
import co.belvirex.commondomain.settings.enums.DashboardBlockType.COLLECTIONS_CAROUSEL
import co.belvirex.commondomain.settings.enums.DashboardBlockType.COUNTDOWN_TIMER
import co.belvirex.commondomain.settings.enums.DashboardBlockType.CUSTOM
import co.belvirex.commondomain.settings.enums.DashboardBlockType.FEATURED_PRODUCTS_GRID
import co.belvirex.commondomain.settings.enums.DashboardBlockType.MULTI_COLLECTIONS_CIRCLES
import co.belvirex.commondomain.settings.enums.DashboardBlockType.RECENTLY_VIEWED
import co.belvirex.commondomain.settings.enums.DashboardBlockType.SEARCH_BAR
import co.belvirex.commondomain.settings.enums.DashboardBlockType.SHOPPABLE_INSTAGRAM
import co.belvirex.commondomain.settings.enums.DashboardBlockType.SINGLE_COLLECTION_CARD
import co.belvirex.commondomain.settings.enums.DashboardBlockType.SINGLE_COLLECTION_CAROUSEL
import co.belvirex.commondomain.settings.enums.DashboardBlockType.UNKNOWN
import co.belvirex.commondomain.settings.enums.DashboardBlockType.VIDEO
import co.belvirex.commondomain.settings.enums.DashboardBlockType.WEBVIEW
import co.belvirex.datamodel.models.ugc.UGCImage
import com.shopify.buy3.Storefront

/**
 * Represents a block of content on the Dashboard.
 * Each subclass contains different data depending on the type of block.
 */

sealed class DashboardBlock(open val type: DashboardBlockType) {

    /**
     * Built once, on first access, from the type's toString; because each subclass fixes its type,
     * the value does not change afterwards.
     */
    val name by lazy { type.toString() }

    /**
     * Parent of the blocks that can point somewhere when used; the destination may be null.
     */
    sealed class BlockWithDestination(
        override val type: DashboardBlockType,
        open val destination: DashboardBlockDestination?
    ) : DashboardBlock(type) {

        /**
         * Evaluates to the destination's source, or an empty string when there is no destination
         * or no source. It is cached per instance, so a copy made by duplicate computes its own
         * value.
         */
        val destinationSource by lazy { destination?.destinationSource().orEmpty() }

        /**
         * Returns a copy of this block with updated destination info.
         * If a new destination is not provided, it will retain its current one.
         */
        abstract fun duplicate(destination: DashboardBlockDestination? = null): BlockWithDestination

    }

    /**
     * Defaults to a multiplier of 1F and no image when only a name and destination are given.
     */
    data class ImageBannerBlock(
        val multiblockName: String,
        val imageSrc: String? = null,
        val multiplier: Float = 1F,
        override val destination: DashboardBlockDestination?
    ) : BlockWithDestination(BANNER, destination) {

        /**
         * A null argument keeps the current destination, so duplicate can never clear it. For
         * example, duplicate(null) on a banner that points at D returns an equal copy that still
         * points at D.
         */
        override fun duplicate(destination: DashboardBlockDestination?) = this.copy(
            destination = destination ?: this.destination
        )
    }

    data class VideoBlock(
        val multiblockName: String,
        val multiplier: Float = 1F,
        override val destination: DashboardBlockDestination?,
        val videoSource: String?
    ) : BlockWithDestination(VIDEO, destination) {

        /**
         * Same fallback as the banner: a null argument keeps the current destination and the video
         * source.
         */
        override fun duplicate(destination: DashboardBlockDestination?) = this.copy(
            destination = destination ?: this.destination
        )
    }

    /**
     * Parent of the blocks that show several collections, each paired with an image.
     */
    sealed class BlockWithCollectionsAndImages(
        override val type: DashboardBlockType,
        open val collectionsWithImages: List<BelvirexCollectionWithImage>
    ) : DashboardBlock(type) {
        /**
         * The list is required and always replaces the current one; passing an empty list gives a
         * block with no collections.
         */
        abstract fun duplicate(collectionsAndImages: List<BelvirexCollectionWithImage>): BlockWithCollectionsAndImages
    }

    data class CollectionsCarouselBlock(
        override val collectionsWithImages: List<BelvirexCollectionWithImage>,
        val overlays: Boolean = false
    ) : BlockWithCollectionsAndImages(COLLECTIONS_CAROUSEL, collectionsWithImages) {
        /**
         * copy keeps the current overlays flag and changes only the list.
         */
        override fun duplicate(collectionsAndImages: List<BelvirexCollectionWithImage>) = this.copy(
            collectionsWithImages = collectionsAndImages
        )
    }

    data class MultiCollectionBlock(
        override val collectionsWithImages: List<BelvirexCollectionWithImage>,
        val hideTitles: Boolean = false
    ) : BlockWithCollectionsAndImages(
        type = MULTI_COLLECTIONS_CIRCLES,
        collectionsWithImages = collectionsWithImages
    ) {
        /**
         * copy keeps the current hideTitles flag and changes only the list.
         */
        override fun duplicate(collectionsAndImages: List<BelvirexCollectionWithImage>) = this.copy(
            collectionsWithImages = collectionsAndImages
        )
    }

    /**
     * The collection may be null here, for example before it is loaded, while products is always a
     * list, possibly empty.
     */
    sealed class BlockWithCollectionAndProducts(
        override val type: DashboardBlockType,
        open val collection: BelvirexCollection?,
        open val products: List<Storefront.Product>,
    ) : DashboardBlock(type) {
        /**
         * Takes a non-null collection, so a duplicated block always has one, even if the original
         * did not.
         */
        abstract fun duplicate(collection: BelvirexCollection, products: List<Storefront.Product>): BlockWithCollectionAndProducts
    }

    data class FeaturedProductsGridBlock(
        override val collection: BelvirexCollection?,
        override val products: List<Storefront.Product>,
        val title: String? = null,
    ) : BlockWithCollectionAndProducts(
        type = FEATURED_PRODUCTS_GRID,
        collection = collection,
        products = products
    ) {
        /**
         * The title is kept from the current block.
         */
        override fun duplicate(
            collection: BelvirexCollection,
            products: List<Storefront.Product>
        ) =
           copy(collection = collection, products = products)
    }

    /**
     * Same shape as the featured grid, but with the SINGLE_COLLECTION_CARD type.
     */
    data class SingleCollectionCardBlock(
        override val collection: BelvirexCollection?,
        override val products: List<Storefront.Product>,
        val title: String? = null
    ) : BlockWithCollectionAndProducts(
        type = SINGLE_COLLECTION_CARD,
        collection = collection,
        products = products
    ) {
        override fun duplicate(
            collection: BelvirexCollection,
            products: List<Storefront.Product>
        ) =
            copy(collection = collection, products = products)
    }

    /**
     * Along with the title, both display flags carry over into copies made by duplicate.
     */
    data class SingleCollectionCarouselBlock(
        override val collection: BelvirexCollection?,
        override val products: List<Storefront.Product>,
        val isVendorEnabled: Boolean,
        val imageFill: Boolean,
        val title: String? = null
    ) : BlockWithCollectionAndProducts(
        type = SINGLE_COLLECTION_CAROUSEL,
        collection = collection,
        products = products
    ) {
        override fun duplicate(
            collection: BelvirexCollection,
            products: List<Storefront.Product>
        ) =
            copy(collection = collection, products = products)
    }

    /**
     * Has no duplicate method; the timer data may be null, and the title is always present.
     */
    data class CountdownTimerBlock(
        val title: String,
        val countdownTimerData: CountdownTimerData?
    ) : DashboardBlock(COUNTDOWN_TIMER)

    /**
     * The two flags are independent, so either, both or neither may be set.
     */
    data class SearchBarBlock(
        val showBarcodeScanner: Boolean,
        val showPhotoSearch: Boolean
    ) : DashboardBlock(SEARCH_BAR)

    data class ShoppableInstagramBlock(
        val ugcImages: List<UGCImage>,
        val title: String? = null
    ) : DashboardBlock(SHOPPABLE_INSTAGRAM)

    data class RecentlyViewedBlock(
        val products: List<ProductWithVariantId>
    ) : DashboardBlock(RECENTLY_VIEWED)

    data class WebviewBlock(
        val webviewUrl: String?
    ) : DashboardBlock(WEBVIEW)

    /**
     * Shares the 1F multiplier default used by the banner and video blocks.
     */
    data class CustomBlock(
        val id: String,
        val blockId: String,
        val multiplier: Float = 1F,
        val source: String?
    ) : DashboardBlock(CUSTOM)

    /**
     * A single shared instance with no data, used for the UNKNOWN type; all references to it are
     * equal.
     */
    object Unknown : DashboardBlock(UNKNOWN)
}
