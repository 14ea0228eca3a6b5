/*
 * Lays out a browse entry's sub-items with an optional banner row first, so every position lookup
 * subtracts one only when that row exists. hasBanner is recomputed from the current data on each
 * read, and assigning new data rebinds everything.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collectionlist.databinding.ItemCollectionBannerBinding
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.pokos.CollectionSubItemsData
import co.belvirex.app.utils.extensions.setUrlWithOwner
import com.bumptech.glide.RequestManager

/**
 * The sub-items of a browse entry: its banner when it has one, then one row per sub-item.
 */
class CollectionSubItemAdapter(
    private val requestManager: RequestManager,
    private val onCollectionItemClickListener: OnCollectionItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var collectionSubItemsData: CollectionSubItemsData? = null
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * A null, empty or blank banner URL means no banner row.
     */
    private val hasBanner: Boolean
        get() = !collectionSubItemsData?.bannerUrl.isNullOrBlank()

    override fun getItemViewType(position: Int): Int = if (hasBanner && position == 0) BANNER else COLLECTION

    /**
     * e.g. a banner and 3 items give 4 rows; null data gives 0.
     */
    override fun getItemCount(): Int =
        (collectionSubItemsData?.collectionItems?.size ?: 0) + if (hasBanner) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == BANNER) {
            BannerViewHolder(ItemCollectionBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            CollectionsItemViewHolder(requestManager, parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no data nothing is bound.
        val data = collectionSubItemsData ?: return
        when (holder) {
            is BannerViewHolder -> holder.binding.root.setUrlWithOwner(requestManager, data.bannerUrl)
            is CollectionsItemViewHolder -> {
                // With a banner, row 1 shows item 0; without one, row 0 does.
                val collectionItem = data.collectionItems[position - if (hasBanner) 1 else 0]
                holder.setupView(collectionItem)
                // Captures this bind's item, so a recycled row reports what it now shows.
                holder.itemView.setOnClickListener { onCollectionItemClickListener.onCollectionItemClick(collectionItem) }
            }
        }
    }

    private class BannerViewHolder(val binding: ItemCollectionBannerBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val BANNER = 0
        /**
         * Private view types; BANNER can only come from position 0.
         */
        const val COLLECTION = 1
    }
}
