/*
 * Holds a plain list that setItems replaces whole and redraws with notifyDataSetChanged. Every
 * holder gets the shared Glide RequestManager and the tap listener.
 */
package co.belvirex.app.cart.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.utils.listeners.AddFavoriteToCartListener
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.cart.utils.viewHolders.AddFavoriteToCartViewHolder
import co.belvirex.commonui.listeners.ScrollBottomListener
import com.bumptech.glide.RequestManager

/**
 * The favourites that can go to the cart, one card each. Binding the last card tells
 * [scrollBottomListener] that the grid's bottom was reached.
 */
class AddFavoriteCartItemAdapter(
    private val glide: RequestManager,
    private val listener: AddFavoriteToCartListener,
    private val scrollBottomListener: ScrollBottomListener,
) : RecyclerView.Adapter<AddFavoriteToCartViewHolder>() {

    private var items: List<AddFavoriteToCartViewItem> = emptyList()

    /**
     * There is no diffing: the list reference is kept as given and every visible card rebinds.
     */
    fun setItems(newItems: List<AddFavoriteToCartViewItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AddFavoriteToCartViewHolder(glide, parent, listener)

    override fun onBindViewHolder(holder: AddFavoriteToCartViewHolder, position: Int) {
        holder.bind(items[position])
        // Fires on every bind of the last position, so scrolling back to the end or a redraw from
        // setItems reports it again. An empty list never binds and never reports.
        if (position == items.lastIndex) scrollBottomListener.onBottomReached()
    }
}
