/*
 * Shows one line of text with a cart or favourite item's subscription interval, chosen by the type
 * of subscription product.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.models.subscriptions.SubscriptionProduct

/**
 * The row of a cart or favourite item that tells of its subscription: the delivery interval
 * chosen for it.
 */
class SubscriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Created and added in one step, so the layout holds just this text view.
     */
    private val intervalText = TextView(context).also { addView(it) }

    fun setSubscription(subscriptionProduct: SubscriptionProduct?) {
        // A legacy ReCharge product formats its order interval through intervalTitle and shows
        // nothing without one. A Shopify subscription product shows its frequency as it is. Null
        // or any other type clears the text.
        intervalText.text = when (subscriptionProduct) {
            is LegacyRechargeProduct -> subscriptionProduct.orderInterval?.let(subscriptionProduct::intervalTitle)
            is ShopifySubscriptionProduct -> subscriptionProduct.shopifyFrequency
            else -> null
        }
    }
}
