/*
 * Simple balance card that adds an optional tier label. bind hands pointsBalance, or 0 when null,
 * to the base, which stores the model in loyalty, and setupVipTier then reads the tier name back
 * from that stored model.
 */
package co.belvirex.app.loyalty.utils.customviews.balance

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceBinding
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceSimpleBinding
import co.belvirex.app.loyalty.models.loyalty.smile.LoyaltySmile
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

internal class LoyaltySmileBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLoyaltyBalanceView(context, attrs, defStyleAttr) {

    private val binding: ViewLoyaltyBalanceSimpleBinding = ViewLoyaltyBalanceSimpleBinding.inflate(LayoutInflater.from(context), this, true)
    override val viewLoyaltyBalanceBinding: ViewLoyaltyBalanceBinding = binding.balanceView

    fun bind(loyaltySmile: LoyaltySmile, bannerUrl: String?) {
        super.bind(loyaltySmile, bannerUrl, loyaltySmile.pointsBalance.orZero())
        // Must follow super.bind, since setupVipTier reads loyalty, which is set there.
        setupVipTier()
    }

    private fun setupVipTier() {
        // A null model or tier name yields an empty string.
        val vipTierName = loyalty?.vipTierName.orEmpty()

        // Empty or whitespace-only names hide the label rather than showing an empty tier.
        if (vipTierName.isNotBlank()) {
            binding.tierTextView.visible()

            binding.tierTextView.text = resources.getString(R.string.loyalty_balance_text_tier, vipTierName)
        } else {
            binding.tierTextView.gone()
        }
    }
}
