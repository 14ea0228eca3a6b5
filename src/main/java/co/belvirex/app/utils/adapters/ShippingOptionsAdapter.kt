/*
 * Renders an array of ShippingSelection values as single-line list rows, replacing each row's
 * default text with the string resource that the selection names through titleRes.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import co.belvirex.commonui.enums.ShippingSelection

/**
 * The rows of the shipping options dialog, one per way of getting the order.
 */
class ShippingOptionsAdapter(context: Context, options: Array<ShippingSelection>) :
    ArrayAdapter<ShippingSelection>(context, android.R.layout.simple_list_item_1, options) {

    /**
     * ArrayAdapter inflates or recycles the platform's simple_list_item_1 row, whose root is a
     * TextView, so the cast holds; only the text is then replaced.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply {
            // Overrides the toString() text that the super call set; a null item leaves the row
            // empty.
            text = getItem(position)?.let { context.getString(it.titleRes) }
        }
}
