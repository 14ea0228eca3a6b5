/*
 * Renders one favorite product as a selectable card for adding to the cart, and reports taps to
 * the listener. bind stores the item. The item's setter passes the product and variant id to the
 * shared ProductViewHolder setup, and bind then sets the card stroke and the checkmark from the
 * checked flag. The click listener is set once in init and reads whichever item is stored at that
 * moment, so a recycled holder reports its latest bound item.
 */
package co.belvirex.app.cart.utils.viewHolders

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ItemAddFavoriteToCartBinding
import co.belvirex.app.cart.utils.listeners.AddFavoriteToCartListener
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.RequestManager

class AddFavoriteToCartViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val addFavoriteToCartListener: AddFavoriteToCartListener,
    view: View = parent.inflate(R.layout.item_add_favorite_to_cart)
) : ProductViewHolder(glideManager, view) {

    private val binding: ItemAddFavoriteToCartBinding = ItemAddFavoriteToCartBinding.bind(view)
    /**
     * A non-null item fills the product views through setupVariantView at once. Assigning null
     * only clears the reference: the views stay as they were and clicks do nothing.
     */
    private var item: AddFavoriteToCartViewItem? = null
        set(value) {
            field = value
            if (value != null) {
                setupVariantView(value.productWithVariantId.product, value.productWithVariantId.variantId)
            }
        }

    override fun getCardDimenRatio(): String = cardDimenRatio

    /**
     * Builds a new map on every call, so each call returns fresh view references rather than a
     * cached snapshot.
     */
    override fun getViewsList(): Map<String, View> =
        mutableMapOf(
            Pair("itemPrice", binding.itemPrice),
            Pair("itemName", binding.itemName),
            Pair("image", binding.image),
            Pair("soldOut", binding.soldOut),
            Pair("promoBannerImageOverlay", binding.promoBannerImageOverlay)
        )

    fun bind(addFavoriteToCartViewItem: AddFavoriteToCartViewItem?) {
        item = addFavoriteToCartViewItem
        // A checked item gets the selection stroke and a pulse on the checkmark. An unchecked item
        // hides the checkmark and gets a transparent stroke, so a recycled view loses any earlier
        // selection look.
        binding.imageCard.strokeColor = when {
            item?.isChecked.orFalse() -> {
                animateCheckMark()
                ContextCompat.getColor(itemView.context, R.color.selectedMark)
            }

            else -> {
                binding.checkmarkImageView.setVisible(false)
                ContextCompat.getColor(itemView.context, android.R.color.transparent)
            }
        }
    }

    init {
        // Reads item at click time instead of capturing it, so this one listener serves every
        // rebind.
        itemView.setSafeOnClickListener {
            item?.let { addFavoriteToCartListener.onItemClicked(it) }
        }
    }

    private val cardDimenRatio = "H,168:252"

    /**
     * Each axis scales from 1 to 1.5 over 200 ms, then back to 1 over another 200 ms through one
     * reversed repeat. The pulse lasts 400 ms and ends at normal size.
     */
    private fun animateCheckMark() {
        val scaleX = ObjectAnimator.ofFloat(
            binding.checkmarkImageView,
            View.SCALE_X,
            ANIMATION_SIZE_FROM,
            ANIMATION_SIZE_TO
        ).apply {
            duration = ANIMATION_DURATION
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
        }

        val scaleY = ObjectAnimator.ofFloat(
            binding.checkmarkImageView,
            View.SCALE_Y,
            ANIMATION_SIZE_FROM,
            ANIMATION_SIZE_TO
        ).apply {
            duration = ANIMATION_DURATION
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
        }

        AnimatorSet().apply {
            play(scaleX).with(scaleY)
            // The checkmark becomes visible only when the set starts, so it appears together with
            // the pulse.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    binding.checkmarkImageView.setVisible(true)
                }
            })
        }.start()
    }

    companion object {
        private const val ANIMATION_DURATION: Long = 200
        private const val ANIMATION_SIZE_FROM = 1f
        private const val ANIMATION_SIZE_TO = 1.5f
    }
}
