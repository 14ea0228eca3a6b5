/*
 * Builds option pickers for a variant-selection item, either one Spinner per option or one row of
 * tappable value labels per option, and reports each pick through select. Each bind clears the
 * container and optionLabels, then adds one label per option in option order, so optionLabels[i]
 * always belongs to option i. handlePayload relies on that order to flag an option by its index.
 * select then passes the pick to the page listener in the form that the option's type calls for.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockVariantSelectionBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/**
 * The product's options: as drop-downs, or inline as a row of values per option. A value no
 * variant for sale has is struck through. Choosing a value tells the page; a sister product's value
 * opens that product, a coloured product's value opens that colour's product.
 */
class VariantSelectionBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_variant_selection), PDPPayloadHandler {

    private val binding = ItemBlockVariantSelectionBinding.bind(itemView)
    private val optionLabels = mutableListOf<TextView>()

    override fun onItemChanged(block: PDPBlockViewItem) {
        binding.optionsContainer.removeAllViews()
        optionLabels.clear()
        when (block) {
            is VariantSelectionDropdownViewItem -> block.options.forEachIndexed { optionIndex, option ->
                addLabel(option.name)
                // Position 0 of the spinner is the option name, shown as a prompt, so value i sits
                // at position i + 1. Sold-out values are shown through the sold-out format string
                // instead of their bare name.
                val entries = listOf(option.name) + option.productOptionValues.map {
                    if (it.isAvailableForSale) it.name else itemView.context.getString(R.string.pdp_option_value_sold_out, it.name)
                }
                // Gives -1 when no value is selected, which puts the spinner on the prompt at
                // position 0.
                val selected = option.productOptionValues.indexOfFirst { it.isSelected }
                binding.optionsContainer.addView(Spinner(itemView.context).apply {
                    adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, entries)
                    // Example: values S, M, L with M selected give selected = 1 and spinner
                    // position 2. The false argument sets the selection without animating.
                    setSelection(selected + 1, false)
                    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            // Skips the prompt and any report of the value that is already
                            // selected, which the Spinner may send when it first lays out. Picking
                            // L from the example gives position 3 and value index 2.
                            if (position > 0 && position - 1 != selected) select(option.productOptionType, optionIndex, position - 1)
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
                    }
                })
            }
            is VariantSelectionInlineViewItem -> block.productOptions.forEachIndexed { optionIndex, option ->
                addLabel(option.name)
                val row = LinearLayout(itemView.context).apply { orientation = LinearLayout.HORIZONTAL }
                option.productOptionValues.forEachIndexed { valueIndex, value ->
                    row.addView(TextView(itemView.context).apply {
                        text = value.name
                        setPadding(PADDING, PADDING, PADDING, PADDING)
                        // Only a selected value gets its selection colour; the others keep the
                        // default text colour. isSelected also drives any state-list backgrounds
                        // the view has.
                        if (value.isSelected) setTextColor(value.selectionColor)
                        isSelected = value.isSelected
                        // Unavailable values are struck through but stay tappable.
                        if (!value.isAvailableForSale) paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        setSafeOnClickListener { select(option.productOptionType, optionIndex, valueIndex) }
                    })
                }
                binding.optionsContainer.addView(row)
            }
        }
    }

    override fun handlePayload(payload: PDPPayload) {
        // An option the shopper still has to choose is flagged under its name.
        if (payload is PDPPayload.VariantSelectionNeeded) {
            // TextView.error shows the platform's error icon and message on the label; an index
            // with no label is ignored. The error is cleared only when the next bind recreates the
            // labels.
            optionLabels.getOrNull(payload.index)?.error = itemView.context.getString(R.string.pdp_select_option)
        }
    }

    private fun addLabel(name: String) {
        val label = TextView(itemView.context).apply { text = name }
        optionLabels += label
        binding.optionsContainer.addView(label)
    }

    /**
     * The when covers every ProductOptionType because it is used as an expression. A sister
     * product is chosen by its value index alone; the option index is not passed.
     */
    private fun select(type: ProductOptionType, optionIndex: Int, valueIndex: Int) = when (type) {
        ProductOptionType.PRODUCT -> listener.onStateChanged(PDPAction.ProductOptionValueSelected(optionIndex, valueIndex))
        ProductOptionType.COLORED_PRODUCT -> listener.openColoredProduct(optionIndex, valueIndex)
        ProductOptionType.SISTER_PRODUCT -> listener.openSisterProduct(valueIndex)
    }

    private companion object {
        /**
         * Raw pixels on every side of each inline value.
         */
        const val PADDING = 24
    }
}
