/*
 * Lists a product's options, each as a name over a spinner. A choice is reported to the listener
 * as the row's position and the value's index, and the spinner always shows the selectedIndex the
 * bound item holds.
 */
package co.belvirex.app.utils.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.databinding.ItemQuickOpenProductOptionBinding
import co.belvirex.app.utils.listeners.QuickOpenProductOptionListener
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem

/**
 * The option rows of a quick-open product dialog: each option's name over a drop-down of its
 * values, led by a "select" entry while no value is chosen. A choice goes to [listener].
 */
class BaseQuickOpenProductOptionAdapter(
    private val listener: QuickOpenProductOptionListener
) : RecyclerView.Adapter<BaseQuickOpenProductOptionAdapter.ProductOptionViewHolder>() {

    /**
     * Setting it redraws every row; null means no rows.
     */
    var productOptions: List<QuickOpenProductOptionViewItem>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductOptionViewHolder =
        ProductOptionViewHolder(ItemQuickOpenProductOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = productOptions?.size ?: 0

    override fun onBindViewHolder(holder: ProductOptionViewHolder, position: Int) {
        productOptions?.getOrNull(position)?.let { holder.bind(it) }
    }

    inner class ProductOptionViewHolder(private val binding: ItemQuickOpenProductOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: QuickOpenProductOptionViewItem) {
            val context = binding.root.context
            binding.optionName.text = item.name
            // Entry 0 is the "select" prompt, so value i sits at i + 1.
            val entries = listOf(context.getString(R.string.pdp_product_option_name, item.name)) + item.values
            // The old listener is cleared before the adapter and selection change, so the bind's
            // own setSelection is not reported as a choice.
            binding.optionValues.onItemSelectedListener = null
            binding.optionValues.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, entries)
            // Maps the stored index to its spinner slot: selectedIndex 2 selects entry 3, null
            // selects the prompt at 0; false skips the animation.
            binding.optionValues.setSelection(item.selectedIndex?.plus(1) ?: 0, false)
            binding.optionValues.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, spinnerPosition: Int, id: Long) {
                    // Picking the prompt, or the value already selected, reports nothing: with
                    // selectedIndex 2, slot 3 gives 2 and is dropped, slot 4 reports index 3. This
                    // also drops any callback the spinner makes for the selection set during bind.
                    if (spinnerPosition > 0 && spinnerPosition - 1 != item.selectedIndex) {
                        listener.onProductOptionValueSelected(bindingAdapterPosition, spinnerPosition - 1)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }
    }
}
