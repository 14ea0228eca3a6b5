/*
 * Dashboard row that shows one collection as a titled product carousel with a view-all link. On
 * each block change it shows or hides every part of the row depending on whether the block has
 * products. If the block has a collection, it then builds a fresh adapter for it, sets the title
 * and wires view-all to open the collection. Blocks of any other type are ignored.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardSingleCollectionCarouselBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.CollectionViewSource

class DashboardSingleCollectionCarouselViewHolder(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
): DashboardBlockViewHolder(parent, R.layout.item_dashboard_single_collection_carousel) {

    private val binding = ItemDashboardSingleCollectionCarouselBinding.bind(
        this.itemView
    )

    override fun onBlockChange(block: DashboardBlock) {
        (block as? DashboardBlock.SingleCollectionCarouselBlock)?.let {
            // All seven views share this one flag, so an empty block collapses the row completely,
            // including its spacing and divider.
            val hasProducts = it.products.isNotEmpty()

            with(binding) {
                topSpace.setVisible(hasProducts)
                middleSpace.setVisible(hasProducts)
                bottomSpace.setVisible(hasProducts)
                dividerView.setVisible(hasProducts)
                collectionTitle.setVisible(hasProducts)
                viewAll.setVisible(hasProducts)
                recyclerView.setVisible(hasProducts)
            }

            // A new adapter is built on each change, so its products, collection and block
            // settings match the current block.
            it.collection?.let { collection ->
                val homeCarouselAdapter = DashboardSingleCollectionCarouselAdapter(
                    glideManager = glideManager,
                    collection = collection,
                    itemsClickListener = itemsClickListener,
                    block = it
                )
                homeCarouselAdapter.products = it.products
                binding.recyclerView.adapter = homeCarouselAdapter

                // The block's own title wins, and the collection's display title is used only when
                // the block title is null.
                binding.collectionTitle.text = it.title ?: collection.displayTitle
                binding.viewAll.setSafeOnClickListener {
                    itemsClickListener.onCollectionClicked(
                        collection,
                        CollectionViewSource.dashboard_single_collection_carousel
                    )
                }
            }
        }
    }
}
