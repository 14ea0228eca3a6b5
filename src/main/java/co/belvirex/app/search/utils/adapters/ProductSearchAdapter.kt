/*
 * Shows the search results in a RecyclerView. The whole list is replaced through items, which
 * redraws every row. Every holder shares one Glide RequestManager and one click listener.
 */
package co.belvirex.app.search.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.search.utils.viewholders.ProductSearchViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager

/**
 * The search results, one [ProductSearchViewHolder] each.
 */
class ProductSearchAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<ProductSearchViewHolder>() {

    /**
     * Each assignment redraws every row with no diffing, so loading another page means assigning
     * the complete combined list.
     */
    var items: List<ProductSearchItem> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductSearchViewHolder(glideManager, parent, itemsClickListener)

    override fun onBindViewHolder(holder: ProductSearchViewHolder, position: Int) {
        // Binding happens by setting the holder's property. The holder does its own drawing from
        // that item.
        holder.productSearchItem = items[position]
    }

    override fun getItemCount(): Int = items.size
}
