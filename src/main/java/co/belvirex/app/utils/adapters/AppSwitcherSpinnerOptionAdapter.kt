/*
 * Fills the shared spinner row layout for app-switcher options. The base adapter calls
 * setupSpinnerOption for both the closed view and each drop-down row. This subclass shows the
 * title and the icon, hides the symbol text, and leaves colouring to the base.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import co.belvirex.app.models.dashboard.pokos.AppSwitcherSpinnerOption
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonui.databinding.ItemOptionSpinnerBinding

class AppSwitcherSpinnerOptionAdapter(
    context: Context,
    items: List<AppSwitcherSpinnerOption>,
    onItemSelected: (Int) -> Unit
) : BaseSpinnerMenuOptionAdapter<AppSwitcherSpinnerOption>(context, items, onItemSelected) {

    override fun setupSpinnerOption(
        binding: ItemOptionSpinnerBinding,
        option: AppSwitcherSpinnerOption,
        isDropDownView: Boolean
    ) {
        with(binding) {
            optionItemTextView.text = option.title
            iconImageView.run {
                // When icon is null no image is set, but the image view is still made visible.
                option.icon?.let {
                    setImageResource(it)
                }
                setVisible(true)
            }
            symbolTextView.setVisible(false)
        }

        setupTextViewsColor(binding, option, isDropDownView)
    }
}
