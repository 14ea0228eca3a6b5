/*
 * Balance card with a progress bar measuring points against the tier maximum. bind passes
 * pointsBalance, or 0 when null, to the base for the balance text and banner, then fills the
 * progress layout: an optional accent tint, the bar's range and value, the tier name and the two
 * point labels. The tier level label is always hidden here.
 */
package co.belvirex.app.loyalty.utils.customviews.balance

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceBinding
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceWithProgressBarBinding
import co.belvirex.app.loyalty.models.loyalty.loyaltylion.LoyaltyLion
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

internal class LoyaltyLionBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLoyaltyBalanceView(context, attrs, defStyleAttr) {

    private val binding: ViewLoyaltyBalanceWithProgressBarBinding = ViewLoyaltyBalanceWithProgressBarBinding.inflate(LayoutInflater.from(context), this, true)
    override val viewLoyaltyBalanceBinding: ViewLoyaltyBalanceBinding = binding.balanceView

    fun bind(loyaltyLion: LoyaltyLion, bannerUrl: String?) {
        // The same orZero value feeds both the balance text and the bar, so the two always agree.
        super.bind(loyaltyLion, bannerUrl, loyaltyLion.pointsBalance.orZero())
        setupProgressBar(loyaltyLion)
    }

    private fun setupProgressBar(loyaltyLion: LoyaltyLion) {
        binding.progressLayout.visible()

        val vipTierMax = loyaltyLion.vipTierMaxAsInt
        val currentPoints = loyaltyLion.pointsBalance.orZero()

        // The tint is set only when an accent is configured and converts to a color; otherwise the
        // layout's own tint stays.
        BelvirexConfiguration.merchantThemeAccent
            ?.asColor
            ?.let { color ->
                binding.progressBar.progressTintList = ColorStateList.valueOf(color)
            }

        // Max is set before progress because ProgressBar clamps progress to max; with the default
        // max of 100, setting 250 first would stick at 100.
        binding.progressBar.max = vipTierMax
        binding.progressBar.progress = currentPoints
        binding.tierNameTextView.text = loyaltyLion.vipTierName.orEmpty()
        // This variant shows no tier number.
        binding.tierLevelTextView.gone()
        binding.progressTextView.text = resources.getString(R.string.loyalty_balance_text_progress, currentPoints)
        binding.maxProgressTextView.text = resources.getString(R.string.loyalty_balance_text_max_progress, vipTierMax)
    }
}
