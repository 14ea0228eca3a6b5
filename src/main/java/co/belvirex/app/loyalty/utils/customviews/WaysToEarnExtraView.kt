/*
 * A card that lists ways to earn extra, showing at most the first two and offering an expand
 * action for the rest. setWaysToEarnExtra binds the first two to the adapter, keeps the remainder
 * in expandedItems and wires the action. Each tap flips isExpanded, relabels the action, then
 * appends or removes the remainder in the adapter. The label and the adapter's contents stay in
 * step only because every change goes through that single toggle.
 */
package co.belvirex.app.loyalty.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.databinding.ViewWaysToEarnExtraBinding
import co.belvirex.app.loyalty.utils.adapters.WayToEarnExtraAdapter
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.models.WayToEarnExtra

internal class WaysToEarnExtraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val binding: ViewWaysToEarnExtraBinding = ViewWaysToEarnExtraBinding.inflate(LayoutInflater.from(context), this, true)

    private var itemClickListener: ((String) -> Unit)? = null

    /**
     * The lambda reads itemClickListener at click time, so a listener set later by
     * setWaysToEarnExtra applies without rebuilding the adapter.
     */
    private val adapter = WayToEarnExtraAdapter { itemClickListener?.invoke(it) }

    private var isExpanded: Boolean = false

    /**
     * Items shown while collapsed. With 5 items, take gives 2 to show and drop gives 3 to expand.
     */
    private val limitNotToExpand = 2
    private var firstItems: List<WayToEarnExtra> = emptyList()
    private var expandedItems: List<WayToEarnExtra> = emptyList()

    init {
        setupView()
    }

    fun setWaysToEarnExtra(waysToEarnExtra: List<WayToEarnExtra>, itemClickListener: (String) -> Unit) {
        this.itemClickListener = itemClickListener
        // Resets to collapsed on every call, so a new list starts from its first items and the
        // collapsed label.
        isExpanded = false
        firstItems = waysToEarnExtra.take(limitNotToExpand)
        adapter.bind(firstItems)
        setupExpandable(waysToEarnExtra)
    }

    private fun setupView() {
        binding.recyclerView.adapter = adapter

        // Runs from init before any data arrives, so the label starts as the view-more text.
        updateExpandActionText()
    }

    private fun setupExpandable(waysToEarnExtra: List<WayToEarnExtra>) {
        expandedItems = waysToEarnExtra.drop(limitNotToExpand)

        // With two or fewer items the divider and expand action are hidden, so
        // no toggle is offered.
        if (expandedItems.isNotEmpty()) {
            binding.dividerView.visible()
            binding.expandActionTextView.visible()

            binding.expandActionTextView.setOnClickListener {
                // Flipped first because both updates below read isExpanded.
                isExpanded = !isExpanded

                updateExpandActionText()
                updateExpandedItems()
            }

            updateExpandActionText()
        } else {
            binding.dividerView.gone()
            binding.expandActionTextView.gone()
        }
    }

    private fun updateExpandedItems() {
        if (isExpanded) {
            // Assumes the adapter holds exactly firstItems here, so appending the remainder shows
            // the full list in order.
            adapter.addItems(expandedItems)
        } else {
            // Drops the items that expanding added.
            adapter.dropLastItems(expandedItems.size)
        }
    }

    private fun updateExpandActionText() {
        val actionText = HtmlCompat.fromHtml(
            resources.getString(if (isExpanded) {
                R.string.ways_to_earn_hide_more
            } else {
                R.string.ways_to_earn_view_more
            }),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        binding.expandActionTextView.text = actionText
    }
}
