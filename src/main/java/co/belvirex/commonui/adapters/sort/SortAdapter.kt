package co.belvirex.commonui.adapters.sort

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView

import co.belvirex.datamodel.models.sort.BaseSortOption

/**
 * The sort options of a spinner. The spinner shows the chosen one; when it shows another than
 * [setSelectedIndex] last set (the shopper picked it), [onSortSelected] is told its index and option.
 */
class SortAdapter(
    private val context: Context,
    private val onSortSelected: (Int, BaseSortOption) -> Unit,
    private val items: List<BaseSortOption>
) : BaseAdapter() {

    private var selectedIndex = 0

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): BaseSortOption = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val shownPosition = (parent as? AdapterView<*>)?.selectedItemPosition ?: position
        if (position != selectedIndex && position == shownPosition) {
            selectedIndex = position
            onSortSelected(position, items[position])
        }
        return getDropDownView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View =
        (convertView as? TextView ?: TextView(context).apply {
            val padding = (12 * context.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }).apply { text = items[position].sortName }
}
