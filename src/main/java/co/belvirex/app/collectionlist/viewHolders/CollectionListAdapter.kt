/*
 * Lays out the browse list as a search bar row followed by one row per collection item, shifting
 * positions by one between the list and the items. Assigning collectionItems rebinds every row;
 * taps go to the two listeners given at construction.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.databinding.ItemCollectionSearchBarBinding
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonui.listeners.SearchBarListener
import com.bumptech.glide.RequestManager

/**
 * The browse list: a search bar (with the barcode and photo search marks when those are on), then
 * one row per collection item.
 */
class CollectionListAdapter(
    private val requestManager: RequestManager,
    private val onCollectionItemClickListener: OnCollectionItemClickListener,
    private val searchBarListener: SearchBarListener,
    private val showBarcodeScanner: Boolean,
    private val showPhotoSearch: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var collectionItems: List<CollectionItem> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Position 0 is the search bar even when the list is empty.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) SEARCH_BAR else COLLECTION

    /**
     * One extra row for the search bar; e.g. 4 items give 5 rows, none gives 1.
     */
    override fun getItemCount(): Int = collectionItems.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == SEARCH_BAR) {
            SearchBarViewHolder(ItemCollectionSearchBarBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            CollectionsItemViewHolder(requestManager, parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows are recycled, so icon visibility and click listeners are set again on every bind.
        when (holder) {
            is SearchBarViewHolder -> with(holder.binding) {
                barcodeIcon.setVisible(showBarcodeScanner)
                photoSearchIcon.setVisible(showPhotoSearch)
                root.setOnClickListener { searchBarListener.onSearchBarClicked(it) }
            }
            is CollectionsItemViewHolder -> {
                // Undoes the search bar offset: row 1 shows item 0.
                val collectionItem = collectionItems[position - 1]
                holder.setupView(collectionItem)
                // The listener captures this bind's item, so a recycled row reports the item it
                // now shows.
                holder.itemView.setOnClickListener { onCollectionItemClickListener.onCollectionItemClick(collectionItem) }
            }
        }
    }

    private class SearchBarViewHolder(val binding: ItemCollectionSearchBarBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        /**
         * Private view types used only to pick the holder.
         */
        const val SEARCH_BAR = 0
        const val COLLECTION = 1
    }
}
