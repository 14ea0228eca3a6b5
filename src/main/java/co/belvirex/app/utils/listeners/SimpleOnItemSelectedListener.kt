/*
 * Adapts Android's two-method spinner listener to a single lambda that takes the position and the
 * row id.
 */
package co.belvirex.app.utils.listeners

import android.view.View
import android.widget.AdapterView

/**
 * A spinner listener that only hears selections: [onItemSelected] gets the position and row id.
 */
class SimpleOnItemSelectedListener(
    private val onItemSelected: (position: Int, id: Long) -> Unit
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
        onItemSelected(position, id)

    /**
     * Clearing the selection is ignored, and the lambda is never called for it.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
