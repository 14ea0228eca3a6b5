/*
 * Backed by ListAdapter, so each submitted list is diffed against the previous one and only
 * changed rows rebind. Every holder gets the shared Glide manager and the selection callback.
 */
package co.belvirex.app.cart.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import co.belvirex.app.cart.databinding.ItemGiftProductBinding
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.cart.utils.viewHolders.GiftProductItemViewHolder
import com.bumptech.glide.RequestManager

/**
 * The gifts of the gift with purchase dialog; a tap on one goes to [onItemSelected].
 */
class GiftProductAdapter(
    private val glide: RequestManager,
    private val onItemSelected: (GiftProductItem) -> Unit
) : ListAdapter<GiftProductItem, GiftProductItemViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GiftProductItemViewHolder(
        glide,
        ItemGiftProductBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        onItemSelected
    )

    override fun onBindViewHolder(holder: GiftProductItemViewHolder, position: Int) = holder.bind(getItem(position))

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<GiftProductItem>() {
            // A row's identity is its id string, so a row keeps its holder across submissions.
            override fun areItemsTheSame(oldItem: GiftProductItem, newItem: GiftProductItem) = oldItem.id == newItem.id
            // Only selected, locked and variant id count as content, so a change to the image,
            // description or threshold of a same-id row does not rebind it. Example: moving the
            // choice from gift A to gift B rebinds exactly those two rows.
            override fun areContentsTheSame(oldItem: GiftProductItem, newItem: GiftProductItem) =
                oldItem.selected == newItem.selected && oldItem.locked == newItem.locked &&
                    oldItem.variant?.id == newItem.variant?.id
        }
    }
}
