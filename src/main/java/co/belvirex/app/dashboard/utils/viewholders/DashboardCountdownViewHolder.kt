/*
 * Keeps one CountDownTimer per row while the row is attached. Binding sets the title and hides the
 * time text when there is no end date; otherwise it starts a timer from now to the end that
 * rewrites the text each second. Detaching cancels and drops the timer, and reattaching rebuilds
 * it from the stored block, so the remaining time is recomputed from the clock.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardCountdownBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.commonandroid.extensions.view.setVisible
import java.util.concurrent.TimeUnit

/**
 * A countdown: its title and the time left to its end (days, hours, minutes, seconds), counting
 * down each second; without an end, the title alone.
 */
class DashboardCountdownViewHolder(
    parent: ViewGroup
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_countdown) {

    private val binding = ItemDashboardCountdownBinding.bind(itemView)
    private var timer: CountDownTimer? = null

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Rebuilds only when no timer is running, so attaching right after a bind that
                // already started one does not start a second.
                if (timer == null) block?.let { onBlockChange(it) }
            }

            override fun onViewDetachedFromWindow(v: View) {
                timer?.cancel()
                timer = null
            }
        })
    }

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.CountdownTimerBlock) return

        binding.countdownTitle.text = block.title
        // Cancelling first stops an earlier block's timer from writing its time into this row.
        timer?.cancel()
        val endDate = block.countdownTimerData?.endDate
        binding.countdownTimer.setVisible(endDate != null)
        endDate ?: return

        // An end already in the past clamps to zero, so the text reads all zeros instead of a
        // negative time.
        val left = (endDate.time - System.currentTimeMillis()).coerceAtLeast(0)
        showTimeLeft(left)
        timer = object : CountDownTimer(left, TimeUnit.SECONDS.toMillis(1)) {
            override fun onTick(millisUntilFinished: Long) = showTimeLeft(millisUntilFinished)
            override fun onFinish() = showTimeLeft(0)
        }.start()
    }

    private fun showTimeLeft(millis: Long) {
        binding.countdownTimer.text = timeLeftText(itemView.context, millis)
    }

    companion object {
        /** [millis] as the countdowns show the time left: days, hours, minutes and seconds. */
        fun timeLeftText(context: Context, millis: Long): String {
            // Whole seconds are split into fields: 93,784,000 ms is 93,784 s, which gives 1 day, 2
            // hours, 3 minutes and 4 seconds.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
            return context.getString(
                R.string.dashboard_countdown_time_left,
                seconds / 86400, (seconds / 3600) % 24, (seconds / 60) % 60, seconds % 60
            )
        }
    }
}
