/*
 * Builds the dashboard's row list in two phases. map reads one multi-block's settings blocks from
 * the repository and turns each into a DashboardBlock at once, as an empty placeholder where shop
 * data is needed. For those rows it queues suspend loaders on the state updater, each tagged with
 * the row's position, that later yield payloads. beginSync hands the updater the list and LiveData
 * to fill, and cancelAsyncRequests detaches it.
 */
package co.belvirex.app.dashboard.utils.helpers

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.dashboard.utils.pokos.DashboardBlocksState
import co.belvirex.app.dashboard.utils.repositories.blocks.DashboardBlocksRepository
import co.belvirex.app.dashboard.utils.repositories.blocks.DashboardBlocksRepositoryInterface
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlockDestination
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.di.dynamicfeatures.interfaces.SearchFeatureInterface
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.commondomain.settings.SettingsBlock
import co.belvirex.commondomain.settings.enums.DashboardBlockType
import co.belvirex.utilities.extensions.kotlin.orFalse
import java.time.Instant
import java.util.Date

/**
 * Turns a multi-block's settings blocks into dashboard rows. Rows that need the shop's data
 * (collections, products, recently viewed, UGC, a banner's collection) start empty, and their data
 * is queued as payloads that [DashboardBlocksStateUpdater] applies once [beginSync] has run.
 */
class DashboardBlocksViewMapper(
    private val dashboardBlocksRepository: DashboardBlocksRepositoryInterface = DashboardBlocksRepository(),
    private val dashboardBlocksStateUpdater: DashboardBlocksStateUpdater = DashboardBlocksStateUpdater(),
    private val searchFeature: SearchFeatureInterface? = try {
        /**
         * A ClassNotFoundException while reading the search feature leaves it null. The search bar
         * then shows neither the barcode scanner nor photo search.
         */
        BelvirexBaseApplication.instance.searchFeature
    } catch (e: ClassNotFoundException) {
        null
    }
) {

    /**
     * The rows of the named multi-block (the first one for an unknown name), in the settings'
     * order; a UGC block only while the UGC integration is enabled.
     */
    suspend fun map(multiBlockName: String?): List<DashboardBlock> {
        val name = multiBlockName.orEmpty()
        // Filtering runs before mapIndexed, so positions count only the kept blocks. With UGC
        // disabled, a banner, UGC, video list gives the video position 1, not 2, and its queued
        // payloads target that index.
        return dashboardBlocksRepository.getAllKnownBlocks(name)
            .filter { it.type != DashboardBlockType.SHOPPABLE_INSTAGRAM || dashboardBlocksRepository.isUGCEnabled() }
            .mapIndexed { position, block -> mapBlock(block, position, name) }
    }

    // Each branch returns the row to show now. Branches needing shop data queue a loader first,
    // and their row starts empty or null until the matching payload arrives. A null multiplier
    // means 1, and a null boolean flag means false.
    private fun mapBlock(block: SettingsBlock, position: Int, multiBlockName: String): DashboardBlock =
        when (block.type) {
            DashboardBlockType.BANNER -> DashboardBlock.ImageBannerBlock(
                multiblockName = multiBlockName,
                imageSrc = block.imageSrc,
                multiplier = block.multiplier ?: 1F,
                destination = destinationOf(block, position)
            )
            DashboardBlockType.VIDEO -> DashboardBlock.VideoBlock(
                multiblockName = multiBlockName,
                multiplier = block.multiplier ?: 1F,
                destination = destinationOf(block, position),
                videoSource = block.videoSrc
            )
            DashboardBlockType.COLLECTIONS_CAROUSEL -> {
                queueCollectionsWithImages(block, position)
                DashboardBlock.CollectionsCarouselBlock(emptyList(), overlays = block.overlays.orFalse())
            }
            DashboardBlockType.MULTI_COLLECTIONS_CIRCLES -> {
                queueCollectionsWithImages(block, position)
                DashboardBlock.MultiCollectionBlock(emptyList(), hideTitles = block.hideTitles.orFalse())
            }
            DashboardBlockType.FEATURED_PRODUCTS_GRID -> {
                queueCollectionAndProducts(block, position)
                DashboardBlock.FeaturedProductsGridBlock(null, emptyList(), block.title)
            }
            DashboardBlockType.SINGLE_COLLECTION_CARD -> {
                queueCollectionAndProducts(block, position)
                DashboardBlock.SingleCollectionCardBlock(null, emptyList(), block.title)
            }
            DashboardBlockType.SINGLE_COLLECTION_CAROUSEL -> {
                queueCollectionAndProducts(block, position)
                DashboardBlock.SingleCollectionCarouselBlock(
                    collection = null,
                    products = emptyList(),
                    isVendorEnabled = block.vendorEnabled.orFalse(),
                    imageFill = block.imageFill.orFalse(),
                    title = block.title
                )
            }
            DashboardBlockType.RECENTLY_VIEWED -> {
                addToQueue {
                    DashboardBlocksPayload.RecentlyViewedLoaded(dashboardBlocksRepository.getRecentlyViewed(), position)
                }
                DashboardBlock.RecentlyViewedBlock(emptyList())
            }
            DashboardBlockType.SHOPPABLE_INSTAGRAM -> {
                addToQueue { DashboardBlocksPayload.UGCImagesLoaded(dashboardBlocksRepository.getUGCImages(), position) }
                DashboardBlock.ShoppableInstagramBlock(emptyList(), block.title)
            }
            DashboardBlockType.SEARCH_BAR -> DashboardBlock.SearchBarBlock(
                showBarcodeScanner = searchFeature?.barcodeScannerDataSource?.isEnabled().orFalse(),
                showPhotoSearch = searchFeature?.photoSearchRepository?.isEnabled().orFalse()
            )
            // An endDate that Instant.parse rejects, such as one without a zone, yields a block
            // with no timer data instead of an exception.
            DashboardBlockType.COUNTDOWN_TIMER -> DashboardBlock.CountdownTimerBlock(
                title = block.title.orEmpty(),
                countdownTimerData = block.endDate?.let { endDate ->
                    runCatching { CountdownTimerData(Date.from(Instant.parse(endDate))) }.getOrNull()
                }
            )
            DashboardBlockType.WEBVIEW -> DashboardBlock.WebviewBlock(block.webviewUrl)
            // The id joins the multi-block name and position, so "home" at position 3 gives
            // "home-3". This id keys the custom block's cached web view.
            DashboardBlockType.CUSTOM -> DashboardBlock.CustomBlock(
                id = "$multiBlockName-$position",
                blockId = block.blockId.orEmpty(),
                multiplier = block.multiplier ?: 1F,
                source = block.url
            )
            DashboardBlockType.UNKNOWN -> DashboardBlock.Unknown
        }

    /**
     * A product or web page destination is known at once; a collection's is queued, and a
     * collection the shop lacks leads nowhere.
     */
    private fun destinationOf(block: SettingsBlock, position: Int): DashboardBlockDestination? {
        // A numeric collection id takes precedence over a product id and a URL. The row then
        // starts with no destination, and the queued loader settles it. An id that does not parse
        // as a Long, such as "12a", falls through to the product and URL checks.
        block.destinationCollectionId?.toLongOrNull()?.let { collectionId ->
            addToQueue {
                // Any failure of the lookup counts as a missing collection. The payload still
                // arrives, and the block becomes Static instead of staying without a destination.
                val collection = try {
                    dashboardBlocksRepository.getCollection(collectionId)
                } catch (e: Exception) {
                    null
                }
                DashboardBlocksPayload.BlockDestinationLoaded(
                    collection?.let { DashboardBlockDestination.Collection(it) } ?: DashboardBlockDestination.Static,
                    position
                )
            }
            return null
        }
        block.destinationProductId?.let { return DashboardBlockDestination.Product(it) }
        block.destinationUrl?.let { return DashboardBlockDestination.Webpage(it) }
        // With none of the three set, a tap opens nothing, but the view is still logged as a
        // static block.
        return DashboardBlockDestination.Static
    }

    private fun queueCollectionsWithImages(block: SettingsBlock, position: Int) {
        val collectionIds = block.collectionIds.orEmpty()
        addToQueue {
            // Shown in the settings' order; collections the shop lacks are left out.
            val collections = dashboardBlocksRepository.getCollectionsWithImages(collectionIds)
            // Each configured id matches a collection either whole or by its part after the last
            // '/', so "a/b/123" matches id "123". An id matching nothing is dropped, and a
            // duplicated id shows its collection twice.
            DashboardBlocksPayload.CollectionsWithImagesLoaded(
                collectionIds.mapNotNull { id -> collections.firstOrNull { it.collection.id == id || it.collection.id == id.substringAfterLast('/') } },
                position
            )
        }
    }

    /**
     * A collection the shop lacks leaves its block empty (and hidden): nothing is applied. Products
     * that the block lists are shown in place of the collection's, and without a collection alone.
     */
    private fun queueCollectionAndProducts(block: SettingsBlock, position: Int) {
        // Product entries with a null id are skipped. A block with neither a collection nor
        // product ids queues nothing, so its row keeps the empty placeholder.
        val productIds = block.products?.mapNotNull { it.id }.orEmpty()
        val collectionId = block.collectionId
        if (collectionId == null) {
            if (productIds.isNotEmpty()) {
                addToQueue { DashboardBlocksPayload.ProductsLoaded(dashboardBlocksRepository.getProducts(productIds), position) }
            }
            return
        }
        addToQueue {
            val collection = try {
                dashboardBlocksRepository.getCollection(collectionId)
            } catch (e: Exception) {
                null
            }
            if (collection == null) {
                DashboardBlocksPayload.Init
            } else {
                // Listed products win over the collection's own. Otherwise the first returned
                // collection's edges are unwrapped to their nodes, with productLimit passed to the
                // repository. A result with no collection or no edges gives an empty list.
                val products = if (productIds.isNotEmpty()) dashboardBlocksRepository.getProducts(productIds) else dashboardBlocksRepository
                    .getCollectionsAndProducts(block.productLimit, listOf(collectionId))
                    .firstOrNull()?.products?.edges?.map { it.node }.orEmpty()
                DashboardBlocksPayload.CollectionAndProductsLoaded(collection, products, position)
            }
        }
    }

    // The loader is only handed to the updater here, not called. Callers can queue their own
    // payload work alongside what map queued.
    fun addToQueue(suspending: suspend () -> DashboardBlocksPayload) {
        dashboardBlocksStateUpdater.addToQueue(suspending)
    }

    // Meant for the list map returned, or a mutable copy in the same order, so payload positions
    // line up with the rows they update.
    fun beginSync(blocks: MutableList<DashboardBlock>, dashboardBlocksStateLiveData: MutableLiveData<DashboardBlocksState>) {
        dashboardBlocksStateUpdater.beginSync(blocks, dashboardBlocksStateLiveData)
    }

    fun cancelAsyncRequests() {
        // Detaches the updater so queued loads no longer deliver payloads.
        dashboardBlocksStateUpdater.detach()
    }
}
