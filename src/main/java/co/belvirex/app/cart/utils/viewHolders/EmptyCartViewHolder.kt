/*
 * Shows the empty-cart message with a continue-shopping button. When a merchant accent color is
 * configured, it tints the title and the button ripple; otherwise the layout defaults stay.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.databinding.ItemEmptyCartBinding
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.updateRippleTint
import co.belvirex.commondomain.global.BelvirexConfiguration

class EmptyCartViewHolder(
    private val binding: ItemEmptyCartBinding,
    private val listener: EmptyCartViewHolderListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind() {
        // Set merchant theme colors if available
        BelvirexConfiguration.merchantThemeAccent?.asColor?.toInt()?.let {
            binding.emptyCartTitle.setTextColor(it)
            binding.continueButton.updateRippleTint(it)
        }

        // Set up continue shopping button click listener
        binding.continueButton.setSafeOnClickListener {
            listener.onGoShoppingButton.invoke()
        }
    }
}
