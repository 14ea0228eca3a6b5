/*
 * Binds one OrderProtectionToggle row and forwards switch changes and learn-more taps to the
 * listener.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.databinding.ItemOrderProtectionToggleBinding
import co.belvirex.app.cart.utils.adapters.CartViewItem

/**
 * The order protection row: a switch and its "learn more".
 */
class OrderProtectionToggleViewHolder(
    private val binding: ItemOrderProtectionToggleBinding,
    private val listener: ProtectionViewHolderListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: CartViewItem.OrderProtectionToggle) {
        with(binding) {
            // The listener is dropped while the state is set, so only the shopper's taps report.
            protectionSwitch.setOnCheckedChangeListener(null)
            protectionSwitch.isChecked = item.isChecked
            protectionSwitch.setOnCheckedChangeListener { _, isChecked ->
                listener.onOrderProtectionToggled(isChecked)
            }
            // Both listeners are set again on every bind, replacing those from whatever row this
            // recycled holder showed before.
            learnMoreButton.setOnClickListener { listener.onOrderProtectionLearnMoreClicked() }
        }
    }
}
