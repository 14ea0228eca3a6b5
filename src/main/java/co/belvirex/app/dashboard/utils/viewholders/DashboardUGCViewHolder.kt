package co.belvirex.app.dashboard.utils.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardUgcBinding
import co.belvirex.app.dashboard.databinding.ItemDashboardUgcImageBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.UGCListener
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.datamodel.models.ugc.UGCImage
import com.bumptech.glide.RequestManager

/**
 * The shoppable Instagram (UGC) block: the header, "view all" and a row of posts; a post opens
 * the first product tagged in it. Hidden while there are no posts.
 */
class DashboardUGCViewHolder(
    parent: ViewGroup,
    private val glideManager: RequestManager,
    private val ugcListener: UGCListener
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_ugc) {

    private val binding = ItemDashboardUgcBinding.bind(itemView)
    private val adapter = UGCImagesAdapter()

    init {
        binding.recyclerView.adapter = adapter
        binding.ugcViewAll.setSafeOnClickListener { ugcListener.onViewAllClicked() }
    }

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.ShoppableInstagramBlock) return

        val hasImages = block.ugcImages.isNotEmpty()
        binding.ugcTitle.setVisible(hasImages)
        binding.ugcViewAll.setVisible(hasImages)
        binding.recyclerView.setVisible(hasImages)
        binding.ugcTitle.text = ShopifyStoreRepository.getFoursixtyHeaderMessage()
        adapter.images = block.ugcImages
    }

    private inner class UGCImagesAdapter : RecyclerView.Adapter<UGCImageViewHolder>() {
        var images: List<UGCImage> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            UGCImageViewHolder(ItemDashboardUgcImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = images.size

        override fun onBindViewHolder(holder: UGCImageViewHolder, position: Int) {
            val image = images[position]
            holder.binding.ugcImage.setUrlWithOwner(glideManager, image.imageUrl)
            holder.itemView.setSafeOnClickListener {
                image.products?.firstOrNull()?.let { ugcListener.onProductClicked(it) }
            }
        }
    }

    private class UGCImageViewHolder(val binding: ItemDashboardUgcImageBinding) : RecyclerView.ViewHolder(binding.root)
}
