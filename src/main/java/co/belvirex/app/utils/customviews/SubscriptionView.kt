package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The row of a cart or favourite item that tells of its subscription.
 */
class SubscriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs)
