package co.belvirex.commonui.customviews

import android.content.Context
import android.util.AttributeSet
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * A row of pills (chips); a tap on a pill, or on its close icon when the pills are removable, is
 * passed to the listener given to [init].
 */
class InlineSelectorPillsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ChipGroup(context, attrs) {

    private var listener: InlineSelectorPillListener? = null
    private var isRemovable = false

    /**
     * The pills shown now.
     */
    val pills: List<InlineSelectorPillViewItem>
        get() = currentPills

    private var currentPills: List<InlineSelectorPillViewItem> = listOf()

    /**
     * [isRemovable] shows a close icon on each pill; [isSingleLine] keeps the pills on one line
     * instead of wrapping them.
     */
    fun init(listener: InlineSelectorPillListener, isRemovable: Boolean = false, isSingleLine: Boolean = false) {
        this.listener = listener
        this.isRemovable = isRemovable
        this.isSingleLine = isSingleLine
        setPills(pills)
    }

    fun setPills(pills: List<InlineSelectorPillViewItem>) {
        currentPills = pills
        removeAllViews()
        pills.forEachIndexed { index, pill ->
            val onClick = { listener?.onInlineSelectorPillClicked(pill.text, index) }
            addView(Chip(context).apply {
                text = pill.text
                isCloseIconVisible = isRemovable
                setOnClickListener { onClick() }
                setOnCloseIconClickListener { onClick() }
            })
        }
    }
}
