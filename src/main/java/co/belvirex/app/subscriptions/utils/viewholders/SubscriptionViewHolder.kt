/*
 * Binds one subscription row: its image loaded through Glide tied to this row's view, the product
 * title, and a details line of quantity and price. The tap handler is set once and reports
 * whichever subscription was bound last.
 */
package co.belvirex.app.subscriptions.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.databinding.ItemSubscriptionBinding
import co.belvirex.app.subscriptions.utils.listeners.SubscriptionListener
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import com.bumptech.glide.Glide

/** A subscription: its product's image and title, the quantity and price; a tap opens it. */
class SubscriptionViewHolder(
    parent: ViewGroup,
    private val listener: SubscriptionListener,
    view: View = parent.inflate(R.layout.item_subscription)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemSubscriptionBinding.bind(view)
    /**
     * Null before the first bind, so an early tap does nothing.
     */
    private var subscription: Subscription? = null

    init {
        itemView.setSafeOnClickListener { subscription?.let(listener::onSubscriptionClicked) }
    }

    fun bind(subscription: Subscription) {
        this.subscription = subscription
        binding.subscriptionImage.setUrlWithOwner(Glide.with(itemView), subscription.imageUrl)
        binding.subscriptionName.text = subscription.productTitle
        // Quantity 2 with a price gives "× 2" and the formatted price joined by two spaces; a null
        // price is dropped by listOfNotNull, leaving "× 2" alone.
        binding.subscriptionDetails.text = listOfNotNull("× ${subscription.quantity}", subscription.price?.getAsCurrency())
            .joinToString("  ")
    }
}
