/*
 * Tells a list's observer whether to redraw a range of rows or the whole list.
 */
package co.belvirex.app.search.utils.pokos

/**
 * Which rows of a list changed.
 */
sealed class NotifyAdapterChanged {
    data class RangeChanged(val initialPosition: Int, val count: Int) : NotifyAdapterChanged()
    object DataSetChanged : NotifyAdapterChanged()
}
