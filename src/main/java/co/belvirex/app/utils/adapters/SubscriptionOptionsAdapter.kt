/*
 * Shows each SubscriptionOption as a single-line list row whose text is the option's title.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import co.belvirex.app.utils.pokos.SubscriptionOption

/**
 * The rows of the subscription purchase options dialog, one per option, by its title.
 */
class SubscriptionOptionsAdapter(context: Context, options: List<SubscriptionOption>) :
    ArrayAdapter<SubscriptionOption>(context, android.R.layout.simple_list_item_1, options) {

    /**
     * The super call inflates or recycles simple_list_item_1, whose root is a TextView, so the
     * cast holds; only the text is replaced.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply {
            // Replaces the toString() text that the super call set; a null item leaves the row
            // empty.
            text = getItem(position)?.title
        }
}
