/*
 * Maps each CartViewItem subtype to an int view type, creates the matching holder in
 * onCreateViewHolder, and casts the holder back in onBindViewHolder, so getItemViewType and the
 * two whens must stay in step. Product and RouteItem rows get their price text from formatPrice at
 * bind time. The one CartAdapterListener is shared by the product, GWP, toggle and empty holders.
 */
package co.belvirex.app.cart.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.databinding.ItemEmptyCartBinding
import co.belvirex.app.cart.databinding.ItemOrderProtectionToggleBinding
import co.belvirex.app.cart.databinding.ItemProductBinding
import co.belvirex.app.cart.databinding.ItemRouteBinding
import co.belvirex.app.cart.utils.viewHolders.EmptyCartViewHolder
import co.belvirex.app.cart.utils.viewHolders.GWPItemViewHolder
import co.belvirex.app.cart.utils.viewHolders.OrderProtectionToggleViewHolder
import co.belvirex.app.cart.utils.viewHolders.ProductItemListener
import co.belvirex.app.cart.utils.viewHolders.ProductItemViewHolder
import co.belvirex.app.cart.utils.viewHolders.RouteItemViewHolder
import co.belvirex.app.models.cart.CartItem
import com.bumptech.glide.RequestManager

/**
 * The cart's rows, one view holder kind per [CartViewItem]; [formatPrice] writes a line's price.
 */
class CartAdapter(
    private val glide: RequestManager,
    private val listener: CartAdapterListener,
    private val formatPrice: (CartItem) -> String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment calls notifyDataSetChanged with no diffing, so all visible rows rebind.
     */
    var items: List<CartViewItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * The when is exhaustive over the sealed class, so a new CartViewItem subtype will not compile
     * until it is given a type.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is CartViewItem.Product -> PRODUCT
        is CartViewItem.GWPItem -> GWP
        is CartViewItem.RouteItem -> ROUTE
        is CartViewItem.OrderProtectionToggle -> TOGGLE
        // EmptyItem is an object, so it is matched by equality rather than by type.
        CartViewItem.EmptyItem -> EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type not listed, including EMPTY, gets the empty cart holder.
        return when (viewType) {
            PRODUCT -> ProductItemViewHolder(ItemProductBinding.inflate(inflater, parent, false), glide, listener)
            ROUTE -> RouteItemViewHolder(ItemRouteBinding.inflate(inflater, parent, false), glide)
            GWP -> GWPItemViewHolder(glide, parent, listener)
            TOGGLE -> OrderProtectionToggleViewHolder(ItemOrderProtectionToggleBinding.inflate(inflater, parent, false), listener)
            else -> EmptyCartViewHolder(ItemEmptyCartBinding.inflate(inflater, parent, false), listener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on the holder having been created for this position's view type; a
        // mismatch throws ClassCastException.
        when (val item = items[position]) {
            is CartViewItem.Product -> (holder as ProductItemViewHolder).bind(item.cartItem, formatPrice(item.cartItem))
            is CartViewItem.GWPItem -> (holder as GWPItemViewHolder).setupView(item)
            is CartViewItem.RouteItem -> (holder as RouteItemViewHolder).bind(item, formatPrice(item.item))
            is CartViewItem.OrderProtectionToggle -> (holder as OrderProtectionToggleViewHolder).bind(item)
            CartViewItem.EmptyItem -> (holder as EmptyCartViewHolder).bind()
        }
    }

    /**
     * These values only need to be distinct; they carry no order.
     */
    private companion object {
        const val PRODUCT = 0
        const val ROUTE = 1
        const val TOGGLE = 2
        const val EMPTY = 3
        const val GWP = 4
    }
}

/** Everything the cart's rows report. */
interface CartAdapterListener : ProductsAdapterListener, ProductItemListener
