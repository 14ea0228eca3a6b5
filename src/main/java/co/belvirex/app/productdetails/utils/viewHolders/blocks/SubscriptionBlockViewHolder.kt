/*
 * Shows a subscription item's title and makes the title view itself the tap target, with no
 * separate button. A tap calls the listener's addToCartAttempt, the same entry point an
 * add-to-cart attempt uses, and carries no data from the subscription item.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockSubscriptionBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.SubscriptionViewItem
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/**
 * The subscription offer; a tap opens the product's purchase options, as adding it to the cart
 * does.
 */
class SubscriptionBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_subscription) {

    private val binding = ItemBlockSubscriptionBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val subscription = block as? SubscriptionViewItem ?: return
        binding.subscriptionTitle.text = subscription.title
        // Nothing from the item is passed on, so the listener is not told which offer was tapped.
        binding.subscriptionTitle.setSafeOnClickListener { listener.addToCartAttempt() }
    }
}
