/*
 * Shows a countdown block and keeps one CountDownTimer ticking each second while the row is on
 * screen. A bind starts the timer from the block's remaining time and records the end on the
 * elapsedRealtime clock. Detaching cancels the timer but keeps that end, so reattaching resumes
 * from the time really left. When the countdown finishes, it clears the end and tells the
 * listener.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import co.belvirex.app.dashboard.utils.viewholders.DashboardCountdownViewHolder
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockCountdownBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.CountdownTimerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.commonandroid.extensions.strings.asColor
import java.util.concurrent.TimeUnit

/**
 * The product's countdown: the block's headline over the time left to the date in the product's
 * metafield (days, hours, minutes, seconds) on the block's colour, counting down each second; at
 * the end the page reloads the product.
 */
class CountdownBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_countdown) {

    private val binding = ItemBlockCountdownBinding.bind(itemView)
    private var timer: CountDownTimer? = null
    private var shown: CountdownTimerViewItem? = null
    /**
     * The end on the elapsedRealtime clock. It becomes null once the countdown finishes, so a
     * later reattach starts nothing.
     */
    private var endsAt: Long? = null

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Restarts only when no timer is running, so an attach right after a bind does not
                // start a second one. Example: a 90 000 ms countdown started at 1 000 000 ends at
                // 1 090 000, and a reattach at 1 030 000 restarts it with 60 000.
                if (timer == null) endsAt?.let { startTimer(it - SystemClock.elapsedRealtime()) }
            }

            override fun onViewDetachedFromWindow(v: View) {
                timer?.cancel()
                timer = null
            }
        })
    }

    override fun onItemChanged(block: PDPBlockViewItem) {
        val countdown = block as? CountdownTimerViewItem ?: return
        // A redraw of the same block keeps its running timer.
        if (countdown === shown) return
        shown = countdown
        binding.countdownHeadline.text = countdown.headline
        countdown.backgroundColor?.asColor?.let { itemView.setBackgroundColor(it) }
        // The old timer is cancelled before startTimer replaces it; otherwise both would keep
        // writing to the same text.
        timer?.cancel()
        // A block with no remaining time counts as 0.
        val left = countdown.remainingTime ?: 0
        showTimeLeft(left)
        startTimer(left)
    }

    private fun startTimer(millis: Long) {
        endsAt = SystemClock.elapsedRealtime() + millis
        timer = object : CountDownTimer(millis, TimeUnit.SECONDS.toMillis(1)) {
            override fun onTick(millisUntilFinished: Long) = showTimeLeft(millisUntilFinished)
            override fun onFinish() {
                endsAt = null
                showTimeLeft(0)
                listener.onCountdownTimerFinished()
            }
        }.start()
    }

    private fun showTimeLeft(millis: Long) {
        binding.countdownTimer.text = DashboardCountdownViewHolder.timeLeftText(itemView.context, millis)
    }
}
