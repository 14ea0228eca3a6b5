/*
 * Balance card whose bar tracks progress towards the next tier upgrade. bind shows pointsEarned
 * from vipTierActionsCompleted when present, else pointsBalance or 0, then fills the progress
 * layout. When hasVipTierProgress is false the whole layout is hidden and nothing else is set.
 * Otherwise the bar, tier name, tier level and point labels are filled, tinted with the accent
 * when one is configured.
 */
package co.belvirex.app.loyalty.utils.customviews.balance

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceBinding
import co.belvirex.app.loyalty.databinding.ViewLoyaltyBalanceWithProgressBarBinding
import co.belvirex.app.loyalty.models.loyalty.swell.LoyaltySwell
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

internal class LoyaltySwellBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLoyaltyBalanceView(context, attrs, defStyleAttr) {

    private val binding: ViewLoyaltyBalanceWithProgressBarBinding = ViewLoyaltyBalanceWithProgressBarBinding.inflate(LayoutInflater.from(context), this, true)
    override val viewLoyaltyBalanceBinding: ViewLoyaltyBalanceBinding = binding.balanceView

    fun bind(loyaltySwell: LoyaltySwell, bannerUrl: String?) {
        // Falls back only when vipTierActionsCompleted or its pointsEarned is null; a present
        // value of 0 is shown as 0.
        super.bind(loyaltySwell, bannerUrl, loyaltySwell.vipTierActionsCompleted?.pointsEarned ?: loyaltySwell.pointsBalance.orZero())
        setupProgressBar(loyaltySwell)
    }

    private fun setupProgressBar(loyaltySwell: LoyaltySwell) {
        if (!loyaltySwell.hasVipTierProgress) {
            // Returning early leaves the hidden views holding whatever an earlier bind wrote.
            binding.progressLayout.gone()
            return
        } else {
            binding.progressLayout.visible()
        }

        // Converted with toInt because the bar and the format strings take Int values.
        val currentPoints = loyaltySwell.currentPointsVipTier.toInt()
        val totalPointsNeededForNextTier = loyaltySwell.pointsRequiredVipTierUpgrade.toInt()
        // Null counts become 0.
        val totalVipTiers = loyaltySwell.totalVipTiers.orZero()
        val vipTierNumber = loyaltySwell.vipTierNumber.orZero()

        BelvirexConfiguration.merchantThemeAccent
            ?.asColor
            ?.let { color ->
                binding.progressBar.progressTintList = ColorStateList.valueOf(color)
            }

        // Max before progress so the value is not clamped by the old max; 300 of 500 fills the bar
        // to 60 percent.
        binding.progressBar.max = totalPointsNeededForNextTier
        binding.progressBar.progress = currentPoints
        binding.tierNameTextView.text = loyaltySwell.vipTierName.orEmpty()
        // totalVipTiers picks the plural form, then vipTierNumber and totalVipTiers fill the
        // placeholders, e.g. 2 and 5.
        binding.tierLevelTextView.text = resources.getQuantityString(R.plurals.loyalty__plurals__text_1, totalVipTiers, vipTierNumber, totalVipTiers)
        binding.progressTextView.text = resources.getString(R.string.loyalty_balance_text_progress, currentPoints)
        binding.maxProgressTextView.text = resources.getString(R.string.loyalty_balance_text_max_progress, totalPointsNeededForNextTier)
    }
}
