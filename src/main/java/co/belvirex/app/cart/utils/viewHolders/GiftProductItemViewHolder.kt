/*
 * Renders one selectable gift product: its image, description, a locked caption with the threshold
 * amount, and a selected marker. On tap it passes the whole item to the onItemSelected callback.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ItemGiftProductBinding
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.setConstraintAspectRatio
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import com.bumptech.glide.RequestManager

class GiftProductItemViewHolder(
    private val glideManager: RequestManager,
    private val binding: ItemGiftProductBinding,
    private val onItemSelected: (GiftProductItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: GiftProductItem) {
        with(binding) {
            val context = root.context

            // Set on every bind, so a tap reports the item bound now, not one from an earlier
            // position.
            root.setSafeOnClickListener { onItemSelected.invoke(item) }

            setupImage(item.imageUrl)

            productDescription.text = item.description

            // A locked gift shows a caption built from cart_gift_locked_caption with the threshold
            // formatted as currency. An unlocked gift hides the caption.
            if (item.locked) {
                productLocked.visible()
                productLocked.text =
                    context.getString(R.string.cart_gift_locked_caption, item.thresholdAmount.asCurrency())
            } else {
                productLocked.gone()
            }

            productSelected.setVisible(item.selected)
        }
    }

    private fun setupImage(imageUrl: String?) {
        // Loads the URL through the shared Glide manager, then applies the aspect ratio and scale
        // helpers to the same image view.
        with(binding.productImage) {
            setUrlWithOwner(glideManager, imageUrl)
            setConstraintAspectRatio()
            setImageScale()
        }
    }
}
