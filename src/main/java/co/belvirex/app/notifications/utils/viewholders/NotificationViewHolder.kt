/*
 * Shows one notification as a RecyclerView row and reports taps on it. The holder inflates its
 * layout, reaches the views through the generated binding and keeps the last bound notification.
 * The click handler is set once at construction, so it forwards whichever notification `bind`
 * stored most recently.
 */
package co.belvirex.app.notifications.utils.viewholders

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.notifications.R
import co.belvirex.app.notifications.databinding.ItemNotificationBinding
import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.notifications.utils.listeners.NotificationClickListener
import co.belvirex.app.utils.customviews.CardImageView
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible

class NotificationViewHolder(
    parent: ViewGroup,
    private val clickListener: NotificationClickListener
) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.item_notification)) {

    private val binding = ItemNotificationBinding.bind(itemView)

    /**
     * The click handler in `init` reads this field; after `bind(null)` it stays null, so taps do
     * nothing.
     */
    private var notification : Notification? = null

    init {
        itemView.setSafeOnClickListener {
            notification?.let { n ->
                clickListener.onNotificationClicked(n)
            }
        }
    }

    fun bind(notification: Notification?, appIconUrl: String?) {
        this.notification = notification
        // With a null notification the views are not touched and keep whatever they last showed.
        notification?.let {
            setupView(it, appIconUrl)
        }
    }

    private fun setupView(notification: Notification, appIconUrl: String?) {
        with(binding) {
            // The logo uses the `appIconUrl` passed to every `bind`, while the product image comes
            // from each notification.
            setupCardImageView(this.appLogoCardImageView, appIconUrl)
            setupCardImageView(this.productCardImageView, notification.productImageUrl)
            this.storeNameTextView.text = ResourceRepository.getString(R.string.app_name)
            this.titleTextView.text = notification.headline
            this.messageTextView.text = notification.message
            // With no elapsed time, the date text is cleared, so a recycled row does not keep
            // the previous notification's date.
            this.dateTextView.text = notification.getConditionallyFormattedElapsedTime(itemView.context)
        }
    }

    /**
     * A non-null url is loaded and the view made visible; a null url hides the view instead.
     */
    private fun setupCardImageView(cardImageView: CardImageView, url: String?) {
        url?.let {
            cardImageView.setUrl(it)
            cardImageView.visible()
        } ?: cardImageView.gone()
    }
}
