/*
 * Binds one filter row: its title, its selected mark and an optional count, and greys the row when
 * the count is zero.
 */
package co.belvirex.app.search.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ViewHolderFilterBinding
import co.belvirex.app.utils.viewholders.BaseViewHolder
import co.belvirex.commonandroid.setTextResourceColor
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.settings.Filter
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

class FilterViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_holder_filter) {

    private val binding: ViewHolderFilterBinding = ViewHolderFilterBinding.bind(itemView)
    /**
     * The layout's original text colours and box background are captured at construction, so a row
     * greyed for a zero count can be restored when it is reused for a non-zero count.
     */
    private val defaultNameColors = binding.name.textColors
    private val defaultBoxBackground = binding.selectedBox.background

    fun setupView(filter: Filter) {
        with(binding) {
            name.text = filter.title
            selected.setVisible(filter.isSelected)

            // A null amount skips this whole block. Otherwise an amount of 0 shows "(0)" with the
            // disabled colour and box, and 5 shows "(5)" with the default colour and background.
            filter.amount?.orZero()?.let {
                amount.setVisible(true)
                amount.text = "($it)"
                if (it == 0) {
                    name.setTextResourceColor(R.color.disabledFilter)
                    selectedBox.setBackgroundResource(R.drawable.bg_stroke_round_corner_disabled)
                } else {
                    name.setTextColor(defaultNameColors)
                    selectedBox.background = defaultBoxBackground
                }
            }
        }
    }

}
