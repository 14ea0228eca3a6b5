/*
 * bind sets the title from the line's product and the given price text, and loads the icon with
 * Glide.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.databinding.ItemRouteBinding
import co.belvirex.app.cart.utils.adapters.CartViewItem
import com.bumptech.glide.RequestManager

/**
 * The order protection line of the cart: its icon, title and price.
 */
class RouteItemViewHolder(
    private val binding: ItemRouteBinding,
    private val glide: RequestManager
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: CartViewItem.RouteItem, priceText: String) {
        with(binding) {
            tvTitle.text = item.item.product.title
            tvPrice.text = priceText
            // An empty URL skips the load, so a recycled holder keeps whatever image it showed
            // before.
            if (item.iconUrl.isNotEmpty()) glide.load(item.iconUrl).into(ivIcon)
        }
    }
}
