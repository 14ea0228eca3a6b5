/*
 * Shows a rewards balance number with a dot that can pulse as a highlight. The layout is inflated
 * and attached in init, and the dot views are tinted with the merchant accent colour once the view
 * has been laid out. Setting isShowingHighlight either shows the dot layout and animates it, or
 * hides it and clears the animation.
 */
package co.belvirex.commonui.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout

import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.invisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.databinding.ActionViewRewardsBalanceBinding

class RewardsBalanceActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private var binding: ActionViewRewardsBalanceBinding
    /**
     * Built on the first highlight only, then reused for every later start, so views that never
     * highlight never create it.
     */
    private val dotAnimation: Animation by lazy {
        createDotAnimation(context)
    }

    init {
        binding = ActionViewRewardsBalanceBinding.inflate(LayoutInflater.from(context), this, true)
        setupColors()
    }

    var isShowingHighlight: Boolean = false
        set(value) {
            field = value
            // Runs on every assignment, even when the value has not changed, so setting true again
            // restarts the animation.
            if (value) {
                startHighlightAnimation()
            } else {
                stopHighlightAnimation()
            }
        }

    fun setBalance(balance: Int) {
        binding.balanceTextView.text = balance.toString()
    }

    private fun setupColors() {
        // Deferred until layout. If no merchant accent is configured, or it does not parse as a
        // colour, the dots keep their layout backgrounds.
        doOnLayout {
            val merchantAccentColor = BelvirexConfiguration.merchantThemeAccent ?: return@doOnLayout
            val accentColorInt = merchantAccentColor.asColor ?: return@doOnLayout
            setBackgroundColor(binding.dotView, accentColorInt)
            setBackgroundColor(binding.dotViewBackground, accentColorInt)
        }
    }

    private fun startHighlightAnimation() {
        binding.dotLayout.visible()
        binding.dotViewBackground.startAnimation(dotAnimation)
    }

    private fun stopHighlightAnimation() {
        binding.dotLayout.invisible()
        binding.dotViewBackground.clearAnimation()
    }

    // Tints the view's background when it is a GradientDrawable
    private fun setBackgroundColor(view: View, color: Int): Drawable = view.background.also {
        if (it is GradientDrawable) {
            it.setColor(color)
        }
    }
}
