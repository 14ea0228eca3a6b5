/*
 * Fills the shared spinner row for currency options. The country code goes in the main text, the
 * currency symbol is shown beside it, and the icon is hidden. The base adapter's
 * setupTextViewsColor then applies the closed-view or drop-down colours.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import co.belvirex.app.models.dashboard.pokos.CurrencySpinnerOption
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonui.databinding.ItemOptionSpinnerBinding

class CurrencySpinnerOptionAdapter(
    context: Context,
    items: List<CurrencySpinnerOption>,
    onItemSelected: (Int) -> Unit
) : BaseSpinnerMenuOptionAdapter<CurrencySpinnerOption>(context, items, onItemSelected) {

    override fun setupSpinnerOption(
        binding: ItemOptionSpinnerBinding,
        option: CurrencySpinnerOption,
        isDropDownView: Boolean
    ) {
        with(binding) {
            optionItemTextView.text = option.countryCode
            symbolTextView.apply {
                text = option.currencySymbol
                setVisible(true)
            }
            iconImageView.setVisible(false)
        }

        setupTextViewsColor(binding, option, isDropDownView)
    }
}
