/*
 * Shows a dashboard block as a titled carousel of one collection's products with a View all
 * action. The carousel's scaling transformer is set once when the holder is created. Each
 * SingleCollectionCardBlock passed to onBlockChange sets the visibility, title and click action
 * and installs a new adapter. Any other block type is ignored.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCard

import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardSingleCollectionCardBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.bumptech.glide.RequestManager
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

class DashboardSingleCollectionCardViewHolder(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_single_collection_card) {

    private val binding = ItemDashboardSingleCollectionCardBinding.bind(itemView)

    init {
        // Property initializers run before this block, so binding is already set when the carousel
        // is configured.
        setupRecyclerView()
    }

    override fun onBlockChange(block: DashboardBlock) {
        // Other block types return early and leave the previous content on screen.
        if (block !is DashboardBlock.SingleCollectionCardBlock) return

        val collection = block.collection
        val products = block.products
        // An empty product list hides the title, carousel, View all and spacers together.
        val visibility = products.isNotEmpty()

        binding.topSpace.setVisible(visibility)
        binding.middleSpace.setVisible(visibility)
        binding.bottomSpace.setVisible(visibility)
        binding.recyclerView.setVisible(visibility)
        binding.viewAll.setVisible(visibility)
        binding.collectionTitle.setVisible(visibility)

        binding.viewAll.setSafeOnClickListener {
            // With a null collection, View all does nothing when tapped.
            collection?.let { itemsClickListener.onCollectionClicked(it) }
        }
        // Falls back from the block's title to the collection's displayTitle and then to an empty
        // string.
        binding.collectionTitle.text = block.title ?: collection?.displayTitle ?: ""

        // A fresh adapter per block keeps its collection and blockName in step with the block now
        // shown.
        val adapter = DashboardSingleCollectionCardAdapter(
            glideManager = glideManager,
            itemsClickListener = itemsClickListener,
            collection = collection,
            blockName = block.name
        ).apply {
            this.products = products
        }

        binding.recyclerView.adapter = adapter
        // With two or more products, the carousel opens centred on the second product.
        binding.recyclerView.scrollToPosition(1)
    }

    private fun setupRecyclerView() {
        // Items scale between 85% and full size around their centre. For example, an item away
        // from the centre can shrink to 0.85 of its width and height.
        val transformer = ScaleTransformer.Builder()
            .setMaxScale(1f)
            .setMinScale(0.85f)
            .setPivotX(Pivot.X.CENTER)
            .setPivotY(Pivot.Y.CENTER)
            .build()

        binding.recyclerView.apply {
            setOffscreenItems(3)
            setOverScrollEnabled(true)
            setItemTransformer(transformer)
        }
    }
}
