/*
 * Turns dashboard load payloads into a series of block-list snapshots by specialising the generic
 * BlocksStateUpdater for dashboard types. beginSync gives the base class the starting blocks, an
 * Init state and the LiveData to use. Each later payload goes through updateState, which edits a
 * fresh copy of the current list and stores it back in the shared blocks property, so the next
 * payload builds on it. Every returned state records which index changed, if any, and the payload
 * that caused the change.
 */
package co.belvirex.app.dashboard.utils.helpers

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.dashboard.utils.pokos.DashboardBlocksState
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.utils.helpers.BlocksStateUpdater
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class DashboardBlocksStateUpdater(
    uiContext: CoroutineContext = Dispatchers.Main,
    ioDispatcher: CoroutineContext = Dispatchers.IO,
    logger: LogInterface = Logger
) : BlocksStateUpdater<DashboardBlocksPayload, DashboardBlocksState, DashboardBlock>(
    uiContext,
    ioDispatcher,
    logger
) {

    override val logErrorMsg = "Exception caught while processing dashboard blocks"

    /**
     * Builds the starting state with payload Init and positionUpdated left null, because no block
     * has changed yet.
     */
    fun beginSync(
        blocks: List<DashboardBlock>,
        dashboardBlocksStateLiveData: MutableLiveData<DashboardBlocksState>
    ) = super.beginSync(
        blocks,
        DashboardBlocksState(blocks, payload = DashboardBlocksPayload.Init),
        dashboardBlocksStateLiveData
    )

    override fun updateState(
        payload: DashboardBlocksPayload,
        blocks: List<DashboardBlock>
    ): DashboardBlocksState {
        // Copying here leaves lists held by earlier states untouched, since each edit lands in a
        // new list.
        val blocks = blocks.toMutableList()
        // Stays null for Init, and for a MultiplierChanged that matches no custom block.
        var positionUpdated: Int? = null

        when (payload) {
            is DashboardBlocksPayload.Init -> {} // No op
            is DashboardBlocksPayload.CollectionAndProductsLoaded -> {
                // payload.position must be a valid index or the lookup throws. When the block
                // there is some other type, it is left unchanged but its position is still
                // reported, as in the branches below.
                val collectionWithProductsBlock = blocks[payload.position] as? DashboardBlock.BlockWithCollectionAndProducts

                collectionWithProductsBlock?.let {
                    blocks[payload.position] = it.duplicate(
                        collection = payload.collection,
                        products = payload.products
                    )
                }

                // Set even if the cast failed, so observers may refresh an unchanged block.
                positionUpdated = payload.position
            }
            is DashboardBlocksPayload.ProductsLoaded -> {
                (blocks[payload.position] as? DashboardBlock.FeaturedProductsGridBlock)?.let {
                    blocks[payload.position] = it.copy(products = payload.products)
                }

                positionUpdated = payload.position
            }
            is DashboardBlocksPayload.CollectionsWithImagesLoaded -> {
                val collectionWithImagesBlock = blocks[payload.position] as? DashboardBlock.BlockWithCollectionsAndImages

                collectionWithImagesBlock?.let {
                    blocks[payload.position] = it.duplicate(collectionsAndImages = payload.collectionsAndImages)
                }

                positionUpdated = payload.position
            }
            is DashboardBlocksPayload.RecentlyViewedLoaded -> {
                val recentlyViewedBlock = blocks[payload.position] as? DashboardBlock.RecentlyViewedBlock

                recentlyViewedBlock?.let {
                    blocks[payload.position] = it.copy(products = payload.productsWithVariantId)
                }

                positionUpdated = payload.position
            }
            is DashboardBlocksPayload.UGCImagesLoaded -> {
                val recentlyViewedBlock = blocks[payload.position] as? DashboardBlock.ShoppableInstagramBlock

                recentlyViewedBlock?.let {
                    blocks[payload.position] = it.copy(ugcImages = payload.ugcImages)
                }

                positionUpdated = payload.position
            }
            is DashboardBlocksPayload.BlockDestinationLoaded -> {
                val destinationBlock = blocks[payload.position] as? DashboardBlock.BlockWithDestination

                destinationBlock?.let {
                    blocks[payload.position] = it.duplicate(payload.blockDestination)
                }

                positionUpdated = payload.position
            }
            is DashboardBlocksPayload.MultiplierChanged -> {
                // Scans every block. If several custom blocks share the id, all of them get the
                // new multiplier and the last match's index wins; for example, matches at 2 and 5
                // report 5.
                for (index in blocks.indices) {
                    val block = blocks[index]
                    if (block is DashboardBlock.CustomBlock && block.id == payload.blockId) {
                        positionUpdated = index
                        blocks[index] = block.copy(multiplier = payload.multiplier)
                    }
                }
            }
        }

        // The edited copy becomes the list the next payload edits, so each state reflects all edits
        // made so far.
        this.blocks = blocks
        // The state pairs the edited list with the changed index and the payload that caused it.
        return DashboardBlocksState(blocks, positionUpdated, payload)
    }

}
