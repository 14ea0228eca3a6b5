/*
 * Adapts a list of options to a spinner whose closed view always shows the selected item, whatever
 * position the spinner asks for, while the drop-down lists every item. Subclasses fill each newly
 * inflated row in setupSpinnerOption and call setupTextViewsColor. Tapping a drop-down row sets
 * selectedIndex, which reports the index to the callback and refreshes the views. A synthetic Back
 * press then closes the popup.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import co.belvirex.app.R
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.setTextResourceColor
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.databinding.ItemOptionSpinnerBinding

abstract class BaseSpinnerMenuOptionAdapter<T>(
    context: Context,
    private val items: List<T>,
    private val onItemSelected: (Int) -> Unit
) : ArrayAdapter<T>(context, R.layout.item_option_spinner, items) {

    //0 because default value is always first index of the list
    private val defaultIndex = 0

    /**
     * The initial 0 is assigned without running this setter, so onItemSelected is not called at
     * construction. A negative value is stored but skips the callback and refresh, and getView
     * then finds no option and leaves the row unfilled.
     */
    var selectedIndex = defaultIndex
        set(value) {
            field = value
            if (field >= 0) {
                onItemSelected(selectedIndex)
                notifyDataSetChanged()
            }
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call, ignoring convertView and position. For example,
        // with selectedIndex 2 the closed spinner shows items[2] for any position.
        val binding = ItemOptionSpinnerBinding.inflate(LayoutInflater.from(context), parent, false)
        val option = items.getOrNull(selectedIndex)

        option?.let {
            setupSpinnerOption(binding, it, false)
        }

        binding.divider.gone()

        return binding.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding = ItemOptionSpinnerBinding.inflate(LayoutInflater.from(context), parent, false)
        setupSpinnerOption(binding, items[position], true)

        // Only the first drop-down row hides its divider; the closed view in getView always hides
        // it.
        if (position == 0) {
            binding.divider.gone()
        }
        parent?.let {
            setSpinnerOptionClickListener(it, position, binding.root)
        }

        return binding.root
    }

    abstract fun setupSpinnerOption(
        binding: ItemOptionSpinnerBinding,
        option: T,
        isDropDownView: Boolean
    )

    protected fun setupTextViewsColor(
        binding: ItemOptionSpinnerBinding,
        option: T,
        isDropDownView: Boolean
    ) {
        // The closed view takes the merchant theme colour when one resolves and otherwise keeps
        // the layout's colours.
        if (!isDropDownView) {
            BelvirexConfiguration.merchantThemeIcon?.asColor?.let { color ->
                binding.symbolTextView.setTextColor(color)
                binding.optionItemTextView.setTextColor(color)
            }
            return
        }

        // The comparison uses equals, not position, so every item equal to the selected one is
        // drawn black, while the rest use discount_text_color.
        val color = if (option == items.getOrNull(selectedIndex)) {
            R.color.black
        } else {
            R.color.discount_text_color
        }
        binding.symbolTextView.setTextResourceColor(color)
        binding.optionItemTextView.setTextResourceColor(color)

    }

    private fun dismissSpinner(parent: ViewGroup) {
        // Sends Back as a down event and then an up event to the root view, forming a full key
        // press that closes the open drop-down.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
            val downEvent = KeyEvent(it, KeyEvent.KEYCODE_BACK)
            parent.rootView.dispatchKeyEvent(downEvent)
        }
    }

    private fun setSpinnerOptionClickListener(
        parent: ViewGroup,
        position: Int,
        view: View
    ) = view.setSafeOnClickListener {
        selectedIndex = position
        dismissSpinner(parent)
    }
}
