/*
 * A ListView-style adapter that draws each sort option as a plain TextView. The chosen row is in
 * bold, and tapping a row reports its position and option.
 */
package co.belvirex.app.search.utils.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import co.belvirex.datamodel.models.sort.BaseSortOption

/**
 * The sort options as rows, the one at [selectedIndex] in bold; a tap tells [onSortClick] the row's
 * index and option.
 */
class SortSearchAdapter(
    private val context: Context,
    private val onSortClick: (Int, BaseSortOption) -> Unit,
    private val items: List<BaseSortOption>
) : BaseAdapter() {

    /**
     * The setter redraws the rows so the bold one moves. It starts at 0, so the first option is
     * bold until set. An index outside the list makes no row bold.
     */
    var selectedIndex = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): BaseSortOption = items[position]

    /**
     * The id is the position, so ids are stable only while the list is unchanged.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused only if it is a TextView. A new row gets 16 dp of padding, for
        // example 32 px at a density of 2.0.
        val row = convertView as? TextView ?: TextView(context).apply {
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        row.text = items[position].sortName
        row.setTypeface(null, if (position == selectedIndex) Typeface.BOLD else Typeface.NORMAL)
        // The listener is set again on every bind because rows are recycled and must report their
        // current position.
        row.setOnClickListener { onSortClick(position, items[position]) }
        return row
    }
}
