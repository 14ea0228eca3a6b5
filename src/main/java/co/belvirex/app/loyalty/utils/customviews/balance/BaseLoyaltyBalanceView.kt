/*
 * Shared base for the loyalty balance cards. Each subclass inflates its own layout, supplies the
 * embedded balance binding and calls bind with its model, banner URL and the points to show. The
 * base keeps the model in loyalty for subclasses to read afterwards, then fills the balance text
 * and banner image.
 */
package co.belvirex.app.loyalty.utils.customviews.balance

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.text.HtmlCompat
import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceBinding
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commondomain.models.Loyalty

abstract class BaseLoyaltyBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    protected var loyalty: Loyalty? = null

    /**
     * Assigned in a subclass initializer, which runs after this base's construction, so the base
     * only touches it inside bind.
     */
    protected abstract val viewLoyaltyBalanceBinding: ViewLoyaltyBalanceBinding

    protected fun bind(loyalty: Loyalty, bannerUrl: String?, balance: Int) {
        this.loyalty = loyalty

        setupBalance(balance)
        setupBannerImage(bannerUrl)
    }

    private fun setupBalance(balance: Int) {
        // The count both picks the plural form and fills its placeholder; 1 uses the singular
        // form, 0 or 5 the plural.
        val balanceText = HtmlCompat.fromHtml(
            resources.getQuantityString(R.plurals.my_account_credits__plurals__text_1, balance, balance),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        viewLoyaltyBalanceBinding.balanceTextView.text = balanceText
    }

    private fun setupBannerImage(bannerUrl: String?) = with(viewLoyaltyBalanceBinding.imageView) {
        setUrlWithOwner(this@BaseLoyaltyBalanceView.context, bannerUrl)
    }
}
